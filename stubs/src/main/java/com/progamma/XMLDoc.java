// Stand-in for the framework runtime's XMLDoc: a parsed XML document walked node by node.
package com.progamma;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.InputSource;

public class XMLDoc
{
	private org.w3c.dom.Document doc;

	/** Parses the text; false when it is not well-formed XML. */
	public boolean LoadFromString(String Xml, int Flags)
	{
		try
		{
			javax.xml.parsers.DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			b.setErrorHandler(null);
			doc = b.parse(new InputSource(new StringReader(Xml)));
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** The first element in document order: the root. */
	public XMLNode GetNextNode()
	{
		return doc == null ? null : new XMLNode(doc.getDocumentElement());
	}
}
