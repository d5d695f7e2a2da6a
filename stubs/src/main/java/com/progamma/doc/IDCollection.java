// Stand-in for the framework runtime's document collection.
package com.progamma.doc;

import java.util.ArrayList;
import java.util.List;

public class IDCollection
{
	private final List<IDDocument> docs = new ArrayList<>();
	private Object mainFrm, imdb;

	public void Clear() { docs.clear(); }
	public void ClearSort() { }
	public void Add(IDDocument d) { docs.add(d); }
	public int Count() { return docs.size(); }
	public IDDocument Get(int i) { return docs.get(i); }
	public void set_MainFrm(Object m) { mainFrm = m; }
	public void set_imdb(Object i) { imdb = i; }
}
