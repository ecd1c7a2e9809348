package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the push server of http://www.bike-events.example/push/apns.php (the maker's server,
 * not to be had here). It takes the GET requests of ServerUtilities, reached as an HTTP proxy through
 * the JVM's http.proxyHost and http.proxyPort, keeps per deviceuid the fields of task=register and
 * the region flags of task=registerSlowupNotification, and prints what it stored.
 */
public class PushServer {

	private final HttpServer server;
	private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();

	public PushServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		String task = params.remove("task");
		String deviceUid = params.remove("deviceuid");
		int status = 200;
		if (!exchange.getRequestURI().getPath().equals("/push/apns.php") || deviceUid == null
				|| !("register".equals(task) || "registerSlowupNotification".equals(task))) {
			status = 400;
		} else {
			Map<String, String> device = devices.computeIfAbsent(deviceUid, k -> new TreeMap<String, String>());
			synchronized (device) {
				device.putAll(params);
				System.out.println("push server: " + task + " stored for " + deviceUid + ": " + device);
			}
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The fields stored for one device, or null for a device that never called. */
	public Map<String, String> getDevice(String deviceUid) {
		return devices.get(deviceUid);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		PushServer pushServer = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("push server on 127.0.0.1:" + pushServer.getPort());
	}
}
