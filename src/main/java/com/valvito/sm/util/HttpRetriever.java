/*
 * Sends POST, GET and DELETE requests and returns the whole answer body as UTF-8 text. Each public
 * method opens a connection through open, which sets the method and both timeouts. It then hands
 * the connection to read, which checks the status before reading the body. Any IOException on the
 * way, including timeouts and an error status, is wrapped by connectException, so callers only
 * ever catch ConnectException.
 */
package com.valvito.sm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the HTTP calls to the server and returns the body of its answer. A failed connection
 * surfaces as a ConnectException.
 */
public class HttpRetriever {

	/**
	 * Milliseconds, used for both the connect and the read timeout, so each phase may stall for up
	 * to 30 s before failing.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Posts the body (a form field such as jsonString=...) to the URL.
	 */
	public static String getResponseForHttpRequest(String url, String body) throws ConnectException {
		try {
			HttpURLConnection connection = open(url, "POST");
			// setDoOutput must be set before getOutputStream is called, or the connection will not
			// accept a request body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// The body is sent as given; the content type declares it form-encoded, so encoding
			// the field values is left to the caller.
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Writing and closing the body must come before read, whose getResponseCode call
			// completes the request and waits for the answer.
			return read(connection);
		} catch (IOException e) {
			throw connectException(e);
		}
	}

	/**
	 * Gets the URL, its parameters in the query.
	 */
	public static String getHTML(String url) throws ConnectException {
		return call(url, "GET");
	}

	public static String getResponce(String url) throws ConnectException {
		return getHTML(url);
	}

	public static String getResponseForHttpDeleteRequest(String url) throws ConnectException {
		return call(url, "DELETE");
	}

	private static String call(String url, String method) throws ConnectException {
		try {
			return read(open(url, method));
		} catch (IOException e) {
			throw connectException(e);
		}
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		// A status of 400 or more becomes an IOException; for example, 404 gives "HTTP 404", which
		// the caller's catch then wraps as a ConnectException.
		if (code >= 400) {
			throw new IOException("HTTP " + code);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Copies the stream in chunks of up to 4096 bytes until read returns -1 at its end.
		byte[] chunk = new byte[4096];
		int read;
		while ((read = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		in.close();
		connection.disconnect();
		// Decoding once at the end keeps a multi-byte UTF-8 character that is split across two
		// chunks intact.
		return buffer.toString("UTF-8");
	}

	private static ConnectException connectException(IOException e) {
		ConnectException connectException = new ConnectException(e.getMessage());
		// ConnectException has no constructor that takes a cause, so initCause attaches the
		// original exception, such as a timeout.
		connectException.initCause(e);
		return connectException;
	}
}
