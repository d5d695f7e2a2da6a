// Stand-in for the framework runtime's XMLNode: one element of an XMLDoc.
package com.progamma;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLNode
{
	private final Element el;

	XMLNode(Element el) { this.el = el; }

	public String Name() { return el.getTagName(); }
	public String Value() { return el.getTextContent(); }

	/** The next element in document order: the first child, else the next sibling of this node or of an ancestor. */
	public XMLNode GetNextNode()
	{
		Node n = next(el.getFirstChild());
		for (Node up = el; n == null && up != null; up = up.getParentNode())
			n = next(up.getNextSibling());
		return n == null ? null : new XMLNode((Element)n);
	}

	private static Node next(Node n)
	{
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return n;
	}
}
