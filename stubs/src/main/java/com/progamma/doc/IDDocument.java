// Stand-in for the framework runtime's document base class: property slots, hooks, loading from a
// rowset, and saving or deleting the master-table row.
package com.progamma.doc;

import com.progamma.IDArray;
import com.progamma.IDCachedRowSet;
import com.progamma.IDConnection;
import com.progamma.IDVariant;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class IDDocument
{
	protected IDVariant[] aVars;
	boolean inserted, deleted;

	public abstract DOMDObj GetMD();
	public abstract Object GetMainFrm();
	public abstract Object GetIMDB();
	public abstract void GetMasterQuery(String[] SqlText, IDVariant MasterTableAlias, LinkedList ColAssignment);
	public abstract String GetDBExpr(int PropIdx);

	public void SetMainFrm(Object MainFrm, Object IMDB) { }
	public IDConnection GetDBObj(boolean Open) { return null; }
	public void InitDefaults() { }
	public void OnInit() { }
	public void OnShow(IDVariant FormName) { }
	public void OnSQLQuery(IDVariant SQL, IDVariant Part, IDVariant AddWhere) { }
	public void OnGetNamedPropertyValue(IDVariant PropertyName, IDVariant PropertyValue) { }
	public void AfterLoad(IDVariant AlreadyLoaded, IDArray LoadedCollections) { }
	public void BeforeSave(IDVariant Skip, IDVariant Cancel, IDVariant Phase) { }
	public void AfterSave(IDVariant Cancel) { }
	public IDCollection GetCollByIndex(int Idx) { return null; }

	public IDVariant GetPropDirect(int Idx) { return aVars[Idx - 1]; }
	public void ChangePropDirect(int Idx, IDVariant NewValue, boolean Notify) { aVars[Idx - 1] = new IDVariant(NewValue); }
	public void SetPropByIndex(int Idx, IDVariant NewValue) { ChangePropDirect(Idx, NewValue, false); }

	public boolean Inserted() { return inserted; }
	public boolean Deleted() { return deleted; }
	/** Marks the document to be removed by the next SaveToDB. */
	public void Delete() { deleted = true; }

	public IDVariant GetNamedPropertyValue(String PropertyName)
	{
		IDVariant v = new IDVariant();
		OnGetNamedPropertyValue(new IDVariant(PropertyName), v);
		return v;
	}

	/** The master query's parts joined: select, from, where. */
	public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, IDCollection Coll, IDDocument DummyDoc)
	{
		String[] SqlText = new String[6];
		GetMasterQuery(SqlText, new IDVariant(), ColAssignment);
		SQLStmt.set(new IDVariant(String.join(" ", SqlText[0], SqlText[1], SqlText[2]).trim()));
	}

	/** This document's properties and those of its base class. */
	List<DOMDProp> AllProps()
	{
		List<DOMDProp> l = new ArrayList<>();
		for (DOMDObj md = GetMD(); md != null; md = md.BaseMD)
			for (int i = 1; i <= md.GetNumProp(); i++)
				l.add(md.GetProp(i));
		return l;
	}

	/**
	 * From the rowset's current row on, builds a document of this class per row, sets each property
	 * whose ObjTag or Name is a column label, runs AfterLoad and adds the document to Coll.
	 */
	public void LoadCollectionRS(IDCollection Coll, IDCachedRowSet RS, int Flags) throws Exception
	{
		for (; !RS.EOF(); RS.MoveNext())
		{
			IDDocument d = getClass().getDeclaredConstructor().newInstance();
			d.SetMainFrm(GetMainFrm(), GetIMDB());
			for (DOMDProp p : d.AllProps())
				for (String l : RS.GetLabels())
					if (l.equalsIgnoreCase(p.ObjTag) || l.equalsIgnoreCase(p.Name))
						d.SetPropByIndex(p.Index, RS.Get(l, p.DataType == 2 ? 4 : p.DataType == 5 ? 5 : p.DataType == 6 ? 3 : 1));
			d.AfterLoad(new IDVariant(0L), new IDArray());
			Coll.Add(d);
		}
	}

	/**
	 * Saves the document: BeforeSave (phase 1, or 3 for a deleted one), then the master-table row is
	 * inserted, updated or deleted by its primary key unless Skip or Cancel is set, then AfterSave.
	 */
	public void SaveToDB() throws Exception
	{
		IDVariant Skip = new IDVariant(0L), Cancel = new IDVariant(0L);
		BeforeSave(Skip, Cancel, new IDVariant(deleted ? 3L : 1L));
		if (Cancel.booleanValue())
			return;
		if (!Skip.booleanValue() && !(deleted && inserted))
			WriteRow();
		AfterSave(Cancel);
		inserted = false;
	}

	private void WriteRow() throws Exception
	{
		String[] SqlText = new String[6];
		IDVariant Alias = new IDVariant();
		GetMasterQuery(SqlText, Alias, new LinkedList());
		String a = Alias.stringValue(), table = null, pk = null;
		for (String t : SqlText[1].trim().replaceFirst("(?i)^from\\s+", "").split(","))
		{
			String[] w = t.trim().split("\\s+");
			if (w.length > 1 && w[1].equalsIgnoreCase(a))
				table = w[0];
		}
		List<String> cols = new ArrayList<>();
		List<Object> vals = new ArrayList<>();
		Object key = null;
		for (DOMDProp p : AllProps())
		{
			String e = GetDBExpr(p.Index);
			if (!e.startsWith(a + "."))
				continue;
			Object v = SqlValue(GetPropDirect(p.Index), p.DataType);
			if (p.PK)
			{
				pk = e.substring(a.length() + 1);
				key = v;
			}
			else
			{
				cols.add(e.substring(a.length() + 1));
				vals.add(v);
			}
		}
		String sql;
		if (deleted)
		{
			sql = "delete from " + table + " where " + pk + " = ?";
			vals.clear();
		}
		else if (inserted)
		{
			cols.add(0, pk);
			sql = "insert into " + table + " (" + String.join(", ", cols) + ") values (" + "?, ".repeat(cols.size() - 1) + "?)";
			vals.add(0, key);
			key = null;
		}
		else
			sql = "update " + table + " set " + String.join(" = ?, ", cols) + " = ? where " + pk + " = ?";
		if (key != null)
			vals.add(key);
		GetDBObj(true).Execute(sql, vals);
	}

	private static Object SqlValue(IDVariant v, int DataType)
	{
		if (v.isNull()) return null;
		if (DataType == 6) return Timestamp.valueOf(v.dateValue());
		if (DataType == 2) return v.doubleValue();
		if ((DataType == 1 || DataType == 12) && (v.isNumber() || v.stringValue().matches("-?\\d+"))) return v.longValue();
		return v.stringValue();
	}
}
