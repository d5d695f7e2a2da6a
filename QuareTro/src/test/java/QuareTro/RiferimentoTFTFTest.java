/*
 * Checks RiferimentoTFTF links between training titles. The fixture stores four titles, one with
 * status 9, and four type-12 references between them, one of which is a template, then sets the
 * reference sequence to 13. The first test reads the links that end at title 500 and those that
 * start from it. The second creates a link both ways round, saves it and then deletes it.
 */
package QuareTro;

import static org.junit.jupiter.api.Assertions.*;

import com.progamma.IDVariant;
import com.progamma.doc.IDCollection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Links between training titles read from, saved to and deleted from PostgreSQL. */
class RiferimentoTFTFTest
{
	private Db db;

	@BeforeEach
	void fixtures() throws Exception
	{
		db = new Db();
		db.insert("CES_ANAGRAFICA", 500L, "T500", "Sicurezza base", 1);
		db.insert("CES_ANAGRAFICA", 501L, "T501", "Aggiornamento", 1);
		db.insert("CES_ANAGRAFICA", 502L, "T502", "Dismesso", 9);
		db.insert("CES_ANAGRAFICA", 503L, "T503", "Aggiornamento breve", 1);
		// Each row holds an id, a source title, a destination title and the template flag. Type 12
		// and a null fifth column are added by the loop.
		Object[][] refs = { { 10L, 501L, 500L, "N" }, { 11L, 502L, 500L, "N" }, { 12L, 503L, 500L, "S" }, { 13L, 500L, 501L, "N" } };
		for (Object[] r : refs)
			db.insert("EVA_REFERENCES", r[0], 12L, r[1], r[2], null, r[3]);
		db.conn.Execute("update SW9_SEQUENCES set LAST_ID = 13");
	}

	/**
	 * Joins the reference ids with single spaces, for example "10 21", and gives "" for an empty
	 * collection.
	 */
	private static String ids(IDCollection c)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < c.Count(); i++)
			s.append(((RiferimentoTFTF)c.Get(i)).getIDRIFERIMENT().intValue()).append(' ');
		return s.toString().trim();
	}

	@Test
	void loadsTheActiveLinksOfATitle()
	{
		// Rows 10, 11 and 12 end at title 500. Row 11 is dropped because title 502 has status 9,
		// and row 12 because it is a template, leaving "10".
		IDCollection upd = RiferimentoTFTF.LoadAggiornamentiForTF(new IDVariant(500L), db.mf, db.imdb);
		assertEquals("10", ids(upd));
		RiferimentoTFTF l = (RiferimentoTFTF)upd.Get(0);
		// Code, description and ATTIVO are those of the source title 501.
		assertEquals("T501", l.getCODICE().stringValue());
		assertEquals("Aggiornamento", l.getDESCRIPTION().stringValue());
		assertEquals(1, l.getATTIVO().intValue());
		assertEquals(501, l.getIDSOURCE().intValue());
		// Only row 13 starts from 500, and its code is that of the other title, 501.
		IDCollection ini = RiferimentoTFTF.LoadInizialiForTF(new IDVariant(500L), db.mf, db.imdb);
		assertEquals("13", ids(ini));
		assertEquals("T501", ((RiferimentoTFTF)ini.Get(0)).getCODICE().stringValue());
	}

	@Test
	void aNewLinkIsSavedAndDeleted() throws Exception
	{
		// Mode 0 keeps the given order: 500 becomes the source and 503 the destination.
		RiferimentoTFTF a = RiferimentoTFTF.CreateNew(new IDVariant(0L), new IDVariant(500L), new IDVariant(503L), db.mf, db.imdb);
		assertEquals(500, a.getIDSOURCE().intValue());
		assertEquals(503, a.getIDDESTINATIO().intValue());

		// Mode 1 swaps the two titles, making the link an update of 500. The link also takes id 14
		// from the sequence, which was set to 13, before it is saved.
		RiferimentoTFTF l = RiferimentoTFTF.CreateNew(new IDVariant(1L), new IDVariant(500L), new IDVariant(503L), db.mf, db.imdb);
		assertEquals(503, l.getIDSOURCE().intValue());
		assertEquals(500, l.getIDDESTINATIO().intValue());
		assertEquals("T503", l.getCODICE().stringValue());
		assertEquals("Aggiornamento breve", l.getDESCRIPTION().stringValue());
		assertEquals(14, l.getIDRIFERIMENT().intValue());
		assertEquals(12, l.getIDTIPORIFERI().intValue());
		// An unrelated type-99 row 20 is added first. The save is then expected to give the link
		// 21 and leave the sequence at 22.
		db.insert("EVA_REFERENCES", 20L, 99L, 1L, 2L, null, "N");
		l.SaveToDB();
		assertEquals(21, l.getIDRIFERIMENT().intValue());
		assertEquals(22, db.count("select LAST_ID as n from SW9_SEQUENCES where SEQ_NAME = 'EVAN_ID_EVA_REFERENCES'"));
		assertEquals("10 21", ids(RiferimentoTFTF.LoadAggiornamentiForTF(new IDVariant(500L), db.mf, db.imdb)));

		// Delete followed by SaveToDB removes the link, so the listing goes back to "10".
		l.Delete();
		l.SaveToDB();
		assertEquals("10", ids(RiferimentoTFTF.LoadAggiornamentiForTF(new IDVariant(500L), db.mf, db.imdb)));
		// every row with the same source, type and destination goes, the template one too
		assertEquals(0, db.count("select count(*) as n from EVA_REFERENCES where ID_EVENTO = 503"));
	}
}
