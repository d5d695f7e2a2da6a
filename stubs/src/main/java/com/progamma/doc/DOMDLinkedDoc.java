// Stand-in for the framework runtime's linked-document metadata: which properties tie two documents.
package com.progamma.doc;

public class DOMDLinkedDoc
{
	public final String ClassName;
	public String Name;
	public final int[][] LinkedProps;

	public DOMDLinkedDoc(String ClassName, int NumProps)
	{
		this.ClassName = ClassName;
		LinkedProps = new int[NumProps][];
	}

	public void SetName(String Name) { this.Name = Name; }

	/** Link i ties the linked document's property LinkedIdx to this document's property LocalIdx. */
	public void SetLinkedProp(int i, int LinkedIdx, int LocalIdx) { LinkedProps[i] = new int[] { LinkedIdx, LocalIdx }; }
}
