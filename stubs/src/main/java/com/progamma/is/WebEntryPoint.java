// Stand-in for the framework runtime's entry point: what documents and command handlers read of it,
// its owner, the components it has loaded and its document factory.
package com.progamma.is;

import com.progamma.IWebEntryPoint;
import com.progamma.doc.IDDocHelper;
import com.progamma.doc.IDDocument;
import java.util.HashMap;
import java.util.LinkedList;

public class WebEntryPoint implements IWebEntryPoint
{
	public ErrorObj ErrObj = new ErrorObj();
	public IDDocHelper DocHelper = new IDDocHelper();
	public LinkedList DOModifiedList = new LinkedList();
	public HashMap SchemaCache = new HashMap();
	public int MenuType;
	/** The application that owns this entry point (itself when it runs alone) and its form offset. */
	public WebEntryPoint CompOwner = this;
	public int iFrmOffs;
	public boolean RefreshUI;
	/** The components loaded by this application, by namespace. */
	public final HashMap<String, WebEntryPoint> Components = new HashMap<>();
	private final DTTObj dtt = new DTTObj();

	public void set_RefreshUI(boolean v) { RefreshUI = v; }
	public IWebEntryPoint GetApplication() { return CompOwner; }
	public WebEntryPoint GetCompFromNameSpace(String NameSpace) { return Components.get(NameSpace); }
	public DTTObj getDTTObj() { return dtt; }
	public IDDocument CreateDocument(String ClassName) { return null; }
}
