// Stand-in for the framework runtime's error object: it reports an error of a procedure.
package com.progamma.is;

public class ErrorObj
{
	public Exception LastError;

	public void ProcError(String ClassName, String Method, Exception e)
	{
		LastError = e;
		System.err.println("[" + ClassName + "." + Method + "] " + e);
	}
}
