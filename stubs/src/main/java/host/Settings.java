// Part of the host stand-in: the settings file named by the system property "settings"
// (settings.properties), each value overridden by a system property of the same name.
package host;

import java.io.FileReader;
import java.util.Properties;

public class Settings
{
	private static Properties props;

	public static synchronized String Get(String Name)
	{
		if (props == null)
		{
			props = new Properties();
			try (FileReader r = new FileReader(System.getProperty("settings", "settings.properties")))
			{
				props.load(r);
			}
			catch (java.io.IOException e)
			{
				throw new IllegalStateException("Cannot read the settings: " + e.getMessage(), e);
			}
		}
		return System.getProperty(Name, props.getProperty(Name));
	}
}
