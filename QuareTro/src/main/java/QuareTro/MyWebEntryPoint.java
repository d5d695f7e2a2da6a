package QuareTro;

import com.progamma.IDConnection;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.IDDocument;
import com.progamma.is.WebEntryPoint;

/**
 * Entry point of the QuareTro component: its database objects, its in-memory database, the QappCore
 * component it uses, and (through MainFrm) the host application's global values, which the host
 * sets: the ids of the reference types and of the characteristics.
 */
public class MyWebEntryPoint extends WebEntryPoint
{
	public MyWebEntryPoint MainFrm = this;
	public IDVariant RIFADDESPERS = new IDVariant();
	public IDVariant RIFADDESTITO = new IDVariant();
	public IDVariant RIFTFINIZIAL = new IDVariant();
	public IDVariant IDCDATREFORE = new IDVariant();
	public IDVariant IDCDAREFRIFO = new IDVariant();
	public IDVariant IDCDATREFALL = new IDVariant();
	public IDConnection QualibusObject;
	public IDConnection GapObject;
	public IMDBObj IMDB;
	public QappCore.MyWebEntryPoint QappCoreObject = new QappCore.MyWebEntryPoint();

	public MyWebEntryPoint(IDConnection Qualibus, IDConnection Gap, IMDBObj IMDB)
	{
		QualibusObject = Qualibus;
		GapObject = Gap;
		this.IMDB = IMDB;
		QappCoreObject.QualibusObject = Qualibus;
		QappCoreObject.IMDB = IMDB;
		QappCoreObject.CompOwner = this;
		Components.put("QappCore", QappCoreObject);
	}

	public IDDocument CreateDocument(String ClassName)
	{
		IDDocument d = MyMDOInit.CreateDocument(ClassName);
		if (d != null)
			d.SetMainFrm(this, IMDB);
		return d;
	}
}
