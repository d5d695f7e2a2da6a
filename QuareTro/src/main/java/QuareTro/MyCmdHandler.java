/*
 * Builds two toolbar command sets, a nine-button page navigation bar and a three-button bar with
 * Refresh, Export and Stampa tools, and merges them into another CmdHandler. The constructor
 * stores sets in CmdSets and their commands in CmdLin, at slots named by MyGlb constants. AppendTo
 * appends those entries to a destination handler. On the first merge it also moves the MyGlb CMDS_
 * and CMD_ constants by the same offset through reflection, so later lookups hit the merged slots.
 * The offsets are static and shared by every instance; writeObject and readObject save them with
 * the FilledTo marks and redo the shift on read.
 */
package QuareTro;

import com.progamma.is.ACommand;
import com.progamma.is.CmdHandler;
import com.progamma.is.Glb;
import com.progamma.is.WebEntryPoint;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * One handler per instance, but the merge state lives in the static fields below and in FilledTo,
 * so it is shared by all instances in the same class loader.
 */
public final class MyCmdHandler extends CmdHandler implements Serializable {
    /**
     * Distance the CmdSets slots moved on the first AppendTo; -1 means no merge has happened yet
     * and MyGlb holds its unshifted values.
     */
    static int CMDS_OFFSET = -1;
    /**
     * Same as CMDS_OFFSET, for the CmdLin slots and the MyGlb CMD_ constants.
     */
    static int CMD_OFFSET = -1;

    /**
     * Every slot is addressed through MyGlb constants, so an instance built after a merge writes
     * its entries at the already shifted slots.
     */
    public MyCmdHandler(WebEntryPoint MainFrm) {
        super(MainFrm);
		// The set and each command below follow one pattern: create the object, register it, then
		// fill its display fields, Code, Index and Level.
		CmdSets[MyGlb.CMDS_NAVIGATION] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].iGuid = "5C6C9BB3-A007-4CE5-B8A9-F2778934A10A";
		// Both sets are tied to the FRM_CRUSCOTTO form; AppendTo adds the owner's form offset to
		// any positive IdxForm on the first merge.
		CmdSets[MyGlb.CMDS_NAVIGATION].IdxForm = MyGlb.FRM_CRUSCOTTO;
		CmdSets[MyGlb.CMDS_NAVIGATION].ToolCont = 0;
		// Index starts equal to the array slot; the first AppendTo rewrites it to the merged slot.
		CmdSets[MyGlb.CMDS_NAVIGATION].Index = MyGlb.CMDS_NAVIGATION;
		CmdSets[MyGlb.CMDS_NAVIGATION].InitStatus(true, true, false);
		// Nine matches the nine AddCommand calls that follow for this set.
		CmdSets[MyGlb.CMDS_NAVIGATION].SetNumCommands(9);
		CmdSets[MyGlb.CMDS_NAVIGATION].Caption = "Navigation";
		CmdSets[MyGlb.CMDS_NAVIGATION].ToolTip = "Which commands will be included here?";
		CmdSets[MyGlb.CMDS_NAVIGATION].Level = 1;
		CmdSets[MyGlb.CMDS_NAVIGATION].IsCmdSet = true;
		CmdSets[MyGlb.CMDS_NAVIGATION].IsMenu = false;
		CmdSets[MyGlb.CMDS_NAVIGATION].IsToolbar = true;
		CmdSets[MyGlb.CMDS_NAVIGATION].ShowNames = false;
		CmdSets[MyGlb.CMDS_NAVIGATION].set_ClassName("navigation-book-pages position_menu_right");
		CmdSets[MyGlb.CMDS_NAVIGATION].Code = "NAVIGATION";
		CmdLin[MyGlb.CMD_LEFTARROW] = new ACommand();
		// AddCommand links the child into the set, and the next line sets Parent so the link is
		// known from both sides.
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_LEFTARROW]);
		CmdLin[MyGlb.CMD_LEFTARROW].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_LEFTARROW].iGuid = "87B69F1C-F795-48E8-B1E2-012DFBC300C8";
		CmdLin[MyGlb.CMD_LEFTARROW].Caption = "<";
		CmdLin[MyGlb.CMD_LEFTARROW].ToolTip = "";
		CmdLin[MyGlb.CMD_LEFTARROW].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_LEFTARROW].IsMenu = false;
		CmdLin[MyGlb.CMD_LEFTARROW].IsToolbar = true;
		CmdLin[MyGlb.CMD_LEFTARROW].ShowNames = false;
		CmdLin[MyGlb.CMD_LEFTARROW].ToolName = "Left arrow";
		CmdLin[MyGlb.CMD_LEFTARROW].UseHilight = false;
		CmdLin[MyGlb.CMD_LEFTARROW].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_LEFTARROW].Code = "LEFTARROW";
		CmdLin[MyGlb.CMD_LEFTARROW].Index = MyGlb.CMD_LEFTARROW;
		CmdLin[MyGlb.CMD_LEFTARROW].Level = 2;
		CmdLin[MyGlb.CMD_LEFTARROW].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_FIRST1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_FIRST1]);
		CmdLin[MyGlb.CMD_FIRST1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_FIRST1].iGuid = "4CC68BB2-79CB-4452-B583-E7AC6B3E5090";
		CmdLin[MyGlb.CMD_FIRST1].Caption = "First";
		CmdLin[MyGlb.CMD_FIRST1].ToolTip = "";
		CmdLin[MyGlb.CMD_FIRST1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_FIRST1].IsMenu = false;
		CmdLin[MyGlb.CMD_FIRST1].IsToolbar = true;
		CmdLin[MyGlb.CMD_FIRST1].ShowNames = false;
		CmdLin[MyGlb.CMD_FIRST1].ToolName = "First";
		CmdLin[MyGlb.CMD_FIRST1].UseHilight = false;
		CmdLin[MyGlb.CMD_FIRST1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_FIRST1].Code = "FIRST1";
		CmdLin[MyGlb.CMD_FIRST1].Index = MyGlb.CMD_FIRST1;
		CmdLin[MyGlb.CMD_FIRST1].Level = 2;
		CmdLin[MyGlb.CMD_FIRST1].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_LDOTS1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_LDOTS1]);
		CmdLin[MyGlb.CMD_LDOTS1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_LDOTS1].iGuid = "6FF5D074-0D05-40B7-B252-89E4C2A97C4A";
		CmdLin[MyGlb.CMD_LDOTS1].Caption = "...";
		CmdLin[MyGlb.CMD_LDOTS1].ToolTip = "";
		CmdLin[MyGlb.CMD_LDOTS1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_LDOTS1].IsMenu = false;
		CmdLin[MyGlb.CMD_LDOTS1].IsToolbar = true;
		CmdLin[MyGlb.CMD_LDOTS1].ShowNames = false;
		CmdLin[MyGlb.CMD_LDOTS1].ToolName = "L-Dots";
		CmdLin[MyGlb.CMD_LDOTS1].UseHilight = false;
		CmdLin[MyGlb.CMD_LDOTS1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_LDOTS1].Code = "LDOTS1";
		CmdLin[MyGlb.CMD_LDOTS1].Index = MyGlb.CMD_LDOTS1;
		CmdLin[MyGlb.CMD_LDOTS1].Level = 2;
		CmdLin[MyGlb.CMD_LDOTS1].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_PREV1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_PREV1]);
		CmdLin[MyGlb.CMD_PREV1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_PREV1].iGuid = "E3A50E61-F9CB-457B-94C8-21D8050E9CB7";
		CmdLin[MyGlb.CMD_PREV1].Caption = "Prev";
		CmdLin[MyGlb.CMD_PREV1].ToolTip = "";
		CmdLin[MyGlb.CMD_PREV1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_PREV1].IsMenu = false;
		CmdLin[MyGlb.CMD_PREV1].IsToolbar = true;
		CmdLin[MyGlb.CMD_PREV1].ShowNames = false;
		CmdLin[MyGlb.CMD_PREV1].ToolName = "Prev";
		CmdLin[MyGlb.CMD_PREV1].UseHilight = false;
		CmdLin[MyGlb.CMD_PREV1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_PREV1].Code = "PREV1";
		CmdLin[MyGlb.CMD_PREV1].Index = MyGlb.CMD_PREV1;
		CmdLin[MyGlb.CMD_PREV1].Level = 2;
		CmdLin[MyGlb.CMD_PREV1].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_CURRENT1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_CURRENT1]);
		CmdLin[MyGlb.CMD_CURRENT1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_CURRENT1].iGuid = "BFC416A6-F5A2-490C-AA77-92C4D1E92A60";
		CmdLin[MyGlb.CMD_CURRENT1].Caption = "Current";
		CmdLin[MyGlb.CMD_CURRENT1].ToolTip = "";
		CmdLin[MyGlb.CMD_CURRENT1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_CURRENT1].IsMenu = false;
		CmdLin[MyGlb.CMD_CURRENT1].IsToolbar = true;
		CmdLin[MyGlb.CMD_CURRENT1].ShowNames = false;
		CmdLin[MyGlb.CMD_CURRENT1].ToolName = "Current";
		CmdLin[MyGlb.CMD_CURRENT1].UseHilight = false;
		CmdLin[MyGlb.CMD_CURRENT1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_CURRENT1].Code = "CURRENT1";
		CmdLin[MyGlb.CMD_CURRENT1].Index = MyGlb.CMD_CURRENT1;
		CmdLin[MyGlb.CMD_CURRENT1].Level = 2;
		// The only command in this handler whose first InitStatus argument is false; every other
		// set and command passes true.
		CmdLin[MyGlb.CMD_CURRENT1].InitStatus(false, true, false);
		CmdLin[MyGlb.CMD_NEXT1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_NEXT1]);
		CmdLin[MyGlb.CMD_NEXT1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_NEXT1].iGuid = "ADE11B43-3239-4D5A-B6A9-7B5508322188";
		CmdLin[MyGlb.CMD_NEXT1].Caption = "Next";
		CmdLin[MyGlb.CMD_NEXT1].ToolTip = "";
		CmdLin[MyGlb.CMD_NEXT1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_NEXT1].IsMenu = false;
		CmdLin[MyGlb.CMD_NEXT1].IsToolbar = true;
		CmdLin[MyGlb.CMD_NEXT1].ShowNames = false;
		CmdLin[MyGlb.CMD_NEXT1].ToolName = "Next";
		CmdLin[MyGlb.CMD_NEXT1].UseHilight = false;
		CmdLin[MyGlb.CMD_NEXT1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_NEXT1].Code = "NEXT1";
		CmdLin[MyGlb.CMD_NEXT1].Index = MyGlb.CMD_NEXT1;
		CmdLin[MyGlb.CMD_NEXT1].Level = 2;
		CmdLin[MyGlb.CMD_NEXT1].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_RDOTS1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_RDOTS1]);
		CmdLin[MyGlb.CMD_RDOTS1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_RDOTS1].iGuid = "AF8D5939-989C-45D6-A750-5D2368C5B548";
		CmdLin[MyGlb.CMD_RDOTS1].Caption = "...";
		CmdLin[MyGlb.CMD_RDOTS1].ToolTip = "";
		CmdLin[MyGlb.CMD_RDOTS1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_RDOTS1].IsMenu = false;
		CmdLin[MyGlb.CMD_RDOTS1].IsToolbar = true;
		CmdLin[MyGlb.CMD_RDOTS1].ShowNames = false;
		CmdLin[MyGlb.CMD_RDOTS1].ToolName = "R-Dots";
		CmdLin[MyGlb.CMD_RDOTS1].UseHilight = false;
		CmdLin[MyGlb.CMD_RDOTS1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_RDOTS1].Code = "RDOTS1";
		CmdLin[MyGlb.CMD_RDOTS1].Index = MyGlb.CMD_RDOTS1;
		CmdLin[MyGlb.CMD_RDOTS1].Level = 2;
		CmdLin[MyGlb.CMD_RDOTS1].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_LAST1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_LAST1]);
		CmdLin[MyGlb.CMD_LAST1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_LAST1].iGuid = "4D16E458-EBA1-4CDD-A35A-5D185A3B8D9B";
		CmdLin[MyGlb.CMD_LAST1].Caption = "Last";
		CmdLin[MyGlb.CMD_LAST1].ToolTip = "";
		CmdLin[MyGlb.CMD_LAST1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_LAST1].IsMenu = false;
		CmdLin[MyGlb.CMD_LAST1].IsToolbar = true;
		CmdLin[MyGlb.CMD_LAST1].ShowNames = false;
		CmdLin[MyGlb.CMD_LAST1].ToolName = "Last";
		CmdLin[MyGlb.CMD_LAST1].UseHilight = false;
		CmdLin[MyGlb.CMD_LAST1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_LAST1].Code = "LAST1";
		CmdLin[MyGlb.CMD_LAST1].Index = MyGlb.CMD_LAST1;
		CmdLin[MyGlb.CMD_LAST1].Level = 2;
		CmdLin[MyGlb.CMD_LAST1].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_RIGHTARROW1] = new ACommand();
		CmdSets[MyGlb.CMDS_NAVIGATION].AddCommand(CmdLin[MyGlb.CMD_RIGHTARROW1]);
		CmdLin[MyGlb.CMD_RIGHTARROW1].Parent = CmdSets[MyGlb.CMDS_NAVIGATION];
		CmdLin[MyGlb.CMD_RIGHTARROW1].iGuid = "FC01F1DF-99C7-4691-A644-DCC83B75A242";
		CmdLin[MyGlb.CMD_RIGHTARROW1].Caption = ">";
		CmdLin[MyGlb.CMD_RIGHTARROW1].ToolTip = "";
		CmdLin[MyGlb.CMD_RIGHTARROW1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_RIGHTARROW1].IsMenu = false;
		CmdLin[MyGlb.CMD_RIGHTARROW1].IsToolbar = true;
		CmdLin[MyGlb.CMD_RIGHTARROW1].ShowNames = false;
		CmdLin[MyGlb.CMD_RIGHTARROW1].ToolName = "Right";
		CmdLin[MyGlb.CMD_RIGHTARROW1].UseHilight = false;
		CmdLin[MyGlb.CMD_RIGHTARROW1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_RIGHTARROW1].Code = "RIGHTARROW1";
		CmdLin[MyGlb.CMD_RIGHTARROW1].Index = MyGlb.CMD_RIGHTARROW1;
		CmdLin[MyGlb.CMD_RIGHTARROW1].Level = 2;
		CmdLin[MyGlb.CMD_RIGHTARROW1].InitStatus(true, true, false);
		// Second set, built the same way; the three AddCommand calls below match
		// SetNumCommands(3).
		CmdSets[MyGlb.CMDS_CRUSCOTTO] = new ACommand();
		CmdSets[MyGlb.CMDS_CRUSCOTTO].iGuid = "5C6143C1-DB51-466B-9812-03B993AE9EDF";
		CmdSets[MyGlb.CMDS_CRUSCOTTO].IdxForm = MyGlb.FRM_CRUSCOTTO;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].ToolCont = 0;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].Index = MyGlb.CMDS_CRUSCOTTO;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].InitStatus(true, true, false);
		CmdSets[MyGlb.CMDS_CRUSCOTTO].SetNumCommands(3);
		CmdSets[MyGlb.CMDS_CRUSCOTTO].Caption = "Cruscotto";
		CmdSets[MyGlb.CMDS_CRUSCOTTO].ToolTip = "Which commands will be included here?";
		CmdSets[MyGlb.CMDS_CRUSCOTTO].Level = 1;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].IsCmdSet = true;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].IsMenu = false;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].IsToolbar = true;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].ShowNames = false;
		CmdSets[MyGlb.CMDS_CRUSCOTTO].set_ClassName("position_menu_right");
		CmdSets[MyGlb.CMDS_CRUSCOTTO].Code = "CRUSCOTTO";
		CmdLin[MyGlb.CMD_REFRESH] = new ACommand();
		CmdSets[MyGlb.CMDS_CRUSCOTTO].AddCommand(CmdLin[MyGlb.CMD_REFRESH]);
		CmdLin[MyGlb.CMD_REFRESH].Parent = CmdSets[MyGlb.CMDS_CRUSCOTTO];
		CmdLin[MyGlb.CMD_REFRESH].iGuid = "A6DE3967-46C2-4CA7-B357-701D1B5B37DC";
		CmdLin[MyGlb.CMD_REFRESH].Caption = "Aggiorna";
		CmdLin[MyGlb.CMD_REFRESH].ToolTip = "";
		CmdLin[MyGlb.CMD_REFRESH].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_REFRESH].IsMenu = false;
		CmdLin[MyGlb.CMD_REFRESH].IsToolbar = true;
		CmdLin[MyGlb.CMD_REFRESH].ShowNames = false;
		CmdLin[MyGlb.CMD_REFRESH].ToolName = "Refresh";
		CmdLin[MyGlb.CMD_REFRESH].UseHilight = false;
		CmdLin[MyGlb.CMD_REFRESH].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_REFRESH].Code = "REFRESH";
		CmdLin[MyGlb.CMD_REFRESH].Index = MyGlb.CMD_REFRESH;
		CmdLin[MyGlb.CMD_REFRESH].Level = 2;
		CmdLin[MyGlb.CMD_REFRESH].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_EXPORT] = new ACommand();
		CmdSets[MyGlb.CMDS_CRUSCOTTO].AddCommand(CmdLin[MyGlb.CMD_EXPORT]);
		CmdLin[MyGlb.CMD_EXPORT].Parent = CmdSets[MyGlb.CMDS_CRUSCOTTO];
		CmdLin[MyGlb.CMD_EXPORT].iGuid = "BA2AED7A-D31E-4B57-ADE8-DECE52272CE2";
		CmdLin[MyGlb.CMD_EXPORT].Caption = "Esporta";
		CmdLin[MyGlb.CMD_EXPORT].ToolTip = "";
		CmdLin[MyGlb.CMD_EXPORT].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_EXPORT].IsMenu = false;
		CmdLin[MyGlb.CMD_EXPORT].IsToolbar = true;
		CmdLin[MyGlb.CMD_EXPORT].ShowNames = false;
		CmdLin[MyGlb.CMD_EXPORT].ToolName = "Export";
		CmdLin[MyGlb.CMD_EXPORT].UseHilight = false;
		CmdLin[MyGlb.CMD_EXPORT].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_EXPORT].Code = "EXPORT";
		CmdLin[MyGlb.CMD_EXPORT].Index = MyGlb.CMD_EXPORT;
		CmdLin[MyGlb.CMD_EXPORT].Level = 2;
		CmdLin[MyGlb.CMD_EXPORT].InitStatus(true, true, false);
		CmdLin[MyGlb.CMD_STAMPA1] = new ACommand();
		CmdSets[MyGlb.CMDS_CRUSCOTTO].AddCommand(CmdLin[MyGlb.CMD_STAMPA1]);
		CmdLin[MyGlb.CMD_STAMPA1].Parent = CmdSets[MyGlb.CMDS_CRUSCOTTO];
		CmdLin[MyGlb.CMD_STAMPA1].iGuid = "566AC6A1-30A2-473E-8C76-1CBB47CA17B8";
		CmdLin[MyGlb.CMD_STAMPA1].Caption = "Stampa";
		CmdLin[MyGlb.CMD_STAMPA1].ToolTip = "";
		CmdLin[MyGlb.CMD_STAMPA1].RequireConfirmation = false;
		CmdLin[MyGlb.CMD_STAMPA1].IsMenu = false;
		CmdLin[MyGlb.CMD_STAMPA1].IsToolbar = true;
		CmdLin[MyGlb.CMD_STAMPA1].ShowNames = false;
		CmdLin[MyGlb.CMD_STAMPA1].ToolName = "Stampa";
		CmdLin[MyGlb.CMD_STAMPA1].UseHilight = false;
		CmdLin[MyGlb.CMD_STAMPA1].set_ClassName("btn-navigation");
		CmdLin[MyGlb.CMD_STAMPA1].Code = "STAMPA1";
		CmdLin[MyGlb.CMD_STAMPA1].Index = MyGlb.CMD_STAMPA1;
		CmdLin[MyGlb.CMD_STAMPA1].Level = 2;
		CmdLin[MyGlb.CMD_STAMPA1].InitStatus(true, true, false);
        MainFrm.MenuType = 1;

        // Runs only after both sets and all twelve commands exist.
        ResetRoles(MainFrm);

    }

    /**
     * Moves this handler's sets and commands into Dst, in two blocks of the same shape: CmdSets
     * with FilledTo[0] and CMDS_OFFSET, then CmdLin with FilledTo[1] and CMD_OFFSET. The ACommand
     * objects themselves are placed in Dst, so their Index and IdxForm changes show through this
     * handler's arrays as well.
     */
    public void AppendTo(CmdHandler Dst) {
        // An empty array leaves Dst, FilledTo and the offset untouched.
        if (CmdSets.length > 0) {
            // First merge: entries go after whatever Dst already holds or FilledTo[0] records,
            // whichever is larger.
            if (CMDS_OFFSET == -1) {
                int idx = Math.max(Dst.CmdSets.length, FilledTo[0]);
                // Slot 0 is never filled, so an empty destination still starts at slot 1.
                if (idx == 0) {
                    idx = 1;
                }

                ACommand[] oldCmdSets = Dst.CmdSets;
                // Room for the existing slots plus every slot from 1 up. Example: Dst length 5,
                // FilledTo[0] 3, CmdSets length 3 gives idx 5 and a new length of 7, with the two
                // sets at slots 5 and 6.
                Dst.CmdSets = new ACommand[idx + CmdSets.length - 1];
                System.arraycopy(oldCmdSets, 0, Dst.CmdSets, 0, oldCmdSets.length);
                for (int i = 1; i < CmdSets.length; i++) {
                    ACommand c = CmdSets[i];
                    if (c != null) {
                        // IdxForm values of 0 or less are left as they are.
                        if (c.IdxForm > 0) {
                            c.IdxForm = c.IdxForm + MainFrm.CompOwner.iFrmOffs;
                        }
                        // Null entries are skipped without taking a slot, so any nulls in CmdSets
                        // leave unused slots at the end of the new array.
                        c.Index = idx;
                        Dst.CmdSets[idx++] = c;
                    }
                }
            } else {
                // Later merges: the shifted MyGlb constants already placed this instance's entries
                // at their merged slots, so they are copied to the same positions. Index and
                // IdxForm are not changed on this path.
                ACommand[] oldCmdSets = Dst.CmdSets;
                Dst.CmdSets = new ACommand[Math.max(CmdSets.length, oldCmdSets.length)];
                System.arraycopy(oldCmdSets, 0, Dst.CmdSets, 0, oldCmdSets.length);
                // Starts just past the slots that were in use before the first merge; everything
                // below is kept from Dst.
                System.arraycopy(CmdSets, CMDS_OFFSET + 1, Dst.CmdSets, CMDS_OFFSET + 1,
                        CmdSets.length - (CMDS_OFFSET + 1));
            }

            // High-water mark of the destination length, used as the lower bound for the next
            // first-time merge.
            FilledTo[0] = Math.max(Dst.CmdSets.length, FilledTo[0]);

            if (CMDS_OFFSET == -1) {
                // The first set's new slot minus its original slot 1. In the example above it is 5
                // - 1 = 4, so a MyGlb CMDS_ constant of 1 becomes 5. This needs CmdSets[1] to be
                // non-null.
                CMDS_OFFSET = CmdSets[1].Index - 1;
                ShiftStaticConstCmdSet(MainFrm);
            }
        }

        // Same steps for commands. Example: Dst.CmdLin length 20 and CmdLin length 13 give a new
        // length of 32, commands at slots 20 to 31, and CMD_OFFSET 19.
        if (CmdLin.length > 0) {
            if (CMD_OFFSET == -1) {
                int idx = Math.max(Dst.CmdLin.length, FilledTo[1]);
                if (idx == 0) {
                    idx = 1;
                }

                ACommand[] oldCmdLin = Dst.CmdLin;
                Dst.CmdLin = new ACommand[idx + CmdLin.length - 1];
                System.arraycopy(oldCmdLin, 0, Dst.CmdLin, 0, oldCmdLin.length);
                for (int i = 1; i < CmdLin.length; i++) {
                    ACommand c = CmdLin[i];
                    if (c != null) {
                        if (c.IdxForm > 0) {
                            c.IdxForm = c.IdxForm + MainFrm.CompOwner.iFrmOffs;
                        }
                        c.Index = idx;
                        Dst.CmdLin[idx++] = c;
                    }
                }
            } else {
                ACommand[] oldCmdLin = Dst.CmdLin;
                Dst.CmdLin = new ACommand[Math.max(CmdLin.length, oldCmdLin.length)];
                System.arraycopy(oldCmdLin, 0, Dst.CmdLin, 0, oldCmdLin.length);
                System.arraycopy(CmdLin, CMD_OFFSET + 1, Dst.CmdLin, CMD_OFFSET + 1,
                        CmdLin.length - (CMD_OFFSET + 1));
            }
            FilledTo[1] = Math.max(Dst.CmdLin.length, FilledTo[1]);

            if (CMD_OFFSET == -1) {
                // Taken from the first command's rewritten Index, so CmdLin[1] must be non-null.
                CMD_OFFSET = CmdLin[1].Index - 1;
                ShiftStaticConstCmdLin(MainFrm);
            }
        }
    
    }

    /**
     * Adds CMDS_OFFSET to every public MyGlb field whose name starts with "CMDS_", and to
     * MAX_COMMAND_SETS. The fields are read and written as static ints (null target), so they must
     * not be final. Each call adds the offset again; it is not idempotent. Callers skip it while
     * the offset is -1 (not merged): a negated offset of 1 is -1 too, and must still be applied.
     */
    public static void ShiftStaticConstCmdSet(WebEntryPoint MainFrm) {
        // Any failure, such as MyGlb not being found or a field rejecting setInt, is printed and
        // swallowed; fields already changed before it stay shifted.
        try {
            // The class name gets the entry point's package prefix only when Glb.ClassWithPackage
            // returns true for its class.
            String tn = (Glb.ClassWithPackage(MainFrm.getClass()) ? MainFrm.getClass().getPackage().getName() + "." : "");
            Field[] props = Class.forName(tn + "MyGlb").getFields();
            for (int j = 0; j < props.length; j++) {
                Field p = props[j];
                if (p.getName().startsWith("CMDS_") || p.getName().equals("MAX_COMMAND_SETS")) {
                    p.setInt(null, p.getInt(null) + CMDS_OFFSET);
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Counterpart of ShiftStaticConstCmdSet for CMD_ fields and MAX_COMMANDS, adding CMD_OFFSET
     * the same way. Names like CMDS_NAVIGATION do not start with "CMD_", so the two methods never
     * touch the same field. It is not idempotent, and exceptions are printed and swallowed.
     */
    public static void ShiftStaticConstCmdLin(WebEntryPoint MainFrm) {
        try {
            // Uses the package prefix whenever the entry point's class has a package, and a bare
            // MyGlb otherwise.
            String tn = (MainFrm.getClass().getPackage() != null ? MainFrm.getClass().getPackage().getName() + "." : "");
            Field[] props = Class.forName(tn + "MyGlb").getFields();
            for (int j = 0; j < props.length; j++) {
                Field p = props[j];
                if (p.getName().startsWith("CMD_") || p.getName().equals("MAX_COMMANDS")) {
                    p.setInt(null, p.getInt(null) + CMD_OFFSET);
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

	/**
	 * Replaces the current merge state with the one saved by writeObject. It moves MyGlb back by
	 * the current offsets, reads the saved values, and applies those instead. This is a public
	 * static method with two parameters, so Java serialization never calls it by itself; it must
	 * be called explicitly.
	 */
	public static void readObject(WebEntryPoint MainFrm, ObjectInputStream in) throws Exception {
 	    // Negating and shifting undoes the earlier shift. Example: with an offset of 4,
 	    // CMDS_NAVIGATION goes from 5 back to 1.
 	    if(CMDS_OFFSET != -1) {
	        CMDS_OFFSET = -CMDS_OFFSET;
	        ShiftStaticConstCmdSet(MainFrm);
	    }
	    if(CMD_OFFSET != -1) {
	        CMD_OFFSET = -CMD_OFFSET;
	        ShiftStaticConstCmdLin(MainFrm);
	    }

	    // Must read in the same order writeObject writes: set offset, command offset, FilledTo[0],
	    // FilledTo[1].
	    CMDS_OFFSET = in.readInt();
	    CMD_OFFSET = in.readInt();
        FilledTo[0] = in.readInt();
        FilledTo[1] = in.readInt();

	    // Applies the saved offsets to the base values. Example: a saved offset of 6 turns the
	    // restored 1 into 7, so a stored -1 leaves MyGlb unshifted.
	    if(CMDS_OFFSET != -1)
	        ShiftStaticConstCmdSet(MainFrm);
	    if(CMD_OFFSET != -1)
	        ShiftStaticConstCmdLin(MainFrm);
	}

	/**
	 * Writes the four static merge values in the order readObject expects. Like readObject, it is
	 * not a serialization hook and has to be called explicitly.
	 */
	public static void writeObject(WebEntryPoint MainFrm, ObjectOutputStream out) throws Exception {
	    out.writeInt(CMDS_OFFSET);
	    out.writeInt(CMD_OFFSET);
        out.writeInt(FilledTo[0]);
        out.writeInt(FilledTo[1]);
	}
}
