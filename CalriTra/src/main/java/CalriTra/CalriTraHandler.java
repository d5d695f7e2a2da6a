/*
 * Wraps file format conversion in a framework document object. create stores a server address,
 * getConverter builds one OOConverter bound to this handler on first use, and convert runs
 * conversions through it, recording failures in the ErrorMessage property. The rest is framework
 * plumbing: a static metadata description with one property built once, SetMainFrm to attach the
 * entry point and in-memory database, and a class factory that can build a subclass named through
 * SetClassName. Attach an entry point before calling convert, because both converter creation and
 * exception reporting go through MainFrm.
 */
package CalriTra;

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

public class CalriTraHandler extends IDDocument {

    private MyWebEntryPoint MainFrm;
    private IMDBObj IMDB;
    private static String ClassName=null;
    
    
    /**
     * Index of the ErrorMessage property; it serves as the slot in aVars and as the metadata
     * property index. MAX_VARS plus BASE_VARS gives the size of aVars, so adding a property means
     * raising MAX_VARS as well.
     */
    public static int ONLYOFFIHAND_ERRORMESSAGE = 1;
    public static int MAX_VARS = 1;
    public static int BASE_VARS = 0;
    public static int BASE_COLLS = 0;

    
    
    /**
     * Created on the first getConverter call and reused for the life of the handler.
     */
    private OOConverter OOCONVERTER=null;  
    /**
     * Holds the conversion server address set by setOOServer and returned unchanged by
     * getServerUrl.
     */
    private IDVariant SERVERURL=new IDVariant(0, 5);

    /**
     * @property ERRORMESSAGE
     */
    public IDVariant getERRORMESSAGE() {
        return GetPropDirect(ONLYOFFIHAND_ERRORMESSAGE);
    }
    
    public void setERRORMESSAGE(IDVariant NewValue) {
        ChangePropDirect(ONLYOFFIHAND_ERRORMESSAGE, NewValue, false);
    }

    public static void ImdbInit(IMDBObj IMDB) {}

    public CalriTraHandler(){
        
    }
    
    public CalriTraHandler(MyWebEntryPoint w, IMDBObj imdb){
        if(w!=null)
            SetMainFrm(w,imdb);
    }
    
    @Override
    public void SetMainFrm(Object mainfrm,Object imdb) {
        // IMDBChanged is set when there is no database yet, or when the new one reports a larger
        // DBSize than the current one; a smaller or equal one is ignored.
        boolean IMDBChanged=false;
        if(imdb!=null && (IMDB==null || ((IMDBObj)imdb).DBSize()>IMDB.DBSize() ))
            IMDBChanged=true;
        if(MainFrm == null || IMDBChanged){
            // The entry point is kept from the first call, so later calls can only replace the
            // database.
            if(MainFrm == null)
               MainFrm = (MyWebEntryPoint) mainfrm;
            IMDB=(IMDBObj)imdb;
            // The variable array is allocated and initialised once, so values stored in it survive
            // later reattachments.
            if (aVars == null)
            {
                aVars = new IDVariant[MAX_VARS + BASE_VARS];
                MyMDOInit.Initialize(this);
            }
            DOMDObj MD = GetMD();
            // Collection indexes start at 1; every collection receives the same entry point and
            // database as the handler.
            for(int i=1;i<=MD.GetNumColl();i++){
                IDCollection c=GetCollByIndex(i);
                c.set_MainFrm(MainFrm);
                c.set_imdb(imdb);
            }
            super.SetMainFrm(mainfrm,imdb);
        }
    }

    public Object GetMainFrm() {
        return MainFrm;
    }

    public IDDocHelper GetDocHelper() {
        if(MainFrm!=null)
            return MainFrm.DocHelper;
        return null;
    }

    public Object GetIMDB() {
        return IMDB;
    }
    
    
    public void RefreshUI(){
        if(MainFrm!=null)
            MainFrm.set_RefreshUI(true);
    }

    public LinkedList GetModifiedList() {
        if(MainFrm!=null)
            return MainFrm.DOModifiedList; 
        return null;
    }

    public HashMap GetSchemaCache() {
        if(MainFrm!=null)
            return MainFrm.SchemaCache; 
        return null;
    }
  
    @Override
    public IDConnection GetDBObj(boolean Open) {
        return super.GetDBObj(Open);
    }

    private static DOMDObj MDOCalriTraHandler;

    public static synchronized DOMDObj GetDOMD_CalriTraHandler()
    {
        // The description is built once and shared by all instances; the synchronized modifier
        // stops two threads from building it at the same time.
        if(MDOCalriTraHandler!=null)
            return MDOCalriTraHandler;//gia' creato
    		MDOCalriTraHandler = new DOMDObj();
        MDOCalriTraHandler.ObjTag = "CalriTraHandler";
        MDOCalriTraHandler.ObjGUID = "28F31969-37A7-46D9-B2EA-5B4999F1BFE9";
        MDOCalriTraHandler.UIName = "Only Office Handler";
    		MDOCalriTraHandler.Services = 0;
        MDOCalriTraHandler.BaseProps = 0;
        MDOCalriTraHandler.BaseColls = 0;
            
            DOMDProp MDP;
    		// Exactly one property is declared, and it uses the same index constant that the
    		// getter and setter use.
    		MDOCalriTraHandler.SetNumProp(MAX_VARS);
            
            MDP = new DOMDProp();
            MDOCalriTraHandler.SetProp(1, MDP);
            MDP.Index = ONLYOFFIHAND_ERRORMESSAGE;
        MDP.ObjTag = "ERRORMESSAGE";
        MDP.Name = "ErrorMessage";
        MDP.UIName = "Error Message";
            MDP.GUID = "DDC61C93-134A-4731-B304-C40311017B6F";
        MDP.DataType = 5;
            // Error text for the property is limited to 500 characters.
            MDP.MaxLength = 500;
            MDP.vScale = 0;
            
        MDOCalriTraHandler.SetNumColl(0);
    		
    		return MDOCalriTraHandler;
    }

    public DOMDObj GetMD() {
      DOMDObj md;
      md = GetDOMD_CalriTraHandler();
      IOTConnector.InitMetadata(GetMainFrm(),md);
      return md;
    }

    public DOMDObj GetMD(String ClassName) {
      try {
        return MyMDOInit.GetMetaData(ClassName);
        } catch(Exception e) {
          System.err.println("[CalriTraHandler.GetMD] Exception while computing MetaData: " + e);
            return null;
        }
    }

    public IDDocument CreateDocument(String ClassName) {
      try {
            // The local initialiser is tried first, and the entry point is used only when it
            // returns null. If both fail, d is null and the SetMainFrm call throws; that exception
            // is caught and the method returns null.
            IDDocument d=MyMDOInit.CreateDocument(ClassName);
            if(d==null && MainFrm!=null)
                d=MainFrm.CreateDocument(ClassName);
            d.SetMainFrm(MainFrm,IMDB);
            return d;
        } catch (Exception e) {
          System.err.println("[CalriTraHandler.CreateDocument] Exception while creating document: " + e);
            return null;
        }
    }

    @Override
    public void InitDefaults() {
      super.InitDefaults();
    }

    public void Init() throws Exception  {
        InitDefaults();
      MDOInit.Init(this);
    }
    
    public void SetPropByIndex(int Idx,IDVariant NewValue) {
        if (Idx == ONLYOFFIHAND_ERRORMESSAGE)
            setERRORMESSAGE(NewValue);
        else
          super.SetPropByIndex(Idx,NewValue);
    }

    public IDCollection GetCollByIndex(int Idx)
    {
        return super.GetCollByIndex(Idx);
    }
    
    public void GetMasterQuery(String[] SqlText,IDVariant MasterTableAlias,LinkedList ColAssignment) {
    }

    @Override
    public void GetValueSource(IDVariant SQLStmt,LinkedList ColAssignment,IDCollection Coll,IDDocument DummyDoc) {
        // No master query is defined, so the inherited value source is used
        String[] SqlText= new String[6];
        // The array has just been allocated, so element 0 is always null and the inherited value
        // source is used.
        if(SqlText[0]==null){
            super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
            return;
        }
        StringBuffer SQL=new StringBuffer();
        for(int i=0;i<6;i++){
            if(SqlText[i]!=null){
                SQL.append(SqlText[i]);
                if(i==2){
                    IDVariant AddWC=new IDVariant();
                    DummyDoc.OnSQLQuery(new IDVariant(SQL.toString()), new IDVariant(2L), AddWC);
                    if(AddWC.stringValue().length()>0){
                        if(SqlText[i].length()==0)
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

    public void InternalValidate(int Reason,IDVariant bError) {
      MDOInit.InternalValidate(this,Reason,bError);
    }

    public String GetDBExpr(int PropIdx) {
        return "";
    }
    
    public static CalriTraHandler CreateCalriTraHandler(){
        return CreateCalriTraHandler(null,null);
    }

    public static CalriTraHandler CreateCalriTraHandler(Object mainfrm,Object imdb){
        return CreateCalriTraHandler(mainfrm,imdb,null);
    }

    /**
     * With no class name set, this builds a plain instance. Otherwise the registered name is
     * resolved through the application. A dotted name such as "Comp.Sub.Handler" is split at the
     * last dot into the namespace "Comp.Sub" and the class "Handler". If mainfrm and mainfrmCF are
     * both null, the result is null.
     */
    public static CalriTraHandler CreateCalriTraHandler(Object mainfrm,Object imdb, Object mainfrmCF){
        CalriTraHandler newobj=null;
        if(ClassName==null)
            newobj=new CalriTraHandler((MyWebEntryPoint)mainfrm,(IMDBObj)imdb);
        else{
            if(mainfrm==null)
                mainfrm=mainfrmCF;
            if(mainfrm!=null){
                IWebEntryPoint app=((IWebEntryPoint)mainfrm).GetApplication();
                if(ClassName.lastIndexOf('.')==-1)
                    newobj=(CalriTraHandler)app.CreateDocument(ClassName);
                else{
                    String CompNameSpace= ClassName.substring(0,ClassName.lastIndexOf('.'));
                    WebEntryPoint cmp=app.GetCompFromNameSpace(CompNameSpace);
                    if(cmp!=null)   
                        newobj=(CalriTraHandler)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.')+1));
                    else{
                        // If the component cannot be found, the problem is logged to the debug
                        // object with the class name as a parameter, and null is returned.
                        app.getDTTObj().AddMsg(1, "", 191, "CreateCalriTraHandler",
                                "Can't find component "+CompNameSpace+" while handling CalriTraHandler class factory");
                        app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
                    }
                }
            }
        }
        return newobj;
    }
    
    public synchronized static void SetClassName(String cn){
        ClassName=cn;
    }

    /**
     * This changes the shared static metadata, so the new concept applies to every instance;
     * locking on the property object serialises concurrent writers.
     */
    public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept) { 
        DOMDObj MD = GetDOMD_CalriTraHandler();
        DOMDProp MPR = MD.GetProp(PropIdx.intValue());
        synchronized(MPR){
            MPR.Concept = Concept.stringValue();
        }
    }
    
    public WebForm Show(int OpenAs) {
        DOMDObj MD=GetMD();
        // OnShow may replace the form name held in this variant. An empty name means no form is
        // opened, and the method returns null.
        IDVariant ClassName=new IDVariant(MD.FormName);
        OnShow(ClassName);
        if(ClassName.stringValue().length()>0)
            return WebForm.NewInstance((WebEntryPoint)GetMainFrm(),(IMDBObj)GetIMDB(),ClassName.stringValue(),OpenAs,this);
        return null;
    }
    
    public static boolean IsMyInstance(Object obj){
        return obj instanceof CalriTraHandler;
    }

    /**
     * For example, with FullName false and a class that has a package, "CalriTra.CalriTraHandler"
     * is cut to "CalriTraHandler" by dropping the package name and its dot.
     */
    public static String GetClassName(boolean FullName) {
        return FullName? CalriTraHandler.class.getName() : 
                (Glb.ClassWithPackage(CalriTraHandler.class))?        
                CalriTraHandler.class.getName().substring(
                    CalriTraHandler.class.getPackage().getName().length()+1):                    
                CalriTraHandler.class.getName();
    }
    
public void OnInit()
{
	StringBuffer sbSender=new StringBuffer();
	int TransCount=0;
	int ReturnStatus=0;
	
	
	try
		{
		TransCount=0;
		return;
		}
	catch(Exception _e)
		{
		MainFrm.ErrObj.ProcError("CalriTraHandler", "OnInit", _e);
		return;
		}
}


/**
 * Attaches the new handler to the given entry point and database, then stores the server address.
 * Any exception is reported through MainFrm.ErrObj and null is returned, so a null MainFrm would
 * itself throw inside the handler.
 */
public static CalriTraHandler create(
	IDVariant serverURL,
	MyWebEntryPoint MainFrm,
	IMDBObj IMDB
)
{
	StringBuffer sbSender=new StringBuffer();
	int TransCount=0;
	int ReturnStatus=0;
	
	CalriTraHandler v_OOH;
	
	try
		{
		TransCount=0;
		v_OOH=new CalriTraHandler(MainFrm,IMDB);
		v_OOH.setOOServer(serverURL);  
		return v_OOH;
		}
	catch(Exception _e)
		{
		MainFrm.ErrObj.ProcError("CalriTraHandler", "create", _e);
	  return null;
		}
}


public OOConverter getConverter()
{
	StringBuffer sbSender=new StringBuffer();
	int TransCount=0;
	int ReturnStatus=0;
	
	
	try
		{
		TransCount=0;
		if((OOCONVERTER==null))
		{
		// The converter gets the same entry point and database as the handler and is then
		// initialised with the handler itself, so it is built only after the handler has been
		// attached.
		OOCONVERTER=new OOConverter(MainFrm,IMDB);
		OOCONVERTER.initialize(this);
		}
	  return OOCONVERTER;
		}
	catch(Exception _e)
		{
		MainFrm.ErrObj.ProcError("CalriTraHandler", "getConverter", _e);
	  return null;
		}
}





/**
 * Returns the stored variant itself rather than a copy.
 */
public IDVariant getServerUrl()
{
	StringBuffer sbSender=new StringBuffer();
	int TransCount=0;
	int ReturnStatus=0;
	
	
	try
		{
		TransCount=0;
	  return SERVERURL;
		}
	catch(Exception _e)
		{
		MainFrm.ErrObj.ProcError("CalriTraHandler", "getServerUrl", _e);
	  return new IDVariant(); 
		}
}


public IDVariant convert(
	IDVariant originPath,
	IDVariant inputFormat,
	IDVariant outputFormat
)
{
	StringBuffer sbSender=new StringBuffer();
	int TransCount=0;
	int ReturnStatus=0;
	
	OOConverter v_OOC;
	IDVariant v_OUTPUTPATH;
	
	try
		{
		TransCount=0;
		// The error message is cleared first, so after the call it describes only this conversion.
		setERRORMESSAGE(new IDVariant(""));
		v_OOC=getConverter();
		v_OUTPUTPATH=new IDVariant(0, 5);
		// Both comparisons use the flag true. A csv to xlsx request runs as two steps, csv to ods
		// and then that intermediate output from ods to xlsx; every other pair is passed to the
		// converter directly.
		if((inputFormat.equals(new IDVariant("csv"),true)&&outputFormat.equals(new IDVariant("xlsx"),true)))//conversione da csv a xlsx
		{
		v_OUTPUTPATH=v_OOC.convert(originPath,new IDVariant("csv"),new IDVariant("ods"));
		v_OUTPUTPATH=v_OOC.convert(v_OUTPUTPATH,new IDVariant("ods"),new IDVariant("xlsx"));
		}
	else//le altre conversioni
		{
		v_OUTPUTPATH=v_OOC.convert(originPath,inputFormat,outputFormat);
		}
	// A null or empty result from either step counts as a failure. For example, if the second step
	// returns "", the caller gets back a copy of originPath and ErrorMessage is set.
	if(IDL.NullValue(v_OUTPUTPATH,new IDVariant("")).equals(new IDVariant(""),true))
		{
		v_OUTPUTPATH=new IDVariant(originPath);//in caso di problemi restituisco il path del file originale
	  setERRORMESSAGE(new IDVariant("Error converting the file"));
		}
	return v_OUTPUTPATH;
		}
	catch(Exception _e)
		{
		MainFrm.ErrObj.ProcError("CalriTraHandler", "convert", _e);
	  // After an exception the caller gets an empty variant instead of originPath, and
	  // ErrorMessage is not set.
	  return new IDVariant();
		}
}





private int setOOServer(IDVariant OOServer)
{
	StringBuffer sbSender=new StringBuffer();
	int TransCount=0;
	int ReturnStatus=0;
	
	
	try
		{
		TransCount=0;
		// An empty address is replaced by a fixed default server address, so SERVERURL is never
		// left empty by this method.
		if((OOServer.equals(new IDVariant(""),true)))
		{
		OOServer=new IDVariant("https://docserver.example/converter/");
		}
		SERVERURL=new IDVariant(OOServer);
	  // Returns 0 on success and -1 after an exception has been reported.
	  return 0;
		}
	catch(Exception _e)
		{
		MainFrm.ErrObj.ProcError("CalriTraHandler", "setOOServer", _e);
	  return -1;
		}
}

}
