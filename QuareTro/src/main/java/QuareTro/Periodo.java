/*
 * Periodo is one training period of an employee for a training title, kept as a document whose
 * nine properties are mapped onto the PERIODS table and an in-memory database. Static metadata
 * built once in GetDOMD_Periodo describes the columns, and GetMasterQuery and GetDBExpr reuse that
 * mapping to build SQL. The business methods share the TITOLO and DIPENDENTE references and the
 * property slots. Update adds completed or planned hours, closePeriod fixes the end date and
 * status, and GetNextPeriod chains a new period onto the old one. InsertIntoIMDB then copies the
 * period into the in-memory PERIODS table.
 */
package QuareTro;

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
import com.progamma.is.Glb;
import com.progamma.is.WebEntryPoint;
import com.progamma.is.WebForm;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;

//=============================================================================================================================
public class Periodo extends IDDocument
//=============================================================================================================================
{
  // Aspect Properties ------------------------------------------------------------------------------------------------------
  private MyWebEntryPoint MainFrm;
  /**
   * In-memory database handle; SetMainFrm replaces it whenever a larger one is offered, and
   * ComputeStatusForOpenPeriod and InsertPeriodRow read and write it directly.
   */
  private IMDBObj IMDB;
  // Class stuff ------------------------------------------------------------------------------------------------------------
  private static String ClassName = null;
  // Class properties -------------------------------------------------------------------------------------------------------
  public static int PERIODO_SEQUENCE = 1;
  /**
   * Each constant is both the 1-based slot in aVars and the index given to SetProp in the
   * metadata, so a value must stay equal to its position there.
   */
  public static int PERIODO_STARTDATE = 2;
  public static int PERIODO_ENDDATE = 3;
  public static int PERIODO_HOURS = 4;
  public static int PERIODO_PROG = 5;
  public static int PERIODO_EVENTDATE = 6;
  public static int PERIODO_STATUS = 7;
  public static int PERIODO_ID = 8;
  public static int PERIODO_GAPRESULTID = 9;
  /**
   * Number of declared properties; SetMainFrm sizes aVars as MAX_VARS + BASE_VARS, so a new
   * property needs this raised as well.
   */
  public static int MAX_VARS = 9;
  public static int BASE_VARS = 0;
  public static int BASE_COLLS = 0;
  /**
   * Set from outside before the business methods run: isFormazioneInPeriod, isPeriodOver, the
   * status methods, ComputeScadenza and closePeriod all dereference TITOLO without a null check,
   * so a null value ends in their catch block.
   */
  public TitoloFormativo TITOLO = null;
  public Employee DIPENDENTE = null;
  
  /**
   * Every accessor below goes straight to the aVars slot named by its constant through
   * GetPropDirect and ChangePropDirect, with no conversion or validation here.
   */
  public IDVariant getSEQUENCE() { return(GetPropDirect(PERIODO_SEQUENCE)); }
  public void      setSEQUENCE(IDVariant NewValue) { ChangePropDirect(PERIODO_SEQUENCE, NewValue, false); }
  
  
  public IDVariant getSTARTDATE() { return(GetPropDirect(PERIODO_STARTDATE)); }
  public void      setSTARTDATE(IDVariant NewValue) { ChangePropDirect(PERIODO_STARTDATE, NewValue, false); }
  
  
  public IDVariant getENDDATE() { return(GetPropDirect(PERIODO_ENDDATE)); }
  public void      setENDDATE(IDVariant NewValue) { ChangePropDirect(PERIODO_ENDDATE, NewValue, false); }
  
  
  public IDVariant getHOURS() { return(GetPropDirect(PERIODO_HOURS)); }
  public void      setHOURS(IDVariant NewValue) { ChangePropDirect(PERIODO_HOURS, NewValue, false); }
  
  
  public IDVariant getPROG() { return(GetPropDirect(PERIODO_PROG)); }
  public void      setPROG(IDVariant NewValue) { ChangePropDirect(PERIODO_PROG, NewValue, false); }
  
  
  public IDVariant getEVENTDATE() { return(GetPropDirect(PERIODO_EVENTDATE)); }
  public void      setEVENTDATE(IDVariant NewValue) { ChangePropDirect(PERIODO_EVENTDATE, NewValue, false); }
  
  
  public IDVariant getSTATUS() { return(GetPropDirect(PERIODO_STATUS)); }
  public void      setSTATUS(IDVariant NewValue) { ChangePropDirect(PERIODO_STATUS, NewValue, false); }
  
  
  public IDVariant getID() { return(GetPropDirect(PERIODO_ID)); }
  public void      setID(IDVariant NewValue) { ChangePropDirect(PERIODO_ID, NewValue, false); }
  
  
  public IDVariant getGAPRESULTID() { return(GetPropDirect(PERIODO_GAPRESULTID)); }
  public void      setGAPRESULTID(IDVariant NewValue) { ChangePropDirect(PERIODO_GAPRESULTID, NewValue, false); }
  
  // ------------------------------------------------------------------------------------------------------------------------

  public static void ImdbInit(IMDBObj IMDB) { };
  
  public Periodo() { };
  /**
   * With a null frame nothing is bound, so aVars stays unallocated until SetMainFrm is called
   * later.
   */
  public Periodo(MyWebEntryPoint w, IMDBObj imdb) { if (w != null) { SetMainFrm(w, imdb);} }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void SetMainFrm(Object mainfrm,Object imdb)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // True only when a non-null database is offered and either none is held yet or the new one
    // reports a larger DBSize, so a smaller or equal database never replaces the current one.
    boolean IMDBChanged = ((imdb != null) && ((IMDB == null) || (((IMDBObj)imdb).DBSize() > IMDB.DBSize())));
    
    // Rebinding happens on the first call or when IMDBChanged; later calls with the same or a
    // smaller database do nothing.
    if ((MainFrm == null) || IMDBChanged)
    {
      // The frame is taken only once; a later call can swap the database but never the frame.
      if (MainFrm == null) MainFrm = (MyWebEntryPoint)mainfrm;
      IMDB = (IMDBObj)imdb;
      // Property storage and its metadata initialisation are done a single time, even when the
      // database is rebound.
      if (aVars == null)
      {
        aVars = new IDVariant[MAX_VARS + BASE_VARS];
        MyMDOInit.Initialize(this);
      }
      DOMDObj MD = GetMD();
      // Pushes the frame and database into every child collection; the metadata declares zero
      // collections, so this loop has no iterations unless the count is changed elsewhere.
      for (int i = 1; i <= MD.GetNumColl(); i++)
      {
        IDCollection c = GetCollByIndex(i);
        c.set_MainFrm(MainFrm);
        c.set_imdb(imdb);
      }
      // The base class is bound last, after the local fields and collections already hold the new
      // values.
      super.SetMainFrm(mainfrm,imdb);
    }
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public Object GetMainFrm()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    return(MainFrm);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public IDDocHelper GetDocHelper()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // Like the following accessors, this returns null rather than failing when no frame is bound.
    if (MainFrm != null) 
      return(MainFrm.DocHelper);
    else  
      return(null);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public Object GetIMDB()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    return(IMDB);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void RefreshUI()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    if (MainFrm != null) MainFrm.set_RefreshUI(true);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public LinkedList GetModifiedList()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    if (MainFrm != null)  
      return(MainFrm.DOModifiedList);
    else  
      return(null);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public HashMap GetSchemaCache()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    if (MainFrm != null)  
      return(MainFrm.SchemaCache);
    else  
      return(null);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public com.progamma.IDConnection GetDBObj(boolean Open)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    try
    {
      // With Open true the connection comes from DBO(), otherwise from GetDB(); any exception,
      // including a null MainFrm, falls back to the base class connection.
      return(Open ? MainFrm.GapObject.DBO() : MainFrm.GapObject.GetDB());
    }
    catch (Exception e)
    {
      return(super.GetDBObj(Open));
    }
  }

  // Meta data --------------------------------------------------------------------------------------------------------------
  private static DOMDObj MDOPeriodo = null;

  
  //---------------------------------------------------------------------------------------------------------------------------------------
  public static synchronized DOMDObj GetDOMD_Periodo()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // Lazy, class-wide singleton: the method is synchronized, so concurrent first calls build the
    // metadata only once, and later calls return the same shared object.
    if (MDOPeriodo != null) return(MDOPeriodo);
  
    MDOPeriodo = new DOMDObj();
    MDOPeriodo.ObjTag = "Periodo";
    MDOPeriodo.ObjGUID = "7ED1FDAA-7323-4E94-9CA9-734B6FE0C235";
    MDOPeriodo.UIName = "Periodo";
    MDOPeriodo.Services = 1;
    MDOPeriodo.BaseProps = 0;
    MDOPeriodo.BaseColls = 0;
    MDOPeriodo.DBCode = "PERIODS";
    MDOPeriodo.DBSchema = "qgap.";
    MDOPeriodo.SequenceCode = "PERIODS_$F_seq";
    MDOPeriodo.DBType = 16384;
    // The ~~ID~~ and ~~GapResultID~~ markers are placeholders for property values; the second
    // query checks the GAPRESULTS row behind the foreign key.
    MDOPeriodo.AddQuery("B3A37CAC-1DE6-4A74-926A-A25727968DB9", "Periods_PK", "select 1 from PERIODS where PERIODID=~~ID~~", "", 1);
    MDOPeriodo.AddQuery("895D543E-5CFD-4395-B259-B324F4765222", "Periods_GapResult", "select 1 from GAPRESULTS where GAPRESULTID=~~GapResultID~~", "Gap Result§", 3);
    MDOPeriodo.SetNumProp(MAX_VARS);
    
    // Each DOMDProp is registered with SetProp before its fields are filled; the object is shared
    // by reference, so the later assignments still reach the metadata.
    DOMDProp MDP = new DOMDProp();
    MDOPeriodo.SetProp(1, MDP);
    MDP.Index = PERIODO_SEQUENCE;
    MDP.ObjTag = "SEQUENCE";
    MDP.Name = "Sequence";
    MDP.UIName = "Sequence";
    MDP.GUID = "D79FA529-96B8-43BC-AE33-D12D5CDC2D4C";
    MDP.DataType = 1;
    MDP.MaxLength = 9;
    MDP.vScale = 0;
    MDP.DBCode = "PERIODSEQUEN";
    MDP.Nullable = false;
    
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(2, MDP);
    MDP.Index = PERIODO_STARTDATE;
    MDP.ObjTag = "STARTDATE";
    MDP.Name = "StartDate";
    MDP.UIName = "Start Date";
    MDP.GUID = "47371EB9-1705-4356-BBF6-12876AB737A1";
    MDP.DataType = 6;
    MDP.MaxLength = 10;
    MDP.vScale = 0;
    MDP.DBCode = "PERISTARDATE";
    
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(3, MDP);
    MDP.Index = PERIODO_ENDDATE;
    MDP.ObjTag = "ENDDATE";
    MDP.Name = "EndDate";
    MDP.UIName = "End Date";
    MDP.GUID = "DC5086AA-5050-421D-B7E5-DEFAD9E37DB5";
    MDP.DataType = 6;
    MDP.MaxLength = 10;
    MDP.vScale = 0;
    MDP.DBCode = "PERIOENDDATE";
    
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(4, MDP);
    MDP.Index = PERIODO_HOURS;
    MDP.ObjTag = "HOURS";
    MDP.Name = "Hours";
    MDP.UIName = "Hours";
    MDP.GUID = "3404BD68-1BBD-413B-AC1A-EAC2F9F9D234";
    MDP.DataType = 2;
    MDP.MaxLength = 9;
    MDP.vScale = 0;
    MDP.DBCode = "PERIODHOURS";
    MDP.Nullable = false;
    
    // PROG has no DBCode, so it is not read by GetMasterQuery, not mapped in GetDBExpr and not
    // written by InsertPeriodRow.
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(5, MDP);
    MDP.Index = PERIODO_PROG;
    MDP.ObjTag = "PROG";
    MDP.Name = "Prog";
    MDP.UIName = "Prog";
    MDP.GUID = "456C55DF-BC73-4CFA-8A7C-B5FE2A985BBC";
    MDP.DataType = 2;
    MDP.MaxLength = 9;
    MDP.vScale = 0;
    
    // EVENTDATE, like PROG, has no DBCode and lives only in memory on this document.
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(6, MDP);
    MDP.Index = PERIODO_EVENTDATE;
    MDP.ObjTag = "EVENTDATE";
    MDP.Name = "EventDate";
    MDP.UIName = "Event Date";
    MDP.GUID = "38149D48-95B1-429B-8590-D756ADC6F7CA";
    MDP.DataType = 6;
    MDP.MaxLength = 10;
    MDP.vScale = 0;
    
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(7, MDP);
    MDP.Index = PERIODO_STATUS;
    MDP.ObjTag = "STATUS";
    MDP.Name = "Status";
    MDP.UIName = "Status";
    MDP.GUID = "6822FEAE-5DA1-456C-AF11-20D36ED008EA";
    // Domain pairs a label with each stored STATUS value: "Gap" is 0, "Da programmare" 1, "Da
    // concludere" 2, "In programma" 3 and "OK" 4; the status methods below write these numbers.
    MDP.Domain = "\"Gap\",\"0\",\"Da programmare\",\"1\",\"Da concludere\",\"2\",\"In programma\",\"3\",\"OK\",\"4\"";
    MDP.DataType = 1;
    MDP.MaxLength = 9;
    MDP.vScale = 0;
    MDP.DBCode = "PERIODSTATUS";
    MDP.Nullable = false;
    
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(8, MDP);
    MDP.Index = PERIODO_ID;
    MDP.ObjTag = "ID";
    MDP.Name = "ID";
    MDP.UIName = "ID";
    MDP.GUID = "09362271-C8CE-4262-95D7-1C10F28C3835";
    MDP.Visible = true;
    MDP.Concept = "DO_ID";
    MDP.DataType = 12;
    MDP.MaxLength = 20;
    MDP.vScale = 0;
    MDP.DBCode = "PERIODID";
    MDP.PK = true;
    MDP.Nullable = false;
    
    MDP = new DOMDProp();
    MDOPeriodo.SetProp(9, MDP);
    MDP.Index = PERIODO_GAPRESULTID;
    MDP.ObjTag = "GAPRESULTID";
    MDP.Name = "GapResultID";
    MDP.UIName = "Gap Result ID";
    MDP.GUID = "04DFCC9F-4540-421D-B611-30ADA1587985";
    MDP.Visible = true;
    MDP.Concept = "DO_ID";
    MDP.DataType = 12;
    MDP.MaxLength = 20;
    MDP.vScale = 0;
    // Links GapResultID to a GapAnalysis document: slot 0 pairs GapAnalysis.GAPANALYSIS_ID with
    // this document's PERIODO_GAPRESULTID.
    com.progamma.doc.DOMDLinkedDoc DOC = new com.progamma.doc.DOMDLinkedDoc("GapAnalysis", 1);
    MDP.LinkedDoc = DOC;
    DOC.SetName("GapResult");
    DOC.SetLinkedProp(0, GapAnalysis.GAPANALYSIS_ID, PERIODO_GAPRESULTID);
    MDP.DBCode = "PERIGAPRESID";
    MDP.FK = true;
    MDP.Nullable = false;
    
    
    MDOPeriodo.SetNumColl(0);
    // ID is the document identifier, matching the PK flag on the ID property.
    MDOPeriodo.DocIDIdx = PERIODO_ID;
    return(MDOPeriodo);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public DOMDObj GetMD()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    DOMDObj md = GetDOMD_Periodo();
    // Returns the shared static metadata after IOTConnector.InitMetadata has run on it with the
    // current frame, which may be null.
    IOTConnector.InitMetadata(GetMainFrm(), md);
    return(md);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public DOMDObj GetMD(String ClassName)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    try
    {
      // On any exception the error is written to standard error and null is returned, so callers
      // must check the result.
      return(MyMDOInit.GetMetaData(ClassName));
    }
    catch (Exception e)
    {
      System.err.println("[Periodo.GetMD] Exception while computing MetaData: " + e);
      return(null);
    }
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public IDDocument CreateDocument(String ClassName)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    try
    {
      // Tries the factory first and asks the frame only if that returns null; if both give null,
      // d.SetMainFrm throws, and the catch turns that into a null result.
      IDDocument d = MyMDOInit.CreateDocument(ClassName);
      if ((d == null) && (MainFrm != null)) d = MainFrm.CreateDocument(ClassName);
      d.SetMainFrm(MainFrm, IMDB);
      return(d);
    }
    catch (Exception e)
    {
      System.err.println("[Periodo.CreateDocument] Exception while creating document: " + e);
      return(null);
    }
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void InitDefaults()
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    super.InitDefaults();
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void Init() throws Exception
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // Defaults are applied before MDOInit.Init runs on this document.
    InitDefaults();
    com.progamma.doc.MDOInit.Init(this);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void SetPropByIndex(int Idx, IDVariant NewValue)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // Routes a numeric index to the matching setter; any other index, such as one from a derived
    // class, goes to the base class.
    if (Idx == PERIODO_SEQUENCE) setSEQUENCE(NewValue);
    else if (Idx == PERIODO_STARTDATE) setSTARTDATE(NewValue);
    else if (Idx == PERIODO_ENDDATE) setENDDATE(NewValue);
    else if (Idx == PERIODO_HOURS) setHOURS(NewValue);
    else if (Idx == PERIODO_PROG) setPROG(NewValue);
    else if (Idx == PERIODO_EVENTDATE) setEVENTDATE(NewValue);
    else if (Idx == PERIODO_STATUS) setSTATUS(NewValue);
    else if (Idx == PERIODO_ID) setID(NewValue);
    else if (Idx == PERIODO_GAPRESULTID) setGAPRESULTID(NewValue);
    else super.SetPropByIndex(Idx, NewValue);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public com.progamma.doc.IDCollection GetCollByIndex(int Idx)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    return(super.GetCollByIndex(Idx));
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void GetMasterQuery(String[] SqlText, IDVariant MasterTableAlias, LinkedList ColAssignment)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // Fills SqlText slots 0 to 5 with the SELECT, FROM, WHERE, ORDER BY, GROUP BY and HAVING
    // parts, so the caller must pass an array of at least six elements.
    StringBuffer SQL;
  
    // SELECT
    SQL = new StringBuffer();
    SQL.append("select ");
    // Each column gets a fixed alias; the order of these seven columns must match the order of the
    // ColAssignment entries below.
    SQL.append("  A.PERIODID as RECORPERIOID, "); // PERIODID
    SQL.append("  A.PERIGAPRESID as RECPERGAREID, "); // PERIGAPRESID
    SQL.append("  A.PERIODSEQUEN as RECOPERISEQU, "); // PERIODSEQUEN
    SQL.append("  A.PERIODSTATUS as RECOPERISTAT, "); // PERIODSTATUS
    SQL.append("  A.PERISTARDATE as RECPERSTADAT, "); // PERISTARDATE
    SQL.append("  A.PERIOENDDATE as RECPERENDDAT, "); // PERIOENDDATE
    SQL.append("  A.PERIODHOURS as RECOPERIHOUR "); // PERIODHOURS
    SqlText[0] = SQL.toString();
    
    // FROM
    SQL = new StringBuffer();
    SQL.append("from ");
    SQL.append("  PERIODS A ");
    SqlText[1] = SQL.toString();
    
    // WHERE
    SQL = new StringBuffer();
    // WHERE, ORDER BY, GROUP BY and HAVING are left as empty strings, not null, so the whole
    // PERIODS table is selected unordered.
    SqlText[2] = SQL.toString();
    
    // ORDER BY
    SQL = new StringBuffer();
    SqlText[3] = SQL.toString();
    
    // GROUP BY
    SQL = new StringBuffer();
    SqlText[4] = SQL.toString();
    
    // HAVING
    SQL = new StringBuffer();
    SqlText[5] = SQL.toString();
    
    // The alias "A" is the same prefix GetDBExpr uses, so expressions built from either method
    // refer to the same table.
    MasterTableAlias.set(new IDVariant("A"));
    // Column n of the result set is loaded into the property listed in position n: first PERIODID
    // goes to ID, then GAPRESULTID, and so on down to HOURS, while PROG and EVENTDATE are never
    // loaded.
    ColAssignment.add(new Integer(PERIODO_ID));
    ColAssignment.add(new Integer(PERIODO_GAPRESULTID));
    ColAssignment.add(new Integer(PERIODO_SEQUENCE));
    ColAssignment.add(new Integer(PERIODO_STATUS));
    ColAssignment.add(new Integer(PERIODO_STARTDATE));
    ColAssignment.add(new Integer(PERIODO_ENDDATE));
    ColAssignment.add(new Integer(PERIODO_HOURS));
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, com.progamma.doc.IDCollection Coll, com.progamma.doc.IDDocument DummyDoc)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    String[] SqlText = new String[6];
    
    if (SqlText[0] == null)
    {
      super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
      return;
    }
    StringBuffer SQL = new StringBuffer();
    for (int i = 0; i < 6; i++)
    {
      if (SqlText[i] != null)
      {
        SQL.append(SqlText[i]);
        if (i == 2)
        {
          // Add where condition if any
          com.progamma.IDVariant AddWC = new com.progamma.IDVariant();
          DummyDoc.OnSQLQuery(new com.progamma.IDVariant(SQL.toString()), new com.progamma.IDVariant(2L), AddWC);
          if (AddWC.stringValue().length() > 0)
          {
            // Add Where if not already there
            if (SqlText[i].length() == 0) SQL.append(" where ");
            else SQL.append(" and ");
            SQL.append(AddWC);
          }
        }
      }
    }
    SQLStmt.set(new IDVariant(SQL.toString()));
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public void InternalValidate(int Reason, IDVariant bError)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // Validation is handed wholly to the shared MDOInit helper; bError carries the outcome back.
    com.progamma.doc.MDOInit.InternalValidate(this, Reason, bError);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  public String GetDBExpr(int PropIdx)
  //---------------------------------------------------------------------------------------------------------------------------------------
  {
    // Gives the aliased column for a property; PROG, EVENTDATE and any unknown index return an
    // empty string, since they have no column.
    if (PropIdx == PERIODO_SEQUENCE) return("A.PERIODSEQUEN");
    else if (PropIdx == PERIODO_STARTDATE) return("A.PERISTARDATE");
    else if (PropIdx == PERIODO_ENDDATE) return("A.PERIOENDDATE");
    else if (PropIdx == PERIODO_HOURS) return("A.PERIODHOURS");
    else if (PropIdx == PERIODO_STATUS) return("A.PERIODSTATUS");
    else if (PropIdx == PERIODO_ID) return("A.PERIODID");
    else if (PropIdx == PERIODO_GAPRESULTID) return("A.PERIGAPRESID");
    else return("");
  }

//---------------------------------------------------------------------------------------
public static Periodo CreatePeriodo()
//---------------------------------------------------------------------------------------
{
  // Without a frame or database this builds a bare Periodo when no ClassName is set; with
  // ClassName set it returns null, because no application can be reached.
  return(CreatePeriodo(null, null));
}

//---------------------------------------------------------------------------------------
public static Periodo CreatePeriodo(Object mainfrm, Object imdb)
//---------------------------------------------------------------------------------------
{
  return(CreatePeriodo(mainfrm, imdb, null));
}

//---------------------------------------------------------------------------------------
public static Periodo CreatePeriodo(Object mainfrm, Object imdb, Object mainfrmCF)
//---------------------------------------------------------------------------------------
{
  Periodo newobj = null;
  // ClassName is null unless SetClassName was called, and then a plain Periodo is built directly.
  if (ClassName == null) 
  {
    newobj = new Periodo((MyWebEntryPoint)mainfrm, (IMDBObj)imdb);
  }
  else
  {
    // *** Additional logic to create objects using a specific client-side derived class ***
    IWebEntryPoint app = null;
    // The fallback frame mainfrmCF is used only when mainfrm is null; if both are null the result
    // is null.
    if (mainfrm == null) mainfrm = mainfrmCF;
    if (mainfrm != null)
    {
      app = ((IWebEntryPoint)mainfrm).GetApplication();
      // An undotted ClassName is created by the application itself; a dotted one is split at the
      // last dot, so "Comp.MyPeriodo" asks the component for namespace "Comp" to create
      // "MyPeriodo".
      if (ClassName.lastIndexOf('.') == -1)
        newobj = (Periodo)app.CreateDocument(ClassName);
      else
      {
        String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
        WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
        if (cmp != null)
          newobj = (Periodo)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.')+1));
        else
        {
          // A missing component is reported through the application's DTT object, with the class
          // name attached as a parameter, and newobj stays null.
          app.getDTTObj().AddMsg(1, "",  191, "CreatePeriodo", "Can't find component " + CompNameSpace + " while handling Periodo class factory");
          app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
        }
      }
    }
  }
  return(newobj);
}

//---------------------------------------------------------------------------------------
public static synchronized void SetClassName(String cn)
//---------------------------------------------------------------------------------------
{
  // Affects every later CreatePeriodo call across the application, since ClassName is static.
  ClassName = cn;
}

//---------------------------------------------------------------------------------------
public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept)
//---------------------------------------------------------------------------------------
{
  DOMDObj MD = GetDOMD_Periodo();
  DOMDProp MPR = MD.GetProp(PropIdx.intValue());
  // Changes the shared static metadata for all Periodo instances; the lock is per property object,
  // so concurrent changes to different properties do not block each other.
  synchronized (MPR) { MPR.Concept = Concept.stringValue(); }
}

/**
 * Shows the UI of the form that binds to this document's metadata and returns a reference to the WebForm
 * @return WebForm The WebForm Object that binds to this document's metadata
 */
public WebForm Show(int OpenAs)
{ 
  // OnShow may rewrite the form name held in ClassName; an empty name after that call means no
  // form is opened and null is returned.
  DOMDObj MD = GetMD();
  IDVariant ClassName = new IDVariant(MD.FormName);
  OnShow(ClassName);
  if (ClassName.stringValue().length() > 0)
    return(WebForm.NewInstance((WebEntryPoint)GetMainFrm(), (IMDBObj)GetIMDB(), ClassName.stringValue(), OpenAs, this));
  else 
    return(null);
}

/**
 * Tells if the given object is an instance of Periodo class
 * @return boolean
 */
public static boolean IsMyInstance(Object obj)
{ 
  // Also true for instances of any subclass.
  return(obj instanceof Periodo);
}

/**
 * Returns the class name of this class
 * @return String The class name of this class
 * @param FullName boolean It specifies if the passed class name should include the package name or not
 */
 public static String GetClassName(boolean FullName)
{
  // The short name drops the package prefix plus its dot. For example, "QuareTro.Periodo"
  // becomes "Periodo".
  return(FullName ? Periodo.class.getName() : (Glb.ClassWithPackage(Periodo.class) ? Periodo.class.getName().substring(Periodo.class.getPackage().getName().length() + 1) : Periodo.class.getName()));
}

/**
 * Decides whether a training event falls in this period according to the title's computation
 * method; on any exception, such as a null TITOLO, it logs and returns false.
 */
public boolean isFormazioneInPeriod(RiferimentoFormazionePersonale Formazione)
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    // For a method matching neither string, the result comes from this initial IDVariant(0, 1).
    IDVariant v_BELONTOPERIO = new IDVariant(0, 1);
  if (TITOLO.GetComputationMethod().equals(new IDVariant("0 - da data Formazione Iniziale")))
  {
    IDVariant v_DATAEVENTO = Formazione.getDATA();
    IDVariant v_DURATAPERIOD = TITOLO.getRICORRENZAME();

    // True when the event date is on or before STARTDATE plus RICORRENZAME months; for example,
    // with a 24-month recurrence an event 25 months after the start gives false.
    v_BELONTOPERIO = new IDVariant(v_DATAEVENTO.compareTo(IDL.DateAdd(new IDVariant("m"), v_DURATAPERIOD, getSTARTDATE()), true) <= 0);
  }
  else
    if (TITOLO.GetComputationMethod().equals(new IDVariant("1 - da data Ultimo Aggiornamento")))
    {
      // For this method the date is not checked at all: a constant -1 is stored, and the result
      // comes from its booleanValue.
      v_BELONTOPERIO = new IDVariant(-1L);
    }

  return(v_BELONTOPERIO.booleanValue());
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "isFormazioneInPeriod", _e);
    return(false);
  }
}


/**
 * Builds the following period in the chain, bound to the same frame and database.
 */
public Periodo GetNextPeriod(IDVariant Boundary)
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    Periodo P = null;
    // The new period shares this period's TITOLO and DIPENDENTE objects by reference, so a change
    // to one is seen by both.
    P = new Periodo(MainFrm, IMDB);
    P.Init();
    P.setGAPRESULTID(new IDVariant(getGAPRESULTID()));
    P.TITOLO = TITOLO;
    P.DIPENDENTE = DIPENDENTE;
    // Sequence is this one plus 1, so period 2 leads to period 3; ENDDATE stays unset, and
    // closePeriod is the method here that fills it.
    P.setSEQUENCE(IDL.Add(getSEQUENCE(), new IDVariant(1L)));
    // the next period starts where this one ends
    P.setSTARTDATE(new IDVariant(getENDDATE()));
    return(P);
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "GetNextPeriod", _e);
    return(null);
  }
}

/**
 * False for method "0" and also for any unrecognised method, through the initial IDVariant(0, 1);
 * for method "1" the period is over once HOURS reaches OREMINIME.
 */
public boolean isPeriodOver()
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    IDVariant v_ISOVER = new IDVariant(0, 1);
        if (TITOLO.GetComputationMethod().equals(new IDVariant("0 - da data Formazione Iniziale")))
        {
            v_ISOVER = new IDVariant(0L);
        }
        else
        if (TITOLO.GetComputationMethod().equals(new IDVariant("1 - da data Ultimo Aggiornamento")))
        {
            // For example, with 16 hours done and a minimum of 16, compareTo gives 0, so the
            // period counts as over.
            v_ISOVER = new IDVariant(getHOURS().compareTo(TITOLO.getOREMINIME(), true) >= 0);
        }
        return(v_ISOVER.booleanValue());
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "isPeriodOver", _e);
    return(false);
  }
}

/**
 * Adds one training record to this period: positive past records add to HOURS, and records without
 * a result add to PROG as planned hours.
 */
public int Update(RiferimentoFormazionePersonale Formazione)
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    // True when IDCDATREFALL is 0, or when it is positive and the upper-cased TIPOPERSONAL is
    // "ALLIEVO"; a negative IDCDATREFALL always gives false.
    IDVariant v_ALLIEVO = new IDVariant(MainFrm.MainFrm.IDCDATREFALL.equals(new IDVariant(0L), true) || ((MainFrm.MainFrm.IDCDATREFALL.compareTo(new IDVariant(0L), true) > 0) && IDL.Upper(Formazione.getTIPOPERSONAL()).equals(new IDVariant("ALLIEVO"), true)));

    // Counts only a "POSITIVO" result dated today or earlier; a future positive record, or one
    // failing v_ALLIEVO, changes nothing, because a non-empty result also skips the branch below.
    if (Formazione.getRISULTATO().equals(new IDVariant("POSITIVO"), true) && (Formazione.getDATA().compareTo(IDL.Today(), true) <= 0) && v_ALLIEVO.booleanValue())
    {
      // For example, HOURS 8 plus a 4-hour record gives 12; EVENTDATE then takes the record's
      // date, so the last qualifying record processed wins.
      setHOURS(IDL.Add(getHOURS(), Formazione.getORE()));

      //manage dates

      setEVENTDATE(Formazione.getDATA());
    }
    else
      if (IDL.NullValue(Formazione.getRISULTATO(), new IDVariant("")).equals(new IDVariant(""), true))
      {
        // A null RISULTATO is treated like an empty one, so an ungraded record's hours go to PROG;
        // for example, PROG 6 plus 3 gives 9.
        setPROG(IDL.Add(getPROG(), Formazione.getORE()));

        setEVENTDATE(Formazione.getDATA());
      }

    return(0);
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "Update", _e);
    return(-1);
  }
}

/**
 * Status for a period whose end date is fixed: 4 ("OK") once HOURS reaches TITOLO's OREMINIME,
 * otherwise 0 ("Gap"), and planned PROG hours are ignored.
 */
public int ComputeStatusForClosedPeriod()
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    // if I have reached min hours (regardless the prog)
    if (getHOURS().compareTo(TITOLO.getOREMINIME(), true) >= 0)
    {
      setSTATUS(new IDVariant(4L));
    }
    // otherwise put it as pending
    else
    {
      setSTATUS(new IDVariant(0L));
    }
    return(0);
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "ComputeStatusForClosedPeriod", _e);
    return(-1);
  }
}

/**
 * The checks run in a fixed order and the first match wins, so reordering them changes the
 * results.
 */
public int ComputeStatusForOpenPeriod(IDVariant lastStatus)
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    // A null lastStatus is read as 4, so only an explicit 0 triggers the keep-pending rule below.
    IDVariant v_STATUS = IDL.NullValue(lastStatus, new IDVariant(4L));
    // The period is near expiry when ENDDATE minus N months is today or earlier, where N is read
    // from row 0 of the configuration table; with N = 2, that starts two months before ENDDATE.
    IDVariant v_ISINSCADENZA = new IDVariant(IDL.DateAdd(new IDVariant("m"), IDL.Neg(IMDB.Value(IMDBDef1.TBL_CONFIGURATIO, IMDBDef1.FLD_CONFIGURATIO_OBJNAMADNOMO, 0)), getENDDATE()).compareTo(IDL.Today(), true) <= 0);

    // Expired means ENDDATE is today or earlier and is not null.
    IDVariant v_ISSCADUTO = new IDVariant(getENDDATE().compareTo(IDL.Today(), true) <= 0 && !IDL.IsNull(getENDDATE()));

    // if I have reached min hours (regardless the prog)
    if (getHOURS().compareTo(TITOLO.getOREMINIME(), true) >= 0)
    {
      setSTATUS(new IDVariant(4L));
    }
    else
    // if the planned hours reach the minimum, it is scheduled
    if (IDL.Add(getHOURS(), getPROG()).compareTo(TITOLO.getOREMINIME(), true) >= 0)
    {
      // Done plus planned hours reach the minimum: for example, HOURS 8 and PROG 15 against a
      // minimum of 20 gives 23, so the status is 3.
      setSTATUS(new IDVariant(3L));
    }
    else
    // if the last status was pending, keep it pending
    if (v_STATUS.equals(new IDVariant(0L), true))
    {
      // A previous 0 stays 0 unless the minimum is met in done or planned hours, which the two
      // checks above test first.
      setSTATUS(new IDVariant(0L));
    }
    else
    // if the period has expired, it is pending
    if (v_ISSCADUTO.booleanValue())
    {
      setSTATUS(new IDVariant(0L));
    }
    else
    //if I'm already having hours (but not sufficient), it is still to be completed
    if (getHOURS().compareTo(new IDVariant(0L), true) > 0)
    {
      // Reached only when the period is not expired and the last status was not 0; for example,
      // HOURS 8, PROG 5, a minimum of 20 and a null lastStatus give 2.
      setSTATUS(new IDVariant(2L));
    }
    else
    // nothing done yet and close to expiry: to be scheduled
    if (v_ISINSCADENZA.booleanValue())
    {
      setSTATUS(new IDVariant(1L));
    }
    else
    // on the contrary ...
    {
      // No hours yet and not near expiry, so status 4 is set, the same value as a met minimum.
      setSTATUS(new IDVariant(4L));
    }
    return(0);
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "ComputeStatusForOpenPeriod", _e);
    return(-1);
  }
}

/**
 * Deadline is STARTDATE plus RICORRENZAME months, for example 36 months after the start; without a
 * start date the initial IDVariant(0, 3) is returned, and on an exception an empty IDVariant.
 */
public IDVariant ComputeScadenza()
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    IDVariant v_SCADENZA = new IDVariant(0, 3);
    if (!IDL.IsNull(getSTARTDATE()))
    {
      v_SCADENZA = IDL.DateAdd(new IDVariant("m"), TITOLO.getRICORRENZAME(), getSTARTDATE());
    }
    return(v_SCADENZA);
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "ComputeScadenza", _e);
    return(new IDVariant());
  }
}

/**
 * Returns 0 on success, and -1 after logging when the insert throws, for example because IMDB or
 * TF is null.
 */
public int InsertIntoIMDB(TitoloFormativo TF, Employee Employee)
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    InsertPeriodRow(TF, Employee);

    return(0);
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "InsertIntoIMDB", _e);
    return(-1);
  }
}

// Adds a new row for this period to the in-memory PERIODS table
private void InsertPeriodRow(TitoloFormativo TF, Employee Employee)
 throws SQLException
{
  // TblAddNew must come first: the set_Value calls that follow all address row index 0 of PERIODS;
  // only the title and employee IDs, sequence, status, dates and hours are written, while PROG,
  // EVENTDATE and GAPRESULTID are not.
  IMDB.TblAddNew(IMDBDef1.TBL_PERIODS, 0);
  IMDB.set_Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIOIDTITOL, 0, TF.getID());
  IMDB.set_Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIOIDDIPEN, 0, Employee.getID());
  IMDB.set_Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIODSEQUEN, 0, getSEQUENCE());
  IMDB.set_Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIODSTATUS, 0, getSTATUS());
  IMDB.set_Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIINITDATE, 0, getSTARTDATE());
  IMDB.set_Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIFINADATE, 0, getENDDATE());
  IMDB.set_Value(IMDBDef1.TBL_PERIODS, IMDBDef1.FLD_PERIODS_PERIODHOURS, 0, getHOURS());
}

/**
 * Fixes the end date and then computes the closed-period status, so STATUS always reflects the new
 * ENDDATE.
 */
public int closePeriod(IDVariant Boundary)
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    // without a boundary the period ends after the recurrence months, otherwise at the boundary
    if (Boundary.equals(new IDVariant("1899/12/30 00:00:00",  3), true))
    {
      // For example, with a 36-month recurrence, ENDDATE is set 36 months after STARTDATE, the
      // same date ComputeScadenza returns.
      setENDDATE(IDL.DateAdd(new IDVariant("m"), TITOLO.getRICORRENZAME(), getSTARTDATE()));
    }
    else
    {
      setENDDATE(new IDVariant(Boundary));
    }
    // Its return code is not checked; closePeriod returns 0 even if the status step logged an
    // error.
    ComputeStatusForClosedPeriod();
    return(0);
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "closePeriod", _e);
    return(-1);
  }
}

/**
 * When run, this gives HOURS and PROG zero values, so the additions in Update start from zero, and
 * it sets SEQUENCE to 0.
 */
public void OnInit()
{
  StringBuffer ERRMSG = new StringBuffer();
  int TransCount = 0;
  int ReturnStatus = 0;
  try
  {
    TransCount = 0;
    setHOURS(new IDVariant(0, 2));
    setPROG(new IDVariant(0, 2));

    setSEQUENCE(new IDVariant(0L));
  }
  catch (Exception _e)
  {
    MainFrm.ErrObj.ProcError("Periodo", "OnInit", _e);
  }
}
}
