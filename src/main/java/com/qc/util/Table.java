/*
 * Holds one entity-to-table mapping: the class, table and id property names, plus an ordered
 * property-to-column map that addColumn fills. Lookups work both ways: by property through the
 * map, and by column through a linear scan.
 */
package com.qc.util;

import com.qc.util.enums.ReturnType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 一个实体类与其表之间的对应关系：类名、表名、id属性名，以及各属性的列名
 */
public class Table
{
	private String className;
	private String tableName;
	private String idName;
	// property name -> column name, in the order added (the id first)
	private final Map<String,String> colNames = new LinkedHashMap<String,String>();

	/**
	 * The private constructor makes init the only way to create a Table. The id name is set
	 * afterwards through setIdName.
	 */
	private Table(){}
	/***
	 * <p>className  实体类的全名
	 * <p>tableName  对应的表名
	 * <p>hasId  表是否有主键列；Hibernate的实体总是有，所以Se总是传true
	 */
	public static Table init(String className,String tableName,boolean hasId)
	{
		Table table = new Table();
		table.className = className;
		table.tableName = tableName;
		return table;
	}
	public void addColumn(String proName,ReturnType type,String colName)
	{
		// Putting a property again replaces its column but keeps the property's first position in
		// the order.
		colNames.put(proName, colName);
	}
	public String getColName(String proName)
	{
		return colNames.get(proName);
	}
	public String getProName(String colName)
	{
		for(Map.Entry<String,String> en : colNames.entrySet())
		{
			// This is a linear scan. The first property whose column matches wins, and an unknown
			// column gives null.
			if(en.getValue().equals(colName))
				return en.getKey();
		}
		return null;
	}
	/***
	 * @return 所有列名，id列在前；每次返回一个新的List，调用者可以修改它
	 */
	public List<String> getColNames()
	{
		return new ArrayList<String>(colNames.values());
	}
	/***
	 * @return 除id外的所有属性名，按加入的顺序
	 */
	public List<String> getProNamesNoId()
	{
		List<String> list = new ArrayList<String>(colNames.keySet());
		// With idName "id" and keys id, age, userName, this leaves [age, userName]. When idName
		// matches no key, nothing is removed.
		list.remove(idName);
		return list;
	}
	public String getClassName()
	{
		return className;
	}
	public String getTableName()
	{
		return tableName;
	}
	public String getIdName()
	{
		return idName;
	}
	public void setIdName(String idName)
	{
		this.idName = idName;
	}
}
