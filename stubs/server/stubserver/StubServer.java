/*
 * Stand-in for the merchant server, written for this project (not the real service).
 * It follows the API contract kept with the project (shared/API.md): the REST API (port 9001) and the older POST protocol (port 80).
 * State starts from a seed JSON file, lives in memory, and every answer is computed from it.
 *
 * Seed times: a key ending in "_ago" (e.g. "create_time_ago": 3600) becomes the key without the
 * suffix holding now - value in seconds when the seed is loaded (negative values lie in the future),
 * so the stats windows (yesterday, today, last 7/30 days) always see some of the seeded data.
 *
 * Run: java stubserver.StubServer <restPort> <legacyPort> <seed.json>
 * Tests: StubServer s = StubServer.start(9001, 80, "stubs/server/seed.json"); ... s.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final JsonObject state;
	private HttpServer rest;
	private HttpServer legacy;

	/** An answer: status code and JSON body (null for 204). */
	private static class Answer {
		final int code;
		final JsonElement body;

		Answer(int code, JsonElement body) {
			this.code = code;
			this.body = body;
		}
	}

	private StubServer(JsonObject state) {
		this.state = state;
	}

	public static StubServer start(int restPort, int legacyPort, String seedPath) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		resolveTimes(seed, now());
		StubServer s = new StubServer(seed);
		s.rest = HttpServer.create(new InetSocketAddress(restPort), 0);
		s.rest.createContext("/", s::handleRest);
		s.legacy = HttpServer.create(new InetSocketAddress(legacyPort), 0);
		s.legacy.createContext("/", s::handleLegacy);
		s.rest.start();
		s.legacy.start();
		return s;
	}

	public void stop() {
		rest.stop(0);
		legacy.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int restPort = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
		int legacyPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		String seed = args.length > 2 ? args[2] : "stubs/server/seed.json";
		start(restPort, legacyPort, seed);
		System.out.println("stand-in merchant server: REST on " + restPort + ", legacy on " + legacyPort + ", seed " + seed);
	}

	// ---------------------------------------------------------------- transport

	/*
	 * The app's client URL-decodes the bodies of GET and POST answers (REST httpGet/httpPost and the
	 * port-80 DataRequestTask), so those bodies go out URL-encoded as a whole (URLEncoder, UTF-8):
	 * the result is plain ASCII and decodes back to the exact JSON, '+' and '%' included.
	 * httpPatch (sent as PUT) reads the body as UTF-8 without decoding, so PUT answers go out as raw JSON.
	 */
	private static void send(HttpExchange ex, Answer a) throws IOException {
		byte[] bytes = new byte[0];
		if (a.body != null) {
			String json = GSON.toJson(a.body);
			bytes = "PUT".equals(ex.getRequestMethod()) ? json.getBytes(StandardCharsets.UTF_8)
					: URLEncoder.encode(json, StandardCharsets.UTF_8).getBytes(StandardCharsets.US_ASCII);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		ex.sendResponseHeaders(a.code, a.code == 204 ? -1 : bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		}
		ex.close();
	}

	private static String readBody(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static Answer error(int code, String detail) {
		JsonObject e = new JsonObject();
		e.addProperty("detail", detail);
		JsonArray list = new JsonArray();
		list.add(e);
		JsonObject body = new JsonObject();
		body.add("errors", list);
		return new Answer(code, body);
	}

	private static Answer data(int code, JsonElement d) {
		JsonObject body = new JsonObject();
		body.add("data", d);
		return new Answer(code, body);
	}

	// ---------------------------------------------------------------- REST (port 9001)

	private synchronized void handleRest(HttpExchange ex) throws IOException {
		Answer a;
		try {
			String body = readBody(ex);
			JsonElement in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
			a = route(ex, in);
		} catch (RuntimeException e) {
			a = error(400, "请求无法处理: " + e.getMessage());
		}
		send(ex, a);
	}

	private Answer route(HttpExchange ex, JsonElement in) {
		String method = ex.getRequestMethod();
		String[] seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		JsonElement d = in.isJsonObject() && in.getAsJsonObject().has("data") ? in.getAsJsonObject().get("data") : null;

		if (seg.length == 1 && seg[0].isEmpty() && method.equals("GET")) return startPage();
		if (seg.length == 1 && seg[0].equals("feedbacks") && method.equals("POST")) return feedback(d.getAsJsonObject());
		if (!seg[0].equals("merchants") || seg.length < 2) return error(404, "资源不存在");

		JsonObject m = merchant(seg[1]);
		String[] cred = credentials(ex);
		if (m == null || cred == null || !cred[0].equals(str(m, "email")) || !cred[1].equals(str(m, "password")))
			return error(401, "用户名或密码错误");
		if (seg.length == 2 && method.equals("GET")) return data(200, merchantData(m));

		String res = seg[2];
		String id = seg.length > 3 ? seg[3] : null;
		long now = now();
		switch (res + " " + method + " " + seg.length) {
			case "stats GET 3":
				return stats(m, now);
			case "orders GET 3":
				return new Answer(200, listBody(filter(list(m, "orders"), o -> !q.containsKey("status")
						|| num(attrs(o), "order_status") == Integer.parseInt(q.get("status"))), "create_time", q, false));
			case "comments GET 3": {
				String field = "seller".equals(q.get("from")) ? "user_ct" : "business_ct";
				List<JsonObject> found = filter(list(m, "comments"), c -> !str(attrs(c), field).isEmpty());
				JsonObject body = new JsonObject();
				body.addProperty("total", String.valueOf(found.size()));
				body.add("data", listBody(found, field.equals("user_ct") ? "user_time" : "business_time", q, false).get("data"));
				return new Answer(200, body);
			}
			case "comments PUT 4": {
				JsonObject c = byId(list(m, "comments"), id);
				if (c == null) return error(404, "评价不存在");
				attrs(c).addProperty("user_ct", d.getAsString());
				attrs(c).addProperty("user_time", now);
				return data(200, c);
			}
			case "items GET 3":
				return new Answer(200, listBody(filter(list(m, "items"), i -> itemMatches(i, q)), "create_time", q, true));
			case "items PUT 4": {
				JsonObject item = byId(list(m, "items"), id);
				if (item == null) return error(404, "商品不存在");
				for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) attrs(item).add(e.getKey(), e.getValue());
				return data(200, item);
			}
			case "distributed GET 3":
				return new Answer(200, listBody(filter(list(m, "items"), i -> num(attrs(i), "delete") == 0
						&& num(attrs(i), "fen_type") == 1), "create_time", q, false));
			case "distributed PUT 4":
			case "distributed DELETE 4": {
				JsonObject item = byId(list(m, "items"), id);
				if (item == null) return error(404, "商品不存在");
				boolean set = method.equals("PUT");
				double n = set ? d.getAsJsonObject().get("commission_percentage").getAsDouble() : 0;
				attrs(item).addProperty("fen_type", set ? 1 : 0);
				attrs(item).addProperty("commission", attrs(item).get("price").getAsDouble() * n / 100);
				return set ? data(200, item) : new Answer(204, null);
			}
			case "vouchers GET 3":
				for (JsonElement v : list(m, "vouchers")) attrs(v).addProperty("status", num(attrs(v), "end_time") < now ? "2" : "1");
				return new Answer(200, listBody(filter(list(m, "vouchers"), v -> true), null, q, false));
			case "vouchers POST 3": {
				JsonObject v = created(list(m, "vouchers"), "vouchers", d.getAsJsonObject());
				attrs(v).addProperty("already_receive", "0");
				attrs(v).addProperty("status", num(attrs(v), "end_time") < now ? "2" : "1");
				return data(201, v);
			}
			case "vouchers DELETE 4": {
				JsonObject v = byId(list(m, "vouchers"), id);
				if (v == null) return error(404, "优惠券不存在");
				list(m, "vouchers").remove(v);
				return new Answer(204, null);
			}
			case "mljs GET 3":
				return new Answer(200, listBody(filter(list(m, "mljs"), f -> true), "creat_time", q, false));
			case "mljs POST 3": {
				JsonObject f = created(list(m, "mljs"), "mljs", d.getAsJsonObject());
				attrs(f).add("admin_id", m.get("id"));
				attrs(f).addProperty("creat_time", now);
				return data(201, f);
			}
			case "promotions GET 3":
				return new Answer(200, listBody(filter(list(m, "promotions"), p -> true), "create_time", q, false));
			case "promotions POST 3": {
				JsonObject p = created(list(m, "promotions"), "promotions", d.getAsJsonObject());
				attrs(p).add("stored_id", m.get("store_id"));
				attrs(p).addProperty("status", 1);
				attrs(p).addProperty("create_time", now);
				attrs(p).add("items", new JsonArray());
				return data(201, p);
			}
			case "promotions POST 5": {
				JsonObject p = byId(list(m, "promotions"), id);
				JsonObject item = byId(list(m, "items"), d.getAsJsonObject().get("goods_id").getAsString());
				if (p == null || item == null || !seg[4].equals("items")) return error(404, "活动或商品不存在");
				if (!attrs(p).has("items")) attrs(p).add("items", new JsonArray());
				attrs(p).getAsJsonArray("items").add(d);
				attrs(item).add("zhe_price", d.getAsJsonObject().get("zhe_price"));
				return data(201, item);
			}
			default:
				return error(404, "资源不存在");
		}
	}

	private static String[] credentials(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Authorization");
		if (h == null || !h.startsWith("Basic ")) return null;
		try {
			String pair = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = pair.indexOf(':');
			return colon < 0 ? null : new String[] { pair.substring(0, colon), pair.substring(colon + 1) };
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private Answer startPage() {
		JsonObject links = new JsonObject();
		links.addProperty("self", "http://api.example:9001/");
		links.addProperty("merchants", "http://api.example:9001/merchants");
		JsonObject d = new JsonObject();
		d.add("start_page", list(state, "start_page"));
		d.add("adverts", list(state, "adverts"));
		JsonObject body = new JsonObject();
		body.add("links", links);
		body.add("data", d);
		return new Answer(200, body);
	}

	private Answer feedback(JsonObject d) {
		JsonArray all = list(state, "feedbacks");
		JsonObject f = d.deepCopy();
		f.addProperty("id", newId(all));
		f.addProperty("time", String.valueOf(now()));
		all.add(f);
		return data(201, f);
	}

	private JsonObject merchant(String email) {
		for (JsonElement m : list(state, "merchants"))
			if (str(m.getAsJsonObject(), "email").equals(email)) return m.getAsJsonObject();
		return null;
	}

	/** What GET /merchants/{email} shows: LoginBean and ShopBean both read it (never the password). */
	private static JsonObject merchantData(JsonObject m) {
		JsonObject d = new JsonObject();
		for (String k : new String[] { "id", "email", "status", "power", "pay_id", "ip", "business_id", "store_id", "store_name" })
			if (m.has(k)) d.add(k, m.get(k));
		return d;
	}

	/** Plain list: on sale; in_stock, start_time_type (comma list), recommend, zhe filter instead. Deleted never. */
	private static boolean itemMatches(JsonObject item, Map<String, String> q) {
		JsonObject a = attrs(item);
		if (num(a, "delete") != 0) return false;
		boolean filtered = false;
		if (q.containsKey("in_stock")) {
			filtered = true;
			if ((stock(a) > 0) != !q.get("in_stock").equals("0")) return false;
		}
		if (q.containsKey("start_time_type")) {
			filtered = true;
			if (!Arrays.asList(q.get("start_time_type").split(",")).contains(String.valueOf(num(a, "start_time_type")))) return false;
		}
		for (String flag : new String[] { "recommend", "zhe" }) {
			if (q.containsKey(flag)) {
				filtered = true;
				if (num(a, flag) != Long.parseLong(q.get(flag))) return false;
			}
		}
		return filtered || (num(a, "start_time_type") == 1 && stock(a) > 0);
	}

	private static long stock(JsonObject a) {
		long sum = 0;
		if (a.has("skus")) for (JsonElement s : a.getAsJsonArray("skus")) sum += num(attrs(s), "sku_quantity");
		return sum;
	}

	/**
	 * A list answer: newest first (by timeField, then id), limit (default 10) and offset (default 0).
	 * Items also carry meta.page (total_items counts the whole filtered list).
	 */
	private static JsonObject listBody(List<JsonObject> all, String timeField, Map<String, String> q, boolean meta) {
		all.sort(Comparator.comparingLong((JsonObject o) -> timeField == null ? 0 : num(attrs(o), timeField))
				.thenComparingLong(o -> o.get("id").getAsLong()).reversed());
		int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 10;
		int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
		JsonArray page = new JsonArray();
		for (int i = offset; i < Math.min(all.size(), offset + limit); i++) page.add(all.get(i));
		JsonObject body = new JsonObject();
		body.add("data", page);
		if (meta) {
			JsonObject p = new JsonObject();
			p.addProperty("total_items", all.size());
			p.addProperty("offset", offset);
			p.addProperty("limit", limit);
			JsonObject mt = new JsonObject();
			mt.add("page", p);
			body.add("meta", mt);
		}
		return body;
	}

	/** order_stats = [yesterday, today, last 7 days]; comment_stats = [last 7 days, last 30 days]. */
	private Answer stats(JsonObject m, long now) {
		ZoneId zone = ZoneId.systemDefault();
		LocalDate today = LocalDate.now(zone);
		long today0 = today.atStartOfDay(zone).toEpochSecond();
		long yesterday0 = today.minusDays(1).atStartOfDay(zone).toEpochSecond();
		long tomorrow0 = today.plusDays(1).atStartOfDay(zone).toEpochSecond();
		JsonArray orders = new JsonArray();
		orders.add(orderStats(m, yesterday0, today0));
		orders.add(orderStats(m, today0, tomorrow0));
		orders.add(orderStats(m, now - 7 * 86400L, now + 1));
		JsonArray comments = new JsonArray();
		comments.add(commentStats(m, now - 7 * 86400L, now + 1));
		comments.add(commentStats(m, now - 30 * 86400L, now + 1));
		JsonObject d = new JsonObject();
		d.add("order_stats", orders);
		d.add("comment_stats", comments);
		return data(200, d);
	}

	private static JsonObject orderStats(JsonObject m, long from, long to) {
		int created = 0, paid = 0;
		BigDecimal total = BigDecimal.ZERO;
		Set<String> buyers = new HashSet<>();
		for (JsonElement o : list(m, "orders")) {
			JsonObject a = attrs(o);
			long t = num(a, "create_time");
			if (t < from || t >= to) continue;
			created++;
			long status = num(a, "order_status");
			if (status == 0 || status == 4) continue;
			paid++;
			total = total.add(new BigDecimal(str(a, "order_amount")));
			buyers.add(str(a, "email"));
		}
		JsonObject s = new JsonObject();
		s.addProperty("time", day(from));
		s.addProperty("order_count", String.valueOf(created));
		s.addProperty("total", total.setScale(2).toPlainString());
		s.addProperty("user_count", String.valueOf(buyers.size()));
		s.addProperty("convert_rate", created == 0 ? "0" : String.valueOf(Math.round(paid * 100.0 / created)));
		return s;
	}

	private static JsonObject commentStats(JsonObject m, long from, long to) {
		int total = 0, answered = 0;
		for (JsonElement c : list(m, "comments")) {
			JsonObject a = attrs(c);
			long t = num(a, "business_time");
			if (str(a, "business_ct").isEmpty() || t < from || t >= to) continue;
			total++;
			if (!str(a, "user_ct").isEmpty()) answered++;
		}
		JsonObject s = new JsonObject();
		s.addProperty("time", day(from));
		s.addProperty("total", String.valueOf(total));
		s.addProperty("ratio", total == 0 ? "0" : String.valueOf(Math.round(answered * 100.0 / total)));
		return s;
	}

	// ---------------------------------------------------------------- older protocol (port 80)

	private synchronized void handleLegacy(HttpExchange ex) throws IOException {
		// Only POST / speaks the protocol; everything else here (image paths) is 404.
		if (!ex.getRequestMethod().equals("POST") || !ex.getRequestURI().getPath().equals("/")) {
			send(ex, new Answer(404, null));
			return;
		}
		JsonObject req = JsonParser.parseString(readBody(ex)).getAsJsonObject();
		String op = str(req.getAsJsonObject("control_info"), "operation");
		JsonObject params = req.has("params") ? req.getAsJsonObject("params") : new JsonObject();
		JsonObject response = new JsonObject();
		JsonObject root = new JsonObject();
		root.addProperty("response_code", 0);
		if (op.equals("modifypass")) {
			JsonObject m = merchant(str(params, "user_id"));
			if (m != null && str(m, "password").equals(str(params, "old_password"))) {
				m.addProperty("password", str(params, "new_password"));
				result(response, 0, "修改成功");
			} else {
				result(response, 1, "原密码错误");
			}
		} else if (op.equals("ver_check")) {
			String newest = str(state, "newest_version");
			boolean older = compareVersions(str(req.getAsJsonObject("control_info"), "app_ver"), newest) < 0;
			result(response, 0, older ? "发现新版本 " + newest : "已是最新版本");
		} else {
			root.addProperty("response_code", 1);
			root.addProperty("response_reason", "未知的操作: " + op);
		}
		response.addProperty("operation", op);
		root.add("response", response);
		send(ex, new Answer(200, root));
	}

	private static void result(JsonObject response, int code, String reason) {
		response.addProperty("result_code", code);
		response.addProperty("result_reason", reason);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(part(x, i), part(y, i));
			if (c != 0) return c;
		}
		return 0;
	}

	private static long part(String[] p, int i) {
		String digits = i < p.length ? p[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	// ---------------------------------------------------------------- state helpers

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String day(long seconds) {
		return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	/** Turns every "x_ago": n into "x": now - n, throughout the seed. */
	private static void resolveTimes(JsonElement e, long now) {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) resolveTimes(c, now);
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (String k : new ArrayList<>(o.keySet())) {
				if (k.endsWith("_ago")) o.addProperty(k.substring(0, k.length() - 4), now - o.remove(k).getAsLong());
				else resolveTimes(o.get(k), now);
			}
		}
	}

	private static JsonArray list(JsonObject owner, String name) {
		if (!owner.has(name)) owner.add(name, new JsonArray());
		return owner.getAsJsonArray(name);
	}

	private static List<JsonObject> filter(JsonArray all, java.util.function.Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : all) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
		return out;
	}

	private static JsonObject byId(JsonArray all, String id) {
		for (JsonElement e : all) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}

	private static long newId(JsonArray all) {
		long max = 0;
		for (JsonElement e : all) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
		return max + 1;
	}

	/** Stores {id, type, attributes: posted data} with a new id. */
	private static JsonObject created(JsonArray all, String type, JsonObject posted) {
		JsonObject o = new JsonObject();
		o.addProperty("id", newId(all));
		o.addProperty("type", type);
		o.add("attributes", posted.deepCopy());
		all.add(o);
		return o;
	}

	private static JsonObject attrs(JsonElement o) {
		return o.getAsJsonObject().getAsJsonObject("attributes");
	}

	private static long num(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}
}
