// Stand-in for the framework runtime's IoT connector, which may add metadata for a device link; no
// device is linked here, so the metadata stays as the document declares it.
package com.progamma.doc;

public class IOTConnector
{
	public static void InitMetadata(Object MainFrm, DOMDObj MD)
	{
	}
}
