// Stand-in for the framework runtime's command: a toolbar or menu command, or a set of them.
package com.progamma.is;

import java.io.Serializable;

public class ACommand implements Serializable
{
	public String iGuid, Caption, ToolTip, Code, ToolName, ClassName;
	public int IdxForm, ToolCont, Index, Level;
	public boolean IsCmdSet, IsMenu, IsToolbar, ShowNames, RequireConfirmation, UseHilight;
	public boolean Enabled, Visible, Checked;
	boolean initEnabled, initVisible, initChecked;
	public ACommand Parent;
	public ACommand[] Commands = new ACommand[0];
	private int numAdded;

	/** The status the command starts with and returns to when the roles are reset. */
	public void InitStatus(boolean Enabled, boolean Visible, boolean Checked)
	{
		this.Enabled = initEnabled = Enabled;
		this.Visible = initVisible = Visible;
		this.Checked = initChecked = Checked;
	}

	public void SetNumCommands(int n) { Commands = new ACommand[n]; numAdded = 0; }
	public void AddCommand(ACommand c) { Commands[numAdded++] = c; }
	public void set_ClassName(String cn) { ClassName = cn; }
}
