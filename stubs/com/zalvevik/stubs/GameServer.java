// Stand-in for the game's servers (scores, users, ranks and house ads), not the real service. The
// game reaches it through the JVM settings http.proxyHost/http.proxyPort, so each request arrives
// with its absolute URI and is routed by its path; it answers from what the game sent it.
package com.zalvevik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class GameServer {
	static final int PAGE_SIZE = 20;

	/** One saved score: who, in which mode, and on which day. */
	static class Score {
		String player, name, fbid, mode;
		int score;
		LocalDate day;
	}

	private final List<Score> scores = new ArrayList<Score>();
	private final Map<String, String> users = new HashMap<String, String>(); // fbid -> name
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		new GameServer().start(Integer.parseInt(args[0]));
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		System.out.println("GameServer on port " + port);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String type = "application/json";
		byte[] body;
		if (path.endsWith("/rest/saveScore")) {
			body = saveScore(q).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/rest/addUser")) {
			users.put(q.getOrDefault("fbid", ""), q.getOrDefault("name", "").replace('_', ' '));
			body = "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/rest/fetchGlobalRanks")) {
			body = page(ranks(q, false), q).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/rest/fetchFriendsRanks")) {
			body = page(ranks(q, true), q).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/rest/fetchRank")) {
			List<Score> ranked = ranks(q, false);
			int rank = 0;
			for (int i = 0; i < ranked.size() && rank == 0; i++)
				if (ranked.get(i).fbid.length() > 0 && ranked.get(i).fbid.equals(q.get("fbid")))
					rank = i + 1;
			body = ("{\"rank\":" + rank + "}").getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/leaders") || path.startsWith("/get/")) {
			body = entries(best(path.startsWith("/get/"), "classic", "all"), true).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/rest/adRequest")) {
			String host = "http://" + exchange.getRequestURI().getHost() + "/Advertisements/";
			body = ("{\"image_url\":\"" + host + "ad.png\",\"url\":\"" + host + "ad.html\"}").getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/ad.png")) {
			type = "image/png";
			body = adImage();
		} else if (path.endsWith("/ad.html")) {
			type = "text/html";
			body = "<html><body><h1>Glassy Path</h1><p>House ad of the stand-in server.</p></body></html>".getBytes(StandardCharsets.UTF_8);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String saveScore(Map<String, String> q) {
		Score s = new Score();
		s.fbid = q.getOrDefault("fbid", "");
		s.name = q.getOrDefault("name", "");
		s.player = s.fbid.length() > 0 ? s.fbid : s.name;
		s.mode = q.getOrDefault("mode", "classic");
		s.score = Math.max((int) Float.parseFloat(q.getOrDefault("highscore", "0")), (int) Float.parseFloat(q.getOrDefault("score", "0")));
		s.day = LocalDate.now();
		scores.add(s);
		return "{\"status\":\"saved\",\"score\":" + s.score + "}";
	}

	private List<Score> ranks(Map<String, String> q, boolean friends) {
		return best(friends, q.getOrDefault("mode", "classic"), q.getOrDefault("period", "all"));
	}

	/** Each player's best score in the mode and period, best first. */
	private List<Score> best(boolean friendsOnly, String mode, String period) {
		Map<String, Score> best = new HashMap<String, Score>();
		for (Score s : scores) {
			if (!s.mode.equals(mode) || (period.equals("daily") && !s.day.equals(LocalDate.now())))
				continue;
			if (friendsOnly && !users.containsKey(s.fbid))
				continue;
			Score kept = best.get(s.player);
			if (kept == null || s.score > kept.score)
				best.put(s.player, s);
		}
		List<Score> ranked = new ArrayList<Score>(best.values());
		ranked.sort(Comparator.comparingInt((Score s) -> -s.score).thenComparing(s -> s.player));
		return ranked;
	}

	private String page(List<Score> ranked, Map<String, String> q) {
		int page = Integer.parseInt(q.getOrDefault("page_no", "1"));
		int from = Math.min(ranked.size(), (page - 1) * PAGE_SIZE);
		return entries(ranked.subList(from, Math.min(ranked.size(), from + PAGE_SIZE)), false);
	}

	/** JSON with only the fields the game's SingleEntry has; fname is "name_fbid" for the old screen. */
	private String entries(List<Score> list, boolean withFname) {
		return "{\"scores\":[" + list.stream().map(s -> "{\"fbid\":" + str(s.fbid) + ",\"name\":" + str(s.name)
				+ (withFname ? ",\"fname\":" + str(s.name.replace('_', ' ') + "_" + s.fbid) : "")
				+ ",\"score\":" + s.score + "}").collect(Collectors.joining(",")) + "]}";
	}

	private static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static byte[] adImage() throws IOException {
		BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(210, 105, 30));
		g.fillRect(0, 0, 240, 320);
		g.setColor(new Color(255, 240, 200));
		g.fillRect(20, 20, 200, 280);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}
}
