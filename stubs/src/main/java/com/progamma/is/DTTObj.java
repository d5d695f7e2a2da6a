// Stand-in for the framework runtime's debug trace object: it records messages and their parameters.
package com.progamma.is;

import java.util.ArrayList;
import java.util.List;

public class DTTObj
{
	public final List<String> Messages = new ArrayList<>();

	public void AddMsg(int Level, String Form, int Code, String Source, String Text) { Messages.add(Source + ": " + Text); }
	public void AddParameter(String Form, String Object, String Name, String Value) { Messages.add(Name + " = " + Value); }
}
