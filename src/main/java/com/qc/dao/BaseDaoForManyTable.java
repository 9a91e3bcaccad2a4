/*
 * Runs raw SQL through the inherited bd.getListBySql and returns rows as column-to-value maps,
 * turning a null or empty result into null so callers only need a null check.
 */
package com.qc.dao;

import java.util.List;
import java.util.Map;

public class BaseDaoForManyTable extends BaseDaoForOneTable
{
	protected List<Map<String,Object>> getManyTablesBySql(String sql)
	{
		List<Map<String,Object>> result = bd.getListBySql(sql, null, null, null);
		if(result!=null && result.size()>0)
			return result;
		return null;
	}
	
	protected List<Map<String, Object>> getManyTablesBySql(String sql,Map<String, Object> params)
	{
		List<Map<String,Object>> result = bd.getListBySql(sql, null, null, params);
		if(result!=null && result.size()>0)
			return result;
		return null;
	}
	
	protected List<Map<String, Object>> getManyTablesBySql(String sql,Map<String, Object> params,Integer start,Integer size)
	{
		List<Map<String,Object>> result = bd.getListBySql(sql, start, size, params);
		if(result!=null && result.size()>0)
			return result;
		return null;
	}
	protected Map<String, Object> getManyTablesFirstOneBySql(String sql,Map<String, Object> params)
	{
		// Start 0 and size 1 ask for just the first row; a first row with no entries is also
		// reported as null.
		List<Map<String,Object>> list = bd.getListBySql(sql, 0, 1, params);
		if(list!=null && list.size()>0)
		{
			Map<String,Object> result = list.get(0);
			if(result!=null && result.size()>0)
				return result;
		}
		return null;
	}
}
