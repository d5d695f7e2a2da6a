// Stand-in for the framework runtime's web form; forms are drawn by the host, not here.
package com.progamma.is;

import com.progamma.IMDBObj;
import com.progamma.doc.IDDocument;

public class WebForm
{
	public String Name;

	public static WebForm NewInstance(WebEntryPoint MainFrm, IMDBObj IMDB, String Name, int OpenAs, IDDocument Doc)
	{
		WebForm f = new WebForm();
		f.Name = Name;
		return f;
	}
}
