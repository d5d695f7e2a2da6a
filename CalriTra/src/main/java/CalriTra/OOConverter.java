package CalriTra;

import NESToolbox.OSHandler;

import com.progamma.GUID;
import com.progamma.IDConnection;
import com.progamma.IDL;
import com.progamma.IDMap;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.IWebEntryPoint;
import com.progamma.XMLDoc;
import com.progamma.XMLNode;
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

/**************************************
 *
 *  OOConverter
 *
 **************************************/
public class OOConverter extends IDDocument
{
	private MyWebEntryPoint MainFrm;
	private IMDBObj IMDB;
	private static String ClassName = null;

	public static int MAX_VARS = 0;       	// Total number of variables including the DOMDObj class
	public static int BASE_VARS = 0;        // Base number of variables for the DOMDObj class
	public static int BASE_COLLS = 0;        // Base number of collections for the DOMDObj class

	public static void ImdbInit(IMDBObj IMDB)
	{
	}

	//***************************************************
	//* Class constructor
	//***************************************************
	public OOConverter()
	{
		super();
	}

	//***************************************************
	//* Class constructor with a MainFrm as parameter
	//***************************************************
	public OOConverter(MyWebEntryPoint w, IMDBObj imdb)
	{
		super();
		if(w != null)
			SetMainFrm(w, imdb);
	}

	//***************************************************
	//* Called when the MainFrm is set or changed
	//***************************************************
	public void SetMainFrm(Object mainfrm, Object imdb)
	{
		// IMDBChanged is true only for a non-null imdb that is either the first one or reports a
		// larger DBSize than the current one. A smaller or equal DB never replaces the current
		// IMDB.
		boolean IMDBChanged = ((imdb != null) && ((IMDB == null) || (((IMDBObj)imdb).DBSize() > IMDB.DBSize())));
		if((MainFrm == null) || IMDBChanged)
		{
			// Make sure the MainFrm is set the first time
			if(MainFrm == null)
				this.MainFrm = (MyWebEntryPoint)mainfrm;
			this.IMDB = (IMDBObj)imdb;

			// Variables are allocated and initialised once per instance. Their count is
			// MAX_VARS+BASE_VARS, both 0 here, so the array is empty.
			if(aVars == null)
			{
				aVars = new IDVariant[MAX_VARS+BASE_VARS];
				MyMDOInit.Initialize(this);
			}

				// Call SetMainFrm for each collection
				DOMDObj MD = GetMD();
				// Collections are indexed from 1 to GetNumColl(). The metadata declares 0
				// collections, so this loop body does not run for this class.
				for(int i=1; i<=MD.GetNumColl(); i++)
				{
					IDCollection c = GetCollByIndex(i);
					c.set_MainFrm(MainFrm);
					c.set_imdb(imdb);
				}

			// The base class is told last, after every collection already points at the new
			// MainFrm and imdb.
			super.SetMainFrm(mainfrm, imdb);
		}
	}

	//***************************************************
	//* Return the associated MainFrm
	//***************************************************
	public Object GetMainFrm()
	{
		return MainFrm;
	}
	//***************************************************
	//* Return the associated DocHelper
	//***************************************************
	public IDDocHelper GetDocHelper()
	{
		if(MainFrm != null)
			return MainFrm.DocHelper;

		return null;
	}

	//***************************************************
	//* Return the associated IMDB
	//***************************************************
	public Object GetIMDB()
	{
		return IMDB;
	}

	//***************************************************
	//* Tell the user interface that it needs to be refreshed
	//***************************************************
	public void RefreshUI()
	{
		if(MainFrm != null)
			MainFrm.set_RefreshUI(true);
	}

	//***************************************************
	//* Return the linked list of objects to be saved
	//***************************************************
	public LinkedList GetModifiedList()
	{
		if(MainFrm != null)
			return MainFrm.DOModifiedList;

		return null;
	}

	//***************************************************
	//* Return the HashMap with all MetaData and Application Objects Cache
	//***************************************************
	public HashMap GetSchemaCache()
	{
		if(MainFrm != null)
			return MainFrm.SchemaCache;

		return null;
	}

	//***************************************************
	//* Function to return the name of the DB object to use when saving to DB
	//***************************************************
	public IDConnection GetDBObj(boolean Open)
	{
		return super.GetDBObj(Open);
	}

	private static DOMDObj MDOOOConverter;

	synchronized
		public static DOMDObj GetDOMD_OOConverter() // MetaData Object based on Component definition
		{
			// The metadata is built lazily once and shared by all instances. The method is
			// synchronized so two threads cannot build two copies.
			if(MDOOOConverter != null)
				return MDOOOConverter;

			MDOOOConverter = new DOMDObj();                              // !! IMPORTANT !! this must be in synch with the INIT block !!
			MDOOOConverter.ObjTag   			= "OOConverter"; //OOCONVERTER
			MDOOOConverter.ObjGUID  			= "57B83587-9FE7-4F4D-8762-3B9EE698C8E1";
			MDOOOConverter.UIName   			= "OO Converter"; // name of UIA 
			MDOOOConverter.Services 			= 0;
			MDOOOConverter.BaseProps			= 0;
			MDOOOConverter.BaseColls			= 0;

			MDOOOConverter.SetNumProp(MAX_VARS); 
			MDOOOConverter.SetNumColl(0); 

			return MDOOOConverter;
	}

	public DOMDObj GetMD()
	{
		DOMDObj md = GetDOMD_OOConverter();

		// InitMetadata runs on every GetMD call, against the shared metadata object.
		IOTConnector.InitMetadata(GetMainFrm(), md);

		return md;
	}

	//***************************************************
	//* Return the MetaData object related to a Class name
	//***************************************************
	public DOMDObj GetMD(String ClassName)
	{
		try
		{
			return MyMDOInit.GetMetaData(ClassName);
		}
		catch (Exception e)
		{
			System.err.println("[OOConverter.GetMD] Exception while computing MetaData: " + e);
			return null;
		}
	}

	//***************************************************
	//*  Create a document with the given ClassName
	//***************************************************
	public IDDocument CreateDocument(String ClassName)
	{
		try
		{
			IDDocument d = MyMDOInit.CreateDocument(ClassName);
			// The application MainFrm is the fallback when MyMDOInit knows no such class. If both
			// give null, the SetMainFrm call below throws, the exception is logged, and null is
			// returned.
			if((d == null) && (MainFrm != null))
				d = MainFrm.CreateDocument(ClassName);
			d.SetMainFrm(MainFrm, IMDB);
			return d;
		}
		catch (Exception e)
		{
			System.err.println("[OOConverter.CreateDocument] Exception while creating document: " + e);
			return null;
		}
	}

	//***************************************************
	//* Init default values for properties
	//***************************************************
	public void InitDefaults()
	{
		super.InitDefaults();
	}

	//***************************************************
	//* Init to empty
	//***************************************************
	public void Init() throws Exception
	{
		// Initialise internal variables
        InitDefaults();

        // Try to initialize pre-assigned values through the MD services, if assigned
		MDOInit.Init(this);
	}

	public void SetPropByIndex(int Idx, IDVariant NewValue)
	{
		super.SetPropByIndex(Idx, NewValue);
	}

	public IDCollection GetCollByIndex(int Idx)
	{
		return super.GetCollByIndex(Idx);
	}

	//***************************************************
	//*  Return how the main query will look like
	//***************************************************
	public void GetMasterQuery(String[] SqlText, IDVariant MasterTableAlias, LinkedList ColAssignment)
	{		
	}
	
	//***************************************************
	//* Function to return the SQL statement used as default to 
	//* query the document
	//***************************************************
	public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, IDCollection Coll, IDDocument DummyDoc)
	{
		String[] SqlText = new String[6];
		if(SqlText[0] == null)
		{
			super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
			return;
		}
		
		// Compose SQL Query
		StringBuffer SQL = new StringBuffer();
		for(int i=0; i<6; i++)
		{
			if(SqlText[i] != null)
			{
				SQL.append(SqlText[i]);
				if(i == 2) // MUST ... add context where clause
				{
					// retrieve the added condition and add it to the query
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
		}
		SQLStmt.set(new IDVariant(SQL.toString()));		
	}

	//***************************************************
	//* Object internal validation functions. This function is called before
	//* every object delete or put operations. If you want to undo one
	//* of the operations set bError to true
	//***************************************************
	public void InternalValidate(int Reason, IDVariant bError)
	{
		MDOInit.InternalValidate(this, Reason, bError);
	}

	//***************************************************
	//* Function to retrieve the db syntax for a calculated property
	//***************************************************
	public String GetDBExpr(int PropIdx)
	{
		return "";
	}

	//***************************************************
	//*  Class factory
	//***************************************************
	public static OOConverter CreateOOConverter()
	{
		return CreateOOConverter(null, null);
	}
	//***************************************************
	//*  Class factory
	//***************************************************
	public static OOConverter CreateOOConverter(Object mainfrm, Object imdb)
	{
		return CreateOOConverter(mainfrm, imdb, null);
	}

	//***************************************************
	//*  Class factory
	//***************************************************
	public static OOConverter CreateOOConverter(Object mainfrm, Object imdb, Object mainfrmCF)
	{
		OOConverter newobj = null;
		// With no class name registered, the factory builds this class directly. Otherwise the
		// registered name decides which document is created.
		if(ClassName == null)
			newobj = new OOConverter((MyWebEntryPoint)mainfrm, (IMDBObj)imdb);
		else
		{
      		// trovare l'applicazione
      		if(mainfrm == null)
      			mainfrm = mainfrmCF;

			if(mainfrm != null)
			{
	      		IWebEntryPoint app = ((IWebEntryPoint)mainfrm).GetApplication();
	      		// The last dot splits the name. For example, "Comp.OOConverter" gives namespace
	      		// "Comp" and document "OOConverter". A name with no dot is created by the
	      		// application itself.
	      		if(ClassName.lastIndexOf('.') == -1)
	      		{
	      			// The cast requires the created document to be an OOConverter or a subclass;
	      			// any other type throws ClassCastException.
	      			newobj = (OOConverter)app.CreateDocument(ClassName);
	            }
	      		else
	      		{
		      		String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
		      		WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
		      		if(cmp != null)
			      		newobj = (OOConverter)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.')+1));
		      		else
		      		{
		      			// When the component is missing, the message is logged and the factory
		      			// returns null. Without any MainFrm it also returns null.
		      			app.getDTTObj().AddMsg(1, "", 191, "CreateOOConverter", "Can't find component " + CompNameSpace + " while handling OOConverter class factory");
		      			app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
		      		}
	      		}
			}
		}
		return newobj;
	}

	//***************************************************
	//*  Set the class name used by the class factory
	//***************************************************
	synchronized
		public static void SetClassName(String cn)
		{
			ClassName = cn;
		}

	//***************************************************
	//*  Set proprerty concept
	//***************************************************
	public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept)
	{
		DOMDObj MD = GetDOMD_OOConverter();

		// This changes the shared static metadata, so the new concept is seen by every instance.
		// The lock is on the single property object.
		final DOMDProp MPR = MD.GetProp(PropIdx.intValue());
		synchronized(MPR)
		{
			MPR.Concept = Concept.stringValue();
		}
	}

	//***************************************************
	//* Show a form for this object
	//***************************************************
	public WebForm Show(int OpenAs)
	{
		DOMDObj MD = GetMD();
		IDVariant ClassName = new IDVariant(MD.FormName);

		// OnShow receives the form name in an IDVariant and may change it. An empty name means no
		// form is opened and null is returned.
		OnShow(ClassName);

		if(ClassName.stringValue().length() > 0)
			return WebForm.NewInstance((WebEntryPoint)GetMainFrm(), (IMDBObj)GetIMDB(), ClassName.stringValue(), OpenAs, this);

		return null;
	}

	//***************************************************
	//*  Function to check if an Object is an instance of
	//*  this class.
	//***************************************************
	public static boolean IsMyInstance(Object obj)
	{
		return (obj instanceof OOConverter);
	}

	// es. Ordini.OrdiniDoc
	public static String GetClassName(boolean FullName)
	{
		// The short name drops the package and its dot. For example, "CalriTra.OOConverter"
		// becomes "OOConverter", but only when Glb.ClassWithPackage reports a package.
		return FullName ? OOConverter.class.getName()
				: Glb.ClassWithPackage(OOConverter.class)
						? OOConverter.class.getName().substring(OOConverter.class.getPackage().getName().length()+1)
								: OOConverter.class.getName();
	}
	
	
	
	private CalriTraHandler ONLYOFFIHAND = null;
    
	//CALRITRA
    private IDVariant CONVESERVURL = new IDVariant(0, 5);
    
   
    
    /**
     * This must be called before convert, because it builds CONVESERVURL from the handler's server
     * URL. It returns 0 on success and -1 on failure. Errors are reported through MainFrm.ErrObj,
     * so MainFrm must already be set.
     */
    public int initialize(CalriTraHandler handler) 
    {
        
       StringBuffer Msg = new StringBuffer();
       int iReturn;
       iReturn = 0;
       
       try
       {
    	   ONLYOFFIHAND = handler;
    	   
    	   IDVariant v_SERVERURL = ONLYOFFIHAND.getServerUrl();
           CONVESERVURL = IDL.Add(v_SERVERURL, new IDVariant("ConvertService.ashx"));
           
           
           return 0;
       }
       catch (Exception _e)
       {
           iReturn = -1;
           MainFrm.ErrObj.ProcError("OOConverter","initialize",_e);
       }
       return iReturn;
    }
    
    
    /**
     * This sends the file's URL to the conversion service, downloads the converted result and
     * saves it under the temp path. It returns the local path, or an empty value when the service
     * gives no FileUrl or the download fails.
     */
    public IDVariant convert(IDVariant originPath, IDVariant inputFormat, IDVariant outputFormat) 
    {
        
    	StringBuffer Msg = new StringBuffer();
        int iReturn;
        iReturn = 0;
        
        try
        {
        	IDVariant v_CONVERTEBLOB  = new IDVariant(0, 5);
            IDVariant v_OUTPLOCAPATH          = new IDVariant(0, 5);
            // The service fetches the source by URL, so the local path is first mapped onto the
            // application's public URL.
            IDVariant v_ORIGINURL = pathToUrl(originPath); //conversione path->url
            
            IDMap v_INPUTPARAMET = new IDMap();
            
            v_INPUTPARAMET.set_Value(new IDVariant("originPath"), v_ORIGINURL);
            v_INPUTPARAMET.set_Value(new IDVariant("inputFormat"), inputFormat);
            v_INPUTPARAMET.set_Value(new IDVariant("outputFormat"), outputFormat);
            IDMap v_POSTDATA          = createConversionMap(v_INPUTPARAMET);
            IDVariant v_RESPONSE              = new IDVariant(0, 5);
            try
            {
                // A failed request leaves the response empty. GetURLFromXMLResponse then returns
                // an empty value and nothing is saved.
                v_RESPONSE                = IDL.HttpRequest(MainFrm, CONVESERVURL, v_POSTDATA);
            }
            catch(Exception _e)
            {
            	// on failure the response stays empty
            }

            IDVariant v_OUTPUTURL     = GetURLFromXMLResponse(v_RESPONSE);
            if(!IDL.IsNull(v_OUTPUTURL))
            {
                //* Per ora ricevo la risposta e la salvo nella temp
                // A failed download goes on to the error below, and nothing is saved.
                v_CONVERTEBLOB = IDL.HttpRequest(MainFrm, v_OUTPUTURL);
                // A fresh GUID is used as the file title so repeated conversions do not overwrite
                // each other in the temp folder.
                IDVariant v_TITLE         = new IDVariant(GUID.DocID2GUID(MDOInit.GetNewDocID().stringValue()));
                v_OUTPLOCAPATH            = Glb.SaveBlob(MainFrm, v_CONVERTEBLOB, new IDVariant(MainFrm.TempPath()), v_TITLE);
            }
            return v_OUTPLOCAPATH;
        }
        catch (Exception _e)
        {
            MainFrm.ErrObj.ProcError("OOConverter","convert",_e);
        }
        return new IDVariant();
    }
    
    /**
     * The expected reply is XML whose second node in document order is FileUrl: the root, then its
     * first child. Anything else yields an empty value. A reply with fewer nodes throws, and the
     * exception is reported.
     */
    private IDVariant GetURLFromXMLResponse(IDVariant XMLResponse)
    {
        StringBuffer Msg = new StringBuffer();
        int iReturn;
        iReturn = 0;
        try
        {
            XMLDoc v_XMLRESPONSE      = new XMLDoc ();
            if(v_XMLRESPONSE.LoadFromString(XMLResponse.stringValue(), 0))
            {
                XMLNode v_FILERESULT      = v_XMLRESPONSE.GetNextNode();
                v_FILERESULT              = v_FILERESULT.GetNextNode();
                if(new IDVariant(v_FILERESULT.Name()).equals(new IDVariant("FileUrl"), true))
                {
                    return new IDVariant(v_FILERESULT.Value());
                }
            }
            return new IDVariant();//Error
        }
        catch (Exception _e)
        {
            MainFrm.ErrObj.ProcError("OOConverter","GetURLFromXMLResponse",_e);
        }
        return new IDVariant();
    }
    
    private IDMap createConversionMap(IDMap inputParameters) 
    {
        StringBuffer Msg = new StringBuffer();
        int iReturn;
        iReturn = 0;
        try
        {
            IDMap v_POSTDATA          = new IDMap();
            // The key is a new GUID with its dashes removed, cut to its first 15 characters. For
            // example, 32 hex digits become 15. A new key is made for every request.
            IDVariant v_KEY           = IDL.Replace(new IDVariant(GUID.DocID2GUID(MDOInit.GetNewDocID().stringValue())), new IDVariant("-"), new IDVariant(""));
            v_KEY                     = IDL.Left(v_KEY, new IDVariant(15L));
            
            IDMap v_BODYMAP           = new IDMap();
            // async is false, so the conversion is requested synchronously and the reply is
            // expected to carry the result URL directly.
            v_BODYMAP.set_Boolean(new IDVariant("async"), false);
            v_BODYMAP.set_Value(new IDVariant("filetype"), inputParameters.get_Value(new IDVariant("inputFormat")));
            v_BODYMAP.set_Value(new IDVariant("outputtype"), inputParameters.get_Value(new IDVariant("outputFormat")));
            v_BODYMAP.set_Value(new IDVariant("key"), v_KEY);
            v_BODYMAP.set_Value(new IDVariant("url"), inputParameters.get_Value(new IDVariant("originPath")));
            // The title is a fixed value and does not follow the source file name.
            v_BODYMAP.set_Value(new IDVariant("title"), new IDVariant("titolo.xlsx"));//titolo fasullo
            v_BODYMAP.set_Value(new IDVariant("delimiter"), new IDVariant(2L));
            v_BODYMAP.set_Value(new IDVariant("region"), new IDVariant("it-IT"));
            
            IDVariant v_BODY          = new IDVariant(IDL.JSON_Stringify(v_BODYMAP));
            // The body is sent as a JSON string, with its content type given under ID_BODYTYPE.
            v_POSTDATA.set_Value(new IDVariant("ID_BODY"), v_BODY);
            v_POSTDATA.set_Value(new IDVariant("ID_BODYTYPE"), new IDVariant("application/json"));
            
            return v_POSTDATA;
        }
        catch (Exception _e)
        {
            MainFrm.ErrObj.ProcError("OOConverter","createConversionMap",_e);
        }
        return null;
    }
    
    private IDVariant pathToUrl(IDVariant localPath)
    {
        StringBuffer Msg = new StringBuffer();
        int iReturn;
        iReturn = 0;
        try
        {
            IDVariant S = OSHandler.checkOS(MainFrm.NESToolboxObject.MainFrm, MainFrm.NESToolboxObject.IMDB);
            // The OS check picks the separator that follows RealPath in local paths: "/" on linux,
            // "\\" elsewhere.
            IDVariant v_SEPARATOR     = S.equals(new IDVariant("linux"), true) ? new IDVariant("/") : new IDVariant("\\");
            // This swaps the RealPath-plus-separator prefix for the application URL. For example,
            // with RealPath "/srv/app", the path "/srv/app/tmp/a.docx" becomes the app URL
            // followed by "tmp/a.docx". A path outside RealPath is left unchanged.
            IDVariant v_URL           = IDL.Replace(localPath, IDL.Add(new IDVariant(MainFrm.RealPath), v_SEPARATOR), new IDVariant(MainFrm.GetAppUrl(false)));/*costruisco url convertendo percorso*/
            // Backslashes are turned into forward slashes so Windows subfolders form a valid URL
            // path.
            v_URL                     = IDL.Replace(v_URL, new IDVariant("\\"), new IDVariant("/"));
            if(S.equals(new IDVariant("linux"), true))//SE SO = linux
            {
                // On linux the URL is forced to https, and the port ":80" is removed.
                v_URL                     = IDL.Replace(v_URL, new IDVariant("http://"), new IDVariant("https://"));
                v_URL                     = IDL.Replace(v_URL, new IDVariant(":80/"), new IDVariant("/"));
            }
            
            return v_URL;
        }
        catch (Exception _e)
        {
            MainFrm.ErrObj.ProcError("OOConverter","pathToUrl",_e);
        }
        return new IDVariant();
    }
    
    
}
