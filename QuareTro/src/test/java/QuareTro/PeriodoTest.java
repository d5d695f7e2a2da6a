package QuareTro;

import static org.junit.jupiter.api.Assertions.*;

import com.progamma.IDL;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PeriodoTest
{
	static final IDVariant METHOD0 = new IDVariant("0 - da data Formazione Iniziale"), METHOD1 = new IDVariant("1 - da data Ultimo Aggiornamento");
	private final IMDBObj imdb = new IMDBObj(IMDBDef1.NUM_TABLES);
	private final MyWebEntryPoint mf = new MyWebEntryPoint(null, null, imdb);
	private Periodo p;

	static IDVariant date(String d) { return new IDVariant(d, 3); }
	static IDVariant months(long n) { return IDL.DateAdd(new IDVariant("m"), new IDVariant(n), IDL.Today()); }

	private Periodo period(IDVariant method) throws Exception
	{
		Periodo p = new Periodo(mf, imdb);
		p.Init();
		p.TITOLO = new TitoloFormativo(new IDVariant(500L), method, new IDVariant(12L), new IDVariant(8L));
		p.DIPENDENTE = new Employee(new IDVariant(7L));
		p.setSTARTDATE(date("2025/01/01"));
		return p;
	}

	private RiferimentoFormazionePersonale record(String result, IDVariant date, double hours, String type)
	{
		RiferimentoFormazionePersonale r = new RiferimentoFormazionePersonale(mf, imdb);
		r.setRISULTATO(result == null ? new IDVariant() : new IDVariant(result));
		r.setDATA(date);
		r.setORE(new IDVariant(hours));
		r.setTIPOPERSONAL(new IDVariant(type));
		return r;
	}

	@BeforeEach
	void setUp() throws Exception
	{
		mf.MainFrm.IDCDATREFALL = new IDVariant(22L);
		imdb.TblAddNew(IMDBDef1.TBL_CONFIGURATIO, 0);
		imdb.set_Value(IMDBDef1.TBL_CONFIGURATIO, IMDBDef1.FLD_CONFIGURATIO_OBJNAMADNOMO, 0, new IDVariant(2L));
		p = period(METHOD0);
	}

	@Test
	void initStartsFromZeroAndUpdateAddsDoneAndPlannedHours()
	{
		assertEquals(0, p.getHOURS().intValue());
		assertEquals(0, p.getSEQUENCE().intValue());
		p.Update(record("POSITIVO", date("2025/03/01"), 3, "allievo"));
		p.Update(record(null, date("2025/04/01"), 2, "Allievo"));
		p.Update(record("POSITIVO", months(1), 5, "Allievo"));      // not held yet
		p.Update(record("POSITIVO", date("2025/05/01"), 5, "Docente")); // not a student
		p.Update(record("NEGATIVO", date("2025/05/01"), 5, "Allievo"));
		assertEquals(3.0, p.getHOURS().doubleValue());
		assertEquals(2.0, p.getPROG().doubleValue());
		assertEquals(date("2025/04/01"), p.getEVENTDATE());
		mf.MainFrm.IDCDATREFALL = new IDVariant(0L);
		p.Update(record("POSITIVO", date("2025/05/01"), 5, "Docente"));
		assertEquals(8.0, p.getHOURS().doubleValue());
	}

	@Test
	void aTrainingIsInThePeriodUpToStartPlusTheMonths() throws Exception
	{
		assertTrue(p.isFormazioneInPeriod(record("POSITIVO", date("2026/01/01"), 1, "Allievo")));
		assertFalse(p.isFormazioneInPeriod(record("POSITIVO", date("2026/01/02"), 1, "Allievo")));
		assertTrue(period(METHOD1).isFormazioneInPeriod(record("POSITIVO", date("2030/01/02"), 1, "Allievo")));
	}

	@Test
	void aPeriodIsOverByHoursOnlyWithTheSecondMethod() throws Exception
	{
		p.setHOURS(new IDVariant(8L));
		assertFalse(p.isPeriodOver());
		Periodo q = period(METHOD1);
		q.setHOURS(new IDVariant(7.5));
		assertFalse(q.isPeriodOver());
		q.setHOURS(new IDVariant(8L));
		assertTrue(q.isPeriodOver());
	}

	@Test
	void closingSetsTheEndAndTheClosedStatus()
	{
		p.setHOURS(new IDVariant(8L));
		p.closePeriod(new IDVariant("1899/12/30 00:00:00", 3));
		assertEquals(date("2026/01/01"), p.getENDDATE());
		assertEquals(4, p.getSTATUS().intValue());
		p.setHOURS(new IDVariant(2L));
		p.closePeriod(date("2025/06/30"));
		assertEquals(date("2025/06/30"), p.getENDDATE());
		assertEquals(0, p.getSTATUS().intValue());
	}

	@Test
	void theNextPeriodStartsWhereThisOneEnds()
	{
		p.setGAPRESULTID(new IDVariant(77L));
		p.setSEQUENCE(new IDVariant(3L));
		p.closePeriod(new IDVariant("1899/12/30 00:00:00", 3));
		Periodo n = p.GetNextPeriod(new IDVariant());
		assertEquals(4, n.getSEQUENCE().intValue());
		assertEquals(date("2026/01/01"), n.getSTARTDATE());
		assertEquals(77, n.getGAPRESULTID().intValue());
		assertSame(p.TITOLO, n.TITOLO);
		assertSame(p.DIPENDENTE, n.DIPENDENTE);
		assertEquals(0, n.getHOURS().intValue());
	}

	private int status(double hours, double prog, IDVariant end, IDVariant last)
	{
		p.setHOURS(new IDVariant(hours));
		p.setPROG(new IDVariant(prog));
		p.setENDDATE(end);
		p.ComputeStatusForOpenPeriod(last);
		return p.getSTATUS().intValue();
	}

	@Test
	void theOpenPeriodStatusRulesApplyInTheirOrder()
	{
		IDVariant far = months(6), past = months(-1), soon = IDL.DateAdd(new IDVariant("d"), new IDVariant(45L), IDL.Today());
		assertEquals(4, status(8, 0, past, new IDVariant(0L)));      // minimum reached
		assertEquals(3, status(5, 3, past, new IDVariant(0L)));      // planned hours reach it
		assertEquals(0, status(5, 0, far, new IDVariant(0L)));       // was pending
		assertEquals(0, status(5, 0, past, new IDVariant()));        // expired
		assertEquals(2, status(5, 0, soon, new IDVariant(2L)));      // some hours done
		assertEquals(1, status(0, 0, soon, new IDVariant(4L)));      // in scadenza: within 2 months
		assertEquals(4, status(0, 0, far, new IDVariant(4L)));
		imdb.set_Value(IMDBDef1.TBL_CONFIGURATIO, IMDBDef1.FLD_CONFIGURATIO_OBJNAMADNOMO, 0, new IDVariant(1L));
		assertEquals(4, status(0, 0, soon, new IDVariant(4L)));      // window of 1 month not yet open
	}

	@Test
	void theDeadlineIsStartPlusTheMonths()
	{
		assertEquals(date("2026/01/01"), p.ComputeScadenza());
		p.setSTARTDATE(new IDVariant());
		assertEquals(new IDVariant(0, 3), p.ComputeScadenza());
	}

	@Test
	void insertIntoIMDBAddsAPeriodsRow()
	{
		p.setSEQUENCE(new IDVariant(2L));
		p.setHOURS(new IDVariant(6L));
		p.closePeriod(new IDVariant("1899/12/30 00:00:00", 3));
		assertEquals(0, p.InsertIntoIMDB(p.TITOLO, p.DIPENDENTE));
		int t = IMDBDef1.TBL_PERIODS;
		assertEquals(500, imdb.Value(t, IMDBDef1.FLD_PERIODS_PERIOIDTITOL, 0).intValue());
		assertEquals(7, imdb.Value(t, IMDBDef1.FLD_PERIODS_PERIOIDDIPEN, 0).intValue());
		assertEquals(2, imdb.Value(t, IMDBDef1.FLD_PERIODS_PERIODSEQUEN, 0).intValue());
		assertEquals(0, imdb.Value(t, IMDBDef1.FLD_PERIODS_PERIODSTATUS, 0).intValue());
		assertEquals(date("2025/01/01"), imdb.Value(t, IMDBDef1.FLD_PERIODS_PERIINITDATE, 0));
		assertEquals(date("2026/01/01"), imdb.Value(t, IMDBDef1.FLD_PERIODS_PERIFINADATE, 0));
		assertEquals(6, imdb.Value(t, IMDBDef1.FLD_PERIODS_PERIODHOURS, 0).intValue());
	}

	@Test
	void aPeriodWithoutATitleReportsTheError()
	{
		p.TITOLO = null;
		assertFalse(p.isPeriodOver());
		assertInstanceOf(NullPointerException.class, mf.ErrObj.LastError);
	}
}
