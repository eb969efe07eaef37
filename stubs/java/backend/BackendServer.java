/*
 * Backend replacement server: stands in for the app's own backend (SystemSet.URL, GET "<name>.do", JSON replies),
 * which can't be had here. A small HTTP server on the JDK's com.sun.net.httpserver, listening on 127.0.0.1,
 * holding its state in memory (Store), seeded from stubs/backend-data.json. Each endpoint lives in one of the
 * *Api classes of this package and computes its answer from that state and its parameters.
 * Start: BackendServer.start(port) (the tests), or main (port from the argument or from -Dgc.url).
 */
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	/** One endpoint: returns a JSONObject, a JSONArray or a String, sent as the reply body. */
	public interface Api {
		Object handle(Params p) throws Exception;
	}

	static final Map<String, Api> APIS = new HashMap<String, Api>();
	private static HttpServer server;

	static void add(String name, Api api) {
		APIS.put(name, api);
	}

	/** Starts the server once per JVM; a second call (or a port already served) does nothing. */
	public static synchronized void start(int port) throws Exception {
		if (server != null) return;
		Store.load();
		SystemApi.register();
		AccountApi.register();
		NewsApi.register();
		CourseApi.register();
		OrderApi.register();
		StudyApi.register();
		ProfileApi.register();
		ArchiveApi.register();
		SettingApi.register();
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (java.net.BindException e) {
			return;
		}
		s.createContext("/", BackendServer::serve);
		s.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		s.start();
		server = s;
	}

	/** The port named by -Dgc.url (http://127.0.0.1:PORT/app-web), 18080 without it. */
	public static int port() {
		String url = System.getProperty("gc.url");
		return url == null ? 18080 : URI.create(url).getPort();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : port());
		System.out.println("backend on http://127.0.0.1:" + (args.length > 0 ? args[0] : port()) + "/app-web");
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.endsWith(".do")) {
				String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
				Api api = APIS.get(name);
				if (api == null) {
					send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
					return;
				}
				String body = "";
				if ("POST".equals(ex.getRequestMethod())) {
					body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				}
				Object out;
				synchronized (Store.class) {
					out = api.handle(new Params(ex.getRequestURI().getRawQuery(), body));
				}
				send(ex, 200, "application/json", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".apk")) {
				FileApi.apk(ex);
			} else {
				send(ex, 200, "image/png", FileApi.picture(path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
