// Stands in for the app's backend server on this machine: runs Server on 127.0.0.1 port 80 and,
// with the key android.sh makes (target/server.p12), port 443, for every host name in
// stubs/server/hosts; and does the part Android's HTTP client does for the app's raw URLs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

	private static final String STARTED = "backend.started";
	static final String PAID = "backend.paid";
	static final String PUSH = "backend.push.";

	/**
	 * Starts the backend once per JVM (a system property, so Robolectric's separate class loaders
	 * share it); later calls return at once.
	 */
	public static synchronized void start() throws Exception {
		if (System.getProperty(STARTED) != null)
			return;
		final URL http = new URL("http://localhost/"), https = new URL("https://localhost/");
		URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Encoding(http)
				: "https".equals(protocol) ? new Encoding(https) : null);
		Server.load();
		char[] password = "changeit".toCharArray();
		KeyStore key = KeyStore.getInstance("PKCS12");
		key.load(new FileInputStream("target/server.p12"), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(key, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), secure }) {
			server.createContext("/", Backend::handle);
			server.setExecutor(Executors.newCachedThreadPool(task -> {
				Thread thread = new Thread(task);
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
		}
		System.setProperty(STARTED, "yes");
	}

	/**
	 * Makes the member with this email or id a paid member. Only tests call this: nothing the app
	 * sends can, nor a setting (the set lives among the system properties so that every test
	 * sandbox sees it, but no -D option can make a set).
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void markPaid(String emailOrId) {
		((Set<String>) System.getProperties().computeIfAbsent(PAID, key -> new HashSet<String>())).add(emailOrId);
	}

	/** The push registration id the app last sent for this profile id, or null. */
	public static String pushRegistration(String profileId) {
		return System.getProperty(PUSH + profileId);
	}

	/**
	 * Opens the app's URLs with the JDK's own handler after percent-encoding what may not stand in
	 * a URL (spaces, quotes, braces, non-ASCII ...), as Android's client does before sending.
	 */
	static class Encoding extends URLStreamHandler {
		private final URL base;

		Encoding(URL base) {
			this.base = base;
		}

		@Override
		protected URLConnection openConnection(URL url) throws IOException {
			byte[] raw = url.toExternalForm().getBytes(UTF_8);
			StringBuilder encoded = new StringBuilder();
			for (int i = 0; i < raw.length; i++) {
				int c = raw[i] & 0xff;
				boolean escape = c == '%' && !(i + 2 < raw.length && isHex(raw[i + 1]) && isHex(raw[i + 2]));
				if (escape || c <= ' ' || c >= 127 || "\"<>\\^`{|}[]".indexOf(c) >= 0)
					encoded.append(String.format("%%%02X", c));
				else
					encoded.append((char) c);
			}
			return new URL(base, encoded.toString()).openConnection();
		}

		private static boolean isHex(byte b) {
			return Character.digit(b, 16) >= 0;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			JSONObject request = new JSONObject();
			String query = exchange.getRequestURI().getRawQuery();
			params(request, query == null ? "" : URLDecoder.decode(query, "UTF-8"));
			byte[] body = exchange.getRequestBody().readAllBytes(), file = null;
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.contains("boundary="))
				file = multipart(request, body, contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			else
				params(request, new String(body, UTF_8));
			Object answer = Server.answer(exchange.getRequestURI().getPath(), request, file);
			if (answer instanceof byte[])
				type = "image/png";
			else if (answer instanceof String)
				type = "text/html; charset=utf-8";
			else if (answer == null)
				code = 404;
			out = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = e.toString().getBytes(UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/**
	 * Reads form pairs and the JSON of a jsonString field into the request. The JSON is taken
	 * raw to the end (the app sends it unencoded), or form-decoded when it does not parse raw.
	 */
	private static void params(JSONObject request, String form) throws JSONException {
		int json = form.indexOf("jsonString=");
		for (String pair : (json < 0 ? form : form.substring(0, json)).split("&")) {
			if (pair.indexOf('=') > 0)
				request.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		if (json < 0)
			return;
		JSONObject fields;
		try {
			fields = new JSONObject(form.substring(json + 11));
		} catch (JSONException e) {
			try {
				fields = new JSONObject(URLDecoder.decode(form.substring(json + 11), "UTF-8"));
			} catch (Exception f) {
				return;
			}
		}
		for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext();) {
			String key = keys.next();
			request.put(key, fields.get(key));
		}
	}

	/**
	 * Reads the text parts of a multipart form into the request and returns the file part.
	 */
	private static byte[] multipart(JSONObject request, byte[] body, String boundary) throws JSONException {
		byte[] file = null;
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int start = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (start < 0 || !name.find() || name.start() > start)
				continue;
			byte[] value = part.substring(start + 4, Math.max(start + 4, part.length() - 2)).getBytes(ISO_8859_1);
			if (part.substring(0, start).contains("filename="))
				file = value;
			else
				params(request, name.group(1) + "=" + new String(value, UTF_8));
		}
		return file;
	}
}
