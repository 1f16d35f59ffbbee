/* Stand-in for the game's leaderboard server (it can't be had here): a small HTTP server on localhost. */
package leaderboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Keeps the submitted names and scores in memory and answers LeaderboardClient in the forms it
 * parses: /midn gives "MDN <id>" (one id per caller address), /submit?name&score&mdn stores a
 * score and answers "NO" when it is not in the top 10 ("YES" otherwise), /leaderboard?mdn gives
 * "$rank$#rank:name:score#...#" with the top 10 by score and the best rank of that mdn (11 or
 * more when it has none in the top 10). Usage: LeaderboardServer [port] (8765 by default).
 */
public final class LeaderboardServer implements HttpHandler {
    private final HttpServer server;
    private final List<String[]> scores = new ArrayList<String[]>(); // {name, score, mdn}, best first
    private final Map<String, String> ids = new HashMap<String, String>();

    public LeaderboardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new LeaderboardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String reply;
        int status = 200;
        if (path.equals("/midn")) {
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            if (!ids.containsKey(caller)) {
                ids.put(caller, String.valueOf(9100001 + ids.size()));
            }
            reply = "MDN " + ids.get(caller);
        } else if (path.equals("/submit")) {
            String[] entry = { query.get("name"), query.get("score"), query.get("mdn") };
            int score = Integer.parseInt(entry[1]);
            int rank = 0;
            while (rank < scores.size() && Integer.parseInt(scores.get(rank)[1]) >= score) {
                rank++;
            }
            scores.add(rank, entry);
            reply = rank < 10 ? "YES" : "NO";
        } else if (path.equals("/leaderboard")) {
            int own = Math.max(11, scores.size() + 1);
            StringBuilder rows = new StringBuilder("#");
            for (int i = 0; i < scores.size(); i++) {
                String[] entry = scores.get(i);
                if (i < 10) {
                    rows.append(i + 1).append(':').append(entry[0]).append(':').append(entry[1]).append('#');
                }
                if (own > i + 1 && entry[2] != null && entry[2].equals(query.get("mdn"))) {
                    own = i + 1;
                }
            }
            reply = "$" + own + "$" + rows;
        } else {
            status = 404;
            reply = "not found";
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
