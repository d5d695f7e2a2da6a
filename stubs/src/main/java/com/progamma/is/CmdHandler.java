// Stand-in for the framework runtime's command handler: the command sets and commands of an entry
// point, in slots numbered from 1.
package com.progamma.is;

public class CmdHandler
{
	/** How far the command sets [0] and commands [1] of all merged handlers reach. */
	public static int[] FilledTo = new int[2];
	public ACommand[] CmdSets, CmdLin;
	protected WebEntryPoint MainFrm;

	/**
	 * Sizes the arrays so that every index of the MyGlb class beside the entry point's class fits:
	 * MAX_COMMAND_SETS and MAX_COMMANDS (0 when there is none).
	 */
	public CmdHandler(WebEntryPoint MainFrm)
	{
		this.MainFrm = MainFrm;
		CmdSets = new ACommand[GlbInt("MAX_COMMAND_SETS") + 1];
		CmdLin = new ACommand[GlbInt("MAX_COMMANDS") + 1];
	}

	private int GlbInt(String Name)
	{
		try
		{
			String tn = Glb.ClassWithPackage(MainFrm.getClass()) ? MainFrm.getClass().getPackage().getName() + "." : "";
			return Class.forName(tn + "MyGlb").getField(Name).getInt(null);
		}
		catch (ReflectiveOperationException e)
		{
			return 0;
		}
	}

	/** Gives every command back the status it was initialised with. */
	public void ResetRoles(WebEntryPoint MainFrm)
	{
		for (ACommand[] a : new ACommand[][] { CmdSets, CmdLin })
			for (ACommand c : a)
				if (c != null)
					c.InitStatus(c.initEnabled, c.initVisible, c.initChecked);
	}
}
