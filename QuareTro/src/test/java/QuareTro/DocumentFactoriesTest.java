package QuareTro;

import static org.junit.jupiter.api.Assertions.*;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;
import com.progamma.is.WebEntryPoint;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;

class DocumentFactoriesTest
{
	private final IMDBObj imdb = new IMDBObj(IMDBDef1.NUM_TABLES);
	private final MyWebEntryPoint mf = new MyWebEntryPoint(null, null, imdb);

	@Test
	void eachDocumentIsBuiltDirectlyThroughTheApplicationOrThroughAComponent() throws Exception
	{
		WebEntryPoint host = new WebEntryPoint();
		for (Class<?> c : new Class<?>[] { Periodo.class, RiferimentoFormazionePersonale.class, RiferimentoTFTF.class })
		{
			String n = c.getSimpleName();
			Method create = c.getMethod("Create" + n, Object.class, Object.class), setName = c.getMethod("SetClassName", String.class);
			try
			{
				assertSame(mf, ((IDDocument)create.invoke(null, mf, imdb)).GetMainFrm());
				setName.invoke(null, n);
				assertSame(c, create.invoke(null, mf, imdb).getClass());
				mf.CompOwner = host;
				host.Components.put("QuareTro", mf);
				setName.invoke(null, "QuareTro." + n);
				assertSame(mf, ((IDDocument)create.invoke(null, mf, imdb)).GetMainFrm());
				setName.invoke(null, "Missing." + n);
				assertNull(create.invoke(null, mf, imdb));
				assertTrue(host.getDTTObj().Messages.contains("Create" + n + ": Can't find component Missing while handling " + n + " class factory"));
				assertTrue(host.getDTTObj().Messages.contains("ClassName = Missing." + n));
			}
			finally
			{
				setName.invoke(null, (Object)null);
				mf.CompOwner = mf;
			}
			assertEquals("QuareTro." + n, c.getMethod("GetClassName", boolean.class).invoke(null, true));
			assertEquals(n, c.getMethod("GetClassName", boolean.class).invoke(null, false));
		}
	}

	@Test
	void metadataDeclaresEachPropertyAndTheBaseOnes()
	{
		DOMDObj p = new Periodo(mf, imdb).GetMD();
		assertEquals(9, p.GetNumProp());
		assertEquals("GAPRESULTID", p.GetProp(Periodo.PERIODO_GAPRESULTID).ObjTag);
		assertTrue(p.GetProp(Periodo.PERIODO_ID).PK);

		DOMDObj r = new RiferimentoFormazionePersonale(mf, imdb).GetMD();
		assertEquals(7, r.GetNumProp());
		assertEquals(RiferimentoFormazionePersonale.RIFEFORMPERS_TIPOPERSONAL, r.GetProp(7).Index);
		DOMDObj t = new RiferimentoTFTF(mf, imdb).GetMD();
		assertEquals("ATTIVO", t.GetProp(3).ObjTag);
		for (DOMDObj md : new DOMDObj[] { r, t })
		{
			assertEquals(6, md.BaseMD.GetNumProp());
			assertEquals("IDRIFERIMENT", md.BaseMD.GetProp(QappCore.Riferimento.RIFERIMENTO_IDRIFERIMENT).ObjTag);
		}

		Periodo.SetPropertyConcept(new IDVariant((long)Periodo.PERIODO_STATUS), new IDVariant("STATUS"));
		RiferimentoFormazionePersonale.SetPropertyConcept(new IDVariant(1L), new IDVariant("HOURS"));
		RiferimentoTFTF.SetPropertyConcept(new IDVariant(2L), new IDVariant("DESCRIPTION"));
		assertEquals("STATUS", p.GetProp(Periodo.PERIODO_STATUS).Concept);
		assertEquals("HOURS", r.GetProp(1).Concept);
		assertEquals("DESCRIPTION", t.GetProp(2).Concept);
	}
}
