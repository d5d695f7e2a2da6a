// Stand-in for the framework runtime's property metadata.
package com.progamma.doc;

public class DOMDProp
{
	public int Index, DataType, MaxLength, vScale;
	public String ObjTag, Name, UIName, GUID, DBCode, Domain, Concept;
	public boolean Nullable = true, Visible, PK, FK;
	public DOMDLinkedDoc LinkedDoc;
}
