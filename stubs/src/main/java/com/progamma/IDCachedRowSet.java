// Stand-in for the framework runtime's IDCachedRowSet: the rows of a query, read before it is returned.
package com.progamma;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class IDCachedRowSet
{
	private final List<String> labels = new ArrayList<>();
	private final List<Object[]> rows = new ArrayList<>();
	private int pos = -1;   // before the first row until MoveNext

	IDCachedRowSet(ResultSet rs) throws java.sql.SQLException
	{
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++)
			labels.add(md.getColumnLabel(i));
		while (rs.next())
		{
			Object[] r = new Object[labels.size()];
			for (int i = 0; i < r.length; i++)
				r[i] = rs.getObject(i + 1);
			rows.add(r);
		}
	}

	public boolean EOF() { return pos >= rows.size(); }
	public void MoveNext() { pos++; }
	public void Close() { }
	public List<String> GetLabels() { return labels; }

	/** The column's value on the current row as type 1 integer, 2 or 4 decimal, 3 date, or text. */
	public IDVariant Get(String Column, int Type)
	{
		for (int i = 0; i < labels.size(); i++)
			if (labels.get(i).equalsIgnoreCase(Column))
				return Convert(rows.get(pos)[i], Type);
		throw new IllegalArgumentException("No column " + Column);
	}

	private static IDVariant Convert(Object o, int Type)
	{
		if (o == null) return new IDVariant();
		if (o instanceof java.sql.Timestamp) return new IDVariant(((java.sql.Timestamp)o).toLocalDateTime());
		if (o instanceof java.sql.Date) return new IDVariant(((java.sql.Date)o).toLocalDate().atStartOfDay());
		if (Type == 5) return new IDVariant(o.toString());
		if (Type == 1 && o instanceof Number) return new IDVariant(((Number)o).longValue());
		if ((Type == 2 || Type == 4) && o instanceof Number) return new IDVariant(((Number)o).doubleValue());
		if (o instanceof Integer || o instanceof Long || o instanceof Short) return new IDVariant(((Number)o).longValue());
		if (o instanceof Number) return new IDVariant(((Number)o).doubleValue());
		return new IDVariant(o.toString());
	}
}
