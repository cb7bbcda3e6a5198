/*
 * Stand-in for the practice's server (http://appserver.example/). It answers the app's GETs of
 * the .aspx pages from data files kept per doctor, serves the images, videos and PDFs that the
 * data names, and takes the mail forms posted to iSendMail.aspx into an outbox file.
 *
 * Pages: GET /<any>/<page>.aspx?id=<doctor> reads <data>/pages/<doctor>/<page>.aspx.xml; when a
 * "dr" parameter names the doctor, the "id" value joins the file name: iNewIcon.aspx?id=2&dr=170
 * reads pages/170/iNewIcon.aspx_2.xml; a page asked without a doctor id reads pages/<page>.xml.
 * Other paths are files under <data>/www.
 * Mail: POST iSendMail.aspx answers "1" once the mail is appended to <outbox>/mails.txt, "0"
 * when toemail, fromname or fromemail is missing.
 *
 * It listens on port 80 of the address that appserver.example resolves to (stubs/hosts).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer
{
	static final String[] MAIL_NEEDS = {"toemail", "fromname", "fromemail"};

	final File data;
	final File outbox;

	AppServer(File data, File outbox)
	{
		this.data = data;
		this.outbox = outbox;
	}

	/**
	 * Starts the server once per JVM, with the data and outbox folders given by the system
	 * properties appserver.data and appserver.outbox. A server already on the port is used as it
	 * is.
	 */
	public static synchronized void start() throws IOException
	{
		if (System.getProperty("appserver.running") != null)
			return;
		AppServer server = new AppServer(new File(System.getProperty("appserver.data", "stubs/data")),
				new File(System.getProperty("appserver.outbox", "target/outbox")));
		try
		{
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("appserver.example"), 80), 50);
			http.createContext("/", server::handle);
			http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "appserver");
				t.setDaemon(true);
				return t;
			}));
			http.start();
		}
		catch (BindException e)
		{
			// Another run already serves the port.
		}
		System.setProperty("appserver.running", "1");
	}

	/**
	 * The mails stored so far, as the outbox file holds them.
	 */
	public static String outbox()
	{
		try
		{
			File f = new File(System.getProperty("appserver.outbox", "target/outbox"), "mails.txt");
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
		}
		catch (IOException e)
		{
			return "";
		}
	}

	void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			String page = path.substring(path.lastIndexOf('/') + 1);
			if (page.equalsIgnoreCase("iSendMail.aspx"))
				mail(ex);
			else if (page.toLowerCase().endsWith(".aspx"))
				send(ex, pageFile(page, query(ex.getRequestURI().getRawQuery())));
			else
				send(ex, new File(data, "www" + path));
		}
		finally
		{
			ex.close();
		}
	}

	File pageFile(String page, Map<String, String> query)
	{
		String doctor = query.containsKey("dr") ? query.get("dr") : query.get("id");
		String name = query.containsKey("dr") ? page + "_" + query.get("id") : page;
		return new File(data, "pages/" + doctor + "/" + name + ".xml");
	}

	static Map<String, String> query(String raw)
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty())
			return map;
		for (String pair : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.ISO_8859_1), URLDecoder.decode(value, StandardCharsets.ISO_8859_1));
		}
		return map;
	}

	void send(HttpExchange ex, File file) throws IOException
	{
		if (!file.isFile())
		{
			reply(ex, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
			return;
		}
		reply(ex, 200, Files.readAllBytes(file.toPath()), type(file.getName()));
	}

	static String type(String name)
	{
		String n = name.toLowerCase();
		if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".pdf")) return "application/pdf";
		if (n.endsWith(".mp4")) return "video/mp4";
		if (n.endsWith(".htm") || n.endsWith(".html")) return "text/html; charset=utf-8";
		return "application/octet-stream";
	}

	void mail(HttpExchange ex) throws IOException
	{
		Map<String, String> fields = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		for (String need : MAIL_NEEDS)
			if (fields.get(need) == null || fields.get(need).isEmpty())
			{
				reply(ex, 200, "0".getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
		synchronized (AppServer.class)
		{
			outbox.mkdirs();
			try (FileWriter w = new FileWriter(new File(outbox, "mails.txt"), StandardCharsets.UTF_8, true))
			{
				w.write("--- mail\n");
				for (Map.Entry<String, String> f : fields.entrySet())
					w.write(f.getKey() + ": " + f.getValue() + "\n");
			}
		}
		reply(ex, 200, "1".getBytes(StandardCharsets.UTF_8), "text/plain");
	}

	static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}
}
