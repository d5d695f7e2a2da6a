/*
 * Checks RiferimentoFormazionePersonale against a new Db created before each test. The fixture
 * stores three dated events, references that tie employees and titles to those events, and three
 * value rows. One test loads an employee's records for title 500. The other creates a record,
 * saves it, adds values to it and reloads it. Every load goes through the helper, which always
 * asks for title 500 with the Db's entry point and IMDB.
 */
package QuareTro;

import static org.junit.jupiter.api.Assertions.*;

import com.progamma.IDVariant;
import com.progamma.doc.IDCollection;
import java.sql.Timestamp;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Training records read from and written to PostgreSQL. */
class RiferimentoFormazionePersonaleTest
{
	/**
	 * Replaced before each test by the fixture, so every test sees the rows inserted there.
	 */
	private Db db;

	@BeforeEach
	void fixtures() throws Exception
	{
		db = new Db();
		db.insert("EVA_TESTATA_EVENTO", 100L, Timestamp.valueOf("2026-01-10 00:00:00"), "EV-1", "Corso sicurezza");
		db.insert("EVA_TESTATA_EVENTO", 101L, Timestamp.valueOf("2025-06-01 00:00:00"), "EV-0", "Corso base");
		db.insert("EVA_TESTATA_EVENTO", 102L, Timestamp.valueOf("2025-09-01 00:00:00"), "EV-2", "Altro corso");
		// Each row holds an id, a type, an event, an employee or title, and the template flag.
		// Type 10 ties an employee to an event and type 11 ties the event to a title.
		Object[][] refs = {
			{ 1L, 10L, 100L, 7L, "N" }, { 2L, 11L, 100L, 500L, "N" },   // employee 7 at event 100, for title 500
			{ 3L, 10L, 101L, 7L, "N" }, { 4L, 11L, 101L, 500L, "N" },   // earlier event, no values
			{ 5L, 10L, 102L, 7L, "N" }, { 6L, 11L, 102L, 501L, "N" },   // another title
			{ 7L, 10L, 100L, 8L, "N" },                                 // another employee
			{ 8L, 10L, 101L, 7L, "S" } };                               // a template
		for (Object[] r : refs)
			db.insert("EVA_REFERENCES", r[0], r[1], r[2], r[3], null, r[4]);
		// These value rows are read back by the first test as reference 1's hours (4.5), result
		// and staff type.
		db.insert("REFDATA_FLOAT_VALUES", 20L, 100L, 1L, 4.5);
		db.insert("REFDATA_COMBO_VALUES", 21L, 100L, 1L, "Positivo");
		db.insert("REFDATA_COMBO_VALUES", 22L, 100L, 1L, "Allievo");
	}

	private IDCollection load(long employee)
	{
		return RiferimentoFormazionePersonale.LoadCollectionForEmployee(new Employee(new IDVariant(employee)), new IDVariant(500L), db.mf, db.imdb);
	}

	@Test
	void loadsTheEmployeesRecordsForTheTitleByDate()
	{
		// Only refs 1 and 3 qualify. Ref 5's event is for title 501, ref 7 is for employee 8 and
		// ref 8 is a template. Date order puts ref 3 (event 101, 2025-06-01) before ref 1 (event
		// 100, 2026-01-10).
		IDCollection c = load(7);
		assertEquals(2, c.Count());
		RiferimentoFormazionePersonale first = (RiferimentoFormazionePersonale)c.Get(0), second = (RiferimentoFormazionePersonale)c.Get(1);
		assertEquals(3, first.getIDRIFERIMENT().intValue());
		// Event 101 has no value rows, so all three values come back null.
		assertTrue(first.getORE().isNull() && first.getRISULTATO().isNull() && first.getTIPOPERSONAL().isNull());
		assertEquals(1, second.getIDRIFERIMENT().intValue());
		assertEquals(10, second.getIDTIPORIFERI().intValue());
		assertEquals(100, second.getIDSOURCE().intValue());
		assertEquals(7, second.getIDDESTINATIO().intValue());
		assertTrue(second.getIDCONTATTO().isNull());
		assertEquals("N", second.getISMODELLO().stringValue());
		assertEquals(new IDVariant("2026/01/10", 3), second.getDATA());
		assertEquals("EV-1", second.getRIF().stringValue());
		assertEquals("Corso sicurezza", second.getTITOLO().stringValue());
		assertEquals(4.5, second.getORE().doubleValue());
		// Stored as "Positivo" and expected upper-cased on load.
		assertEquals("POSITIVO", second.getRISULTATO().stringValue());
		assertEquals("Allievo", second.getTIPOPERSONAL().stringValue());
		// An employee with no references gives an empty collection.
		assertEquals(0, load(9).Count());
	}

	@Test
	void recordingATrainingSavesTheReferenceAndItsValues() throws Exception
	{
		// Sets the sequence so that the next reference id is expected to be 42.
		db.conn.Execute("update SW9_SEQUENCES set LAST_ID = 41");
		RiferimentoFormazionePersonale r = RiferimentoFormazionePersonale.CreateRiferimentoFormazionePersonale(db.mf, db.imdb);
		// Init is expected to preset the template flag "N" and type 10 before any field is set.
		r.Init();
		assertEquals("N", r.getISMODELLO().stringValue());
		assertEquals(10, r.getIDTIPORIFERI().intValue());
		r.setIDSOURCE(new IDVariant(103L));
		r.setIDDESTINATIO(new IDVariant(7L));
		// Event 103 and its type 11 link to title 500 are added before the save, so the new record
		// falls under title 500 when reloaded.
		db.insert("EVA_TESTATA_EVENTO", 103L, Timestamp.valueOf("2025-12-01 00:00:00"), "EV-3", "Corso sicurezza");
		db.insert("EVA_REFERENCES", 50L, 11L, 103L, 500L, null, "N");
		r.SaveToDB();
		assertEquals(42, r.getIDRIFERIMENT().intValue());
		assertEquals(1, db.count("select count(*) as n from EVA_REFERENCES where ID_EVA_REFERENCES = 42 and ID_EVENTO = 103 and ID_FOR_ALL = 7 and IS_MODELLO = 'N'"));
		assertEquals(50, db.count("select LAST_ID as n from SW9_SEQUENCES where SEQ_NAME = 'EVAN_ID_EVA_REFERENCES'"));

		// The 8.0 hours read back below come from the title's last argument.
		assertEquals(0, r.AddDatiPers(new TitoloFormativo(new IDVariant(500L), PeriodoTest.METHOD0, new IDVariant(12L), new IDVariant(8L))));
		assertEquals(0, r.AddPositivo());
		// Date order is event 101 (2025-06-01), event 103 (2025-12-01), then event 100
		// (2026-01-10), so index 1 is the new record.
		RiferimentoFormazionePersonale loaded = (RiferimentoFormazionePersonale)load(7).Get(1);
		assertEquals(42, loaded.getIDRIFERIMENT().intValue());
		assertEquals(8.0, loaded.getORE().doubleValue());
		assertEquals("POSITIVO", loaded.getRISULTATO().stringValue());
		assertEquals("Allievo", loaded.getTIPOPERSONAL().stringValue());

		r.AddHours(new IDVariant(2.5));
		// AddHours is expected to add a second hours row, not to change the one written by
		// AddDatiPers.
		assertEquals(2, db.count("select count(*) as n from REFDATA_FLOAT_VALUES where ID_EVA_REFERENCES = 42 and ID_EVA_REF_CDATA = 20"));
		// With IDCDATREFALL at 0, neither AddAllievo nor a repeated AddDatiPers adds a combo row.
		// With 22, AddAllievo adds a third.
		db.mf.MainFrm.IDCDATREFALL = new IDVariant(0L);
		r.AddAllievo();
		r.AddDatiPers(new TitoloFormativo(new IDVariant(500L), PeriodoTest.METHOD0, new IDVariant(12L), new IDVariant(8L)));
		assertEquals(2, db.count("select count(*) as n from REFDATA_COMBO_VALUES where ID_EVA_REFERENCES = 42"));
		db.mf.MainFrm.IDCDATREFALL = new IDVariant(22L);
		r.AddAllievo();
		assertEquals(3, db.count("select count(*) as n from REFDATA_COMBO_VALUES where ID_EVA_REFERENCES = 42"));
	}
}
