package QappCore;

import com.progamma.IDConnection;
import com.progamma.IMDBObj;
import com.progamma.is.WebEntryPoint;

/** Entry point of the QappCore component, as the application that loads it holds it. */
public class MyWebEntryPoint extends WebEntryPoint
{
	public MyWebEntryPoint MainFrm = this;
	public IMDBObj IMDB;
	public IDConnection QualibusObject;
}
