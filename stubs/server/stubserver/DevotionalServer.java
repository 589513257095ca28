/*
 * Stand-in for the app's servers, which can't be had here: api.devotional.example,
 * api.contohkarya.example and www.devotional-portal.example, all answered by one small
 * com.sun.net.httpserver server on 127.0.0.1:80 (stubs/hosts points the three names there).
 * Every answer is computed from a data file, its path the system property "stub.data"
 * (stubs/data.json by default). GET and POST are answered alike.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DevotionalServer {

	/** Push ids that gcm/register added and gcm/unregister has not removed. */
	public static final Set<String> registered = ConcurrentHashMap.newKeySet();
	/** Views counted by m=updateclick, by id_news. */
	public static final Map<String, Integer> views = new ConcurrentHashMap<>();

	private static final Pattern RANGE = Pattern.compile("(\\d?[A-Za-z]+)(\\d+)(?::(\\d+)(?:-(\\d+))?)?");
	private static HttpServer server;
	private static JSONObject data;

	private DevotionalServer() {
	}

	public static synchronized void start() throws IOException, JSONException {
		if (server != null) {
			return;
		}
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(
				System.getProperty("stub.data", "stubs/data.json"))), StandardCharsets.UTF_8));
		registered.clear();
		views.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", DevotionalServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath();
		Object answer;
		try {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
		} catch (JSONException e) {
			answer = null;
		}
		byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> params(String text) {
		Map<String, String> params = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static Object answer(String name, Map<String, String> params) throws JSONException {
		String id = params.get("id");
		switch (name) {
		case "listfirstparagraph":
			ArrayList<JSONObject> rows = new ArrayList<>();
			for (JSONObject d : devotionals()) {
				if (d.getString("lang").equals(params.get("lang"))) {
					rows.add(new JSONObject().put("date", d.getString("date"))
							.put("headline_news", d.getString("headline")).put("id", d.getString("id"))
							.put("id_news", d.getString("id_news"))
							.put("desc_news", d.getJSONArray("paragraphs").getString(0)));
				}
			}
			rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
			return new JSONObject().put("data", new JSONArray(rows));
		case "detailrenungan":
			JSONObject d = devotional(id);
			if (d == null) {
				return new JSONObject().put("id_news", id);
			}
			JSONArray paragraphs = d.getJSONArray("paragraphs");
			StringBuilder text = new StringBuilder(paragraphs.getString(0));
			for (int i = 1; i < paragraphs.length(); i++) {
				text.append("\\n").append(paragraphs.getString(i));
			}
			return new JSONObject().put("data", text).put("kitab_singkatan", d.getJSONArray("kitab"))
					.put("id_news", id).put("share", "http://www.devotional-portal.example/read/article/"
							+ d.getString("lang") + "/" + d.getString("date").replace('-', '/') + "/63/" + id);
		case "detailkutipan":
			JSONObject owner = devotional(id);
			JSONObject quote = owner == null ? null : owner.optJSONObject("quote");
			if (quote == null) {
				return new JSONObject().put("success", "0");
			}
			return new JSONObject().put("success", "1").put("title", quote.getString("title"))
					.put("data", quote.getString("data")).put("id_news", quote.getString("id_news"));
		case "news":
			return new JSONObject().put("data", data.getJSONArray("news"));
		case "register":
			registered.add(params.get("regId"));
			return new JSONObject().put("success", 1);
		case "unregister":
			registered.remove(params.get("regId"));
			return new JSONObject().put("success", 1);
		case "dailydevo.php":
			String news = params.get("id_news");
			switch (String.valueOf(params.get("m"))) {
			case "bible":
				return bible(params.get("range"));
			case "getview":
				return new JSONObject().put("totalview", new JSONArray().put(
						new JSONObject().put("total", views.getOrDefault(news, 0))));
			case "updateclick":
				views.merge(news, 1, Integer::sum);
				return new JSONObject().put("success", 1);
			}
		}
		return null;
	}

	private static ArrayList<JSONObject> devotionals() throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<>();
		JSONArray all = data.getJSONArray("devotionals");
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject devotional(String idNews) throws JSONException {
		for (JSONObject d : devotionals()) {
			if (d.getString("id_news").equals(idNews)) {
				return d;
			}
		}
		return null;
	}

	/** The verses of one chapter within a range such as "Mat5:1-12", "Mat5:3" or "Mat5". */
	private static JSONObject bible(String range) throws JSONException {
		JSONObject answer = new JSONObject().put("title", range);
		Matcher m = RANGE.matcher(String.valueOf(range));
		JSONObject book = m.matches() ? data.getJSONObject("bible").optJSONObject(m.group(1)) : null;
		JSONArray verses = book == null ? null : book.getJSONObject("chapters").optJSONArray(m.group(2));
		if (verses == null) {
			return answer;
		}
		int from = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
		int to = m.group(4) != null ? Integer.parseInt(m.group(4)) : m.group(3) != null ? from : verses.length();
		JSONArray rows = new JSONArray();
		for (int v = from; v <= Math.min(to, verses.length()); v++) {
			rows.put(new JSONObject().put("pasal", m.group(2)).put("ayat", String.valueOf(v))
					.put("isi", verses.getString(v - 1)));
		}
		return answer.put("title", book.getString("title") + " " + range.substring(m.group(1).length()))
				.put("bible", rows);
	}
}
