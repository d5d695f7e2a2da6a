package QuareTro;

import com.progamma.IDConnection;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import java.util.Arrays;

/** The PostgreSQL server of the settings, emptied, and an entry point with the host's global values. */
class Db
{
	static final IDConnection conn = new IDConnection(host.Settings.Get("db.url"), host.Settings.Get("db.user"), host.Settings.Get("db.password"));
	final IMDBObj imdb = new IMDBObj(IMDBDef1.NUM_TABLES);
	final MyWebEntryPoint mf = new MyWebEntryPoint(conn, conn, imdb);

	Db() throws Exception
	{
		for (String t : new String[] { "EVA_REFERENCES", "EVA_TESTATA_EVENTO", "REFDATA_FLOAT_VALUES", "REFDATA_COMBO_VALUES", "CES_ANAGRAFICA" })
			conn.Execute("delete from " + t);
		conn.Execute("update SW9_SEQUENCES set LAST_ID = 0");
		for (String g : new String[] { "RIFADDESPERS", "RIFADDESTITO", "RIFTFINIZIAL", "IDCDATREFORE", "IDCDAREFRIFO", "IDCDATREFALL" })
			MyWebEntryPoint.class.getField(g).set(mf, new IDVariant(Long.parseLong(host.Settings.Get(g))));
	}

	void insert(String table, Object... values) throws Exception
	{
		conn.Execute("insert into " + table + " values (" + "?, ".repeat(values.length - 1) + "?)", Arrays.asList(values));
	}

	long count(String sql) throws Exception
	{
		com.progamma.IDCachedRowSet rs = conn.OpenRS(sql);
		rs.MoveNext();
		return rs.Get("n", 1).longValue();
	}
}
