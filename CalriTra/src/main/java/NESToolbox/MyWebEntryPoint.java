package NESToolbox;

import com.progamma.IMDBObj;
import com.progamma.is.WebEntryPoint;

/** Entry point of the NESToolbox component, as the application that loads it holds it. */
public class MyWebEntryPoint extends WebEntryPoint
{
	public MyWebEntryPoint MainFrm = this;
	public IMDBObj IMDB;
}
