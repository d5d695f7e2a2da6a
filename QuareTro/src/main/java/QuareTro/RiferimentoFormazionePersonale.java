/*
 * Represents one link row in EVA_REFERENCES that ties a training event (EVA_TESTATA_EVENTO) to a
 * person, with hours, result and staff type kept as extra values in REFDATA_FLOAT_VALUES and
 * REFDATA_COMBO_VALUES. Static metadata describing the seven own properties is built once and
 * shared by every instance. Rows come in through GetMasterQuery or LoadCollectionForEmployee.
 * AfterLoad then pulls the three extra values by name; OnGetNamedPropertyValue looks them up and
 * caches them per instance. On insert, BeforeSave takes the next ID from the SW9_SEQUENCES row and
 * AfterSave writes the table maximum back to it. The Add* methods insert extra-value rows for the
 * already saved link.
 */
package QuareTro;

import QappCore.Riferimento;

import com.progamma.IDArray;
import com.progamma.IDCachedRowSet;
import com.progamma.IDConnection;
import com.progamma.IDL;
import com.progamma.IDMap;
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

public class RiferimentoFormazionePersonale extends Riferimento
{
	/**
	 * Assigned only the first time SetMainFrm sees it unset and never replaced afterwards; every
	 * SQL-running method reaches the database and the error handler through it, so those methods
	 * need it set.
	 */
	private MyWebEntryPoint MainFrm;
	/**
	 * Replaced by SetMainFrm only when a non-null IMDB with a larger DBSize arrives.
	 */
	private IMDBObj IMDB;
	/**
	 * When null, the factory builds this class directly; SetClassName can point it at another
	 * document class that the factory then creates through the application.
	 */
	private static String ClassName = null;
	/**
	 * The seven own properties use indices 7 to 13, numbered after the BASE_VARS (6) properties
	 * counted for the base class; SetPropByIndex, GetDBExpr and the metadata all depend on these
	 * values.
	 */
	public static int RIFEFORMPERS_ORE = 7;
	public static int RIFEFORMPERS_RISULTATO = 8;
	public static int RIFEFORMPERS_DATA = 9;
	public static int RIFEFORMPERS_RIF = 10;
	public static int RIFEFORMPERS_TITOLO = 11;
	public static int RIFEFORMPERS_TITOLICOLLEG = 12;
	public static int RIFEFORMPERS_TIPOPERSONAL = 13;

	// Local properties
	public static int MAX_VARS = 7;
	/**
	 * aVars is sized MAX_VARS + BASE_VARS, that is 13 slots, the first time SetMainFrm runs.
	 */
	public static int BASE_VARS = 6;
	// Collections
	public static int BASE_COLLS = 1;
	
	// Properties
	private IDMap NAMEDPROPCACHE = new IDMap();
	

	/**
	 * Each getter and setter pair reads or writes its own index through the base class, and
	 * SetPropByIndex dispatches to the setters by that same index.
	 */
	public IDVariant getORE()
	{
		return GetPropDirect(RIFEFORMPERS_ORE);
	}
	public void setORE(IDVariant NewValue)
	{
		super.ChangePropDirect(RIFEFORMPERS_ORE, NewValue, false);
	}
	public IDVariant getRISULTATO()
	{
		return GetPropDirect(RIFEFORMPERS_RISULTATO);
	}
	public void setRISULTATO(IDVariant NewValue)
	{
		super.ChangePropDirect(RIFEFORMPERS_RISULTATO, NewValue, false);
	}
	public IDVariant getDATA()
	{
		return GetPropDirect(RIFEFORMPERS_DATA);
	}
	public void setDATA(IDVariant NewValue)
	{
		super.ChangePropDirect(RIFEFORMPERS_DATA, NewValue, false);
	}
	public IDVariant getRIF()
	{
		return GetPropDirect(RIFEFORMPERS_RIF);
	}
	public void setRIF(IDVariant NewValue)
	{
		super.ChangePropDirect(RIFEFORMPERS_RIF, NewValue, false);
	}
	public IDVariant getTITOLO()
	{
		return GetPropDirect(RIFEFORMPERS_TITOLO);
	}
	public void setTITOLO(IDVariant NewValue)
	{
		super.ChangePropDirect(RIFEFORMPERS_TITOLO, NewValue, false);
	}
	public IDVariant getTITOLICOLLEG()
	{
		return GetPropDirect(RIFEFORMPERS_TITOLICOLLEG);
	}
	public void setTITOLICOLLEG(IDVariant NewValue)
	{
		super.ChangePropDirect(RIFEFORMPERS_TITOLICOLLEG, NewValue, false);
	}
	public IDVariant getTIPOPERSONAL()
	{
		return GetPropDirect(RIFEFORMPERS_TIPOPERSONAL);
	}
	public void setTIPOPERSONAL(IDVariant NewValue)
	{
		super.ChangePropDirect(RIFEFORMPERS_TIPOPERSONAL, NewValue, false);
	}
	public static void ImdbInit(IMDBObj IMDB)
	{
	}

	// Constructors
	public RiferimentoFormazionePersonale()
	{
	}

	/**
	 * With a null frame, nothing is wired and aVars stays unallocated until SetMainFrm is called
	 * later.
	 */
	public RiferimentoFormazionePersonale(MyWebEntryPoint w, IMDBObj imdb)
	{
		super();
		if(w != null)
			SetMainFrm(w, imdb);
	}
	
	public void SetMainFrm(Object mainfrm, Object imdb)
	{
		// Example: held IMDB DBSize 10 and a new one of 12 counts as a change; a new one of 8, or
		// a null one, is ignored.
		boolean IMDBChanged = (imdb != null && (IMDB == null || ((IMDBObj)imdb).DBSize() > IMDB.DBSize()));
		if(MainFrm == null || IMDBChanged)
		{
			if(MainFrm == null)
			{
				// Only the first frame is kept; later calls can refresh the IMDB but not the
				// frame.
				MainFrm = (MyWebEntryPoint)mainfrm;
			}
			IMDB = (IMDBObj)imdb;
			// The property array is allocated and initialized only once, so a second call with a
			// larger IMDB keeps the current values.
			if(aVars == null)
			{
				aVars = new IDVariant[MAX_VARS + BASE_VARS];
				MyMDOInit.Initialize(this);
			}
			DOMDObj MD = GetMD();
			// Each collection reported by the metadata is pointed at the same frame and IMDB, so
			// documents loaded into them share this document's context.
			for(int i = 1; i <= MD.GetNumColl(); i++)
			{
				IDCollection c = GetCollByIndex(i);
				c.set_MainFrm(MainFrm);
				c.set_imdb(imdb);
			}
			// The base class is wired to the core application's frame and IMDB taken from
			// QappCoreObject, not to this module's, so inherited behaviour runs in that context.
			super.SetMainFrm(MainFrm.QappCoreObject.MainFrm, MainFrm.QappCoreObject.IMDB);
		}
	}
	
	public Object GetMainFrm()
	{
		return MainFrm;
	}
	
	/**
	 * This accessor and the ones below return null while no frame is set, so callers must handle a
	 * document that was created without a frame.
	 */
	public IDDocHelper GetDocHelper()
	{
		if(MainFrm != null)
		{
			return MainFrm.DocHelper;
		}
		return null;
	}
	
	public Object GetIMDB()
	{
		return IMDB;
	}
	
	public void RefreshUI()
	{
		if(MainFrm != null)
		{
			MainFrm.set_RefreshUI(true);
		}
	}
	
	public LinkedList GetModifiedList()
	{
		if(MainFrm != null)
		{
			return MainFrm.DOModifiedList;
		}
		return null;
	}
	
	public HashMap GetSchemaCache()
	{
		if(MainFrm != null)
		{
			return MainFrm.SchemaCache;
		}
		return null;
	}
	
	public IDConnection GetDBObj(boolean Open)
	{
		return super.GetDBObj(Open);
	}
	/** Container of the metadata for this object **/
	private static DOMDObj MDORiferimentoFormazionePersonale;

	/** Method used to initialize the MetaData for this class **/
	public static synchronized DOMDObj GetDOMD_RiferimentoFormazionePersonale()
	{
		// Returns the cached object after the first build; the method is synchronized, so
		// concurrent first calls still produce a single instance.
		if(MDORiferimentoFormazionePersonale != null)
			return(MDORiferimentoFormazionePersonale);

		MDORiferimentoFormazionePersonale = new DOMDObj();
		MDORiferimentoFormazionePersonale.ObjTag = "RiferimentoFormazionePersonale";
		MDORiferimentoFormazionePersonale.ObjGUID = "46E94B04-3EC9-494F-B390-6B0F56E8FFEA";
		MDORiferimentoFormazionePersonale.UIName = "Riferimento Formazione Personale";
		MDORiferimentoFormazionePersonale.Services = 0;
		MDORiferimentoFormazionePersonale.BaseProps = BASE_VARS;
		MDORiferimentoFormazionePersonale.BaseColls = BASE_COLLS;
		// Initialize BaseMD by calling the Initializator method on the base class
		try
		{
			// Links to the base class metadata so base properties can be resolved; a failure here
			// is swallowed and BaseMD is left unset.
			MDORiferimentoFormazionePersonale.BaseMD = QappCore.MyMDOInit.GetMetaData("Riferimento");
		}
		catch(Exception e)
		{
		}
		// Own properties go in metadata slots 1 to 7, while each slot's Index holds the document
		// index from 7 to 13.
		MDORiferimentoFormazionePersonale.SetNumProp(MAX_VARS);
		DOMDProp MDP;
		MDP = new DOMDProp();
		MDORiferimentoFormazionePersonale.SetProp(1, MDP);
		// MDP.PropertyName = RIFEFORMPERS_ORE
		MDP.Index = RIFEFORMPERS_ORE;
		MDP.ObjTag = "ORE";
		MDP.Name = "Ore";
		MDP.UIName = "Ore";
		MDP.GUID = "4ECD6D77-B2EA-4D31-A1CB-365AEF560343";
		MDP.DataType = 2;
		MDP.MaxLength = 9;
		MDP.vScale = 0;
		MDP = new DOMDProp();
		MDORiferimentoFormazionePersonale.SetProp(2, MDP);
		// MDP.PropertyName = RIFEFORMPERS_RISULTATO
		MDP.Index = RIFEFORMPERS_RISULTATO;
		MDP.ObjTag = "RISULTATO";
		MDP.Name = "Risultato";
		MDP.UIName = "Risultato";
		MDP.GUID = "FDDDFDF2-D65A-4635-A4D5-DD57932561FD";
		// Each value appears as a mixed-case and an upper-case spelling; AfterLoad upper-cases
		// RISULTATO so loaded values match the upper-case entries.
		MDP.Domain = "\"Positivo\",\"POSITIVO\",\"Negativo\",\"NEGATIVO\",\"Assente Giustificato\",\"ASSENTE GIUSTIFICATO\",\"Assente Ingiustificato\",\"ASSENTE INGIUSTIFICATO\"";
		MDP.DataType = 5;
		MDP.MaxLength = 9;
		MDP.vScale = 0;
		MDP = new DOMDProp();
		MDORiferimentoFormazionePersonale.SetProp(3, MDP);
		// MDP.PropertyName = RIFEFORMPERS_DATA
		MDP.Index = RIFEFORMPERS_DATA;
		MDP.ObjTag = "DATA";
		MDP.Name = "Data";
		MDP.UIName = "Data";
		MDP.GUID = "82291744-B2DB-4A67-9D4C-697573D0167E";
		MDP.DataType = 6;
		MDP.MaxLength = 10;
		MDP.vScale = 0;
		MDP = new DOMDProp();
		MDORiferimentoFormazionePersonale.SetProp(4, MDP);
		// MDP.PropertyName = RIFEFORMPERS_RIF
		MDP.Index = RIFEFORMPERS_RIF;
		MDP.ObjTag = "RIF";
		MDP.Name = "Rif";
		MDP.UIName = "Rif";
		MDP.GUID = "83B6EC2E-E9E3-4B9F-9636-76E9B825B912";
		MDP.DataType = 5;
		MDP.MaxLength = 20;
		MDP.vScale = 0;
		MDP = new DOMDProp();
		MDORiferimentoFormazionePersonale.SetProp(5, MDP);
		// MDP.PropertyName = RIFEFORMPERS_TITOLO
		MDP.Index = RIFEFORMPERS_TITOLO;
		MDP.ObjTag = "TITOLO";
		MDP.Name = "Titolo";
		MDP.UIName = "Titolo";
		MDP.GUID = "DEF677A9-4CA8-45D4-8DCA-149C2CE12EA5";
		MDP.DataType = 5;
		MDP.MaxLength = 500;
		MDP.vScale = 0;
		MDP = new DOMDProp();
		MDORiferimentoFormazionePersonale.SetProp(6, MDP);
		// MDP.PropertyName = RIFEFORMPERS_TITOLICOLLEG
		MDP.Index = RIFEFORMPERS_TITOLICOLLEG;
		MDP.ObjTag = "TITOLICOLLEG";
		MDP.Name = "TitoliCollegati";
		MDP.UIName = "Titoli Collegati";
		MDP.GUID = "36CF7DF0-1835-44D4-8D02-3DA2452FCAA4";
		MDP.DataType = 5;
		MDP.MaxLength = 50;
		MDP.vScale = 0;
		MDP = new DOMDProp();
		MDORiferimentoFormazionePersonale.SetProp(7, MDP);
		// MDP.PropertyName = RIFEFORMPERS_TIPOPERSONAL
		MDP.Index = RIFEFORMPERS_TIPOPERSONAL;
		MDP.ObjTag = "TIPOPERSONAL";
		MDP.Name = "Tipopersonale";
		MDP.UIName = "Tipopersonale";
		MDP.GUID = "A22DA24E-0D76-474E-BD53-6E6DD8EEEFAC";
		MDP.DataType = 5;
		MDP.MaxLength = 50;
		MDP.vScale = 0;

		// Declares no collections of its own; BaseColls above carries the base count.
		MDORiferimentoFormazionePersonale.SetNumColl(0);

		return(MDORiferimentoFormazionePersonale);
	}

	public DOMDObj GetMD()
	{
		// InitMetadata is rerun with the current frame on every call, against the shared metadata
		// object.
		DOMDObj md = GetDOMD_RiferimentoFormazionePersonale();
		IOTConnector.InitMetadata(GetMainFrm(), md);
		return(md);
	}

	public DOMDObj GetMD(String ClassName)
	{
		try
		{
			// Resolves metadata for any class name through the module's initializer; errors go to
			// standard error and the caller gets null.
			return(MyMDOInit.GetMetaData(ClassName));
		}
		catch(Exception e)
		{
			System.err.println("[RiferimentoFormazionePersonale.GetMD] Exception while computing MetaData: " + e);
			return null;
		}
	}

	public IDDocument CreateDocument(String ClassName)
	{
		try
		{
			// Tries the module factory first, then the frame's factory, and binds the result to
			// this document's frame and IMDB. Any exception is printed and null is returned.
			IDDocument d = MyMDOInit.CreateDocument(ClassName);
			if(d == null && MainFrm != null)
			{
				d = MainFrm.CreateDocument(ClassName);
			}
			d.SetMainFrm(MainFrm, IMDB);
			return(d);
		}
		catch(Exception e)
		{
			System.err.println("[RiferimentoFormazionePersonale.CreateDocument] Exception while creating document: " + e);
			return null;
		}
	}
	public void InitDefaults()
	{
		super.InitDefaults();
	}
	public void Init() throws Exception
	{
		// Defaults are applied before MDOInit.Init, so that initialization sees the default
		// values.
		InitDefaults();

		MDOInit.Init(this);
	}
	public void SetPropByIndex(int Idx, IDVariant NewValue)
	{
		// Indices 7 to 13 go to this class's setters; every other index, including the base
		// properties, is passed to Riferimento.
		if(Idx == RIFEFORMPERS_ORE)
			setORE(NewValue);
		else if(Idx == RIFEFORMPERS_RISULTATO)
			setRISULTATO(NewValue);
		else if(Idx == RIFEFORMPERS_DATA)
			setDATA(NewValue);
		else if(Idx == RIFEFORMPERS_RIF)
			setRIF(NewValue);
		else if(Idx == RIFEFORMPERS_TITOLO)
			setTITOLO(NewValue);
		else if(Idx == RIFEFORMPERS_TITOLICOLLEG)
			setTITOLICOLLEG(NewValue);
		else if(Idx == RIFEFORMPERS_TIPOPERSONAL)
			setTIPOPERSONAL(NewValue);
		else
			super.SetPropByIndex(Idx, NewValue);
	}
	public IDCollection GetCollByIndex(int Idx)
	{
		return super.GetCollByIndex(Idx);
	}
	/**
	 * Fills SqlText with six parts: [0] select list, [1] from clause, [2] where clause, and [3] to
	 * [5] left empty.
	 */
	public void GetMasterQuery(String[] SqlText, IDVariant MasterTableAlias, LinkedList ColAssignment)
	{
		StringBuffer SQL;

		SQL = new StringBuffer();
		SQL.append("select ");
		// The select columns are in the same order as the ColAssignment entries added below, so
		// column n fills property n: for example, column 1 (NRO_EVENTO) fills RIF. Reordering
		// either list breaks the mapping. ORE, RISULTATO and TIPOPERSONAL are not selected;
		// AfterLoad fills them.
		SQL.append("  B.DATA_EVENTO as RECODATAEVEN, ");				//0
		SQL.append("  B.NRO_EVENTO as RECORNROEVEN, ");				//1
		SQL.append("  B.DESCR_TITOLO as RECEVEDESTIT, ");				//2
		SQL.append("  A.ID_EVA_REFERENCES as RECORIDRIFER, ");				//3
		SQL.append("  A.ID_EVA_REFERENCE_TYPES as RECOIDTIPRIF, ");				//4
		SQL.append("  A.ID_EVENTO as RECORIFIDSOU, ");				//5
		SQL.append("  A.ID_FOR_ALL as RECORIFIDDES, ");				//6
		SQL.append("  A.ID_CONTATTO as RECORIFIDCON, ");				//7
		SQL.append("  A.IS_MODELLO as RECORIFISMOD ");				//8

		SqlText[0] = SQL.toString(); 
		SQL = new StringBuffer();
		SQL.append("from ");
		SQL.append("  EVA_REFERENCES A, ");
		SQL.append("  EVA_TESTATA_EVENTO B ");

		SqlText[1] = SQL.toString(); 
		SQL = new StringBuffer();

		// Restricts rows to the reference type held by the frame as RIFADDESPERS and to non-model
		// rows, and joins each reference to its event header; it needs MainFrm set.
		SQL.append("where (A.ID_EVA_REFERENCE_TYPES = " + IDL.CSql(MainFrm.MainFrm.RIFADDESPERS,1,MainFrm.QualibusObject.DBO()) + ") ");
		SQL.append("and   (A.IS_MODELLO = 'N') ");
		SQL.append("and   (A.ID_EVENTO = B.ID_EVENTO) ");

		SqlText[2] = SQL.toString(); 
		SQL = new StringBuffer();
		SqlText[3] = SQL.toString(); 
		SQL = new StringBuffer();
		SqlText[4] = SQL.toString(); 
		SQL = new StringBuffer();
		SqlText[5] = SQL.toString(); 

		// Alias A marks EVA_REFERENCES as the master table of the join.
		MasterTableAlias.set(new IDVariant("A"));
		ColAssignment.add(new Integer(RIFEFORMPERS_DATA));
		ColAssignment.add(new Integer(RIFEFORMPERS_RIF));
		ColAssignment.add(new Integer(RIFEFORMPERS_TITOLO));
		ColAssignment.add(new Integer(RIFERIMENTO_IDRIFERIMENT));
		ColAssignment.add(new Integer(RIFERIMENTO_IDTIPORIFERI));
		ColAssignment.add(new Integer(RIFERIMENTO_IDSOURCE));
		ColAssignment.add(new Integer(RIFERIMENTO_IDDESTINATIO));
		ColAssignment.add(new Integer(RIFERIMENTO_IDCONTATTO));
		ColAssignment.add(new Integer(RIFERIMENTO_ISMODELLO));
	}



	public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, IDCollection Coll, IDDocument DummyDoc)
	{
		String SqlText[] = new String[6];

		if(SqlText[0] == null)
		{
			super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
			return;
		}

		StringBuffer SQL = new StringBuffer();
		for(int i = 0; i < 6; i++)
			if(SqlText[i] != null)
			{
				SQL.append(SqlText[i]);
				if(i == 2)
				{
					// Let the document add its own condition to the where clause
					IDVariant AddWC = new IDVariant(); 
					DummyDoc.OnSQLQuery(new IDVariant(SQL.toString()), new IDVariant(2L), AddWC);
					if(AddWC.stringValue().length() > 0)
					{
						if(SqlText[i].length() == 0)
							SQL.append(" where ");
						else
							SQL.append(" and ");
						SQL.append(AddWC);
					}
				}
			}
		SQLStmt.set(new IDVariant(SQL.toString()));
	}
	
	public void InternalValidate(int Reason, IDVariant bError)
	{
		// Validation is delegated entirely to the module's initializer.
		MDOInit.InternalValidate(this, Reason, bError);
	}

	public String GetDBExpr(int PropIdx)
	{
		// Gives the qualified column for each property that GetMasterQuery selects, using the same
		// A and B aliases; any other index, including ORE, RISULTATO and TIPOPERSONAL, gets an
		// empty string.
		if(PropIdx == RIFEFORMPERS_DATA)
		{
			return("B.DATA_EVENTO");
		}
		if(PropIdx == RIFEFORMPERS_RIF)
		{
			return("B.NRO_EVENTO");
		}
		if(PropIdx == RIFEFORMPERS_TITOLO)
		{
			return("B.DESCR_TITOLO");
		}
		if(PropIdx == RIFERIMENTO_IDRIFERIMENT)
		{
			return("A.ID_EVA_REFERENCES");
		}
		if(PropIdx == RIFERIMENTO_IDTIPORIFERI)
		{
			return("A.ID_EVA_REFERENCE_TYPES");
		}
		if(PropIdx == RIFERIMENTO_IDSOURCE)
		{
			return("A.ID_EVENTO");
		}
		if(PropIdx == RIFERIMENTO_IDDESTINATIO)
		{
			return("A.ID_FOR_ALL");
		}
		if(PropIdx == RIFERIMENTO_IDCONTATTO)
		{
			return("A.ID_CONTATTO");
		}
		if(PropIdx == RIFERIMENTO_ISMODELLO)
		{
			return("A.IS_MODELLO");
		}
		return "";
	}
		
	public static RiferimentoFormazionePersonale CreateRiferimentoFormazionePersonale()
	{
		return CreateRiferimentoFormazionePersonale(null, null);
	}

	public static RiferimentoFormazionePersonale CreateRiferimentoFormazionePersonale(Object mainfrm, Object imdb)
	{
		return CreateRiferimentoFormazionePersonale(mainfrm, imdb, null);
	}
	
	public static RiferimentoFormazionePersonale CreateRiferimentoFormazionePersonale(Object mainfrm, Object imdb, Object mainfrmCF)
	{
		RiferimentoFormazionePersonale newobj = null;

		// The direct path casts the arguments, so it expects a MyWebEntryPoint and an IMDBObj, or
		// nulls.
		if(ClassName == null)
		{
			newobj = new RiferimentoFormazionePersonale((MyWebEntryPoint)mainfrm, (IMDBObj)imdb);
		}
		else
		{
			// The redirected path needs a frame; it falls back to mainfrmCF and returns null if
			// both are null.
			if(mainfrm == null)
				mainfrm = mainfrmCF;
				
			if(mainfrm != null)
			{
				IWebEntryPoint app = ((IWebEntryPoint)mainfrm).GetApplication();
				if(ClassName.lastIndexOf('.') == -1)
					newobj = (RiferimentoFormazionePersonale)app.CreateDocument(ClassName);
				else
				{
					// A dotted name is split at its last dot: "Comp.Sub.Doc" gives namespace
					// "Comp.Sub" and document "Doc".
					String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
					WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
					if(cmp != null)
						newobj = (RiferimentoFormazionePersonale)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.') + 1));
					else
					{
						// When the component is not found, the message and class name are logged
						// and null is returned.
						app.getDTTObj().AddMsg(1, "", 191, "CreateRiferimentoFormazionePersonale", "Can't find component " + CompNameSpace + " while handling RiferimentoFormazionePersonale class factory");
						app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
					}
				}
			}
		}
		return newobj;

	}

	public static synchronized void SetClassName(String cn)
	{
		// Synchronized static setter; it changes the behaviour of every later factory call in the
		// process.
		ClassName = cn;
	}

	public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept)
	{
		DOMDObj MD;
		// PropIdx is passed straight to GetProp on the shared metadata, so the new concept is
		// visible to every instance.
		MD = GetDOMD_RiferimentoFormazionePersonale();
		DOMDProp MPR = MD.GetProp(PropIdx.intValue());
		synchronized(MPR){
		MPR.Concept = Concept.stringValue();
		}
	}
	
	public WebForm Show(int OpenAs)
	{
		DOMDObj MD = GetMD();
		// OnShow receives the metadata form name and may replace it; if the resulting name is
		// empty, no form opens and null is returned.
		IDVariant ClassName = new IDVariant(MD.FormName);
		OnShow(ClassName);
		if(ClassName.stringValue().length() > 0)
		{
			return WebForm.NewInstance((WebEntryPoint)GetMainFrm(), (IMDBObj)GetIMDB(), ClassName.stringValue(), OpenAs, this);
		}
		return null;
	}

	public static boolean IsMyInstance(Object obj)
	{
		return obj instanceof RiferimentoFormazionePersonale;
	}
		
	public static String GetClassName(boolean FullName)
	{
		// For example, "QuareTro.RiferimentoFormazionePersonale" becomes
		// "RiferimentoFormazionePersonale" when FullName is false and Glb.ClassWithPackage is
		// true.
		return FullName ? RiferimentoFormazionePersonale.class.getName() :Glb.ClassWithPackage(RiferimentoFormazionePersonale.class) ? RiferimentoFormazionePersonale.class.getName().substring(RiferimentoFormazionePersonale.class.getPackage().getName().length() + 1) : RiferimentoFormazionePersonale.class.getName();	
	}
	
	public static IDCollection LoadCollectionForEmployee( Employee employee, IDVariant IDTF, MyWebEntryPoint MainFrm, IMDBObj IMDB)
	{
		// Loads, ordered by event date, the references of type RIFADDESPERS that link an event to
		// the given employee. It keeps only events that also have a non-model reference of type
		// RIFADDESTITO (alias C) pointing at the training title IDTF.
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			IDCollection v_COLL = 		// "v" sta per variabile
						new IDCollection();
			v_COLL.Clear();
			v_COLL.ClearSort();
			
			SQL = new StringBuffer();
			
			SQL.append("select ");
			SQL.append("  A.ID_EVA_REFERENCES as IDRIFERIMENT, ");
			SQL.append("  A.ID_EVA_REFERENCE_TYPES as IDTIPORIFERI, ");
			SQL.append("  A.ID_EVENTO as IDSource, ");
			SQL.append("  A.ID_FOR_ALL as IDDestination, ");
			SQL.append("  A.ID_CONTATTO as RIFERIDCONTA, ");
			SQL.append("  A.IS_MODELLO as RIFERISMODEL, ");
			SQL.append("  B.DATA_EVENTO as DATA, ");
			SQL.append("  B.DESCR_TITOLO as Titolo, ");
			SQL.append("  B.NRO_EVENTO as Rif ");
			SQL.append("from ");
			SQL.append("  EVA_REFERENCES A, ");
			SQL.append("  EVA_TESTATA_EVENTO B, ");
			SQL.append("  EVA_REFERENCES C ");
			SQL.append("where (A.IS_MODELLO = 'N') ");
			SQL.append("and   (A.ID_EVENTO = B.ID_EVENTO) ");
			SQL.append("and   (A.ID_FOR_ALL = " + IDL.CSql(employee.getID(),1,MainFrm.QualibusObject.DBO()) + ") ");
			SQL.append("and   (A.ID_EVA_REFERENCE_TYPES = " + IDL.CSql(MainFrm.MainFrm.RIFADDESPERS,1,MainFrm.QualibusObject.DBO()) + ") ");
			SQL.append("and   (C.ID_EVA_REFERENCE_TYPES = " + IDL.CSql(MainFrm.MainFrm.RIFADDESTITO,1,MainFrm.QualibusObject.DBO()) + ") ");
			SQL.append("and   (C.ID_EVENTO = B.ID_EVENTO) ");
			SQL.append("and   (C.ID_FOR_ALL = " + IDL.CSql(IDTF,1,MainFrm.QualibusObject.DBO()) + ") ");
			SQL.append("and   (C.IS_MODELLO = 'N') ");
			SQL.append("order by ");
			SQL.append("  B.DATA_EVENTO ");
			// When the result is not empty, the cursor is moved once before loading; the other
			// queries in this class do the same before reading the first row.
			IDCachedRowSet _rs = MainFrm.QualibusObject.DBO().OpenRS(SQL);
			if(!_rs.EOF())
				_rs.MoveNext();
	
			// A document bound to the given frame and IMDB is built only to drive
			// LoadCollectionRS, which fills v_COLL from position 0.
			RiferimentoFormazionePersonale _doc = new RiferimentoFormazionePersonale(MainFrm, IMDB);
			_doc.LoadCollectionRS(v_COLL, _rs, 0);
			return v_COLL;

		}
		catch(Exception _e)
		{
			// Any failure is reported through the frame's error handler and the caller gets null,
			// not an empty collection.
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "LoadCollectionForEmployee", _e);
			return null;
		}
	}
	
	public void OnGetNamedPropertyDefinition(IDVariant PropertyName, DOMDProp PropertyDefinition)
	{
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			// Declares the three named properties with the same DataType values that the metadata
			// gives ORE, RISULTATO and TIPOPERSONAL; names not matched here are left unchanged.
			if(PropertyName.equals(new IDVariant("OREPRESENZA"),true))
			{
				PropertyDefinition.DataType = 2;
			}
			else if(PropertyName.equals(new IDVariant("RISULTATO"),true) || PropertyName.equals(new IDVariant("TIPOPERSONALE"),true))
			{
				PropertyDefinition.DataType = 5;
			}
		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "OnGetNamedPropertyDefinition", _e);
		}
		
	}


	public void OnGetNamedPropertyValue(IDVariant PropertyName, IDVariant PropertyValue)
	{
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			// A cached entry is used only if it differs from an empty variant. A value stored
			// after a lookup that found no row stays empty, so that lookup runs again on the next
			// request.
			if(NAMEDPROPCACHE.get_Value(PropertyName).compareTo(new IDVariant(),true) != 0)
			{
				PropertyValue.set(NAMEDPROPCACHE.get_Value(PropertyName));
				return ;
			}
			if(PropertyName.equals(new IDVariant("OREPRESENZA"),true))
			{
				IDVariant v_VREFFLOVALVA = new IDVariant();

				SQL = new StringBuffer();
				
				// Hours are read from the float values table, keyed by this reference, its source
				// event and the hours attribute ID kept by the frame; only the first row is read.
				SQL.append("select ");
				SQL.append("  A.VALUE as REFFLOVALVAL ");
				SQL.append("from ");
				SQL.append("  REFDATA_FLOAT_VALUES A ");
				SQL.append("where (A.ID_EVA_REFERENCES = " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ") ");
				SQL.append("and   (A.ID_MODULE_REC_ID = " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ") ");
				SQL.append("and   (A.ID_EVA_REF_CDATA = " + IDL.CSql(MainFrm.MainFrm.IDCDATREFORE,1,MainFrm.QualibusObject.DBO()) + ") ");
				IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
				if(!QV.EOF())
					QV.MoveNext();
				if(!QV.EOF())
					v_VREFFLOVALVA = QV.Get("REFFLOVALVAL", 4);
				QV.Close();

				
				PropertyValue.set(v_VREFFLOVALVA);
			}
			else if(PropertyName.equals(new IDVariant("RISULTATO"),true))
			{
				IDVariant v_VREFCOMVALVA = new IDVariant();

				SQL = new StringBuffer();
				
				// Result and staff type come from the combo values table and differ only in the
				// attribute ID: IDCDAREFRIFO for the result, IDCDATREFALL for the staff type.
				SQL.append("select ");
				SQL.append("  A.VALUE as REFCOMVALVAL ");
				SQL.append("from ");
				SQL.append("  REFDATA_COMBO_VALUES A ");
				SQL.append("where (A.ID_MODULE_REC_ID = " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ") ");
				SQL.append("and   (A.ID_EVA_REF_CDATA = " + IDL.CSql(MainFrm.MainFrm.IDCDAREFRIFO,1,MainFrm.QualibusObject.DBO()) + ") ");
				SQL.append("and   (A.ID_EVA_REFERENCES = " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ") ");
				IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
				if(!QV.EOF())
					QV.MoveNext();
				if(!QV.EOF())
					v_VREFCOMVALVA = QV.Get("REFCOMVALVAL", 5);
				QV.Close();

				
				PropertyValue.set(v_VREFCOMVALVA);
			}
			else if(PropertyName.equals(new IDVariant("TIPOPERSONALE"),true))
			{
				IDVariant v_VREFCOMVALVA = new IDVariant();

				SQL = new StringBuffer();
				
				SQL.append("select ");
				SQL.append("  A.VALUE as REFCOMVALVAL ");
				SQL.append("from ");
				SQL.append("  REFDATA_COMBO_VALUES A ");
				SQL.append("where (A.ID_MODULE_REC_ID = " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ") ");
				SQL.append("and   (A.ID_EVA_REF_CDATA = " + IDL.CSql(MainFrm.MainFrm.IDCDATREFALL,1,MainFrm.QualibusObject.DBO()) + ") ");
				SQL.append("and   (A.ID_EVA_REFERENCES = " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ") ");
				IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
				if(!QV.EOF())
					QV.MoveNext();
				if(!QV.EOF())
					v_VREFCOMVALVA = QV.Get("REFCOMVALVAL", 5);
				QV.Close();

				
				PropertyValue.set(v_VREFCOMVALVA);
			}
			// Every request is cached, including names none of the branches handle; for those,
			// PropertyValue is stored as the caller passed it.
			NAMEDPROPCACHE.set_Value(PropertyName, PropertyValue);
		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "OnGetNamedPropertyValue", _e);
		}
		
	}

	public void AfterLoad(IDVariant AlreadyLoaded, IDArray LoadedCollections)
	{
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			
			//OREPRESENZA
			setORE(GetNamedPropertyValue("OREPRESENZA"));
			//RISULTATO
			setRISULTATO(GetNamedPropertyValue("RISULTATO"));
			//TIPOPERSONALE 
			setTIPOPERSONAL(GetNamedPropertyValue("TIPOPERSONALE"));
			//Per cautelarsi nel caso si sia scritto assente giustificato con le minuscole
			setRISULTATO(IDL.Upper(getRISULTATO()));
		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "AfterLoad", _e);
		}
		
	}

	public void OnInit()
	{
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			
			// Starts with ID 1, which BeforeSave replaces when the row is inserted; it also marks
			// the row as non-model with the person reference type.
			setIDRIFERIMENT(new IDVariant(1L));
			setISMODELLO(new IDVariant("N"));
			setIDTIPORIFERI(new IDVariant(MainFrm.MainFrm.RIFADDESPERS));

		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "OnInit", _e);
		}
		
	}
	
	public void BeforeSave(IDVariant Skip, IDVariant Cancel, IDVariant Phase)
	{
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			// Only inserted rows get a new ID. Example: LAST_ID 41 gives ID 42; with no sequence
			// row, the zero starting value gives ID 1.
			if(Inserted() == true)
			{
				IDVariant v_VLAST = 
							new IDVariant(0,1);
	
				SQL = new StringBuffer();
				
				SQL.append("select ");
				SQL.append("  A.LAST_ID as SEQUENLASTID ");
				SQL.append("from ");
				SQL.append("  SW9_SEQUENCES A ");
				SQL.append("where (A.SEQ_NAME = 'EVAN_ID_EVA_REFERENCES') ");
				IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
				if(!QV.EOF())
					QV.MoveNext();
				if(!QV.EOF())
					v_VLAST = QV.Get("SEQUENLASTID", 1);
				QV.Close();

	
				
				setIDRIFERIMENT(IDL.Add(v_VLAST, new IDVariant(1L)));
			}
		}
		catch(Exception _e)
		{
			// Unlike the other handlers, failures are rethrown, so an error here stops the save
			// and is not merely reported.
			throw new RuntimeException("BeforeSave - " + _e.getMessage(),_e);
		}
		
	}
	
	public void AfterSave(IDVariant Cancel)
	{
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			// After an insert, the sequence row is set to the current maximum ID in
			// EVA_REFERENCES. Example: a max of 42 sets LAST_ID to 42, so the next BeforeSave
			// assigns 43.
			if(Inserted() == true)
			{
				IDVariant v_VMAX = 
							new IDVariant(0,1);
	
				SQL = new StringBuffer();
				
				SQL.append("select ");
				SQL.append("  MAX(A.ID_EVA_REFERENCES) as MAXIDRIFERIM ");
				SQL.append("from ");
				SQL.append("  EVA_REFERENCES A ");
				IDCachedRowSet QV = MainFrm.QualibusObject.DBO().OpenRS(SQL);
				if(!QV.EOF())
					QV.MoveNext();
				if(!QV.EOF())
					v_VMAX = QV.Get("MAXIDRIFERIM", 1);
				QV.Close();

	
				SQL = new StringBuffer();
				
				SQL.append("update SW9_SEQUENCES set ");
				SQL.append("  LAST_ID = " + IDL.CSql(v_VMAX,1,MainFrm.QualibusObject.DBO()) + " ");
				SQL.append("where (SEQ_NAME = 'EVAN_ID_EVA_REFERENCES') ");
				MainFrm.QualibusObject.DBO().Execute(SQL);
	
			}
		}
		catch(Exception _e)
		{
			// Failures are rethrown, as in BeforeSave.
			throw new RuntimeException("AfterSave - " + _e.getMessage(),_e);
		}
		
	}
	
	public int AddDatiPers(TitoloFormativo titoloFormativo)
	{
		// Uses IDSOURCE and IDRIFERIMENT, so it should run once the reference has its final ID. It
		// writes the title's minimum hours as the hours value and, when the staff-type attribute
		// ID is positive, adds the 'Allievo' staff type. It returns 0, or -1 after reporting an
		// error.
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			SQL = new StringBuffer();
			
			SQL.append("insert into REFDATA_FLOAT_VALUES ");
			SQL.append("( ");
			SQL.append("  ID_EVA_REF_CDATA, ");
			SQL.append("  ID_MODULE_REC_ID, ");
			SQL.append("  ID_EVA_REFERENCES, ");
			SQL.append("  VALUE ");
			SQL.append(") ");
			SQL.append("values ");
			SQL.append("( ");
			SQL.append("  " + IDL.CSql(MainFrm.MainFrm.IDCDATREFORE,1,MainFrm.QualibusObject.DBO()) + ", ");
			SQL.append("  " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ", ");
			SQL.append("  " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ", ");
			SQL.append("  " + IDL.CSql(titoloFormativo.getOREMINIME(),1,MainFrm.QualibusObject.DBO()) + " ");
			SQL.append(") ");
			MainFrm.QualibusObject.DBO().Execute(SQL);

			// The staff-type row is written only when the frame holds a positive attribute ID for
			// it; otherwise only the hours row is inserted.
			if(MainFrm.MainFrm.IDCDATREFALL.compareTo(new IDVariant(0L),true) > 0)
			{

				SQL = new StringBuffer();
				
				SQL.append("insert into REFDATA_COMBO_VALUES ");
				SQL.append("( ");
				SQL.append("  ID_EVA_REF_CDATA, ");
				SQL.append("  ID_MODULE_REC_ID, ");
				SQL.append("  ID_EVA_REFERENCES, ");
				SQL.append("  VALUE ");
				SQL.append(") ");
				SQL.append("values ");
				SQL.append("( ");
				SQL.append("  " + IDL.CSql(MainFrm.MainFrm.IDCDATREFALL,1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  'Allievo' ");
				SQL.append(") ");
				MainFrm.QualibusObject.DBO().Execute(SQL);
			}
		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "AddDatiPers", _e);
			return -1;
		}
		
		return ReturnStatus;
	}
	
	public int AddHours(IDVariant hours)
	{
		// Inserts one hours row with the given value, keyed like the hours lookup in
		// OnGetNamedPropertyValue; returns 0, or -1 after reporting an error.
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			SQL = new StringBuffer();
			
			SQL.append("insert into REFDATA_FLOAT_VALUES ");
			SQL.append("( ");
			SQL.append("  ID_EVA_REF_CDATA, ");
			SQL.append("  ID_MODULE_REC_ID, ");
			SQL.append("  ID_EVA_REFERENCES, ");
			SQL.append("  VALUE ");
			SQL.append(") ");
			SQL.append("values ");
			SQL.append("( ");
			SQL.append("  " + IDL.CSql(MainFrm.MainFrm.IDCDATREFORE,1,MainFrm.QualibusObject.DBO()) + ", ");
			SQL.append("  " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ", ");
			SQL.append("  " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ", ");
			SQL.append("  " + IDL.CSql(hours,1,MainFrm.QualibusObject.DBO()) + " ");
			SQL.append(") ");
			MainFrm.QualibusObject.DBO().Execute(SQL);


		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "AddHours", _e);
			return -1;
		}
		
		return ReturnStatus;
	}
	
	public int AddAllievo()
	{
		// Inserts the 'Allievo' staff-type row only when the frame's staff-type attribute ID is
		// positive; otherwise it does nothing and returns 0.
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			if(MainFrm.MainFrm.IDCDATREFALL.compareTo(new IDVariant(0L),true) > 0)
			{
	
				SQL = new StringBuffer();
				
				SQL.append("insert into REFDATA_COMBO_VALUES ");
				SQL.append("( ");
				SQL.append("  ID_EVA_REF_CDATA, ");
				SQL.append("  ID_MODULE_REC_ID, ");
				SQL.append("  ID_EVA_REFERENCES, ");
				SQL.append("  VALUE ");
				SQL.append(") ");
				SQL.append("values ");
				SQL.append("( ");
				SQL.append("  " + IDL.CSql(MainFrm.MainFrm.IDCDATREFALL,1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  'Allievo' ");
				SQL.append(") ");
				MainFrm.QualibusObject.DBO().Execute(SQL);
			}
		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "AddAllievo", _e);
			return -1;
		}
		
		return ReturnStatus;
	}
	
	public int AddPositivo()
	{
		// Inserts a 'Positivo' result row only when the result attribute ID is positive. The value
		// is mixed-case and becomes 'POSITIVO' when AfterLoad reads it back.
		StringBuffer SQL = new StringBuffer();
		int TransCount = 0;
		int ReturnStatus = 0;

		try
		{
			TransCount = 0;
			if(MainFrm.MainFrm.IDCDAREFRIFO.compareTo(new IDVariant(0L),true) > 0)
			{
	
				SQL = new StringBuffer();
				
				SQL.append("insert into REFDATA_COMBO_VALUES ");
				SQL.append("( ");
				SQL.append("  ID_EVA_REF_CDATA, ");
				SQL.append("  ID_MODULE_REC_ID, ");
				SQL.append("  ID_EVA_REFERENCES, ");
				SQL.append("  VALUE ");
				SQL.append(") ");
				SQL.append("values ");
				SQL.append("( ");
				SQL.append("  " + IDL.CSql(MainFrm.MainFrm.IDCDAREFRIFO,1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  " + IDL.CSql(super.getIDSOURCE(),1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  " + IDL.CSql(super.getIDRIFERIMENT(),1,MainFrm.QualibusObject.DBO()) + ", ");
				SQL.append("  'Positivo' ");
				SQL.append(") ");
				MainFrm.QualibusObject.DBO().Execute(SQL);
			}
		}
		catch(Exception _e)
		{
			MainFrm.ErrObj.ProcError("RiferimentoFormazionePersonale", "AddPositivo", _e);
			return -1;
		}
		
		return ReturnStatus;
	}
}
