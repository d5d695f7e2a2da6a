// Stand-in for the framework runtime's global functions.
package com.progamma.is;

import com.progamma.IDVariant;
import java.nio.file.Files;
import java.nio.file.Path;

public class Glb
{
	public static boolean ClassWithPackage(Class c)
	{
		return c.getPackage() != null && c.getPackage().getName().length() > 0;
	}

	/** Writes the blob as file Title in folder Path and returns the file's path. */
	public static IDVariant SaveBlob(Object MainFrm, IDVariant Blob, IDVariant Folder, IDVariant Title) throws java.io.IOException
	{
		Path p = Path.of(Folder.stringValue(), Title.stringValue());
		Files.createDirectories(p.getParent());
		Files.write(p, Blob.blobValue());
		return new IDVariant(p.toString());
	}
}
