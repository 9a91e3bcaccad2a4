/*
 * Runs native SQL through a HibernateTemplate built on the injected SessionFactory. When Spring
 * injects the factory, setSessionFactory builds the template and gathers every entity persister's
 * class metadata, keyed by entity name, into a map handed to Se.init. The query methods need that
 * setter to have run first, because template stays null until then. getListBySql and updateBySql
 * both build their query in createQuery, which binds the named parameters, and then run it inside
 * template.execute.
 */
package com.qc.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.metamodel.spi.MetamodelImplementor;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.query.NativeQuery;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * 底层DAO：持有HibernateTemplate，并在当前Hibernate会话中执行原生SQL。
 * 作为Spring bean使用，BaseDaoForOneTable注入它。
 */
public class BaseDao {
	private HibernateTemplate template;

	/**
	 * 得到SessionFactory时，把实体类与表之间的对应关系加载到缓存。
	 * Hibernate 5.2+ no longer supports getAllClassMetadata(), so the map is read from the metamodel.
	 * 
	 * @param sessionFactory
	 */
	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.template = new HibernateTemplate(sessionFactory);
		Map<String, ClassMetadata> tables = new HashMap<String, ClassMetadata>();
		for (EntityPersister persister : ((MetamodelImplementor) sessionFactory.getMetamodel()).entityPersisters().values()) {
			tables.put(persister.getEntityName(), persister.getClassMetadata());
		}
		Se.init(tables);
	}

	public HibernateTemplate getTemplate() {
		return template;
	}

	/**
	 * 执行原生查询SQL，每行是以列的别名为Key的Map
	 * 
	 * @param sql
	 * @param start
	 *            start和size都不为null时才分页
	 * @param size
	 * @param params
	 *            命名参数，可以为null
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getListBySql(String sql, Integer start, Integer size, Map<String, Object> params) {
		// The callback receives the session that HibernateTemplate resolves, so the query runs in
		// that session's transaction, if one is bound.
		return template.execute(session -> {
			NativeQuery<?> query = createQuery(session, sql, params);
			// Paging needs both values. With start 10 and size 5 the rows returned are the 11th to
			// the 15th, and a start or size given alone is ignored.
			if (start != null && size != null) {
				query.setFirstResult(start);
				query.setMaxResults(size);
			}
			// Each row becomes a Map keyed by column alias, so "select user_name as name" yields
			// rows like {name=ann}.
			query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			return (List<Map<String, Object>>) query.list();
		});
	}

	/**
	 * 执行原生的insert、update或delete
	 * 
	 * @param sql
	 * @param params
	 * @return 影响的行数
	 */
	public int updateBySql(String sql, Map<String, Object> params) {
		// executeUpdate returns the affected row count, which is passed back unchanged.
		return template.execute(session -> createQuery(session, sql, params).executeUpdate());
	}

	/**
	 * 绑定命名参数
	 */
	private NativeQuery<?> createQuery(Session session, String sql, Map<String, Object> params) {
		NativeQuery<?> query = session.createNativeQuery(sql);
		// A null map means the SQL has no named parameters. Otherwise each key must match a :name
		// placeholder in the SQL.
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				query.setParameter(entry.getKey(), entry.getValue());
			}
		}
		return query;
	}
}
