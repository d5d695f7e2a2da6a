// Stand-in for the framework runtime's GUID helper.
package com.progamma;

public class GUID
{
	/** Writes a document ID of 32 hex digits as a GUID: 8-4-4-4-12. */
	public static String DocID2GUID(String DocID)
	{
		String h = DocID.replace("-", "");
		return h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-" + h.substring(16, 20) + "-" + h.substring(20, 32);
	}
}
