package QappCore;

import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;
import com.progamma.doc.MDOInit;

/** Metadata and document factory of the QappCore component. */
public class MyMDOInit extends MDOInit
{
	public static DOMDObj GetMetaData(String ClassName)
	{
		return ClassName.equals("Riferimento") ? Riferimento.GetDOMD_Riferimento() : null;
	}

	public static IDDocument CreateDocument(String ClassName)
	{
		return ClassName.equals("Riferimento") ? new Riferimento() : null;
	}
}
