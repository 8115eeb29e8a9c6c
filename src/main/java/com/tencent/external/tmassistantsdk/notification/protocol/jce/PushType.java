/*
 * A hand-written enumeration of three push kinds, each with an int value from 1 to 3 and a name.
 * The constants register themselves in the __values table as they are built, and both convert
 * methods search that table to map an int or a name back to the shared instance.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import java.io.Serializable;

public final class PushType implements Serializable
{
public static final int _PUSH_TYPE_UPDATE = 1;
public static final int _PUSH_TYPE_MECHANISM = 2;
public static final int _PUSH_TYPE_OPERATE = 3;
// must be initialized before the constants below register themselves
private static PushType[] __values = new PushType[3];
/**
 * Each constructor call stores the instance at its index in __values, so index and value differ by
 * one. For example, PUSH_TYPE_OPERATE sits at index 2 with value 3.
 */
public static final PushType PUSH_TYPE_UPDATE = new PushType(0, 1, "PUSH_TYPE_UPDATE");
public static final PushType PUSH_TYPE_MECHANISM = new PushType(1, 2, "PUSH_TYPE_MECHANISM");
public static final PushType PUSH_TYPE_OPERATE = new PushType(2, 3, "PUSH_TYPE_OPERATE");

public int value()
{
	return __value;
}

public String toString()
{
	return __T;
}

/**
 * A linear search over the three instances. An unknown value such as 0 reaches the assert and,
 * since Java assertions are off unless enabled, then returns null.
 */
public static PushType convert(int value)
{
	for(int i = 0; i < __values.length; ++i)
		if(__values[i].value() == value)
			return __values[i];
	assert false;
	return null;
}

public static PushType convert(String str)
{
	// Uses an exact, case-sensitive equals match. A null str matches nothing and returns null.
	for(int i = 0; i < __values.length; ++i)
		if(__values[i].toString().equals(str))
			return __values[i];
	assert false;
	return null;
}

private PushType(int index, int value, String str)
{
	__T = str;
	__value = value;
	__values[index] = this;
}

private String __T = new String();
private int __value;
}
