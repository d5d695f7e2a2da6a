package CalriTra;

import static org.junit.jupiter.api.Assertions.*;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.is.WebEntryPoint;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;

class CalriTraHandlerTest
{
	private final IMDBObj imdb = new IMDBObj(0);
	private final MyWebEntryPoint mf = new MyWebEntryPoint("/srv/app", "https://localhost:9443/", imdb);

	@Test
	void createKeepsTheServerAddressOrFallsBackToTheDefault()
	{
		assertEquals("http://localhost:8765/", CalriTraHandler.create(new IDVariant("http://localhost:8765/"), mf, imdb).getServerUrl().stringValue());
		assertEquals("https://docserver.example/converter/", CalriTraHandler.create(new IDVariant(""), mf, imdb).getServerUrl().stringValue());
	}

	@Test
	void theConverterIsBuiltOnceForTheServiceAddress() throws Exception
	{
		CalriTraHandler h = CalriTraHandler.create(new IDVariant("http://localhost:8765/"), mf, imdb);
		OOConverter c = h.getConverter();
		assertSame(c, h.getConverter());
		Field f = OOConverter.class.getDeclaredField("CONVESERVURL");
		f.setAccessible(true);
		assertEquals("http://localhost:8765/ConvertService.ashx", f.get(c).toString());
	}

	@Test
	void factoriesAndMetadataOfBothDocuments() throws Exception
	{
		WebEntryPoint host = new WebEntryPoint();
		for (Class<?> c : new Class<?>[] { CalriTraHandler.class, OOConverter.class })
		{
			String n = c.getSimpleName();
			Method create = c.getMethod("Create" + n, Object.class, Object.class), setName = c.getMethod("SetClassName", String.class);
			try
			{
				assertSame(mf, ((com.progamma.doc.IDDocument)create.invoke(null, mf, imdb)).GetMainFrm());
				setName.invoke(null, n);
				assertSame(c, create.invoke(null, mf, imdb).getClass());
				mf.CompOwner = host;
				host.Components.put("CalriTra", mf);
				setName.invoke(null, "CalriTra." + n);
				assertSame(mf, ((com.progamma.doc.IDDocument)create.invoke(null, mf, imdb)).GetMainFrm());
				setName.invoke(null, "Missing." + n);
				assertNull(create.invoke(null, mf, imdb));
				assertTrue(host.getDTTObj().Messages.contains("Create" + n + ": Can't find component Missing while handling " + n + " class factory"));
			}
			finally
			{
				setName.invoke(null, (Object)null);
				mf.CompOwner = mf;
			}
			assertEquals("CalriTra." + n, c.getMethod("GetClassName", boolean.class).invoke(null, true));
			assertEquals(n, c.getMethod("GetClassName", boolean.class).invoke(null, false));
		}
		DOMDObj md = new CalriTraHandler(mf, imdb).GetMD();
		assertEquals("ERRORMESSAGE", md.GetProp(CalriTraHandler.ONLYOFFIHAND_ERRORMESSAGE).ObjTag);
		assertEquals(0, new OOConverter(mf, imdb).GetMD().GetNumProp());
		CalriTraHandler.SetPropertyConcept(new IDVariant(1L), new IDVariant("MESSAGE"));
		assertEquals("MESSAGE", md.GetProp(1).Concept);
	}
}
