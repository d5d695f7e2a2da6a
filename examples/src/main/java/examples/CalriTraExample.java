package examples;

import CalriTra.CalriTraHandler;
import CalriTra.MyWebEntryPoint;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.sun.net.httpserver.HttpsServer;
import host.HttpsHost;
import host.Settings;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * The host's part for CalriTra: serves RealPath over HTTPS, creates the entry point and the handler
 * for the conversion service of the settings, and converts the file given on the command line.
 */
public class CalriTraExample
{
	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
		{
			System.err.println("usage: CalriTraExample <file> <inputFormat> <outputFormat>");
			System.exit(2);
		}
		Path root = Path.of(Settings.Get("host.realpath")).toAbsolutePath();
		int port = Integer.parseInt(Settings.Get("host.port"));
		HttpsServer web = HttpsHost.Start(port, root, Path.of(Settings.Get("host.keystore")), Settings.Get("host.storepass"));
		try
		{
			MyWebEntryPoint mf = new MyWebEntryPoint(root.toString(), "https://localhost:" + port + "/", new IMDBObj(0));
			Path in = Files.createDirectories(root.resolve("input")).resolve(Path.of(args[0]).getFileName());
			Files.copy(Path.of(args[0]), in, StandardCopyOption.REPLACE_EXISTING);
			CalriTraHandler h = CalriTraHandler.create(new IDVariant(Settings.Get("convert.url")), mf, mf.IMDB);
			System.out.println("server address : " + h.getServerUrl());
			IDVariant out = h.convert(new IDVariant(in.toString()), new IDVariant(args[1]), new IDVariant(args[2]));
			System.out.println("converted file : " + out);
			System.out.println("ERRORMESSAGE   : " + h.getERRORMESSAGE());
		}
		finally
		{
			web.stop(0);
		}
	}
}
