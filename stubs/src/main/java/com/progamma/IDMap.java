// Stand-in for the framework runtime's IDMap: an ordered map of values by name.
package com.progamma;

import java.util.LinkedHashMap;
import java.util.Map;

public class IDMap
{
	private final LinkedHashMap<String, Object> items = new LinkedHashMap<>();

	public void set_Value(IDVariant Key, IDVariant Value) { items.put(Key.stringValue(), new IDVariant(Value)); }
	public void set_Boolean(IDVariant Key, boolean Value) { items.put(Key.stringValue(), Value); }

	/** The value under the key, or a null value when there is none. */
	public IDVariant get_Value(IDVariant Key)
	{
		Object o = items.get(Key.stringValue());
		return o instanceof IDVariant ? new IDVariant((IDVariant)o) : o == null ? new IDVariant() : new IDVariant((Boolean)o);
	}

	Map<String, Object> toJava()
	{
		LinkedHashMap<String, Object> m = new LinkedHashMap<>();
		items.forEach((k, o) -> m.put(k, o instanceof IDVariant ? ((IDVariant)o).getObject() : o));
		return m;
	}
}
