// Stand-in for the framework runtime's IWebEntryPoint: what a document asks of the application.
package com.progamma;

import com.progamma.doc.IDDocument;
import com.progamma.is.DTTObj;
import com.progamma.is.WebEntryPoint;

public interface IWebEntryPoint
{
	IWebEntryPoint GetApplication();
	IDDocument CreateDocument(String ClassName);
	WebEntryPoint GetCompFromNameSpace(String NameSpace);
	DTTObj getDTTObj();
}
