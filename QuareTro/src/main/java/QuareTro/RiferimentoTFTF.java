/*
 * Defines a reference document that adds three fields to the base Riferimento: code, description
 * and status, all taken from CES_ANAGRAFICA joined to EVA_REFERENCES. Its metadata is built once,
 * held in a static field and shared by every instance. SetMainFrm (or the two-argument
 * constructor) ties an instance to a web entry point and an IMDB. Methods that read MainFrm, such
 * as OnInit, the save hooks and the loaders, use that link. Static loaders and CreateNew build
 * collections or new instances from SQL. OnInit, BeforeSave and AfterSave assign IDs from
 * SW9_SEQUENCES or from the largest ID in EVA_REFERENCES, and keep that sequence row up to date.
 */
package QuareTro;

import QappCore.Riferimento;

import com.progamma.IDCachedRowSet;
import com.progamma.IDConnection;
import com.progamma.IDL;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.IWebEntryPoint;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.DOMDProp;
import com.progamma.doc.IDCollection;
import com.progamma.doc.IDDocHelper;
import com.progamma.doc.IDDocument;
import com.progamma.doc.IOTConnector;
import com.progamma.doc.MDOInit;
import com.progamma.is.Glb;
import com.progamma.is.WebEntryPoint;
import com.progamma.is.WebForm;

import java.util.HashMap;
import java.util.LinkedList;

public class RiferimentoTFTF extends Riferimento
{
	/**
	 * Assigned only while it is still null, so the first non-null frame passed to SetMainFrm stays
	 * for the life of the instance.
	 */
	private MyWebEntryPoint MainFrm;
	/**
	 * Replaced whenever SetMainFrm receives an IMDB whose DBSize is larger than the current one.
	 */
	private IMDBObj IMDB;
  /**
   * When non-null, CreateRiferimentoTFTF asks the application or a component to create a document
   * by this name instead of calling the constructor; set through SetClassName.
   */
  private static String ClassName = null;


  /**
   * These indexes must match the Index values in the metadata, the branches in SetPropByIndex and
   * GetDBExpr, and the ColAssignment order in GetMasterQuery.
   */
  public static int RIFERIMETFTF_CODICE = 7;
  public static int RIFERIMETFTF_DESCRIPTION = 8;
  public static int RIFERIMETFTF_ATTIVO = 9;
  /**
   * MAX_VARS counts the properties this class adds; BASE_VARS and BASE_COLLS are written into the
   * metadata as the counts inherited from the base document.
   */
  public static int MAX_VARS = 3;
	public static int BASE_VARS = 6;
	public static int BASE_COLLS = 1;

	/**
	 * Built lazily by GetDOMD_RiferimentoTFTF and then shared, so changes made through
	 * SetPropertyConcept are seen by every instance.
	 */
	private static DOMDObj MDORiferimentoTFTF = null;

	public IDVariant getCODICE()
	{
		return GetPropDirect(RIFERIMETFTF_CODICE);
	}
	public void setCODICE(IDVariant NewValue)
	{
		// Every setter passes false as the third argument of ChangePropDirect; SetPropByIndex
		// routes the three own indexes here.
		ChangePropDirect(RIFERIMETFTF_CODICE,NewValue,false);
	}

	public IDVariant getDESCRIPTION()
	{
		return GetPropDirect(RIFERIMETFTF_DESCRIPTION);
	}
	public void setDESCRIPTION(IDVariant NewValue)
	{
		ChangePropDirect(RIFERIMETFTF_DESCRIPTION,NewValue,false);
	}

	public IDVariant getATTIVO()
	{
		return GetPropDirect(RIFERIMETFTF_ATTIVO);
	}
	public void setATTIVO(IDVariant NewValue)
	{
		ChangePropDirect(RIFERIMETFTF_ATTIVO,NewValue,false);
	}

  public static void ImdbInit(IMDBObj IMDB)
  {
  }

  public RiferimentoTFTF()
  {
  }

  /**
   * With a null frame the instance stays unlinked, as with the default constructor, until
   * SetMainFrm is called.
   */
  public RiferimentoTFTF(MyWebEntryPoint w, IMDBObj _imdb)
  {
    if (w != null)
      SetMainFrm(w, _imdb);
  }

	//Inutile se abbiamo invocato il costruttore con parametri,
	//ma da valorizzare se abbiamo usato il default constructor
	public void SetMainFrm(Object w, Object _imdb)
	{
		// setto se ancora non avevo il main frame, oppure
		// se l'imdb passato e' piu' grande di quello attuale
		boolean IMDBChanged = (_imdb != null) &&
				((IMDB == null) || (((IMDBObj)_imdb).DBSize() > IMDB.DBSize()));

		// Example: the first call with a frame and IMDB links everything; a later call with an
		// IMDB of larger DBSize swaps only IMDB and reruns the collection and base-class wiring.
		if ((MainFrm == null) || (IMDBChanged))
		{
			if (MainFrm == null)
				MainFrm = (MyWebEntryPoint)w;
			IMDB = (IMDBObj)_imdb;

			// The value array is allocated only once, with 3 + 6 = 9 slots, so values already set
			// survive later calls.
			if (aVars == null)
			{
				aVars = new IDVariant[MAX_VARS + BASE_VARS];
				MyMDOInit.Initialize(this);
			}

			//Impostiamo il MainFrm sulle collection correnti
			DOMDObj MD = GetMD();
			IDCollection c;
			// Collections are numbered from 1 up to GetNumColl inclusive, and each one receives
			// the same frame and IMDB as this document.
			for (int i = 1;i <= MD.GetNumColl();i++)
			{
				c = GetCollByIndex(i);
				c.set_MainFrm(MainFrm);
				// setto anche l'imdb
				c.set_imdb(IMDB);
			}

			// setto il mainfrm sulla classe base
			super.SetMainFrm(MainFrm.QappCoreObject.MainFrm, MainFrm.QappCoreObject.IMDB);
		}
	}

	// gestioni necessarie per poter valorizzare un RiferimentoTFTF a livello di funzione
	public Object GetMainFrm()
	{
		return MainFrm;
	}
	/**
	 * This getter and the ones below return null when no frame has been set, so callers must be
	 * ready for an unlinked instance.
	 */
	public IDDocHelper GetDocHelper()
	{
		if (MainFrm != null)
			return MainFrm.DocHelper;
		return null;
	}
	public Object GetIMDB()
	{
		return IMDB;
	}
	public void RefreshUI()
	{
		if (MainFrm != null)
			MainFrm.set_RefreshUI(true);
	}
	public LinkedList GetModifiedList()
	{
		if (MainFrm != null)
			return MainFrm.DOModifiedList;
		return null;
	}
	public HashMap GetSchemaCache()
	{
		if (MainFrm != null)
			return MainFrm.SchemaCache;
		return null;
	}

	public IDConnection GetDBObj(boolean Open)
	{
		return super.GetDBObj(Open);
	}

	/**
	 * Synchronized, so only the first caller builds the metadata; later callers get the same
	 * cached object.
	 */
	public static synchronized DOMDObj GetDOMD_RiferimentoTFTF()
	{
		if (MDORiferimentoTFTF != null)
			return MDORiferimentoTFTF;
		MDORiferimentoTFTF = new DOMDObj();

		MDORiferimentoTFTF.ObjTag = "RiferimentoTFTF";
		MDORiferimentoTFTF.ObjGUID = "5E32738E-39D8-428F-AB43-E8B68EE855A2";
		MDORiferimentoTFTF.UIName = "Riferimento TF TF";

		MDORiferimentoTFTF.Services = 0;

		MDORiferimentoTFTF.BaseProps = BASE_VARS;
		MDORiferimentoTFTF.BaseColls = BASE_COLLS;
		// If the base metadata cannot be loaded, the exception is ignored and BaseMD is left
		// unset.
		try { MDORiferimentoTFTF.BaseMD = QappCore.MyMDOInit.GetMetaData("Riferimento"); } catch (Exception e) { }
		// The metadata slots are numbered 1 to 3, while each DOMDProp.Index holds the property
		// index 7, 8 or 9.
		MDORiferimentoTFTF.SetNumProp(MAX_VARS);
		DOMDProp MDP;

		MDP = new DOMDProp();
		MDORiferimentoTFTF.SetProp(1, MDP);
		MDP.Index = RIFERIMETFTF_CODICE;
		MDP.ObjTag = "CODICE";
		MDP.Name = "Codice";
		MDP.UIName = "Codice";
		MDP.GUID = "AF1C2BEB-87E1-48FE-8C68-A1A2131E7A20";

		MDP.DataType = 5;
		MDP.MaxLength = 50;

		MDP.vScale = 0;

		MDP = new DOMDProp();
		MDORiferimentoTFTF.SetProp(2, MDP);
		MDP.Index = RIFERIMETFTF_DESCRIPTION;
		MDP.ObjTag = "DESCRIPTION";
		MDP.Name = "Description";
		MDP.UIName = "Description";
		MDP.GUID = "C9F0F996-8902-4C82-BC2A-17B6BDDD63B5";

		MDP.DataType = 5;
		MDP.MaxLength = 500;

		MDP.vScale = 0;

		MDP = new DOMDProp();
		MDORiferimentoTFTF.SetProp(3, MDP);
		MDP.Index = RIFERIMETFTF_ATTIVO;
		MDP.ObjTag = "ATTIVO";
		MDP.Name = "Attivo";
		MDP.UIName = "Attivo";
		MDP.GUID = "9E10EC16-3110-45B5-9E59-FC019F1D3C52";

		// The domain lists label and value pairs: Attivo is 1, In manutenzione is 2, In prova is 3
		// and Dismesso is 9; both loaders keep only status 1.
		MDP.Domain = "\"Attivo\",\"1\",\"In manutenzione\",\"2\",\"In prova\",\"3\",\"Dismesso\",\"9\"";
		MDP.DataType = 1;
		MDP.MaxLength = 50;

		MDP.vScale = 0;

		// The class defines no collections of its own.
		MDORiferimentoTFTF.SetNumColl( 0);

		return MDORiferimentoTFTF;
	}
	/**
	 * The metadata is shared, but InitMetadata runs on every call with this instance's frame.
	 */
	public DOMDObj GetMD()
	{
		DOMDObj md = GetDOMD_RiferimentoTFTF();
		IOTConnector.InitMetadata(this.GetMainFrm(), md);
		return md;
	}
	/**
	 * Logs the error and returns null when the metadata for ClassName cannot be produced.
	 */
	public DOMDObj GetMD(String ClassName)
	{
		try { return MyMDOInit.GetMetaData(ClassName); }
		catch (Exception e)
		{
			System.err.println("[RiferimentoTFTF.GetMD] Exception while computing MetaData: " + e);
			return null;
		}
	}

	/**
	 * Documents not created by MyMDOInit are requested from the frame; either way the result is
	 * linked to this instance's frame and IMDB, and any exception is logged and turned into null.
	 */
	public IDDocument CreateDocument(String ClassName)
	{
		try
		{
			IDDocument d = MyMDOInit.CreateDocument(ClassName);
			// se il documento non e' tra quelli generati lo richiedo al main frame
			if (d == null && MainFrm != null)
			{
				d = MainFrm.CreateDocument(ClassName);
			}
			d.SetMainFrm(MainFrm, IMDB);
			return d;
		}
		catch (Exception e)
		{
			System.err.println("[RiferimentoTFTF.CreateDocument] Exception while creating document: " + e);
			return null;
		}
	}

	public void InitDefaults()
	{
		super.InitDefaults();
		//qui potremmo scrivere del codice aggiuntivo ad esempio
		//per impostare i valori di default delle variabili di istanza
	}

	/**
	 * Defaults are applied before MDOInit.Init runs.
	 */
	public void Init() throws Exception
	{
		InitDefaults();
		MDOInit.Init(this);
	}

	/**
	 * Indexes not handled here go to the base class, which owns the inherited properties.
	 */
	public void SetPropByIndex(int Idx,IDVariant NewValue)
	{
		if (Idx == RIFERIMETFTF_CODICE)
		{
			setCODICE(NewValue);
		}
		else if (Idx == RIFERIMETFTF_DESCRIPTION)
		{
			setDESCRIPTION(NewValue);
		}
		else if (Idx == RIFERIMETFTF_ATTIVO)
		{
			setATTIVO(NewValue);
		}
		else
			super.SetPropByIndex(Idx,NewValue);
  }

	public IDCollection GetCollByIndex(int Idx)
	{
  	return super.GetCollByIndex(Idx);
  }

	/**
	 * Fills six SQL parts: select, from and where, then three empty strings. The master alias is
	 * A, which is EVA_REFERENCES. ColAssignment lists one property index per select column, in the
	 * same order. For example, the third column RECCESIDSTCE maps to RIFERIMETFTF_ATTIVO.
	 */
	public void GetMasterQuery(String[] SqlText,IDVariant MasterTableAlias,LinkedList ColAssignment)
	{
		StringBuffer SQL = new StringBuffer();
		SQL.append("select ");
		SQL.append("  B.COD_CESPITE as RECOCESPCODE, ");
		SQL.append("  B.DESCR_CESPITE as RECOCESPDESC, ");
    SQL.append("  B.ID_STATO_CESPITE as RECCESIDSTCE, ");
		SQL.append("  A.ID_EVA_REFERENCES as RECORIDRIFER, ");
		SQL.append("  A.ID_EVA_REFERENCE_TYPES as RECOIDTIPRIF, ");
		SQL.append("  A.ID_EVENTO as RECORIFIDSOU, ");
		SQL.append("  A.ID_FOR_ALL as RECORIFIDDES, ");
		SQL.append("  A.ID_CONTATTO as RECORIFIDCON, ");
		SQL.append("  A.IS_MODELLO as RECORIFISMOD ");
  	SqlText[0] = SQL.toString();
		SQL = new StringBuffer();
		SQL.append("from ");
		SQL.append("  EVA_REFERENCES A, ");
		SQL.append("  CES_ANAGRAFICA B ");
  	SqlText[1] = SQL.toString();
		SQL = new StringBuffer();
		// Joins the asset row through ID_EVENTO and keeps only rows whose IS_MODELLO is 'N'.
		SQL.append("where (B.ID_CESPITE = A.ID_EVENTO) ");
		SQL.append("and   (A.IS_MODELLO = 'N') ");
  	SqlText[2] = SQL.toString();
		SQL = new StringBuffer();
  	SqlText[3] = SQL.toString();
		SQL = new StringBuffer();
  	SqlText[4] = SQL.toString();
		SQL = new StringBuffer();
  	SqlText[5] = SQL.toString();
		MasterTableAlias.set(new IDVariant("A"));
		ColAssignment.add(new Integer(RIFERIMETFTF_CODICE));
		ColAssignment.add(new Integer(RIFERIMETFTF_DESCRIPTION));
		ColAssignment.add(new Integer(RIFERIMETFTF_ATTIVO));
		ColAssignment.add(new Integer(RIFERIMENTO_IDRIFERIMENT));
		ColAssignment.add(new Integer(RIFERIMENTO_IDTIPORIFERI));
		ColAssignment.add(new Integer(RIFERIMENTO_IDSOURCE));
		ColAssignment.add(new Integer(RIFERIMENTO_IDDESTINATIO));
		ColAssignment.add(new Integer(RIFERIMENTO_IDCONTATTO));
		ColAssignment.add(new Integer(RIFERIMENTO_ISMODELLO));
	}

	public void GetValueSource(IDVariant SQLStmt,LinkedList ColAssignment,IDCollection Coll,IDDocument DummyDoc)
	{
		String[] SqlText = new String[6];
		if (SqlText[0] == null)
		{
			//Non ho nulla, allora chiamo il metodo della classe base
			//che dovrebbe aggiungere la WHERE principale.
			super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
			return;
		}

		//Se il ValueSource ha una propria WHERE, questa va in aggiunta
		//alla WHERE principale: la omogeneizziamo attraverso il metodo OnSQLQuery.

		StringBuffer SQL = new StringBuffer();

		for (int i = 0;i <= 5;i++)
		{
			if (SqlText[i] != null)
			{
				SQL.append(SqlText[i]);
				if (i == 2)
				{
					//Dobbiamo omogeneizzare la WHERE del ValueSource con la principale.
					IDVariant AddWC = new IDVariant();
					DummyDoc.OnSQLQuery(new IDVariant(SQL.toString()),
					                    new IDVariant(2L), AddWC);
					// An empty AddWC leaves the text unchanged; otherwise the clause is joined
					// with " where " when the where part is empty, and with " and " when it is
					// not.
					if (AddWC.stringValue().length() > 0)
					{
						//Inserisco la clausola appena costruita.
						if (SqlText[i].length() == 0)
							SQL.append(" where ");
						else
							SQL.append(" and ");
						SQL.append(AddWC);
					}
				}
			}
		}

		SQLStmt.set(new IDVariant(SQL.toString()));
	}

  /**
   * Validation is delegated entirely to MDOInit.
   */
  public void InternalValidate(int Reason, IDVariant bError)
  {
		MDOInit.InternalValidate(this, Reason, bError);
  }

	/**
	 * Returns the qualified column behind a property, using the same aliases as GetMasterQuery: B
	 * for CES_ANAGRAFICA and A for EVA_REFERENCES. Unknown indexes get an empty string.
	 */
	public String GetDBExpr(int PropIdx)
	{
		if (PropIdx == RIFERIMETFTF_CODICE)
		{
		  return "B.COD_CESPITE";
		}
		if (PropIdx == RIFERIMETFTF_DESCRIPTION)
		{
		  return "B.DESCR_CESPITE";
		}
		if (PropIdx == RIFERIMETFTF_ATTIVO)
		{
		  return "B.ID_STATO_CESPITE";
		}
		if (PropIdx == RIFERIMENTO_IDRIFERIMENT)
		{
		  return "A.ID_EVA_REFERENCES";
		}
		if (PropIdx == RIFERIMENTO_IDTIPORIFERI)
		{
		  return "A.ID_EVA_REFERENCE_TYPES";
		}
		if (PropIdx == RIFERIMENTO_IDSOURCE)
		{
		  return "A.ID_EVENTO";
		}
		if (PropIdx == RIFERIMENTO_IDDESTINATIO)
		{
		  return "A.ID_FOR_ALL";
		}
		if (PropIdx == RIFERIMENTO_IDCONTATTO)
		{
		  return "A.ID_CONTATTO";
		}
		if (PropIdx == RIFERIMENTO_ISMODELLO)
		{
		  return "A.IS_MODELLO";
		}
		return "";
	}

  public static RiferimentoTFTF CreateRiferimentoTFTF()
  {
    return CreateRiferimentoTFTF(null, null);
  }

  public static RiferimentoTFTF CreateRiferimentoTFTF(Object mainfrm, Object imdb)
  {
    return CreateRiferimentoTFTF(mainfrm, imdb, null);
  }

	/**
	 * With no ClassName set, the constructor is called directly, so null arguments give an
	 * unlinked instance. With a dotted name such as Comp.MyRif, component Comp creates MyRif. A
	 * name without a dot is created by the application itself.
	 */
	public static RiferimentoTFTF CreateRiferimentoTFTF(Object mainfrm, Object imdb, Object mainfrmCF)
	{
		RiferimentoTFTF newobj = null;
	  if (ClassName == null)
	    newobj = new RiferimentoTFTF((MyWebEntryPoint)mainfrm, (IMDBObj)imdb);
		else
		{
			// mainfrmCF is used only when mainfrm is null. If both are null, null is returned.
			if (mainfrm == null)
				mainfrm = mainfrmCF;
			if (mainfrm != null)
			{
				IWebEntryPoint app = ((IWebEntryPoint)mainfrm).GetApplication();
				if (ClassName.lastIndexOf('.') == -1)
					newobj = (RiferimentoTFTF)app.CreateDocument(ClassName);
				else
				{
					String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
					WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
					if (cmp != null)
						newobj = (RiferimentoTFTF)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.') + 1));
					else
					{
						// When the component is missing, a message and the ClassName parameter are
						// added to the application's DTT object, and null is returned.
						app.getDTTObj().AddMsg(1, "", 191,
													"CreateRiferimentoTFTF", "Can't find component " + CompNameSpace +
						                          " while handling RiferimentoTFTF class factory");
						app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
					}
				}
			}
		}
		return newobj;
	}

  /**
   * Synchronized and static, so it changes creation for every later factory call in the process.
   */
  public static synchronized void SetClassName(String cn)
  {
    ClassName = cn;
  }

  /**
   * Writes to the shared metadata under a lock on the single property object, so every instance
   * sees the new Concept.
   */
  public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept)
  {
		DOMDObj MD = GetDOMD_RiferimentoTFTF();
		DOMDProp MPR = MD.GetProp(PropIdx.intValue());
		synchronized (MPR)
		{
			MPR.Concept = Concept.stringValue();
		}
  }

  /**
   * OnShow can rewrite the form name taken from the metadata; an empty name opens no form and
   * returns null.
   */
  public WebForm Show(int OpenAs)
  {
    DOMDObj MD = GetMD();
    IDVariant ClassName = new IDVariant(MD.FormName);
    this.OnShow(ClassName);
    if (ClassName.stringValue().length() > 0)
      return WebForm.NewInstance((WebEntryPoint)GetMainFrm(),
                                  (IMDBObj)GetIMDB(), ClassName.stringValue(),
                                  OpenAs, this);
    else
      return null;
  }

  /**
   * Also true for instances of subclasses, because it uses instanceof.
   */
  public static boolean IsMyInstance(Object obj)
  {
  	return obj instanceof RiferimentoTFTF;
  }

  public static String GetClassName(boolean IncludePackage)
  {
	// Without the package, "QuareTro.RiferimentoTFTF" gives "RiferimentoTFTF" when
	// Glb.ClassWithPackage holds.
	return (IncludePackage ? RiferimentoTFTF.class.getName() : (Glb.ClassWithPackage(RiferimentoTFTF.class) ? RiferimentoTFTF.class.getName().substring(RiferimentoTFTF.class.getPackage().getName().length() + 1) : RiferimentoTFTF.class.getName()));
  }

/**
 * Selects references of the type held in MainFrm.MainFrm.RIFTFINIZIAL and joins the asset row
 * through ID_EVENTO. The column aliases equal the properties' ObjTag names. Returns null after
 * reporting to ErrObj if anything throws.
 */
public static IDCollection LoadAggiornamentiForTF(IDVariant IDTitolo,MyWebEntryPoint MainFrm,IMDBObj IMDB)
	{
	  // Carica i riferimenti attivi il cui ID_FOR_ALL e' il titolo passato
			StringBuffer SQL = new StringBuffer();
      int TransCount = 0;
      int ReturnStatus = 0;
   try
  {
   TransCount = 0;
  IDCollection v_AGGIORNAMENT = new IDCollection();
  v_AGGIORNAMENT.Clear();
  v_AGGIORNAMENT.ClearSort();

  SQL = new StringBuffer();
  SQL.append("select ");
  SQL.append("  B.COD_CESPITE as CODICE, ");
  SQL.append("  B.DESCR_CESPITE as DESCRIPTION, ");
  SQL.append("  B.ID_STATO_CESPITE as ATTIVO, ");
  SQL.append("  A.ID_EVA_REFERENCES as IDRIFERIMENT, ");
  SQL.append("  A.ID_EVA_REFERENCE_TYPES as IDTIPORIFERI, ");
  SQL.append("  A.ID_EVENTO as IDSOURCE, ");
  SQL.append("  A.ID_FOR_ALL as IDDESTINATIO, ");
  SQL.append("  A.ID_CONTATTO as IDCONTATTO, ");
  SQL.append("  A.IS_MODELLO as ISMODELLO ");

  SQL.append("from ");
  SQL.append("  EVA_REFERENCES A, ");
  SQL.append("  CES_ANAGRAFICA B ");

  // Values are written into the SQL text through IDL.CSql, using the connection returned by
  // QualibusObject.DBO().
  SQL.append("where (A.ID_EVA_REFERENCE_TYPES = "+IDL.CSql(MainFrm.MainFrm.RIFTFINIZIAL, 1, MainFrm.QualibusObject.DBO())+") ");
  SQL.append("and   (B.ID_CESPITE = A.ID_EVENTO) ");
  SQL.append("and   (A.ID_FOR_ALL = "+IDL.CSql(IDTitolo, 1, MainFrm.QualibusObject.DBO())+") ");
  SQL.append("and   (A.IS_MODELLO = 'N') ");
  SQL.append("and   (B.ID_STATO_CESPITE = 1) ");
  IDCachedRowSet _rs = MainFrm.QualibusObject.DBO().OpenRS(SQL);

  // The rowset is moved forward once, unless it is at EOF, before it is passed to
  // LoadCollectionRS.
  if (!_rs.EOF())
    _rs.MoveNext();

  // A temporary document linked to the same frame and IMDB loads the rows into the collection.
  RiferimentoTFTF _doc = new RiferimentoTFTF(MainFrm, IMDB);
  _doc.LoadCollectionRS(v_AGGIORNAMENT, _rs, 0);
  return v_AGGIORNAMENT;
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("RiferimentoTFTF", "LoadAggiornamentiForTF", _e);
    return null;
  }


}

/**
 * Mirrors LoadAggiornamentiForTF with the roles swapped: the filter is on ID_EVENTO and the asset
 * is joined through ID_FOR_ALL.
 */
public static IDCollection LoadInizialiForTF(IDVariant IDTitolo,MyWebEntryPoint MainFrm,IMDBObj IMDB)
	{
	  // Carica i riferimenti attivi il cui ID_EVENTO e' il titolo passato
			StringBuffer SQL = new StringBuffer();
      int TransCount = 0;
      int ReturnStatus = 0;
   try
  {
   TransCount = 0;
  IDCollection v_INIZIALI = new IDCollection();
  v_INIZIALI.Clear();
  v_INIZIALI.ClearSort();

  SQL = new StringBuffer();
  SQL.append("select ");
  SQL.append("  B.COD_CESPITE as CODICE, ");
  SQL.append("  B.DESCR_CESPITE as DESCRIPTION, ");
  SQL.append("  B.ID_STATO_CESPITE as ATTIVO, ");
  SQL.append("  A.ID_EVA_REFERENCES as IDRIFERIMENT, ");
  SQL.append("  A.ID_EVA_REFERENCE_TYPES as IDTIPORIFERI, ");
  SQL.append("  A.ID_EVENTO as IDSOURCE, ");
  SQL.append("  A.ID_FOR_ALL as IDDESTINATIO, ");
  SQL.append("  A.ID_CONTATTO as IDCONTATTO, ");
  SQL.append("  A.IS_MODELLO as ISMODELLO ");

  SQL.append("from ");
  SQL.append("  EVA_REFERENCES A, ");
  SQL.append("  CES_ANAGRAFICA B ");

  SQL.append("where (A.ID_EVA_REFERENCE_TYPES = "+IDL.CSql(MainFrm.MainFrm.RIFTFINIZIAL, 1, MainFrm.QualibusObject.DBO())+") ");
  SQL.append("and   (B.ID_CESPITE = A.ID_FOR_ALL) ");
  SQL.append("and   (A.ID_EVENTO = "+IDL.CSql(IDTitolo, 1, MainFrm.QualibusObject.DBO())+") ");
  SQL.append("and   (A.IS_MODELLO = 'N') ");
  SQL.append("and   (B.ID_STATO_CESPITE = 1) ");
  IDCachedRowSet _rs = MainFrm.QualibusObject.DBO().OpenRS(SQL);

  if (!_rs.EOF())
    _rs.MoveNext();

  RiferimentoTFTF _doc = new RiferimentoTFTF(MainFrm, IMDB);
  _doc.LoadCollectionRS(v_INIZIALI, _rs, 0);
  return v_INIZIALI;
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("RiferimentoTFTF", "LoadInizialiForTF", _e);
    return null;
  }


}

/**
 * Builds an unsaved reference. Init runs first so that its defaults do not overwrite the source,
 * destination, code and description set afterwards. Returns null after reporting to ErrObj on
 * failure.
 */
public static RiferimentoTFTF CreateNew(IDVariant tipologia,IDVariant IDOld,IDVariant IDNew,MyWebEntryPoint MainFrm,IMDBObj IMDB)
	{
		StringBuffer SQL = new StringBuffer();
      int TransCount = 0;
      int ReturnStatus = 0;
	  RiferimentoTFTF v_RIFERIMENTO = null;
	  IDVariant v_VCESPITECODE = new IDVariant(0, 5);
	  IDVariant v_VCESPITDESCR = new IDVariant(0, 5);

   try
  {
   TransCount = 0;
  // Creo il documento vuoto
  v_RIFERIMENTO = new RiferimentoTFTF(MainFrm, IMDB);
  v_RIFERIMENTO.Init();
  // con tipologia 0 la sorgente e' il vecchio ID, altrimenti il nuovo
  v_RIFERIMENTO.setIDSOURCE((tipologia.equals(new IDVariant(0L), true) ? IDOld : IDNew));
  v_RIFERIMENTO.setIDDESTINATIO((tipologia.equals(new IDVariant(0L), true) ? IDNew : IDOld));

  SQL = new StringBuffer();
  SQL.append("select ");
  SQL.append("  A.COD_CESPITE as CESPITECODE, ");
  SQL.append("  A.DESCR_CESPITE as CESPITDESCRI ");

  SQL.append("from ");
  SQL.append("  CES_ANAGRAFICA A ");

  // Code and description always come from the asset with id IDNew, whatever the tipologia; if no
  // row is found, both keep their initial values.
  SQL.append("where (A.ID_CESPITE = "+IDL.CSql(IDNew, 1, MainFrm.QualibusObject.DBO())+") ");
  IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);

  if (!QV.EOF())
      QV.MoveNext();
  if (!QV.EOF())
  {
    v_VCESPITECODE = QV.Get("CESPITECODE", 5);
    v_VCESPITDESCR = QV.Get("CESPITDESCRI", 5);
  }
  QV.Close();

  v_RIFERIMENTO.setCODICE(new IDVariant(v_VCESPITECODE));
  v_RIFERIMENTO.setDESCRIPTION(new IDVariant(v_VCESPITDESCR));
  return v_RIFERIMENTO;
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("RiferimentoTFTF", "CreateNew", _e);
    return null;
  }
}

/**
 * Exceptions are rethrown as RuntimeException with the message prefixed by "BeforeSave - ".
 */
public void BeforeSave(IDVariant Skip,IDVariant Cancel,IDVariant Phase)
	{
   try
  {
		StringBuffer SQL;
      int TransCount = 0;
      int ReturnStatus = 0;
		  IDVariant v_VMAX = new IDVariant(0,  1);

   TransCount = 0;
  // in inserimento calcolo il nuovo ID come massimo + 1
  if (Inserted()
      && (Phase.equals(new IDVariant(1L), true)))
  {
    SQL = new StringBuffer();
    SQL.append("select ");
    SQL.append("  MAX(A.ID_EVA_REFERENCES) as MAXIDRIFERIM ");
  
    SQL.append("from ");
    SQL.append("  EVA_REFERENCES A ");
  
    IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
  
    if (!QV.EOF())
        QV.MoveNext();
    if (!QV.EOF())
      v_VMAX = QV.Get("MAXIDRIFERIM", 1);
    QV.Close();

    setIDRIFERIMENT(IDL.Add( v_VMAX,new IDVariant(1L)));
  }
  	// In phase 3 of a delete, every EVA_REFERENCES row with the same destination, type and source
  	// is removed, so this can remove more than one row.
  	if (Phase.equals(new IDVariant(3L), true)
      && (Deleted()))
  {
    SQL = new StringBuffer();
    SQL.append("delete from EVA_REFERENCES ");

    SQL.append("where (ID_FOR_ALL = "+IDL.CSql(super.getIDDESTINATIO(), 1, MainFrm.QualibusObject.DBO())+") ");
    SQL.append("and   (ID_EVA_REFERENCE_TYPES = "+IDL.CSql(super.getIDTIPORIFERI(), 1, MainFrm.QualibusObject.DBO())+") ");
    SQL.append("and   (ID_EVENTO = "+IDL.CSql(super.getIDSOURCE(), 1, MainFrm.QualibusObject.DBO())+") ");
    MainFrm.QualibusObject.DBO().Execute(SQL);
  }
  }
  catch (Exception _e)
   {
 throw new RuntimeException("BeforeSave - "+_e.getMessage(),_e);
}
}

/**
 * Exceptions are rethrown as RuntimeException with the message prefixed by "AfterSave - ".
 */
public void AfterSave(IDVariant Abort)
	{
			StringBuffer SQL;
      int TransCount = 0;
      int ReturnStatus = 0;
		IDVariant v_VMAX = new IDVariant(0, 1);

	   try
	  {
	   TransCount = 0;
	  // dopo l'inserimento riallineo la sequenza al massimo ID presente
	  if (Inserted())
	  {

	    SQL = new StringBuffer();
	    SQL.append("select ");
	    SQL.append("  MAX(A.ID_EVA_REFERENCES) as MAXIDRIFERIM ");
	  
	    SQL.append("from ");
	    SQL.append("  EVA_REFERENCES A ");
	  
	    IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
	  
	    if (!QV.EOF())
	        QV.MoveNext();
	    if (!QV.EOF())
	      v_VMAX = QV.Get("MAXIDRIFERIM", 1);
	    QV.Close();

	    // Example: when the largest ID is 42, LAST_ID of sequence EVAN_ID_EVA_REFERENCES becomes
	    // 42 + 1 = 43, which OnInit reads for the next new document.
	    SQL = new StringBuffer();
	    SQL.append("update SW9_SEQUENCES set ");
	    SQL.append("  LAST_ID = "+IDL.CSql(v_VMAX, 1, MainFrm.QualibusObject.DBO())+" + 1 ");

	    SQL.append("where (SEQ_NAME = 'EVAN_ID_EVA_REFERENCES') ");
	    MainFrm.QualibusObject.DBO().Execute(SQL);
	  }
	  }
	  catch (Exception _e)
	   {
	 throw new RuntimeException("AfterSave - "+_e.getMessage(),_e);
	}
	}

  /**
   * Uses the MainFrm field, so the instance must already be linked to a frame. Errors go to ErrObj
   * and are not rethrown, so any defaults after the failing step stay unset.
   */
  public void OnInit()
  {
	StringBuffer SQL ;
    int TransCount = 0;
    int ReturnStatus = 0;
    IDVariant v_VLAST= new IDVariant(0,  1);

		try
    {
      TransCount = 0;
      //-- Costruisco l'IdPrimario
	   SQL = new StringBuffer();
	   SQL.append("select ");
	   SQL.append("  A.LAST_ID as SEQUENLASTID ");
	   SQL.append("from ");
	   SQL.append("  SW9_SEQUENCES A ");

	   SQL.append("where (A.SEQ_NAME = 'EVAN_ID_EVA_REFERENCES') "); 
	  
	   IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
	  
	   if (!QV.EOF())
	      QV.MoveNext();
	   if (!QV.EOF())
	      v_VLAST = QV.Get("SEQUENLASTID", 1);
	   QV.Close();

      // The ID becomes LAST_ID + 1, or the initial value of v_VLAST + 1 when the sequence row is
      // missing; BeforeSave replaces it on insert.
      setIDRIFERIMENT(IDL.Add(v_VLAST,new IDVariant(1L)));

      setIDCONTATTO(new IDVariant());
      setISMODELLO(new IDVariant("N"));
      // The reference type is the same value both loaders filter on, so new rows match those
      // queries once saved.
      setIDTIPORIFERI(new IDVariant(MainFrm.MainFrm.RIFTFINIZIAL));


    }
    catch (Exception _e)
    {
      MainFrm.ErrObj.ProcError("RiferimentoTFTF", "OnInit", _e);
    }
  }        


}
