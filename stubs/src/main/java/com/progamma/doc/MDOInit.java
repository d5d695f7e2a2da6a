// Stand-in for the framework runtime's document initialiser: empty values, new documents, IDs, checks.
package com.progamma.doc;

import com.progamma.IDVariant;
import java.util.UUID;

public class MDOInit
{
	/** Fills every property slot with a null value. */
	public static void Initialize(IDDocument Doc)
	{
		for (int i = 0; i < Doc.aVars.length; i++)
			Doc.aVars[i] = new IDVariant();
	}

	/** Runs the document's OnInit and marks it new until it is saved. */
	public static void Init(IDDocument Doc) throws Exception
	{
		Doc.inserted = true;
		Doc.OnInit();
	}

	/** Sets bError when a property that may not be null is null. */
	public static void InternalValidate(IDDocument Doc, int Reason, IDVariant bError)
	{
		for (DOMDProp p : Doc.AllProps())
			if (!p.Nullable && Doc.GetPropDirect(p.Index).isNull())
				bError.set(new IDVariant(true));
	}

	/** A new document ID: 32 hex digits. */
	public static IDVariant GetNewDocID()
	{
		return new IDVariant(UUID.randomUUID().toString().replace("-", "").toUpperCase());
	}
}
