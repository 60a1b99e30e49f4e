// A stand-in for the game's ranking server, which is not rebuilt here. It answers
// POST /personal/rank6_send.php with the form fields ap and sc: it keeps every score it has
// received under its ap and replies "<rank>TAB<dt>", where rank is 1 plus the number of kept
// scores for that ap above this one, and dt the entry's number in the order received.
// Start: java stubs/RankServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankServer {
	public static void main(String[] args) throws Exception {
		Map<String, List<Integer>> scores = new HashMap<>();
		int[] entries = { 0 };
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/personal/rank6_send.php", ex -> {
			Map<String, String> form = new HashMap<>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			int sc = Integer.parseInt(form.get("sc"));
			String reply;
			synchronized (scores) {
				List<Integer> list = scores.computeIfAbsent(form.get("ap"), k -> new ArrayList<>());
				int rank = 1 + (int) list.stream().filter(s -> s > sc).count();
				list.add(sc);
				reply = rank + "\t" + (++entries[0]);
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		});
		server.start();
		System.out.println("RankServer listening on 127.0.0.1:" + args[0]);
	}
}
