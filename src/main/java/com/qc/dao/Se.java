/*
 * Reads Hibernate class metadata into per-class Table objects and builds the column list of SQL
 * select statements from them. init loads each entity class, records its identifier and mapped
 * properties with their column names and types, and hands the class-to-Table map to Tables.init.
 * getSAndColprefix later reads a class's Table back through Tables.getTable, so init must run
 * first. Each S carries one comma-terminated fragment of aliased columns, and getSelect joins
 * fragments behind "select ". Errors are printed and reported as null rather than thrown.
 */
package com.qc.dao;

import com.qc.util.Table;
import com.qc.util.Tables;
import com.qc.util.enums.ReturnType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.SingleTableEntityPersister;

/***
 * 将hibernate中的表和类之间的关系加载到底层缓存，并拼接查询用的列名
 */
@SuppressWarnings("unchecked")
public class Se
{
	private final static String BACKTICK = "`";
	static void init(Map<String,ClassMetadata> tables)
	{//加载实体类与表之间的对应关系！
		// A null or empty metadata map still calls Tables.init, passing null.
		if(tables!=null && tables.size()>0)
		{
			Set<Map.Entry<String, ClassMetadata>> set = tables.entrySet();
			Map<Class,Table> param = new HashMap<Class,Table>();
			Class cla;
			SingleTableEntityPersister hiberTable;
			Table table;
			String idProName,idColName;
			String proNames[],idTypeStr,proTypeStr,colName;
			for(Map.Entry<String, ClassMetadata> en : set)
			{
				try
				{
					cla = Class.forName(en.getKey());
				}catch (ClassNotFoundException e){
					// An entity whose name is no loadable class is skipped; the others are still cached.
					e.printStackTrace();
					continue;
				}
				// The cast requires every metadata value to be a SingleTableEntityPersister; any
				// other type ends init with a ClassCastException.
				hiberTable = (SingleTableEntityPersister) en.getValue();
				table = Table.init(en.getKey(), hiberTable.getTableName(), true);
				idProName = hiberTable.getIdentifierPropertyName();
				// Only the first identifier column is kept, so a multi-column key is recorded by
				// its first column alone.
				idColName = hiberTable.getIdentifierColumnNames()[0];
				table.setIdName(idProName);
				proNames = hiberTable.getPropertyNames();
				idTypeStr = hiberTable.getPropertyType(idProName).getName();
				// Hibernate's property names leave out the identifier, so it is added here before
				// the other properties.
				table.addColumn(idProName, ReturnType.getType(idTypeStr), idColName);
				if(proNames!=null && proNames.length>0){
					for(String proName:proNames)
					{
						proTypeStr = hiberTable.getPropertyType(proName).getName();
						colName = hiberTable.getPropertyColumnNames(proName)[0];
						table.addColumn(proName, ReturnType.getType(proTypeStr), colName);
					}
				}
				param.put(cla, table);
			}
			Tables.init(param);
		}else{
			Tables.init(null);
		}
	}
	public static String getSelect(S...s)//查询列名的获取
	{
		try
		{
			if(s!=null && s.length>=1)
			{
				StringBuffer select = new StringBuffer("select ");
				for(int i=0;i<s.length;i++)
				{
					// A null argument, such as a failed getS call, aborts the whole select and the
					// method returns null.
					if(s[i]==null)
						throw new Exception("getSelect(S... s)方法中第"+(i+1)+"个参数无效！");
					select.append(s[i].selectSql);
				}
				// Each fragment ends with a comma, so only the final one is cut: "u.`id` as `id`,"
				// plus "r.`name` as `rname`," gives "select u.`id` as `id`,r.`name` as `rname` ".
				return select.substring(0 ,select.length()-1)+" ";
			}else{
				throw new Exception("请为getSelect(S... s)方法添加有效参数！");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	public static class S
	{
		/**
		 * Holds the comma-terminated column fragment; the private constructor leaves the static
		 * factories as the only way to build an S.
		 */
		private String selectSql;
		private S(){}
		/***
		 * 通过这里获得查询的列名
		 * <p>clas  要获得哪个类的属性列吗?
		 * <p>tableOtherName  在查询语句中 对应于此类的表名替代名
		 * <p>proNames  要选择的属性名
		 * @return 查询sql属性列
		 */
		public static S getS(Class clas , String tableOtherName,String ... proNames){
			return getSAndColprefix(clas, tableOtherName, null, proNames);
		}
		/***
		 * 通过这里获得查询的列名
		 * <p>clas  要获得哪个类的属性列吗?
		 * <p>tableOtherName  在查询语句中 对应于此类的表名替代名
		 * <p>colPrefix  查询的列名的别名前缀（一般用在多表多对象查询）
		 * <p>proNames  要选择的属性名
		 * @return 查询sql属性列
		 */
		public static S getSAndColprefix(Class clas , String tableOtherName,String colPrefix ,String ... proNames){
			try
			{
				if(proNames==null || proNames.length<1)
					throw new Exception("请为实体类"+clas+"添加要查询的属性名！");
				S s = new S();
				Table table = Tables.getTable(clas);
				String tableName = BACKTICK+tableOtherName+BACKTICK;//获得主表
				List<String> list;
				if(table==null)
					throw new Exception("没有找到实体类:"+clas.getName());
				// A lone "*" selects every column, "*!" followed by property names selects every
				// column except those, and any other input selects exactly the named properties in
				// the given order.
				if(proNames.length==1 && proNames[0].equals("*"))//查*
				{
					list = table.getColNames();
					s.selectSql = getSql(table,tableName,list,colPrefix);
					return s;
				}else if(proNames.length>1 && proNames[0].equals("*!")){//去掉这些pro名对应的列名
					String colName;
					boolean b;
					list = table.getColNames();
					for(int i=1;i<proNames.length;i++){
						colName = table.getColName(proNames[i]);
						if(colName==null)
							throw new Exception("在实体类"+clas+"中没有找到与属性："+proNames[i]+" 相对应的列名！");
						// A property named twice after "*!" fails here on its second removal and
						// throws.
						b = list.remove(colName);
						if(!b)
							throw new Exception("在实体类"+clas+"中去除"+proNames[i]+" 相对应的列名"+colName+"时出现了未知的错误！");
					}
					s.selectSql = getSql(table,tableName,list,colPrefix);
					return s;
				}else{
					list = new ArrayList<String>();
					String colName;
					for(int i=0;i<proNames.length;i++){
						colName = table.getColName(proNames[i]);
						if(colName==null)
							throw new Exception("在实体类"+clas+"中没有找到与属性："+proNames[i]+" 相对应的列名！");
						list.add(colName);
					}
					s.selectSql = getSql(table,tableName,list,colPrefix);
					return s;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}
		private static String getSql(Table table,String tableOtherName,List<String> list,String colPrefix)
		throws Exception
		{
			if(list==null || list.size()<1)
				throw new Exception("在查询实体类"+table.getClassName()+"时获得的有效的列名集合为空！");
			StringBuffer str = new StringBuffer();
			String proName;
			for(String colName:list)
			{
				proName = table.getProName(colName);
				colName = BACKTICK+colName+BACKTICK;
				// With alias "u", column user_name mapped to userName and prefix "u_", this
				// appends "`u`.`user_name` as `u_userName`,"; a null prefix adds nothing.
				str.append(tableOtherName+"."+colName+" as "+ BACKTICK + (colPrefix==null?"":colPrefix) + proName + BACKTICK+",");
			}
			return str.toString();
		}
	}
}
