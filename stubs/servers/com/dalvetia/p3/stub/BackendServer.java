/*
 * Stand-in for the vendor's backend: one HTTP server over one BackendStore, serving
 *  - the vendor REST API of net/data/Api.java under /v1.0/ (GET query, POST form body, @Rest path
 *    segments, multipart upload), answering HTTP 200 {"code":0,"msg":"ok","data":...}; a refusal has a
 *    non-zero code and the message to show. Every call needs the header appkey: YOUR_APP_KEY, and
 *    every call after login the header token: <token from login>.
 *  - the uploaded files, GET /files/<name>.
 *  - the device cloud's p3Service, POST /p3/p3Service/v1 (header x-zc-msg-name: operation, a JSON
 *    body with method devicebind or deviceunbind), answering with x-zc-msg-name: x-zc-ack and a JSON
 *    object, or x-zc-err and {"errorCode":n,"error":"text"}.
 *  - WeChat's web API for the WeChat sign-in stand-in: GET /sns/oauth2/access_token and
 *    GET /sns/userinfo, for the account of the settings p3.wx.openid, p3.wx.nickname, p3.wx.sex,
 *    p3.wx.headimgurl.
 *  - for the sensor stand-in, POST /stub/report, a form body: physicalDeviceId=<16 characters>, then
 *    <sensorId>=<value> for indoor readings, aqi=, pm=, temperature=, humidity= for outdoor ones, and
 *    optionally time=<epoch ms> (default now).
 * Text-message codes are written to System.out. Run: BackendServer [port], default 8080.
 */
package com.dalvetia.p3.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.dalvetia.p3.stub.BackendStore.map;

public class BackendServer {

	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One request: its parameters (query, form body, or multipart file), headers and caller. */
	static class Req {
		HttpExchange ex;
		String path, rest = "";
		Map<String, String> p = new HashMap<>();
		byte[] body;
		BackendStore.User user;

		String p(String name) {
			return p.get(name);
		}
	}

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	private final BackendStore store = new BackendStore();
	private final Map<String, Handler> open = new HashMap<>(), authed = new HashMap<>();
	private final Map<String, String> wxTokens = new HashMap<>();
	private final HttpServer server;
	private final ExecutorService executor;

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		routes();
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last text-message code made for the phone (tests read it here instead of the console). */
	public String lastCode(String phone) {
		return store.lastCode(phone);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in at " + s.url());
	}

	// ---------------------------------------------------------------- REST routes

	private void routes() {
		BackendStore st = store;
		String u = "/v1.0/user/", d = "/v1.0/device/";
		open.put(u + "getcode", r -> { st.sendCode(r.p("mobile"), false); return map(); });
		open.put(u + "getcode2", r -> { st.sendCode(r.p("mobile"), true); return map(); });
		open.put(u + "register", r -> { st.register(r.p("nickname"), r.p("account"), r.p("password"), r.p("code"), r.p("logo")); return map(); });
		open.put(u + "login", r -> st.login(r.p("account"), r.p("password")));
		open.put(u + "resetpassword", r -> { st.resetPassword(r.p("account"), r.p("password"), r.p("code")); return map(); });
		open.put(u + "thridUserExists", r -> st.thirdExists(utype(r), r.p("uid")));
		open.put(u + "thridLogin", r -> st.thirdLogin(utype(r), r.p("uid"), r.p("eid"), r.p("nickname"), r.p("logo"),
				r.p("sex"), r.p("birthday")));
		open.put(u + "uploadlogo", this::upload);

		authed.put(u + "modifypassword", r -> { st.modifyPassword(r.user, r.p("oldword"), r.p("newword")); return map(); });
		authed.put(u + "info", r -> st.userInfo(r.user));
		authed.put(u + "modify", r -> { st.modifyUser(r.user, r.p("sex"), r.p("birthday"), r.p("nickname"), null); return map(); });
		authed.put(u + "modifylogo", r -> { st.modifyUser(r.user, null, null, null, r.p("url")); return map(); });
		authed.put(u + "thirdUserBind", r -> { st.thirdBind(r.user, utype(r), r.p("uid"), r.p("eid")); return map(); });
		authed.put(u + "thirdUserUnBind", r -> { st.thirdUnbind(r.user, utype(r)); return map(); });
		authed.put(u + "thirdUserBindMobile", r -> { st.bindMobile(r.user, r.p("mobile"), r.p("password"), r.p("mobilecode")); return map(); });
		authed.put("/v1.0/User/thirdUserBindList", r -> st.thirdBindList(r.user));
		authed.put("/v1.0/message/list/", r -> st.messages(r.user, page(r.rest)));

		authed.put(d + "sensors", r -> st.config());
		authed.put(d + "list", r -> st.deviceList(r.user));
		authed.put(d + "main", r -> st.detail(r.user, r.p("deviceId")));
		authed.put(d + "binddemo", r -> { st.bindDemo(r.user); return map(); });
		authed.put(d + "modifyname", r -> { st.rename(r.user, r.p("deviceId"), r.p("name")); return map(); });
		authed.put(d + "relocate", r -> { st.relocate(r.user, r.p("deviceId"), r.p("lat"), r.p("lng")); return map(); });
		authed.put(d + "queryhistorydata", r -> st.history(r.user, r.p("deviceId"), r.p("sensorId"),
				Long.parseLong(r.p("startTime")), Long.parseLong(r.p("endTime"))));
		authed.put("/v1.0/weather/aqilist", r -> st.outdoor(r.user, r.p("deviceId"), "aqi", "pm"));
		authed.put("/v1.0/weather/wealist", r -> st.outdoor(r.user, r.p("deviceId"), "temperature", "humidity"));

		authed.put(d + "share", r -> { st.share(r.user, r.p("deviceId"), r.p("mobile"), r.p("account"), r.p("utype")); return map(); });
		authed.put(d + "SharedConfirmList", r -> st.pendingShares(r.user));
		authed.put(d + "SharedConfirm", r -> { st.confirmShare(r.user, r.p("deviceId"), r.p("userId"), r.p("operation")); return map(); });
		// @Rest: /ShareUserList/{deviceId}/{page}
		authed.put(d + "ShareUserList/", r -> {
			String[] seg = r.rest.split("/");
			return st.shareUsers(r.user, seg[0], page(seg.length > 1 ? seg[1] : "1"));
		});
		authed.put(d + "UnShare", r -> { st.unShare(r.user, r.p("deviceId"), r.p("userId")); return map(); });
		authed.put(d + "UnShared", r -> { st.unShared(r.user, r.p("deviceId"), r.p("userId")); return map(); });
		// @Rest: /QRDeviceInfo/{userId}?mac={physicalDeviceId}
		authed.put(d + "QRDeviceInfo/", r -> st.qrInfo(r.user, r.rest, r.p("mac")));
		authed.put(d + "AddQRDevice", r -> { st.addQr(r.user, r.p("mac"), r.p("userId")); return map(); });
	}

	private static int utype(Req r) {
		try {
			return Integer.parseInt(r.p("utype").trim());
		} catch (RuntimeException e) {
			throw new BackendStore.Refusal("账号类型错误");
		}
	}

	private static int page(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 1;
		}
	}

	/** uploadlogo: keeps the multipart part "zip" and answers the URL where it is served. */
	private Object upload(Req r) {
		String type = r.ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			throw new BackendStore.Refusal("没有上传的文件");
		}
		byte[] boundary = ("--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = r.body;
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, boundary, headEnd < 0 ? body.length : headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			if (head.contains("name=\"zip\"")) {
				int f = head.indexOf("filename=\"");
				String filename = f < 0 ? "" : head.substring(f + 10, head.indexOf('"', f + 10));
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // the part ends with CRLF
				String name = store.saveFile(filename, data);
				return map("content", url() + "/files/" + name);
			}
			start = next;
		}
		throw new BackendStore.Refusal("没有上传的文件");
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- dispatch

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = read(ex);
			String path = r.path;
			if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
				file(ex, path.substring(7));
			} else if (path.startsWith("/sns/")) {
				wechat(ex, r);
			} else if (path.equals("/stub/report")) {
				stubReport(ex, r);
			} else if (path.matches("/[^/]+/[^/]+/v\\d+") && "POST".equals(ex.getRequestMethod())) {
				cloud(ex, r);
			} else {
				rest(ex, r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.ex = ex;
		r.path = ex.getRequestURI().getRawPath();
		r.body = ex.getRequestBody().readAllBytes();
		if (ex.getRequestURI().getRawQuery() != null) {
			parse(ex.getRequestURI().getRawQuery(), r.p);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(r.body, StandardCharsets.UTF_8), r.p);
		}
		return r;
	}

	private static void parse(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // not valid URL encoding: taken as it is
		}
	}

	private void rest(HttpExchange ex, Req r) throws IOException {
		Handler h = open.get(r.path);
		boolean needsToken = false;
		if (h == null) {
			h = authed.get(r.path);
			needsToken = h != null;
		}
		if (h == null) {
			for (Map.Entry<String, Handler> e : authed.entrySet()) {
				if (e.getKey().endsWith("/") && r.path.startsWith(e.getKey())) {
					h = e.getValue();
					needsToken = true;
					r.rest = decode(r.path.substring(e.getKey().length()));
				}
			}
		}
		if (h == null) {
			send(ex, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, Object> env = new LinkedHashMap<>();
		try {
			if (!APP_KEY.equals(ex.getRequestHeaders().getFirst("appkey"))) {
				throw new BackendStore.Refusal(403, "appkey无效");
			}
			if (needsToken) {
				r.user = store.user(ex.getRequestHeaders().getFirst("token"));
			}
			Object data = h.handle(r);
			env.put("code", 0);
			env.put("msg", "ok");
			env.put("data", data);
		} catch (BackendStore.Refusal e) {
			env.put("code", e.code);
			env.put("msg", e.getMessage());
			env.put("data", map());
		} catch (Exception e) {
			e.printStackTrace();
			env.put("code", 500);
			env.put("msg", "请求参数错误");
			env.put("data", map());
		}
		json(ex, "application/json; charset=UTF-8", env);
	}

	private void file(HttpExchange ex, String name) throws IOException {
		byte[] data = store.file(name);
		if (data == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String n = name.toLowerCase();
		send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: "application/octet-stream", data);
	}

	// ---------------------------------------------------------------- device cloud

	/** The device cloud's p3Service: devicebind and deviceunbind, checked against the REST sessions. */
	private void cloud(HttpExchange ex, Req r) throws IOException {
		Headers out = ex.getResponseHeaders();
		Map<String, Object> reply;
		try {
			if (!r.path.equals("/p3/p3Service/v1")) {
				throw new BackendStore.Refusal(404, "no such service: " + r.path);
			}
			if (!"operation".equals(ex.getRequestHeaders().getFirst("x-zc-msg-name"))) {
				throw new BackendStore.Refusal(400, "unknown message");
			}
			JsonObject req = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
			BackendStore.User user = store.user(str(req, "token"));
			if (!String.valueOf(user.acuid).equals(str(req, "acuserId"))) {
				throw new BackendStore.Refusal(401, "acuserId does not match the token");
			}
			String method = str(req, "method");
			if ("devicebind".equals(method)) {
				try {
					long id = store.bind(user, str(req, "physicalDeviceId"), str(req, "title"), str(req, "longitude"),
							str(req, "latitude"));
					reply = map("result", "1", "msg", String.valueOf(id));
				} catch (BackendStore.Refusal e) {
					reply = map("result", "0", "msg", e.getMessage());
				}
			} else if ("deviceunbind".equals(method)) {
				store.unbind(user, Long.parseLong(str(req, "deviceId")), str(req, "physicalDeviceId"));
				reply = map("result", "1", "msg", "ok");
			} else {
				throw new BackendStore.Refusal(400, "unknown method: " + method);
			}
			out.set("x-zc-msg-name", "x-zc-ack");
		} catch (BackendStore.Refusal e) {
			out.set("x-zc-msg-name", "x-zc-err");
			reply = map("errorCode", e.code, "error", e.getMessage());
		} catch (RuntimeException e) {
			out.set("x-zc-msg-name", "x-zc-err");
			reply = map("errorCode", 400, "error", String.valueOf(e));
		}
		json(ex, "text/json; charset=UTF-8", reply);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	// ---------------------------------------------------------------- WeChat web API

	/**
	 * The settings' account. No charset in Content-Type, as WeChat sends it: WXLoginer re-reads
	 * Volley's Latin-1 text as UTF-8.
	 */
	private void wechat(HttpExchange ex, Req r) throws IOException {
		String openid = System.getProperty("p3.wx.openid", "wx-openid-1");
		Map<String, Object> reply;
		if (r.path.equals("/sns/oauth2/access_token")) {
			// Only the presence of code and appid is checked, so any code is exchanged and no
			// secret or grant_type is read, unlike WeChat, which exchanges only an unused code
			// issued for that app together with the app's secret.
			if (r.p("code") == null || r.p("appid") == null) {
				reply = map("errcode", 40029, "errmsg", "invalid code");
			} else {
				// The token stays valid in wxTokens for as long as the server runs, although the
				// reply says expires_in 7200; WeChat stops accepting an access token after that
				// many seconds.
				String token = UUID.randomUUID().toString().replace("-", "");
				synchronized (wxTokens) {
					wxTokens.put(token, openid);
				}
				// The refresh_token is random and is not kept anywhere. A call to WeChat's
				// /sns/oauth2/refresh_token falls through to the 404 branch in this stub, whereas
				// WeChat would return a new access token.
				reply = map("access_token", token, "expires_in", 7200, "refresh_token",
						UUID.randomUUID().toString().replace("-", ""), "openid", openid, "scope", "snsapi_userinfo",
						"unionid", "union-" + openid);
			}
		} else if (r.path.equals("/sns/userinfo")) {
			String owner;
			synchronized (wxTokens) {
				owner = wxTokens.get(r.p("access_token"));
			}
			if (owner == null || !owner.equals(r.p("openid"))) {
				reply = map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
			} else {
				// The profile holds only openid, nickname, sex, headimgurl and unionid. WeChat's
				// userinfo also returns fields such as province, city, country and privilege,
				// which this stub leaves out.
				reply = map("openid", owner, "nickname", System.getProperty("p3.wx.nickname", "WeChat User"),
						"sex", Integer.parseInt(System.getProperty("p3.wx.sex", "1")),
						"headimgurl", System.getProperty("p3.wx.headimgurl", ""), "unionid", "union-" + owner);
			}
		} else {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		json(ex, "application/json", reply);
	}

	// ---------------------------------------------------------------- sensor reports

	private void stubReport(HttpExchange ex, Req r) throws IOException {
		Map<String, String> values = new LinkedHashMap<>(r.p);
		String pid = values.remove("physicalDeviceId");
		String time = values.remove("time");
		Map<String, Object> env = new LinkedHashMap<>();
		try {
			store.report(pid, values, time == null ? System.currentTimeMillis() : Long.parseLong(time.trim()));
			env.put("code", 0);
			env.put("msg", "ok");
		} catch (BackendStore.Refusal | NumberFormatException e) {
			env.put("code", 1);
			env.put("msg", e.getMessage());
		}
		env.put("data", map());
		json(ex, "application/json; charset=UTF-8", env);
	}

	// ---------------------------------------------------------------- output

	private static void json(HttpExchange ex, String type, Object body) throws IOException {
		send(ex, 200, type, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}
}
