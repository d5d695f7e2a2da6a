package QappCore;

import com.progamma.doc.DOMDObj;
import com.progamma.doc.MDOInit;

/** Metadata of the QappCore component. */
public class MyMDOInit extends MDOInit
{
	public static DOMDObj GetMetaData(String ClassName)
	{
		return ClassName.equals("Riferimento") ? Riferimento.GetDOMD_Riferimento() : null;
	}
}
