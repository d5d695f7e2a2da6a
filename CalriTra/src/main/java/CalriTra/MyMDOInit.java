package CalriTra;

import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;
import com.progamma.doc.MDOInit;

/** Metadata and document factory of the CalriTra component. */
public class MyMDOInit extends MDOInit
{
	public static DOMDObj GetMetaData(String ClassName)
	{
		if (ClassName.equals("CalriTraHandler")) return CalriTraHandler.GetDOMD_CalriTraHandler();
		if (ClassName.equals("OOConverter")) return OOConverter.GetDOMD_OOConverter();
		return null;
	}

	public static IDDocument CreateDocument(String ClassName)
	{
		if (ClassName.equals("CalriTraHandler")) return new CalriTraHandler();
		if (ClassName.equals("OOConverter")) return new OOConverter();
		return null;
	}
}
