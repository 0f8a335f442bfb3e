package planserver;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the school's plan web server, which can't be had here. It serves the files of one
 * folder at their paths, on 127.0.0.1, and only to requests that carry the user name and password
 * it was started with (HTTP Basic auth): other or missing credentials get 401, a missing file 404.
 *
 * Start: java -cp target/classes planserver.PlanServer FOLDER PORT USER PASSWORD
 */
public class PlanServer {

	private final HttpServer server;

	public PlanServer(Path folder, int port, final String user, final String password) throws IOException {
		final Path root = folder.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		HttpContext context = server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			exchange.close();
		});
		context.setAuthenticator(new BasicAuthenticator("plan") {
			@Override
			public boolean checkCredentials(String u, String p) {
				return user.equals(u) && password.equals(p);
			}
		});
		server.start();
	}

	/** The address that the app's server setting takes, such as "http://127.0.0.1:8080/". */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		PlanServer server = new PlanServer(Paths.get(args[0]), Integer.parseInt(args[1]), args[2], args[3]);
		System.out.println("Plan server at " + server.getAddress());
	}
}
