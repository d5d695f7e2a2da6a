// Stand-in for the framework runtime's in-memory database: numbered tables of rows of numbered fields.
package com.progamma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMDBObj
{
	private final List<List<HashMap<Integer, IDVariant>>> tables = new ArrayList<>();

	/** An in-memory database of tables numbered 1 to NumTables. */
	public IMDBObj(int NumTables)
	{
		for (int i = 0; i <= NumTables; i++)
			tables.add(new ArrayList<>());
	}

	public int DBSize() { return tables.size() - 1; }

	/** Adds an empty row at position Row; position 0 is the current row. */
	public void TblAddNew(int Table, int Row) { tables.get(Table).add(Row, new HashMap<>()); }

	/** The field's value in the row, or a null value when the row or field is empty. */
	public IDVariant Value(int Table, int Field, int Row)
	{
		List<HashMap<Integer, IDVariant>> t = tables.get(Table);
		IDVariant v = Row < t.size() ? t.get(Row).get(Field) : null;
		return v == null ? new IDVariant() : new IDVariant(v);
	}

	public void set_Value(int Table, int Field, int Row, IDVariant Value) { tables.get(Table).get(Row).put(Field, new IDVariant(Value)); }
}
