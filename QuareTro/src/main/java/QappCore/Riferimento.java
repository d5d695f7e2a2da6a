package QappCore;

import com.progamma.IDConnection;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.DOMDProp;
import com.progamma.doc.IDDocument;

/**
 * A reference: a typed link from a source (an event) to a destination, a row of EVA_REFERENCES.
 * Its six properties are the base properties 1 to 6 of the documents that extend it.
 */
public abstract class Riferimento extends IDDocument
{
	private MyWebEntryPoint MainFrm;
	private IMDBObj IMDB;

	public static int RIFERIMENTO_IDRIFERIMENT = 1;
	public static int RIFERIMENTO_IDTIPORIFERI = 2;
	public static int RIFERIMENTO_IDSOURCE = 3;
	public static int RIFERIMENTO_IDDESTINATIO = 4;
	public static int RIFERIMENTO_IDCONTATTO = 5;
	public static int RIFERIMENTO_ISMODELLO = 6;
	public static int MAX_VARS = 6;

	public IDVariant getIDRIFERIMENT() { return GetPropDirect(RIFERIMENTO_IDRIFERIMENT); }
	public void setIDRIFERIMENT(IDVariant NewValue) { ChangePropDirect(RIFERIMENTO_IDRIFERIMENT, NewValue, false); }
	public IDVariant getIDTIPORIFERI() { return GetPropDirect(RIFERIMENTO_IDTIPORIFERI); }
	public void setIDTIPORIFERI(IDVariant NewValue) { ChangePropDirect(RIFERIMENTO_IDTIPORIFERI, NewValue, false); }
	public IDVariant getIDSOURCE() { return GetPropDirect(RIFERIMENTO_IDSOURCE); }
	public void setIDSOURCE(IDVariant NewValue) { ChangePropDirect(RIFERIMENTO_IDSOURCE, NewValue, false); }
	public IDVariant getIDDESTINATIO() { return GetPropDirect(RIFERIMENTO_IDDESTINATIO); }
	public void setIDDESTINATIO(IDVariant NewValue) { ChangePropDirect(RIFERIMENTO_IDDESTINATIO, NewValue, false); }
	public IDVariant getIDCONTATTO() { return GetPropDirect(RIFERIMENTO_IDCONTATTO); }
	public void setIDCONTATTO(IDVariant NewValue) { ChangePropDirect(RIFERIMENTO_IDCONTATTO, NewValue, false); }
	public IDVariant getISMODELLO() { return GetPropDirect(RIFERIMENTO_ISMODELLO); }
	public void setISMODELLO(IDVariant NewValue) { ChangePropDirect(RIFERIMENTO_ISMODELLO, NewValue, false); }

	public void SetMainFrm(Object mainfrm, Object imdb)
	{
		// as in the documents that extend it (they hold the property values): the frame is set once,
		// a larger IMDB replaces the current one
		boolean IMDBChanged = (imdb != null && (IMDB == null || ((IMDBObj)imdb).DBSize() > IMDB.DBSize()));
		if (MainFrm == null || IMDBChanged)
		{
			if (MainFrm == null)
				MainFrm = (MyWebEntryPoint)mainfrm;
			IMDB = (IMDBObj)imdb;
			super.SetMainFrm(mainfrm, imdb);
		}
	}

	public IDConnection GetDBObj(boolean Open)
	{
		try
		{
			return (Open ? MainFrm.QualibusObject.DBO() : MainFrm.QualibusObject.GetDB());
		}
		catch (Exception e)
		{
			return super.GetDBObj(Open);
		}
	}

	private static DOMDObj MDORiferimento;

	public static synchronized DOMDObj GetDOMD_Riferimento()
	{
		if (MDORiferimento != null)
			return MDORiferimento;
		MDORiferimento = new DOMDObj();
		MDORiferimento.ObjTag = "Riferimento";
		MDORiferimento.UIName = "Riferimento";
		MDORiferimento.DBCode = "EVA_REFERENCES";
		// ObjTag and Name are the column labels under which the loaders read each property
		String[][] p = {
			{ "IDRIFERIMENT", "IDRiferimento", "ID_EVA_REFERENCES" },
			{ "IDTIPORIFERI", "IDTipoRiferimento", "ID_EVA_REFERENCE_TYPES" },
			{ "IDSOURCE", "IDSource", "ID_EVENTO" },
			{ "IDDESTINATIO", "IDDestination", "ID_FOR_ALL" },
			{ "IDCONTATTO", "RiferIDConta", "ID_CONTATTO" },
			{ "ISMODELLO", "RiferIsModel", "IS_MODELLO" } };
		MDORiferimento.SetNumProp(MAX_VARS);
		for (int i = 1; i <= MAX_VARS; i++)
		{
			DOMDProp MDP = new DOMDProp();
			MDORiferimento.SetProp(i, MDP);
			MDP.Index = i;
			MDP.ObjTag = p[i - 1][0];
			MDP.Name = p[i - 1][1];
			MDP.UIName = p[i - 1][1];
			MDP.DBCode = p[i - 1][2];
			MDP.DataType = (i == RIFERIMENTO_ISMODELLO ? 5 : 12);
			MDP.MaxLength = (i == RIFERIMENTO_ISMODELLO ? 1 : 20);
		}
		MDORiferimento.GetProp(RIFERIMENTO_IDRIFERIMENT).PK = true;
		MDORiferimento.GetProp(RIFERIMENTO_IDRIFERIMENT).Nullable = false;
		MDORiferimento.SetNumColl(0);
		MDORiferimento.DocIDIdx = RIFERIMENTO_IDRIFERIMENT;
		return MDORiferimento;
	}
}
