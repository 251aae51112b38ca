package com.melnorel.tools;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Plays an SMS gateway on 127.0.0.1 for the tests: keeps the last request and answers it with
 * what the reply function makes of it, in the gateway's charset.
 */
public class GatewayServer implements AutoCloseable {

	public interface Reply {
		String answer(GatewayServer gateway) throws Exception;
	}

	private final HttpServer server;

	private final String charset;

	public volatile URI uri;

	public volatile byte[] body;

	public GatewayServer(String charset, Reply reply) throws IOException {
		this.charset = charset;
		// Port 0 takes any free port; url and proxy read the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			uri = exchange.getRequestURI();
			// The body is read before answering so params() can see form fields of the last
			// request.
			body = exchange.getRequestBody().readAllBytes();
			byte[] answer;
			try {
				// Encoded in the same charset that the Content-Type header names.
				answer = reply.answer(this).getBytes(charset);
			} catch (Exception e) {
				// An HttpHandler may only throw IOException, so reply failures are wrapped.
				throw new IOException(e);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Sends the JVM's plain HTTP requests here, whatever host they name, until close. */
	public GatewayServer proxy() {
		// Only plain http is redirected; https and other protocols still connect directly.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	/** The query and form fields of the last request. */
	public Map<String, String> params() throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// ISO-8859-1 keeps each body byte as one char, so URLDecoder applies the gateway's charset
		// to the %-escapes.
		for (String fields : new String[] { uri.getRawQuery(), new String(body, StandardCharsets.ISO_8859_1) }) {
			if (fields != null && !fields.isEmpty()) {
				for (String pair : fields.split("&")) {
					// A pair without '=' gives -1 here, and substring then throws.
					int eq = pair.indexOf('=');
					params.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
				}
			}
		}
		return params;
	}

	public String param(String name) throws IOException {
		return params().get(name);
	}

	/** A port on 127.0.0.1 that nobody listens on. */
	public static int closedPort() throws IOException {
		// The socket closes on leaving the try, so the port is free but unbound; SendMailTest
		// binds its mail server to it.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return socket.getLocalPort();
		}
	}

	@Override
	public void close() {
		// Clearing is harmless when proxy() was never called.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
