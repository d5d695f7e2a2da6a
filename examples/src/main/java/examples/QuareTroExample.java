/*
 * Runs QuareTro's jobs against the database named in the settings, using four numeric ids from the
 * command line. It builds the entry point with its connection, IMDB and global ids, then registers
 * it as component "QuareTro" of a host entry point. It then merges its toolbar commands into the
 * host's and round-trips them through serialization. Next it records an event for the employee,
 * rebuilds a training period from the employee's records for the title, and creates, saves and
 * deletes a link between the two titles. Each step prints what it produced.
 */
package examples;

import QuareTro.Employee;
import QuareTro.IMDBDef1;
import QuareTro.MyCmdHandler;
import QuareTro.MyGlb;
import QuareTro.MyWebEntryPoint;
import QuareTro.Periodo;
import QuareTro.RiferimentoFormazionePersonale;
import QuareTro.RiferimentoTFTF;
import QuareTro.TitoloFormativo;
import com.progamma.IDConnection;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.IDCollection;
import com.progamma.is.ACommand;
import com.progamma.is.CmdHandler;
import com.progamma.is.WebEntryPoint;
import host.Settings;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The host's part for QuareTro: creates the entry point with its database objects, IMDB and global
 * values (from the settings), loads it as a component of a host application and runs the jobs on the
 * ids given: employee, title, an event to record for the employee and a title to link to the title.
 */
public class QuareTroExample
{
	public static void main(String[] args) throws Exception
	{
		// Exits with status 2 unless exactly four ids are given.
		if (args.length != 4)
		{
			System.err.println("usage: QuareTroExample <employeeId> <titleId> <eventId> <linkedTitleId>");
			System.exit(2);
		}
		// Long.parseLong throws NumberFormatException on an id that is not a whole number.
		IDVariant employeeId = new IDVariant(Long.parseLong(args[0])), titleId = new IDVariant(Long.parseLong(args[1]));
		IDVariant eventId = new IDVariant(Long.parseLong(args[2])), linkedId = new IDVariant(Long.parseLong(args[3]));
		IDConnection db = new IDConnection(Settings.Get("db.url"), Settings.Get("db.user"), Settings.Get("db.password"));
		IMDBObj imdb = new IMDBObj(IMDBDef1.NUM_TABLES);
		MyWebEntryPoint mf = new MyWebEntryPoint(db, db, imdb);
		// Each name must be a public field of MyWebEntryPoint and MainFrm must be an instance of
		// it, or getField and Field.set throw. Each setting must parse as a long. The record jobs
		// read these ids: the first test shows that IDCDATREFALL at 0 makes AddAllievo add no row.
		for (String g : new String[] { "RIFADDESPERS", "RIFADDESTITO", "RIFTFINIZIAL", "IDCDATREFORE", "IDCDAREFRIFO", "IDCDATREFALL" })
			MyWebEntryPoint.class.getField(g).set(mf.MainFrm, new IDVariant(Long.parseLong(Settings.Get(g))));
		// Row 0 of the configuration table is created before set_Value writes the months value
		// into it.
		imdb.TblAddNew(IMDBDef1.TBL_CONFIGURATIO, 0);
		imdb.set_Value(IMDBDef1.TBL_CONFIGURATIO, IMDBDef1.FLD_CONFIGURATIO_OBJNAMADNOMO, 0, new IDVariant(Long.parseLong(Settings.Get("scadenza.months"))));
		WebEntryPoint host = new WebEntryPoint();
		// The link runs both ways: the host lists the component and the component points back to
		// its owner.
		host.Components.put("QuareTro", mf);
		mf.CompOwner = host;

		System.out.println("== Toolbar commands merged after the host's own set and command");
		CmdHandler hostCmds = new CmdHandler(host);
		// The host's sets and lines each start with a null slot and one blank command, so the
		// component's commands are merged after them.
		hostCmds.CmdSets = new ACommand[] { null, new ACommand() };
		hostCmds.CmdLin = new ACommand[] { null, new ACommand() };
		new MyCmdHandler(mf).AppendTo(hostCmds);
		// Only sets with a caption are printed, which skips the null slot.
		for (ACommand s : hostCmds.CmdSets)
			if (s != null && s.Caption != null)
			{
				StringBuilder c = new StringBuilder();
				for (ACommand x : s.Commands)
					c.append(x.Caption).append(" [").append(x.Index).append("] ");
				System.out.println("set " + s.Index + " " + s.Caption + ": " + c);
			}
		System.out.println("MyGlb.CMDS_NAVIGATION=" + MyGlb.CMDS_NAVIGATION + " MyGlb.CMD_STAMPA1=" + MyGlb.CMD_STAMPA1);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Closing the stream at the end of the try flushes its buffered data before toByteArray
		// reads the buffer for the restore.
		try (ObjectOutputStream o = new ObjectOutputStream(saved))
		{
			MyCmdHandler.writeObject(mf, o);
		}
		MyCmdHandler.readObject(mf, new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray())));
		System.out.println("after a session save and restore: MyGlb.CMDS_NAVIGATION=" + MyGlb.CMDS_NAVIGATION + " FilledTo=" + CmdHandler.FilledTo[0] + "," + CmdHandler.FilledTo[1]);

		System.out.println("== Document factories");
		// The class name is set only around this factory call and cleared right after it.
		Periodo.SetClassName("QuareTro.Periodo");
		System.out.println("Periodo through component QuareTro: " + Periodo.CreatePeriodo(mf, imdb).getClass().getName());
		Periodo.SetClassName(null);

		Employee emp = new Employee(employeeId);
		TitoloFormativo title = new TitoloFormativo(titleId, new IDVariant(Settings.Get("title.method")), new IDVariant(Long.parseLong(Settings.Get("title.months"))), new IDVariant(Long.parseLong(Settings.Get("title.hours"))));
		System.out.println("== Recording event " + eventId + " for employee " + employeeId);
		// Init runs before the fields are set. SaveToDB runs before AddDatiPers and AddPositivo
		// because the save gives the reference its id, and the test counts the value rows by that
		// id.
		RiferimentoFormazionePersonale r = RiferimentoFormazionePersonale.CreateRiferimentoFormazionePersonale(mf, imdb);
		r.Init();
		r.setIDSOURCE(eventId);
		r.setIDDESTINATIO(employeeId);
		r.SaveToDB();
		r.AddDatiPers(title);
		r.AddPositivo();
		System.out.println("saved reference " + r.getIDRIFERIMENT());

		System.out.println("== Training records of employee " + employeeId + " for title " + titleId);
		// The records come back in date order, as the test shows, so the first one opens the
		// period.
		IDCollection recs = RiferimentoFormazionePersonale.LoadCollectionForEmployee(emp, titleId, mf, imdb);
		Periodo p = new Periodo(mf, imdb);
		p.Init();
		p.TITOLO = title;
		p.DIPENDENTE = emp;
		for (int i = 0; i < recs.Count(); i++)
		{
			RiferimentoFormazionePersonale f = (RiferimentoFormazionePersonale)recs.Get(i);
			System.out.println("ref " + f.getIDRIFERIMENT() + " " + f.getDATA() + " " + f.getRIF() + " " + f.getTITOLO() + " ORE=" + f.getORE() + " RISULTATO=" + f.getRISULTATO() + " TIPOPERSONAL=" + f.getTIPOPERSONAL());
			if (i == 0)
				p.setSTARTDATE(f.getDATA());
			// Only records that fall within the period update its totals.
			if (p.isFormazioneInPeriod(f))
				p.Update(f);
		}

		System.out.println("== Training period from " + p.getSTARTDATE());
		p.ComputeStatusForOpenPeriod(new IDVariant());
		System.out.println("HOURS=" + p.getHOURS() + " PROG=" + p.getPROG() + " open STATUS=" + p.getSTATUS() + " over=" + p.isPeriodOver() + " scadenza=" + p.ComputeScadenza());
		p.closePeriod(new IDVariant("1899/12/30 00:00:00", 3));
		p.InsertIntoIMDB(title, emp);
		System.out.println("closed: ENDDATE=" + p.getENDDATE() + " STATUS=" + p.getSTATUS() + "; IMDB PERIODS row: hours " + imdb.Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIODHOURS, 0) + ", end " + imdb.Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIFINADATE, 0));
		Periodo next = p.GetNextPeriod(new IDVariant());
		System.out.println("next: SEQUENCE=" + next.getSEQUENCE() + " STARTDATE=" + next.getSTARTDATE());

		System.out.println("== Title links of title " + titleId);
		// Mode 1 makes linkedId the source and titleId the destination, so the saved link is
		// listed among the title's updates.
		RiferimentoTFTF link = RiferimentoTFTF.CreateNew(new IDVariant(1L), titleId, linkedId, mf, imdb);
		link.SaveToDB();
		System.out.println("saved link " + link.getIDRIFERIMENT() + ": " + link.getIDSOURCE() + " -> " + link.getIDDESTINATIO() + " " + link.getCODICE() + " " + link.getDESCRIPTION());
		printLinks(titleId, mf, imdb);
		// Delete followed by SaveToDB is the order the link test uses to remove a link. That test
		// shows that every row with the same source, type and destination goes, templates
		// included.
		link.Delete();
		link.SaveToDB();
		System.out.println("deleted link " + link.getIDRIFERIMENT());
		printLinks(titleId, mf, imdb);
	}

	private static void printLinks(IDVariant titleId, MyWebEntryPoint mf, IMDBObj imdb)
	{
		// Index 0 holds the links that end at the title and index 1 those that start from it. The
		// k loop prints each list with its label.
		IDCollection[] c = { RiferimentoTFTF.LoadAggiornamentiForTF(titleId, mf, imdb), RiferimentoTFTF.LoadInizialiForTF(titleId, mf, imdb) };
		for (int k = 0; k < 2; k++)
			for (int i = 0; i < c[k].Count(); i++)
			{
				RiferimentoTFTF l = (RiferimentoTFTF)c[k].Get(i);
				System.out.println((k == 0 ? "aggiornamento " : "iniziale ") + l.getIDRIFERIMENT() + ": " + l.getIDSOURCE() + " -> " + l.getIDDESTINATIO() + " " + l.getCODICE() + " " + l.getDESCRIPTION() + " ATTIVO=" + l.getATTIVO());
			}
	}
}
