package QuareTro;

/**
 * Tables and fields of the component's in-memory database. The configuration table holds the
 * months before ENDDATE that open the "in scadenza" window; PERIODS holds the computed periods.
 */
public class IMDBDef1
{
	public static final int TBL_CONFIGURATIO = 1;
	public static final int FLD_CONFIGURATIO_OBJNAMADNOMO = 1;

	public static final int TBL_PERIODS = 2;
	public static final int FLD_PERIODS_PERIOIDTITOL = 1;
	public static final int FLD_PERIODS_PERIOIDDIPEN = 2;
	public static final int FLD_PERIODS_PERIODSEQUEN = 3;
	public static final int FLD_PERIODS_PERIODSTATUS = 4;
	public static final int FLD_PERIODS_PERIINITDATE = 5;
	public static final int FLD_PERIODS_PERIFINADATE = 6;
	public static final int FLD_PERIODS_PERIODHOURS = 7;

	public static final int NUM_TABLES = 2;
}
