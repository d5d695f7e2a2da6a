package QuareTro;

/**
 * Indexes of the component's forms, command sets and commands. They are not final: when the
 * commands are merged into the host's, MyCmdHandler shifts the CMDS_ and CMD_ ones (and the MAX_
 * ones) to the slots the commands take there.
 */
public class MyGlb
{
	public static int FRM_CRUSCOTTO = 1;

	public static int CMDS_NAVIGATION = 1;
	public static int CMDS_CRUSCOTTO = 2;
	public static int MAX_COMMAND_SETS = 2;

	public static int CMD_LEFTARROW = 1;
	public static int CMD_FIRST1 = 2;
	public static int CMD_LDOTS1 = 3;
	public static int CMD_PREV1 = 4;
	public static int CMD_CURRENT1 = 5;
	public static int CMD_NEXT1 = 6;
	public static int CMD_RDOTS1 = 7;
	public static int CMD_LAST1 = 8;
	public static int CMD_RIGHTARROW1 = 9;
	public static int CMD_REFRESH = 10;
	public static int CMD_EXPORT = 11;
	public static int CMD_STAMPA1 = 12;
	public static int MAX_COMMANDS = 12;
}
