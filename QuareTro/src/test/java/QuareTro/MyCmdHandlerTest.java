package QuareTro;

import static org.junit.jupiter.api.Assertions.*;

import com.progamma.IMDBObj;
import com.progamma.is.ACommand;
import com.progamma.is.CmdHandler;
import com.progamma.is.WebEntryPoint;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MyCmdHandlerTest
{
	private final MyWebEntryPoint mf = new MyWebEntryPoint(null, null, new IMDBObj(IMDBDef1.NUM_TABLES));
	private final WebEntryPoint hostFrm = new WebEntryPoint();

	private byte[] saved() throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ObjectOutputStream o = new ObjectOutputStream(b))
		{
			MyCmdHandler.writeObject(mf, o);
		}
		return b.toByteArray();
	}

	private void restore(byte[] state) throws Exception
	{
		MyCmdHandler.readObject(mf, new ObjectInputStream(new ByteArrayInputStream(state)));
	}

	/** A host handler holding command sets and commands of its own, in slots 1 on. */
	private CmdHandler host(int sets, int commands)
	{
		CmdHandler h = new CmdHandler(hostFrm);
		h.CmdSets = new ACommand[sets + 1];
		h.CmdLin = new ACommand[commands + 1];
		for (int i = 1; i <= commands; i++)
			h.CmdLin[i] = new ACommand();
		for (int i = 1; i <= sets; i++)
			h.CmdSets[i] = new ACommand();
		return h;
	}

	@BeforeEach
	void unmerged() throws Exception
	{
		// a stored state of "not merged" takes any earlier shift out of MyGlb
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ObjectOutputStream o = new ObjectOutputStream(b))
		{
			for (int v : new int[] { -1, -1, 0, 0 })
				o.writeInt(v);
		}
		restore(b.toByteArray());
		hostFrm.iFrmOffs = 5;
		mf.CompOwner = hostFrm;
	}

	private static String[] captions(ACommand set)
	{
		return Arrays.stream(set.Commands).map(c -> c.Caption).toArray(String[]::new);
	}

	@Test
	void buildsTheNavigationAndCruscottoSets()
	{
		MyCmdHandler h = new MyCmdHandler(mf);
		assertEquals("Navigation", h.CmdSets[MyGlb.CMDS_NAVIGATION].Caption);
		assertArrayEquals(new String[] { "<", "First", "...", "Prev", "Current", "Next", "...", "Last", ">" }, captions(h.CmdSets[MyGlb.CMDS_NAVIGATION]));
		assertEquals("Cruscotto", h.CmdSets[MyGlb.CMDS_CRUSCOTTO].Caption);
		assertArrayEquals(new String[] { "Aggiorna", "Esporta", "Stampa" }, captions(h.CmdSets[MyGlb.CMDS_CRUSCOTTO]));
		assertFalse(h.CmdLin[MyGlb.CMD_CURRENT1].Enabled);
		assertEquals(1, mf.MenuType);
	}

	@Test
	void appendToPutsTheCommandsAfterTheHostsAndShiftsMyGlb()
	{
		CmdHandler host = host(3, 6);
		new MyCmdHandler(mf).AppendTo(host);
		assertEquals(3, MyCmdHandler.CMDS_OFFSET);
		assertEquals(6, MyCmdHandler.CMD_OFFSET);
		assertEquals(4, MyGlb.CMDS_NAVIGATION);
		assertEquals(5, MyGlb.MAX_COMMAND_SETS);
		assertEquals(18, MyGlb.MAX_COMMANDS);
		assertEquals(6, host.CmdSets.length);
		assertEquals("Navigation", host.CmdSets[MyGlb.CMDS_NAVIGATION].Caption);
		assertEquals(MyGlb.CMDS_NAVIGATION, host.CmdSets[MyGlb.CMDS_NAVIGATION].Index);
		assertEquals(MyGlb.FRM_CRUSCOTTO + 5, host.CmdSets[MyGlb.CMDS_CRUSCOTTO].IdxForm);
		assertEquals("Stampa", host.CmdLin[MyGlb.CMD_STAMPA1].Caption);
		assertEquals(19, host.CmdLin.length);
		assertArrayEquals(new int[] { 6, 19 }, CmdHandler.FilledTo);

		// a handler built after the merge fills the shifted slots and is copied position for position
		CmdHandler host2 = host(3, 6);
		new MyCmdHandler(mf).AppendTo(host2);
		assertEquals("Navigation", host2.CmdSets[4].Caption);
		assertEquals("<", host2.CmdLin[7].Caption);
		assertNotNull(host2.CmdSets[1]);
		assertEquals(4, MyGlb.CMDS_NAVIGATION);
	}

	@Test
	void theMergeStateSurvivesASessionSave() throws Exception
	{
		// offsets of 1: negated, they equal the "not merged" mark
		new MyCmdHandler(mf).AppendTo(host(1, 1));
		byte[] state = saved();
		restore(state);
		assertEquals(2, MyGlb.CMDS_NAVIGATION);
		assertEquals(2, MyGlb.CMD_LEFTARROW);

		unmerged();
		assertEquals(1, MyGlb.CMDS_NAVIGATION);
		restore(state);
		assertEquals(1, MyCmdHandler.CMDS_OFFSET);
		assertEquals(1, MyCmdHandler.CMD_OFFSET);
		assertArrayEquals(new int[] { 4, 14 }, CmdHandler.FilledTo);
		assertEquals(2, MyGlb.CMDS_NAVIGATION);
		assertEquals(13, MyGlb.CMD_STAMPA1);
	}
}
