package QuareTro;

import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;
import com.progamma.doc.MDOInit;

/** Metadata and document factory of the QuareTro component. */
public class MyMDOInit extends MDOInit
{
	public static DOMDObj GetMetaData(String ClassName)
	{
		if (ClassName.equals("Periodo")) return Periodo.GetDOMD_Periodo();
		if (ClassName.equals("RiferimentoFormazionePersonale")) return RiferimentoFormazionePersonale.GetDOMD_RiferimentoFormazionePersonale();
		if (ClassName.equals("RiferimentoTFTF")) return RiferimentoTFTF.GetDOMD_RiferimentoTFTF();
		return null;
	}

	public static IDDocument CreateDocument(String ClassName)
	{
		if (ClassName.equals("Periodo")) return new Periodo();
		if (ClassName.equals("RiferimentoFormazionePersonale")) return new RiferimentoFormazionePersonale();
		if (ClassName.equals("RiferimentoTFTF")) return new RiferimentoTFTF();
		return null;
	}
}
