// Stand-in for the host web server's part that the components rely on: it serves the application's
// folder (RealPath) over HTTPS, with a certificate that the JDK's keytool makes at the first start.
package host;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsHost
{
	/** Serves the files under Root at https://localhost:Port/. */
	public static HttpsServer Start(int Port, Path Root, Path KeyStoreFile, String Password) throws Exception
	{
		if (!Files.exists(KeyStoreFile))
		{
			Files.createDirectories(KeyStoreFile.toAbsolutePath().getParent());
			Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
					"-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
					"-keystore", KeyStoreFile.toString(), "-storepass", Password, "-keypass", Password)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			if (p.waitFor() != 0)
				throw new IllegalStateException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(KeyStoreFile.toFile()))
		{
			ks.load(in, Password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, Password.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("localhost", Port), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ctx));
		s.createContext("/", FileHandler(Root, "/"));
		s.start();
		return s;
	}

	/** Serves each file under Root at Prefix followed by its path below Root; any other path gets 404. */
	public static HttpHandler FileHandler(Path Root, String Prefix)
	{
		Path root = Root.toAbsolutePath().normalize();
		return ex -> {
			Path f = root.resolve(ex.getRequestURI().getPath().substring(Prefix.length())).normalize();
			boolean ok = f.startsWith(root) && Files.isRegularFile(f);
			byte[] body = ok ? Files.readAllBytes(f) : new byte[0];
			ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
			try (OutputStream o = ex.getResponseBody())
			{
				o.write(body);
			}
		};
	}
}
