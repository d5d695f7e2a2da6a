package CalriTra;

import com.progamma.IMDBObj;
import com.progamma.doc.IDDocument;
import com.progamma.is.WebEntryPoint;

import java.io.File;

/**
 * Entry point of the CalriTra component: the folder the application serves (RealPath) and its URL,
 * the temp folder under it, and the NESToolbox component it uses.
 */
public class MyWebEntryPoint extends WebEntryPoint
{
	public String RealPath;
	private final String AppUrl;
	public IMDBObj IMDB;
	public NESToolbox.MyWebEntryPoint NESToolboxObject = new NESToolbox.MyWebEntryPoint();

	public MyWebEntryPoint(String RealPath, String AppUrl, IMDBObj IMDB)
	{
		this.RealPath = RealPath;
		this.AppUrl = AppUrl;
		this.IMDB = IMDB;
		NESToolboxObject.CompOwner = this;
		Components.put("NESToolbox", NESToolboxObject);
	}

	public String TempPath()
	{
		return RealPath + File.separator + "temp";
	}

	/** The URL at which RealPath is served, ending with "/". */
	public String GetAppUrl(boolean WithSession)
	{
		return AppUrl;
	}

	public IDDocument CreateDocument(String ClassName)
	{
		IDDocument d = MyMDOInit.CreateDocument(ClassName);
		if (d != null)
			d.SetMainFrm(this, IMDB);
		return d;
	}
}
