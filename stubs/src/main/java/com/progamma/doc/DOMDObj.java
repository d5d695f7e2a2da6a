// Stand-in for the framework runtime's document metadata: properties numbered from 1, queries, table.
package com.progamma.doc;

import java.util.ArrayList;
import java.util.List;

public class DOMDObj
{
	public String ObjTag, ObjGUID, UIName, DBCode, DBSchema, SequenceCode, FormName = "";
	public int Services, BaseProps, BaseColls, DBType, DocIDIdx;
	public DOMDObj BaseMD;
	public final List<String[]> Queries = new ArrayList<>();
	private DOMDProp[] props = new DOMDProp[0];
	private int numColl;

	public void SetNumProp(int n) { props = new DOMDProp[n]; }
	public int GetNumProp() { return props.length; }
	public void SetProp(int i, DOMDProp p) { props[i - 1] = p; }
	public DOMDProp GetProp(int i) { return props[i - 1]; }
	public void SetNumColl(int n) { numColl = n; }
	public int GetNumColl() { return numColl; }

	public void AddQuery(String GUID, String Name, String SQL, String Message, int Type) { Queries.add(new String[] { GUID, Name, SQL, Message, String.valueOf(Type) }); }
}
