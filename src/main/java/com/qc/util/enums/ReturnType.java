/*
 * Maps a Hibernate type name to a constant by matching it, ignoring case, against each constant's
 * name.
 */
package com.qc.util.enums;

/***
 * 列的类型，按Hibernate的类型名（Type.getName()）区分
 */
public enum ReturnType
{
	STRING, TEXT, INTEGER, LONG, SHORT, BYTE, DOUBLE, FLOAT, BIG_DECIMAL, BIG_INTEGER, BOOLEAN, CHARACTER,
	DATE, TIME, TIMESTAMP, CALENDAR, BINARY, OTHER;

	/***
	 * @param name  Hibernate的类型名，如"string"、"integer"、"timestamp"
	 * @return 对应的类型；其他类型名返回OTHER
	 */
	public static ReturnType getType(String name)
	{
		for(ReturnType type : values())
		{
			// So "timestamp" gives TIMESTAMP and "big_decimal" gives BIG_DECIMAL, while a null or
			// unknown name falls through to OTHER.
			if(type.name().equalsIgnoreCase(name))
				return type;
		}
		return OTHER;
	}
}
