/*
 * Each test creates one server and closes it afterwards. The constructor and close both change
 * JVM-wide system properties, so two servers must not be open at once. Answers may be changed
 * while the app is running, because both collections are concurrent and the handler runs off the
 * test thread.
 */
package com.obvirex.lite.picturesplusforfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: an HTTP server on 127.0.0.1 that stands for imgur and the Graph. The JVM's HTTP
 * proxy settings send the app's hard-coded imgur addresses here unchanged, and facebook.graph.url
 * points the Graph here. It answers each path with the body set for it (404 otherwise) and keeps
 * every request as "METHOD uri body".
 */
class LocalServer implements AutoCloseable {

	final Map<String, String> answers = new ConcurrentHashMap<>();
	final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	LocalServer() throws IOException {
		// Port 0 asks the system for a free port, which is read back after start; a backlog of 0
		// takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Proxied requests carry an absolute URI, so their entries hold the full address,
			// while Graph entries hold only the path and query.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			// Matching uses the path alone, so the query does not matter: an answer for
			// /gallery/new.json also serves ?q=Cats.
			String answer = answers.get(exchange.getRequestURI().getPath());
			byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer that no body follows, which an empty 404 or an empty
			// answer needs.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		String port = String.valueOf(server.getAddress().getPort());
		// Only plain http requests go through http.proxyHost, so https addresses such as the
		// YouTube feed are never sent here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("facebook.graph.url", "http://127.0.0.1:" + port + "/");
	}

	@Override
	public void close() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("facebook.graph.url");
	}

	/** Runs the main looper until the app's background work makes the condition true. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 seconds; on timeout it returns quietly, so callers
		// assert the condition again.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			// Idling runs the tasks that worker threads have posted to the main looper, such as
			// runOnUiThread callbacks.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
