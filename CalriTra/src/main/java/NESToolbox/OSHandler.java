package NESToolbox;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

/** Tells which operating system the application runs on. */
public class OSHandler
{
	/** "linux", "windows" or "mac"; any other system by its own name, lower-cased. */
	public static IDVariant checkOS(MyWebEntryPoint MainFrm, IMDBObj IMDB)
	{
		String os = System.getProperty("os.name").toLowerCase();
		return new IDVariant(os.startsWith("linux") ? "linux" : os.startsWith("windows") ? "windows" : os.startsWith("mac") ? "mac" : os);
	}
}
