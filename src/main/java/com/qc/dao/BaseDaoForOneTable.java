/*
 * Generic single-table data access for one mapped entity class, run through the injected BaseDao
 * field bd. Reads come in two forms: Hibernate DetachedCriteria queries through bd.getTemplate()
 * that return entity objects, or hand-built SQL with named parameters through bd.getListBySql that
 * returns rows as maps. In those maps each column is aliased to its property name, so the keys are
 * property names. Table name, id property and property-to-column names come from
 * Tables.getTable(clas). Updates, inserts and deletes are likewise built as SQL text and run by
 * bd.updateBySql, and the map-based inserts generate their own ids. Two private helpers write the
 * shared select/from/where or update/set/where text into a caller-supplied StringBuffer, so
 * callers must append any order by afterwards.
 */
package com.qc.dao;

import com.qc.util.Table;
import com.qc.util.Tables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 只关联一张表的基础DAO
 */
public class BaseDaoForOneTable {
	/**
	 * Injected by Spring, and every method dereferences it, so instances have to come from the
	 * Spring context; otherwise bd stays null and each call throws NullPointerException.
	 */
	@Autowired
	BaseDao bd;

	/**
	 * id查询一个POJO对象
	 * 
	 * @param <T>
	 *            泛型,根据传过来的class确定
	 * @param clas
	 *            实体的class文件
	 * @param id
	 * @return
	 */
	protected <T> T getPojoById(Class<T> clas, String id) {
		// Delegates to the Hibernate template's get by primary key, which yields null when no row
		// has that id.
		return bd.getTemplate().get(clas, id);
	}

	/**
	 * 根据id查询一个对象,字段名作为Key
	 * 
	 * @param clas
	 * @param id
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Map<String, Object> getPojoByIdForMap(Class clas, String id) {
		// Builds the select text by hand so the row comes back as a map rather than an entity.
		// Each column is aliased to its property name, for example `user_name` as `userName`, so
		// the map keys are property names.
		StringBuffer sqlBase = new StringBuffer("select ");

		Table table = Tables.getTable(clas);
		String idName = "`" + table.getColName(table.getIdName()) + "`";
		String idProName = "`" + table.getIdName() + "`";
		sqlBase.append(idName + " as " + idProName);

		List<String> proNamess = table.getProNamesNoId();
		if (proNamess != null && proNamess.size() > 0) {
			for (int i = 0; i < proNamess.size(); i++) {
				String colName = "`" + table.getColName(proNamess.get(i)) + "`";
				sqlBase.append("," + colName + " as " + "`" + proNamess.get(i) + "`");
			}
		}
		sqlBase.append(" from ");
		String tableName = "`" + table.getTableName() + "`";
		// The id is bound through the named parameter :id, filled from the params map below,
		// rather than being concatenated into the text.
		sqlBase.append(tableName + " where " + idName + " = :id");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);

		// Passes start 0 and size 1, asking only for the first row.
		List<Map<String, Object>> list = bd.getListBySql(sqlBase.toString(), 0, 1, params);
		// Both an empty result and an empty first row map end in null, so callers only need a null
		// check.
		if (list != null && list.size() > 0) {
			Map<String, Object> map = list.get(0);
			if (map != null && map.size() > 0) {
				return map;
			}
		}
		return null;
	}

	/**
	 * 一个字段名和字段值不能确定一个POJO对象，那就用多个字段名和字段值定位一个对象
	 * 
	 * @param <T>
	 * @param clas
	 * @param proNames
	 * @param values
	 * @return
	 */
	protected <T> T getPojoByParams(Class<T> clas, String[] proNames, Object[] values) {
		// Adds one equality restriction per name/value pair, matched by index. values must be at
		// least as long as proNames. Null or empty arrays add no restriction, so the first row of
		// the whole table is returned.
		DetachedCriteria criteria = DetachedCriteria.forClass(clas);
		if (proNames != null && values != null && proNames.length > 0 && values.length > 0) {
			for (int i = 0; i < proNames.length; i++) {
				criteria.add(Restrictions.eq(proNames[i], values[i]));
			}
		}
		// Fetches every matching entity and keeps only the first; which one is first is not fixed,
		// since no order is added.
		List<T> list = (List<T>) bd.getTemplate().findByCriteria(criteria);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据字段查询,字段名作为Key,返回PoJo
	 * 
	 * @param clas
	 * @param proNames
	 * @param values
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Map<String, Object> getPojoByParamsForMap(Class clas, String[] proNames, Object[] values) {
		StringBuffer sqlBase = new StringBuffer("select ");

		Table table = Tables.getTable(clas);
		// The helper writes the select, from and where text and returns the bind values. It
		// returns null when no conditions are given, leaving only "where 1 = 1".
		Map<String, Object> params = forOneTableArrayParamsSupport(sqlBase, proNames, values, table);
		// trim drops the trailing space the helper leaves after the last condition.
		String sql = sqlBase.toString().trim();

		List<Map<String, Object>> list = bd.getListBySql(sql, 0, 1, params);
		if (list != null && list.size() > 0) {
			Map<String, Object> map = list.get(0);
			if (map != null && map.size() > 0) {
				return map;
			}
		}
		return null;
	}

	/**
	 * 根据map条件查询一个pojo对象
	 * 
	 * @param <T>
	 * @param clas
	 * @param params
	 * @return
	 */
	protected <T> T getPojoByParams(Class<T> clas, Map<String, Object> params) {
		// Same as the array form, but the conditions come as a map. Restrictions follow the map's
		// iteration order, and a null or empty map matches every row.
		DetachedCriteria criteria = DetachedCriteria.forClass(clas);
		if (params != null && params.size() > 0) {
			Set<Entry<String, Object>> set = params.entrySet();
			for (Entry<String, Object> entry : set) {
				criteria.add(Restrictions.eq(entry.getKey(), entry.getValue()));
			}
		}

		List<T> list = (List<T>) bd.getTemplate().findByCriteria(criteria);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据map条件查询一个对象,字段名作为Key
	 * 
	 * @param clas
	 * @param params
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Map<String, Object> getPojoByParamsForMap(Class clas, Map<String, Object> params) {
		StringBuffer sqlBase = new StringBuffer("select ");

		Table table = Tables.getTable(clas);
		// The helper uses each map key both as the property to look up a column for and as the
		// placeholder name. That is why the same params map can be passed unchanged as the bind
		// values below.
		forOneTableMapParamsSupport(sqlBase, params, table);
		String sql = sqlBase.toString().trim();

		List<Map<String, Object>> list = bd.getListBySql(sql, 0, 1, params);
		if (list != null && list.size() > 0) {
			Map<String, Object> map = list.get(0);
			if (map != null && map.size() > 0) {
				return map;
			}
		}
		return null;
	}

	/**
	 * map参数支持,一张表
	 * 
	 * @param sqlBase
	 * @param params
	 * @param table
	 */
	@SuppressWarnings("rawtypes")
	private void forOneTableMapParamsSupport(StringBuffer sqlBase, Map<String, Object> params, Table table) {
		// Writes the same aliased select list as getPojoByIdForMap. It then adds one condition per
		// map entry, where the column comes from the key and the placeholder is the key itself.
		String idName = "`" + table.getColName(table.getIdName()) + "`";
		String idProName = "`" + table.getIdName() + "`";
		sqlBase.append(idName + " as " + idProName);

		List<String> proNamess = table.getProNamesNoId();
		if (proNamess != null && proNamess.size() > 0) {
			for (int i = 0; i < proNamess.size(); i++) {
				String colName = "`" + table.getColName(proNamess.get(i)) + "`";
				sqlBase.append("," + colName + " as " + "`" + proNamess.get(i) + "`");
			}
		}
		sqlBase.append(" from ");
		String tableName = "`" + table.getTableName() + "`";
		sqlBase.append(tableName + " ");

		// "where 1 = 1" lets every condition start with "and" whether or not it is the first. For
		// example, {status=1} gives "where 1 = 1 and `status` = :status ".
		sqlBase.append("where 1 = 1 ");
		if (params != null && params.size() > 0) {
			Set<Entry<String, Object>> set = params.entrySet();
			for (Entry<String, Object> entry : set) {
				String colName = "`" + table.getColName(entry.getKey()) + "`";
				sqlBase.append("and " + colName + " = :" + entry.getKey() + " ");
			}
		}
	}

	/**
	 * 字符串数组参数支持
	 * 
	 * @param sqlBase
	 * @param proNames
	 * @param values
	 * @param table
	 * @return
	 */
	private Map<String, Object> forOneTableArrayParamsSupport(StringBuffer sqlBase, String[] proNames, Object[] values, Table table) {
		// Array counterpart of forOneTableMapParamsSupport. It returns the bind map it builds,
		// keyed by property name, because the arrays cannot be passed to the query directly.
		String idName = "`" + table.getColName(table.getIdName()) + "`";
		String idProName = "`" + table.getIdName() + "`";
		sqlBase.append(idName + " as " + idProName);

		List<String> proNamess = table.getProNamesNoId();
		if (proNamess != null && proNamess.size() > 0) {
			for (int i = 0; i < proNamess.size(); i++) {
				String colName = "`" + table.getColName(proNamess.get(i)) + "`";
				sqlBase.append("," + colName + " as " + "`" + proNamess.get(i) + "`");
			}
		}
		sqlBase.append(" from ");
		String tableName = "`" + table.getTableName() + "`";
		sqlBase.append(tableName + " ");

		Map<String, Object> params = null;
		sqlBase.append("where 1 = 1 ");

		// When either array is null or empty, params stays null and the where clause is just "1 =
		// 1". Otherwise values must be at least as long as proNames.
		if (proNames != null && values != null && proNames.length > 0 && values.length > 0) {
			params = new HashMap<String, Object>();
			for (int i = 0; i < proNames.length; i++) {
				String colName = "`" + table.getColName(proNames[i]) + "`";
				sqlBase.append("and " + colName + " = :" + proNames[i] + " ");
				params.put(proNames[i], values[i]);
			}
		}

		return params;
	}

	/**
	 * 多个条件查询POJO的List
	 * 
	 * @param <T>
	 * @param clas
	 * @param proNames
	 * @param values
	 * @param start
	 * @param size
	 * @param orders
	 * @return
	 */
	protected <T> List<T> getPojosListByParams(Class<T> clas, String[] proNames, Object[] values, Integer start, Integer size,
			Order... orders) {
		// Unlike the single-result array form, this checks only for null, so empty arrays simply
		// add no restriction.
		DetachedCriteria criteria = DetachedCriteria.forClass(clas);
		if (proNames != null && values != null) {
			for (int i = 0; i < proNames.length; i++) {
				criteria.add(Restrictions.eq(proNames[i], values[i]));
			}
		}
		// Orders are applied in the given sequence, so the first Order is the primary sort key.
		if (orders != null && orders.length > 0) {
			for (int i = 0; i < orders.length; i++) {
				criteria.addOrder(orders[i]);
			}
		}

		List<T> list = null;
		// Paging applies only when both start and size are non-null; if either is null, every
		// matching entity is loaded.
		if (start != null && size != null) {
			list = (List<T>) bd.getTemplate().findByCriteria(criteria, start, size);
		} else {
			list = (List<T>) bd.getTemplate().findByCriteria(criteria);
		}

		// An empty result becomes null rather than an empty list, so callers must null-check
		// before iterating.
		if (list != null && list.size() > 0) {
			return list;
		}
		return null;
	}

	/**
	 * 根据字段查询多个POJO,字段名作为Key
	 * 
	 * @param clas
	 * @param proNames
	 * @param values
	 * @param start
	 * @param size
	 * @param orders
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	protected List<Map<String, Object>> getPojosListByParamsForMap(Class clas, String[] proNames, Object[] values, Integer start,
			Integer size, Order... orders) {
		StringBuffer sqlBase = new StringBuffer("select ");

		Table table = Tables.getTable(clas);
		Map<String, Object> params = forOneTableArrayParamsSupport(sqlBase, proNames, values, table);

		// The order by is appended after the helper's where text, which already ends with a space.
		// Each Order's property is turned into its column; for example, asc("name") and
		// desc("age") give "order by `name` asc,`age` desc".
		if (orders != null && orders.length > 0) {
			sqlBase.append("order by ");
			for (int i = 0; i < orders.length; i++) {
				Order order = orders[i];
				String ruler = order.isAscending() ? "asc" : "desc";
				String proName = order.getPropertyName();
				String colName = "`" + table.getColName(proName) + "`";
				sqlBase.append(colName + " " + ruler);
				if (i != (orders.length - 1)) {
					sqlBase.append(",");
				}
			}
		}

		String sql = sqlBase.toString().trim();

		// start and size are passed through as given, including null.
		List<Map<String, Object>> list = bd.getListBySql(sql, start, size, params);
		if (list != null && list.size() > 0) {
			return list;
		}
		return null;
	}

	/**
	 * map条件查询POJO的List
	 * 
	 * @param clas
	 * @param params
	 * @param start
	 * @param size
	 * @param orders
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected <T> List<T> getPojosListByParams(Class<T> clas, Map<String, Object> params, Integer start, Integer size, Order... orders) {
		// Map-condition variant of the entity list query, with the same paging rule: both start
		// and size must be non-null to page.
		DetachedCriteria criteria = DetachedCriteria.forClass(clas);

		if (params != null && params.size() > 0) {
			Set<Entry<String, Object>> set = params.entrySet();
			for (Entry<String, Object> entry : set) {
				criteria.add(Restrictions.eq(entry.getKey(), entry.getValue()));
			}
		}

		if (orders != null && orders.length > 0) {
			for (int i = 0; i < orders.length; i++) {
				criteria.addOrder(orders[i]);
			}
		}

		List<T> list = null;
		if (start != null && size != null) {
			list = (List<T>) bd.getTemplate().findByCriteria(criteria, start, size);
		} else {
			list = (List<T>) bd.getTemplate().findByCriteria(criteria);
		}

		if (list != null && list.size() > 0) {
			return list;
		}
		return null;
	}

	/**
	 * 根据字段查询多个POJO,字段名作为Key
	 * 
	 * @param clas
	 * @param params
	 * @param start
	 * @param size
	 * @param orders
	 * @return
	 */
	protected List<Map<String, Object>> getPojosListByParamsForMap(Class clas, Map<String, Object> params, Integer start, Integer size,
			Order... orders) {
		StringBuffer sqlBase = new StringBuffer("select ");

		Table table = Tables.getTable(clas);
		// Conditions come from the map keys, and the same map serves as the bind values in
		// getListBySql below.
		forOneTableMapParamsSupport(sqlBase, params, table);

		if (orders != null && orders.length > 0) {
			sqlBase.append("order by ");
			for (int i = 0; i < orders.length; i++) {
				Order order = orders[i];
				String ruler = order.isAscending() ? "asc" : "desc";
				String proName = order.getPropertyName();
				String colName = "`" + table.getColName(proName) + "`";
				sqlBase.append(colName + " " + ruler);
				if (i != (orders.length - 1)) {
					sqlBase.append(",");
				}
			}
		}

		String sql = sqlBase.toString().trim();

		List<Map<String, Object>> list = bd.getListBySql(sql, start, size, params);
		if (list != null && list.size() > 0) {
			return list;
		}
		return null;
	}

	/**
	 * 根据条件查询数量
	 * 
	 * @param clas
	 * @param proNames
	 * @param values
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	protected int getPojosCountByParams(Class clas, String[] proNames, Object[] values) {
		// Counts the non-null id values, aliased as `count`, so the result can be read back from
		// the row map under the key "count".
		StringBuffer sqlBase = new StringBuffer("select count(");

		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		String idName = "`" + table.getColName(table.getIdName()) + "`";

		sqlBase.append(idName + ") as " + "`count`" + " from " + tableName + " ");

		Map<String, Object> params = null;
		// The where clause is added when both arrays are non-null, even if they are empty. Empty
		// arrays yield "where 1 = 1" alone, which counts all rows.
		if (proNames != null && values != null) {
			params = new HashMap<String, Object>();
			sqlBase.append("where 1 = 1 ");
			for (int i = 0; i < proNames.length; i++) {
				String colName = "`" + table.getColName(proNames[i]) + "`";
				sqlBase.append("and " + colName + " = :" + proNames[i] + " ");
				params.put(proNames[i], values[i]);
			}
		}

		String sql = sqlBase.toString().trim();

		// null start and size are passed, so no row limit is requested for the single count row.
		List<Map<String, Object>> list = bd.getListBySql(sql, null, null, params);
		if (list != null && list.size() > 0) {
			Map<String, Object> map = list.get(0);
			if (map != null && map.size() > 0) {
				// The count is read through its string form, so any numeric type the driver
				// returns works; for example, 42 becomes "42" and then 42.
				return Integer.parseInt(map.get("count").toString());
			}
		}
		return 0;
	}

	/**
	 * 根据条件查询数量
	 * 
	 * @param clas
	 * @param params
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	protected int getPojosCountByParams(Class clas, Map<String, Object> params) {
		StringBuffer sqlBase = new StringBuffer("select count(");

		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		String idName = "`" + table.getColName(table.getIdName()) + "`";

		sqlBase.append(idName + ") as " + "`count`" + " from " + tableName + " ");

		// Here the where clause appears only for a non-empty map. params is passed to getListBySql
		// as given, so it may be null or empty.
		if (params != null && params.size() > 0) {
			sqlBase.append("where 1 = 1 ");
			Set<Entry<String, Object>> set = params.entrySet();
			for (Entry<String, Object> entry : set) {
				String colName = "`" + table.getColName(entry.getKey()) + "`";
				sqlBase.append("and " + colName + " = :" + entry.getKey() + " ");
			}
		}
		String sql = sqlBase.toString().trim();

		List<Map<String, Object>> list = bd.getListBySql(sql, null, null, params);
		if (list != null && list.size() > 0) {
			Map<String, Object> map = list.get(0);
			if (map != null && map.size() > 0) {
				return Integer.parseInt(map.get("count").toString());
			}
		}
		return 0;
	}

	// --------------------------------------------------------------
	// 以下为updatePojo方法
	// --------------------------------------------------------------

	/**
	 * 数组子支持
	 * 
	 * @param clas
	 * @param id
	 * @param proNames
	 * @param values
	 * @return
	 */
	protected int updatePojoById(Class clas, String id, String[] proNames, Object[] values) {
		// Updates the row whose id column equals id. updateSupport adds no other filter because
		// conditions is passed as null.
		StringBuffer sqlBase = new StringBuffer();

		Table table = Tables.getTable(clas);

		// Returns whatever count bd.updateBySql reports for the statement.
		Map<String, Object> params = updateSupport(sqlBase, id, null, proNames, values, table);
		int result = bd.updateBySql(sqlBase.toString().trim(), params);
		return result;
	}

	/**
	 * 
	 * @param clas
	 *            对象的Class文件
	 * @param id
	 *            ID主键
	 * @param settings
	 *            实体新的值，key是字段名，value是对应参数的值。<br>
	 *            settings指的是修改的具体字段是已知的
	 * @return
	 */
	protected int updatePojoById(Class clas, String id, Map<String, Object> settings) {
		// Splits settings into parallel name and value arrays in the map's iteration order, so
		// index i of both arrays refers to the same entry. Null or empty settings leave both
		// arrays null.
		String[] proNames = null;
		Object[] values = null;
		if (settings != null && settings.size() > 0) {
			proNames = new String[settings.size()];
			values = new Object[settings.size()];
			Set<Entry<String, Object>> set = settings.entrySet();
			int index = 0;
			for (Entry<String, Object> entry : set) {
				proNames[index] = entry.getKey();
				values[index] = entry.getValue();
				index++;
			}
		}
		int result = this.updatePojoById(clas, id, proNames, values);
		return result;
	}

	/**
	 * 数组子支持
	 * 
	 * @param clas
	 * @param conditions
	 * @param proNames
	 * @param values
	 * @return
	 */
	protected int updatePojoByConditions(Class clas, Map<String, Object> conditions, String[] proNames, Object[] values) {
		// Passes null as the id, so only the conditions filter the rows. Null or empty conditions
		// leave "where 1 = 1", which updates every row of the table.
		StringBuffer sqlBase = new StringBuffer();
		
		Table table = Tables.getTable(clas);

		Map<String, Object> params = updateSupport(sqlBase, null, conditions, proNames, values, table);
		int result = bd.updateBySql(sqlBase.toString().trim(), params);
		return result;
	}

	/**
	 * 根据查询条件修改多个字段
	 * 
	 * @param clas
	 * @param conditions
	 *            查询条件
	 * @param settings
	 *            field name, field value
	 * @return
	 */
	protected int updatePojoByConditions(Class clas, Map<String, Object> conditions, Map<String, Object> settings) {
		// Same map-to-parallel-arrays conversion as the id-based update, feeding the array
		// overload below.
		String[] proNames = null;
		Object[] values = null;
		if (settings != null && settings.size() > 0) {
			proNames = new String[settings.size()];
			values = new Object[settings.size()];
			Set<Entry<String, Object>> set = settings.entrySet();
			int index = 0;
			for (Entry<String, Object> entry : set) {
				proNames[index] = entry.getKey();
				values[index] = entry.getValue();
				index++;
			}
		}
		int result = this.updatePojoByConditions(clas, conditions, proNames, values);
		return result;
	}

	/**
	 * update的子支持
	 * 
	 * @param sqlBase
	 * @param idValue
	 * @param conditions
	 * @param proNames
	 * @param values
	 * @param table
	 * @return
	 */
	private Map<String, Object> updateSupport(StringBuffer sqlBase, Object idValue, Map<String, Object> conditions, String[] proNames,
			Object[] values, Table table) {
		// Builds "update `table` set ..." with one "col = :prop" per property, separated by " , ".
		// proNames must be non-null here, and values at least as long.
		sqlBase.append("update ");
		String tableName = "`" + table.getTableName() + "`";
		sqlBase.append(tableName + " set ");

		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < proNames.length; i++) {
			String colName = "`" + table.getColName(proNames[i]) + "`";
			sqlBase.append(colName + " = :" + proNames[i]);
			params.put(proNames[i], values[i]);
			if (i != (proNames.length - 1)) {
				sqlBase.append(" , ");
			}
		}

		// Filter placeholders get a "where_" prefix so they never collide with the set
		// placeholders. For example, setting status=2 where status=1 binds both :status and
		// :where_status.
		sqlBase.append(" where 1 = 1 ");
		// The id filter is skipped when idValue is null or equals "". For an id property named id,
		// the filter becomes "and `id` = :where_id ".
		if (idValue != null && !idValue.equals("")) {
			String where_idName = "`" + table.getColName(table.getIdName()) + "`";
			String where_idProName = table.getIdName();
			sqlBase.append("and " + where_idName + " = :where_" + where_idProName + " ");
			params.put("where_" + where_idProName, idValue);
		}
		// Condition keys are property names; each one adds an equality on its column, combined by
		// "and".
		if (conditions != null && conditions.size() > 0) {
			String where_colName;
			Set<Entry<String, Object>> set = conditions.entrySet();
			for (Entry<String, Object> entry : set) {
				where_colName = "`" + table.getColName(entry.getKey()) + "`";
				sqlBase.append("and " + where_colName + " = :where_" + entry.getKey() + " ");
				params.put("where_" + entry.getKey(), entry.getValue());
			}
		}

		return params;
	}

	// --------------------------------------------------------------
	// 以下为savePojo方法
	// --------------------------------------------------------------
	/**
	 * 最基础的保存POJO对象
	 * 
	 * @param pojo
	 * @return
	 */
	protected String savePojo(Object pojo) {
		// Hibernate save returns the generated identifier, which is handed back as its string
		// form, or null if save returned null.
		Serializable serId = bd.getTemplate().save(pojo);
		if (serId != null) {
			return serId.toString();
		}
		return null;
	}

	/**
	 * 保存一个POJO对象，表中除ID外的所有字段都会写入，map中没有的字段写入null
	 * 
	 * @param clas
	 * @param pojo
	 *            map的key是字段名，value是字段值
	 * @return 成功返回ID，失败返回null
	 */
	@SuppressWarnings({ "rawtypes" })
	protected String savePojo(Class clas, Map<String, Object> pojo) {
		// Inserts into the id column plus every non-id property's column. The placeholders are the
		// property names, for example "insert into `t`(`id`,`name`) values(:id,:name)".
		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		String idColName = "`" + table.getColName(table.getIdName()) + "`";
		String idProName = table.getIdName();
		StringBuffer sqlBase = new StringBuffer("insert into " + tableName + "(" + idColName);
		StringBuffer values = new StringBuffer("values(:" + idProName);

		Map<String, Object> params = new HashMap<String, Object>();
		// The id is produced here rather than by the database: a random UUID with its 4 hyphens
		// removed, which leaves 32 hex characters.
		String id = UUID.randomUUID().toString().replace("-", "");
		params.put(idProName, id);

		String colName;
		List<String> properties = table.getProNamesNoId();
		// Columns come from the table's property list, not from the map. Properties missing from
		// the map bind null, and map keys that are not properties are ignored.
		if (pojo != null && pojo.size() > 0) {
			for (String property : properties) {
				colName = "`" + table.getColName(property) + "`";
				sqlBase.append("," + colName);
				values.append(",:" + property);
				params.put(property, pojo.get(property));
			}
		} else {
			for (String property : properties) {
				colName = "`" + table.getColName(property) + "`";
				sqlBase.append("," + colName);
				values.append(",:" + property);
				params.put(property, null);
			}
		}
		sqlBase.append(") ");
		values.append(")");

		String sql = sqlBase.toString() + values.toString();

		int result = bd.updateBySql(sql, params);

		// Any affected count other than exactly 1 is reported as null instead of the generated id.
		if (result != 1) {
			return null;
		}
		return id;
	}

	/**
	 * 保存POJO
	 * 
	 * @param clas
	 * @param pojo
	 *            字段有几个保存几个字段，有值的字段就生效。<br>
	 *            比如说POJO有20个字段名，通过调用者手动而不是用反射输入的字段有10个，那么最后执行的sql就带了10个字段<br>
	 *            这种形式比较灵活。
	 * @return ID主键
	 */
	@SuppressWarnings({ "rawtypes" })
	protected String savePojoForDefault(Class clas, Map<String, Object> pojo) {
		// Only the map's own keys become columns, so unlisted columns are left to the database's
		// defaults. Every key must be a property name that Tables can map to a column.
		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		String idColName = "`" + table.getColName(table.getIdName()) + "`";
		String idProName = table.getIdName();
		StringBuffer sqlBase = new StringBuffer("insert into " + tableName + "(" + idColName);
		StringBuffer values = new StringBuffer("values(:" + idProName);

		Map<String, Object> params = new HashMap<String, Object>();
		String id = UUID.randomUUID().toString().replace("-", "");
		params.put(idProName, id);

		String colName;
		// A null or empty map inserts the generated id alone.
		if (pojo != null && pojo.size() > 0) {
			Set<Entry<String, Object>> set = pojo.entrySet();
			for (Entry<String, Object> entry : set) {
				colName = "`" + table.getColName(entry.getKey()) + "`";
				sqlBase.append("," + colName);
				values.append(",:" + entry.getKey());
				params.put(entry.getKey(), entry.getValue());
			}
		}
		sqlBase.append(") ");
		values.append(")");

		String sql = sqlBase.toString() + values.toString();

		int result = bd.updateBySql(sql, params);

		if (result != 1) {
			return null;
		}
		return id;
	}

	/**
	 * 保存多个POJO对象
	 * 
	 * @param clas
	 * @param pojos
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	protected int savePojos(Class clas, List<Map<String, Object>> pojos) {
		// All rows go into a single multi-row insert statement, so the database is called once
		// rather than once per map.
		if (pojos == null || pojos.size() < 1) { // 0个不插入
			return 0;
		}
		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		String idColName = "`" + table.getColName(table.getIdName()) + "`";
		String idProName = table.getIdName();
		StringBuffer sqlBase = new StringBuffer("insert into " + tableName + "(" + idColName);
		StringBuffer values = new StringBuffer("values");

		Map<String, Object> params = new HashMap<String, Object>();

		String colName;
		String id;
		List<String> properties = table.getProNamesNoId();
		// The column list is written once from the table's non-id properties, and every row
		// supplies a value for each of them.
		for (String property : properties) {
			colName = "`" + table.getColName(property) + "`";
			sqlBase.append("," + colName);
		}
		sqlBase.append(") ");

		for (int i = 0; i < pojos.size(); i++) {
			// Placeholders carry the row index so all rows fit in one insert. For example,
			// property name in row 2 becomes :name_2. Each row gets its own 32-character id, which
			// is the 36-character UUID with its 4 hyphens removed.
			id = UUID.randomUUID().toString().replace("-", "");
			values.append("(:" + idProName + "_" + i);
			params.put(idProName + "_" + i, id);
			Map<String, Object> pojo = pojos.get(i);

			for (String property : properties) {
				values.append(",:" + property + "_" + i);
				params.put(property + "_" + i, pojo.get(property));
			}
			// Only the last row is closed without a trailing comma, so the values list joins into
			// valid "(...),(...)" form.
			if (i == pojos.size() - 1) { // 最后一个
				values.append(")");
			} else {
				values.append("),");
			}
		}
		String sql = sqlBase.toString() + values.toString();

		// Returns the single count bd.updateBySql reports for the whole multi-row statement.
		int result = bd.updateBySql(sql, params);

		return result;
	}

	/**
	 * 保存POJO
	 * 
	 * @param clas
	 * @param pojos
	 *            字段有几个保存几个字段，有值的字段就生效。<br>
	 *            比如说POJO有20个字段名，通过调用者手动而不是用反射输入的字段有10个，那么最后执行的sql就带了10个字段<br>
	 *            这种形式比较灵活。需要注意的是，每一个Map的key都要是一致的。<br>
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	protected int savePojosForDefault(Class clas, List<Map<String, Object>> pojos) {
		// The column set is taken from the keys of the first map only. Later maps are read through
		// those same keys, so a missing key binds null and extra keys are ignored.
		if (pojos == null || pojos.size() < 1) { // 0个不插入
			return 0;
		}
		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		String idColName = "`" + table.getColName(table.getIdName()) + "`";
		String idProName = table.getIdName();
		StringBuffer sqlBase = new StringBuffer("insert into " + tableName + "(" + idColName);
		StringBuffer values = new StringBuffer("values");

		Map<String, Object> params = new HashMap<String, Object>();

		String colName;
		String id;

		// Row 0's id is generated and bound before the first map is checked; a null first map
		// still returns 0 without running any SQL.
		id = UUID.randomUUID().toString().replace("-", "");
		values.append("(:" + idProName + "_0");
		params.put(idProName + "_0", id);

		Map<String, Object> pojo = pojos.get(0);
		if (pojo == null) {
			return 0;
		}

		List<String> keys = null;

		// keys stays null when the first map is empty, which switches later rows to the id-only
		// form below.
		if (pojo.size() >= 1) {
			Set<Entry<String, Object>> set = pojo.entrySet();
			keys = new ArrayList<String>();
			for (Entry<String, Object> entry : set) {
				colName = "`" + table.getColName(entry.getKey()) + "`";
				sqlBase.append("," + colName);
				values.append(",:" + entry.getKey() + "_0");
				params.put(entry.getKey() + "_0", entry.getValue());
				keys.add(entry.getKey());
			}
			// Both branches close the column list and row 0 the same way, so later rows can start
			// with ",(".
			sqlBase.append(") ");
			values.append(")");
		} else {
			sqlBase.append(") ");
			values.append(")");
		}

		if (pojos.size() > 1) {
			// When the first map is empty, each row is only its generated id, for example
			// "(:id_0),(:id_1)".
			if (keys == null) {
				for (int i = 1; i < pojos.size(); i++) {
					id = UUID.randomUUID().toString().replace("-", "");
					values.append(",(:" + idProName + "_" + i + ")");
					params.put(idProName + "_" + i, id);
				}
			} else {
				// Each later row binds the first map's keys suffixed with its index. For example,
				// key name in row 3 becomes :name_3.
				for (int i = 1; i < pojos.size(); i++) {
					Map<String, Object> map = pojos.get(i);
					id = UUID.randomUUID().toString().replace("-", "");
					values.append(",(:" + idProName + "_" + i);
					params.put(idProName + "_" + i, id);

					for (int j = 0; j < keys.size(); j++) {
						values.append(",:" + keys.get(j) + "_" + i);
						params.put(keys.get(j) + "_" + i, map.get(keys.get(j)));
					}
					values.append(")");
				}
			}
		}

		String sql = sqlBase.toString() + values.toString();
		int result = bd.updateBySql(sql, params);
		return result;
	}

	// --------------------------------------------------------------
	// 以下为delete方法
	// --------------------------------------------------------------
	/**
	 * 根据条件删除表中的指定数据
	 * 
	 * @param clas
	 * @param conditions
	 *            查询条件
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	protected int delete(Class clas, Map<String, Object> conditions) {
		// Deletes rows whose columns equal every condition. Each placeholder is the property name,
		// so the conditions map itself serves as the bind values.
		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		StringBuffer sql = new StringBuffer("delete from " + tableName + " where 1 = 1 ");
		String colName;
		// conditions must be non-null, since entrySet is called on it. An empty map leaves only
		// "where 1 = 1" and deletes every row.
		Set<Entry<String, Object>> set = conditions.entrySet();

		for (Entry<String, Object> entry : set) {
			String proName = entry.getKey();
			colName = "`" + table.getColName(proName) + "`";
			sql.append("and " + colName + " = :" + proName + " ");
		}
		int result = bd.updateBySql(sql.toString(), conditions);
		return result;
	}

	/**
	 * 根据ID删除
	 * 
	 * @param clas
	 * @param id
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	protected int deleteById(Class clas, String id) {
		Table table = Tables.getTable(clas);
		String tableName = "`" + table.getTableName() + "`";
		String idProName = table.getIdName();
		String idColName = "`" + table.getColName(idProName) + "`";

		// For an id property named id, this reads "delete from `t` where `id` = :id", with the id
		// supplied through params.
		String sql = "delete from " + tableName + " where " + idColName + " = :" + idProName;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(idProName, id);
		int result = bd.updateBySql(sql, params);
		return result;
	}

}
