// Stand-in for the document server's conversion service (POST /ConvertService.ashx). It downloads the
// file at "url", converts it from "filetype" to "outputtype" with LibreOffice (soffice --headless),
// serves the result under /files/ and replies <FileResult><FileUrl>…</FileUrl>…</FileResult>; a
// download or a conversion that fails gets <FileResult><Error>…</Error></FileResult>. Downloads over
// HTTPS trust the host's certificate (settings host.keystore and host.storepass) besides the JDK's.
package docserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Requests are served one at a time and converted synchronously, so the reply always carries
 * Percent 100 and EndConvert True, unlike the real service, which can answer an async request with
 * its progress; key, password and codePage are ignored here.
 */
public class ConversionServer
{
	/** The separator for each "delimiter" code: 0 none, 1 tab, 2 semicolon, 3 colon, 4 comma, 5 space. */
	private static final int[] DELIMITERS = { 0, 9, 59, 58, 44, 32 };
	private final HttpServer server;
	private final Path work = Files.createTempDirectory("docserver");
	private final String filesUrl;

	public ConversionServer(int Port) throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("localhost", Port), 0);
		filesUrl = "http://localhost:" + server.getAddress().getPort() + "/files/";
		server.createContext("/ConvertService.ashx", this::Convert);
		server.createContext("/files/", host.HttpsHost.FileHandler(work, "/files/"));
	}

	public static void main(String[] args) throws Exception
	{
		ConversionServer s = new ConversionServer(Integer.parseInt(host.Settings.Get("convert.port")));
		s.Start();
		System.out.println("Conversion service at http://localhost:" + s.Port() + "/ConvertService.ashx");
	}

	public void Start() { server.start(); }
	public void Stop() { server.stop(0); }
	public int Port() { return server.getAddress().getPort(); }

	private synchronized void Convert(HttpExchange ex) throws java.io.IOException
	{
		String reply;
		try
		{
			Map<?, ?> req = new ObjectMapper().readValue(ex.getRequestBody(), Map.class);
			String from = String.valueOf(req.get("filetype")), to = String.valueOf(req.get("outputtype"));
			Path dir = Files.createDirectories(work.resolve(UUID.randomUUID().toString()));
			Path in = dir.resolve("in." + from);
			try
			{
				Files.write(in, Download(String.valueOf(req.get("url"))));
			}
			catch (Exception e)
			{
				throw new IllegalStateException("-4 download failed: " + e.getMessage());
			}
			Path out = Soffice(in, from, to, req.get("delimiter"));
			reply = "<FileResult><FileUrl>" + filesUrl + work.relativize(out).toString().replace(File.separatorChar, '/')
					+ "</FileUrl><Percent>100</Percent><EndConvert>True</EndConvert></FileResult>";
		}
		catch (Exception e)
		{
			// The Error element holds the whole exception text, where the real service sends only
			// the negative code, such as -4.
			reply = "<FileResult><Error>" + e.toString().replace("&", "&amp;").replace("<", "&lt;") + "</Error></FileResult>";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream o = ex.getResponseBody())
		{
			o.write(body);
		}
	}

	private Path Soffice(Path in, String from, String to, Object delimiter) throws Exception
	{
		Path outDir = Files.createDirectories(in.resolveSibling("out"));
		List<String> cmd = new ArrayList<>(List.of("soffice", "-env:UserInstallation=" + work.resolve("profile").toUri(), "--headless"));
		int d = delimiter instanceof Number ? ((Number)delimiter).intValue() : 0;
		if (from.equalsIgnoreCase("csv") && d > 0 && d < DELIMITERS.length)
			cmd.add("--infilter=CSV:" + DELIMITERS[d] + ",34,76,1");
		cmd.addAll(List.of("--convert-to", to, "--outdir", outDir.toString(), in.toString()));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(in.resolveSibling("soffice.log").toFile()).start();
		// A run past 180 seconds is killed and reported as -3, not as -2, the real service's
		// timeout code.
		if (!p.waitFor(180, TimeUnit.SECONDS))
			p.destroyForcibly();
		Path out = outDir.resolve("in." + to);
		if (!Files.isRegularFile(out) || Files.size(out) == 0)
			throw new IllegalStateException("-3 conversion from " + from + " to " + to + " failed");
		return out;
	}

	private static byte[] Download(String Url) throws Exception
	{
		HttpResponse<byte[]> r = HttpClient.newBuilder().sslContext(HostTrust()).build()
				.send(HttpRequest.newBuilder(URI.create(Url)).build(), HttpResponse.BodyHandlers.ofByteArray());
		if (r.statusCode() != 200)
			throw new java.io.IOException("HTTP " + r.statusCode());
		return r.body();
	}

	/** Trusts the certificate in the host's key store when there is one, else what the JDK trusts. */
	private static SSLContext HostTrust() throws Exception
	{
		KeyStore ts = null;
		String file = host.Settings.Get("host.keystore"), pass = host.Settings.Get("host.storepass");
		if (file != null && new File(file).isFile())
		{
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(file))
			{
				ks.load(in, pass.toCharArray());
			}
			ts = KeyStore.getInstance(KeyStore.getDefaultType());
			ts.load(null, null);
			for (String a : java.util.Collections.list(ks.aliases()))
				ts.setCertificateEntry(a, ks.getCertificate(a));
		}
		TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		f.init(ts);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, f.getTrustManagers(), null);
		return ctx;
	}
}
