/*
 * Keeps a static class-to-Table map that init replaces as a whole and getTable reads.
 */
package com.qc.util;

import java.util.Map;

/***
 * 实体类与表之间对应关系的缓存，由Se.init加载
 */
@SuppressWarnings("rawtypes")
public class Tables
{
	private static volatile Map<Class,Table> tables;

	public static void init(Map<Class,Table> param)
	{
		tables = param;
	}
	/***
	 * @return 该实体类的对应关系；缓存未加载或类未映射时返回null
	 */
	public static Table getTable(Class clas)
	{
		// Reading the volatile field once means a concurrent init(null) cannot slip in between the
		// null check and the lookup and cause a NullPointerException.
		Map<Class,Table> map = tables;
		return map==null ? null : map.get(clas);
	}
}
