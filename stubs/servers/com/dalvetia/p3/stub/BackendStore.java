/*
 * Stand-in for the vendor backend's data and rules (accounts, text-message codes, tokens, sensors,
 * shares, messages, readings, uploaded files), kept in memory and shared by the REST API and the
 * device cloud's p3Service of BackendServer. Every method runs under the store's lock; a refused
 * request throws Refusal with the text shown to the user.
 */
package com.dalvetia.p3.stub;

import com.google.gson.Gson;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BackendStore {

	/** A request the rules refuse; the message is shown to the user. */
	public static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final int code;

		public Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}

		public Refusal(String msg) {
			this(1, msg);
		}
	}

	static class User {
		long id;
		int acuid;
		String mobile = "", password = "", nickname = "", sex = "2", birthday = "", logo = "";
		Map<Integer, String> third = new HashMap<>(); // utype (2 wx, 3 qq, 4 sina) -> open id
	}

	static class Device {
		long id, owner;
		String pid, title, address = "", lat = "", lng = "";
	}

	static class Share {
		long deviceId, owner, target;
		boolean accepted;
	}

	static class Reading {
		String key; // sensorId, or aqi / pm / temperature / humidity outdoors
		double value;
		long time;
	}

	static class Sensor {
		int sensorId;
		String title, unit;
	}

	static class Band {
		int sensorId;
		String levelTitle, color, descr;
		double low, high;
		boolean normal;
	}

	static class Config {
		List<Sensor> sensors;
		List<Band> colors;
	}

	// sensor ids of sensors.json
	static final int TEMP = 1, HUM = 2, LIGHT = 3, PM = 5, HCHO = 6, CO2 = 8, TVOC = 9, AQI = 99;
	static final String[] OUTDOOR = {"aqi", "pm", "temperature", "humidity"};
	static final long DAY = 86400000L, DEMO_STEP = 600000L;
	static final int PAGE = 20;

	private final SecureRandom random = new SecureRandom();
	private final Config config;
	private final List<User> users = new ArrayList<>();
	private final Map<String, Long> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<Device> devices = new ArrayList<>();
	private final List<Share> shares = new ArrayList<>();
	private final Map<Long, List<Map<String, Object>>> messages = new HashMap<>();
	private final Map<String, List<Reading>> readings = new HashMap<>();
	private final Map<String, Long> demoFilled = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private long nextUser = 1, nextDevice = 1, nextFile = 1;

	public BackendStore() {
		config = new Gson().fromJson(readConfig(), Config.class);
	}

	private static String readConfig() {
		try (InputStream in = BackendStore.class.getResourceAsStream("sensors.json")) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			return new String(Files.readAllBytes(Paths.get("stubs/servers/com/dalvetia/p3/stub/sensors.json")),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("sensors.json not found on the class path or under stubs/servers", e);
		}
	}

	// ---------------------------------------------------------------- accounts

	/** The user a token belongs to, or a refusal asking to log in again. */
	public synchronized User user(String token) {
		Long id = token == null ? null : tokens.get(token);
		if (id == null) {
			throw new Refusal(401, "登录已失效，请重新登录");
		}
		return byId(id);
	}

	private User byId(long id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		throw new Refusal("用户不存在");
	}

	private User byMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.length() > 0 && u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private User byThird(int utype, String uid) {
		for (User u : users) {
			if (uid != null && uid.equals(u.third.get(utype))) {
				return u;
			}
		}
		return null;
	}

	private User newUser() {
		User u = new User();
		u.id = nextUser++;
		u.acuid = 100000 + (int) u.id;
		users.add(u);
		return u;
	}

	/** Makes a code for the phone and writes it to the console in place of a text message. */
	public synchronized void sendCode(String mobile, boolean mustExist) {
		if (mobile == null || !mobile.matches("\\d{11}")) {
			throw new Refusal("手机号码格式不正确");
		}
		if (mustExist && byMobile(mobile) == null) {
			throw new Refusal("该手机号尚未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		// No text message is sent anywhere: the code reaches only this console line and lastCode,
		// so whoever tests a sign-up reads it from one of those two.
		System.out.println("[text message] to " + mobile + ": your code is " + code);
	}

	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	private void useCode(String mobile, String code) {
		if (code == null || code.length() == 0 || !code.equals(codes.get(mobile))) {
			throw new Refusal("验证码错误");
		}
		codes.remove(mobile);
	}

	public synchronized void register(String nickname, String mobile, String password, String code, String logo) {
		if (byMobile(mobile) != null) {
			throw new Refusal("该手机号已注册");
		}
		useCode(mobile, code);
		User u = newUser();
		u.mobile = mobile;
		u.password = password;
		u.nickname = nickname == null ? "" : nickname;
		u.logo = logo == null ? "" : logo;
	}

	public synchronized Map<String, Object> login(String mobile, String password) {
		User u = byMobile(mobile);
		if (u == null || password == null || !password.equals(u.password)) {
			throw new Refusal("账号或密码错误");
		}
		return session(u);
	}

	private Map<String, Object> session(User u) {
		String token = hex(16);
		tokens.put(token, u.id);
		return map("token", token, "acuid", String.valueOf(u.acuid), "actoken", hex(16));
	}

	public synchronized void resetPassword(String mobile, String password, String code) {
		User u = byMobile(mobile);
		if (u == null) {
			throw new Refusal("该手机号尚未注册");
		}
		useCode(mobile, code);
		u.password = password;
	}

	public synchronized void modifyPassword(User u, String oldword, String newword) {
		if (!u.password.equals(oldword)) {
			throw new Refusal("原密码错误");
		}
		u.password = newword;
	}

	public synchronized Map<String, Object> userInfo(User u) {
		return map("nickname", u.nickname, "sex", u.sex, "birthday", u.birthday, "logo", u.logo, "mobile", u.mobile);
	}

	/** Updates only the fields that are sent. */
	public synchronized void modifyUser(User u, String sex, String birthday, String nickname, String logo) {
		if (sex != null) {
			u.sex = sex;
		}
		if (birthday != null) {
			u.birthday = birthday;
		}
		if (nickname != null) {
			u.nickname = nickname;
		}
		if (logo != null) {
			u.logo = logo;
		}
	}

	// ---------------------------------------------------------------- third-party accounts

	private static void checkEid(String uid, String eid) {
		if (uid == null || uid.length() < 4 || eid == null || !eid.equalsIgnoreCase(md5(uid + uid.substring(0, 4)))) {
			throw new Refusal("第三方账号校验失败");
		}
	}

	public synchronized Map<String, Object> thirdExists(int utype, String uid) {
		return map("code", byThird(utype, uid) == null ? 0 : 1);
	}

	/** Logs a third-party account in, creating it from the profile sent the first time. */
	public synchronized Map<String, Object> thirdLogin(int utype, String uid, String eid, String nickname, String logo,
			String sex, String birthday) {
		checkEid(uid, eid);
		User u = byThird(utype, uid);
		if (u == null) {
			if (nickname == null) {
				throw new Refusal("用户不存在");
			}
			u = newUser();
			u.third.put(utype, uid);
			u.nickname = nickname;
			u.logo = logo == null ? "" : logo;
			u.sex = sex == null || sex.length() == 0 ? "2" : sex;
			u.birthday = birthday == null ? "" : birthday;
		}
		return session(u);
	}

	public synchronized void thirdBind(User u, int utype, String uid, String eid) {
		checkEid(uid, eid);
		User other = byThird(utype, uid);
		if (other != null && other != u) {
			throw new Refusal("该账号已绑定其他用户");
		}
		u.third.put(utype, uid);
	}

	public synchronized void thirdUnbind(User u, int utype) {
		if (!u.third.containsKey(utype)) {
			throw new Refusal("尚未绑定该账号");
		}
		if (u.mobile.length() == 0 && u.third.size() == 1) {
			throw new Refusal("这是唯一的登录方式，请先绑定手机");
		}
		u.third.remove(utype);
	}

	public synchronized List<Object> thirdBindList(User u) {
		List<Object> list = new ArrayList<>();
		list.add(map("utype", -1, "uid", u.mobile));
		for (int utype = 2; utype <= 4; utype++) {
			String uid = u.third.get(utype);
			list.add(map("utype", utype, "uid", uid == null ? "" : uid));
		}
		return list;
	}

	public synchronized void bindMobile(User u, String mobile, String password, String code) {
		User other = byMobile(mobile);
		if (other != null && other != u) {
			throw new Refusal("该手机号已被其他账号使用");
		}
		useCode(mobile, code);
		u.mobile = mobile;
		u.password = password;
	}

	// ---------------------------------------------------------------- files

	/** Keeps an uploaded file; returns its name under /files/. */
	public synchronized String saveFile(String filename, byte[] data) {
		int dot = filename == null ? -1 : filename.lastIndexOf('.');
		String ext = dot < 0 ? "" : filename.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
		String name = (nextFile++) + "-" + hex(4) + ext;
		files.put(name, data);
		return name;
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	// ---------------------------------------------------------------- devices

	private Device device(long id) {
		for (Device d : devices) {
			if (d.id == id) {
				return d;
			}
		}
		throw new Refusal("设备不存在");
	}

	private Device device(String id) {
		try {
			return device(Long.parseLong(id.trim()));
		} catch (NumberFormatException | NullPointerException e) {
			throw new Refusal("设备不存在");
		}
	}

	private Device owned(User u, String deviceId) {
		Device d = device(deviceId);
		if (d.owner != u.id) {
			throw new Refusal("这不是你的设备");
		}
		return d;
	}

	/** A device the user owns or has accepted as a share. */
	private Device visible(User u, String deviceId) {
		Device d = device(deviceId);
		if (d.owner != u.id && share(d.id, u.id, true) == null) {
			throw new Refusal("你没有查看该设备的权限");
		}
		return d;
	}

	private Share share(long deviceId, long target, Boolean accepted) {
		for (Share s : shares) {
			if (s.deviceId == deviceId && s.target == target && (accepted == null || s.accepted == accepted)) {
				return s;
			}
		}
		return null;
	}

	private Map<String, Object> deviceBean(Device d, int dtype) {
		return map("deviceId", d.id, "userId", d.owner, "dtype", dtype, "physicalDeviceId", d.pid, "title", d.title,
				"address", d.address, "time", lastIndoor(d.pid));
	}

	public synchronized List<Object> deviceList(User u) {
		List<Object> list = new ArrayList<>();
		for (Device d : devices) {
			if (d.owner == u.id) {
				list.add(deviceBean(d, 0));
			}
		}
		for (Share s : shares) {
			if (s.target == u.id && s.accepted) {
				list.add(deviceBean(device(s.deviceId), 1));
			}
		}
		return list;
	}

	/** Binds a sensor to the user (device cloud); returns the device id, or refuses another owner's. */
	public synchronized long bind(User u, String pid, String title, String lng, String lat) {
		for (Device d : devices) {
			if (d.pid.equals(pid)) {
				if (d.owner != u.id) {
					throw new Refusal("该设备已被其他用户绑定");
				}
				place(d, lat, lng);
				return d.id;
			}
		}
		Device d = newDevice(u, pid, title == null || title.trim().length() == 0
				? "P3-" + pid.trim().substring(Math.max(0, pid.trim().length() - 4)) : title);
		place(d, lat, lng);
		message(u.id, "设备绑定成功", "你绑定了设备“" + d.title + "”（" + pid.trim() + "）");
		return d.id;
	}

	private Device newDevice(User u, String pid, String title) {
		Device d = new Device();
		d.id = nextDevice++;
		d.owner = u.id;
		d.pid = pid;
		d.title = title;
		devices.add(d);
		return d;
	}

	/** Removes an own device and its shares (device cloud). */
	public synchronized void unbind(User u, long deviceId, String pid) {
		Device d = device(deviceId);
		if (d.owner != u.id || (pid != null && !pid.equals(d.pid))) {
			throw new Refusal(403, "无权解绑该设备");
		}
		devices.remove(d);
		for (Iterator<Share> it = shares.iterator(); it.hasNext(); ) {
			if (it.next().deviceId == d.id) {
				it.remove();
			}
		}
	}

	/** Gives the user a demo sensor of their own, with a day of readings that keeps growing. */
	public synchronized void bindDemo(User u) {
		String pid = String.format("DEMO%012d", u.id);
		for (Device d : devices) {
			if (d.pid.equals(pid)) {
				return;
			}
		}
		demoFilled.put(pid, System.currentTimeMillis() - DAY);
		newDevice(u, pid, "演示设备");
		fillDemo(pid);
	}

	public synchronized void rename(User u, String deviceId, String name) {
		if (name == null || name.trim().length() == 0) {
			throw new Refusal("设备名称不能为空");
		}
		owned(u, deviceId).title = name;
	}

	public synchronized void relocate(User u, String deviceId, String lat, String lng) {
		place(owned(u, deviceId), lat, lng);
	}

	/** Keeps the position; the address is the coordinates as text (no map service here). */
	private static void place(Device d, String lat, String lng) {
		try {
			double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
			d.lat = lat;
			d.lng = lng;
			// For example, lat "-33.5" and lng "151.2" give the address "33.50000°S, 151.20000°E",
			// which is the coordinates and not a place name.
			d.address = String.format("%.5f°%s, %.5f°%s", Math.abs(la), la < 0 ? "S" : "N", Math.abs(lo), lo < 0 ? "W" : "E");
		} catch (NumberFormatException | NullPointerException e) {
			throw new Refusal("位置信息无效");
		}
	}

	// ---------------------------------------------------------------- shares

	/** Offers the owner's device to the account found by phone (utype 2) or nickname (utype 1). */
	public synchronized void share(User u, String deviceId, String mobile, String account, String utype) {
		Device d = owned(u, deviceId);
		User target = null;
		if ("2".equals(utype)) {
			target = byMobile(mobile);
		} else {
			for (User x : users) {
				if (x.nickname.equals(account)) {
					if (target != null) {
						throw new Refusal("有多个用户使用该昵称，请输入手机号");
					}
					target = x;
				}
			}
		}
		if (target == null) {
			throw new Refusal("用户不存在");
		}
		if (target == u) {
			throw new Refusal("不能分享给自己");
		}
		Share s = share(d.id, target.id, null);
		if (s != null) {
			throw new Refusal(s.accepted ? "已分享给该用户" : "已发出分享，等待对方确认");
		}
		s = new Share();
		s.deviceId = d.id;
		s.owner = u.id;
		s.target = target.id;
		shares.add(s);
		message(target.id, "设备分享", u.nickname + "想与你分享设备“" + d.title + "”");
	}

	private Map<String, Object> confirmBean(Device d) {
		User owner = byId(d.owner);
		return map("deviceId", String.valueOf(d.id), "userId", String.valueOf(owner.id), "nickname", owner.nickname,
				"logo", logo(owner), "descr", d.title);
	}

	/** A user's picture URL, or none (left out) without one: the share screens hand it to Picasso, which refuses an empty path. */
	private static String logo(User u) {
		return u.logo.length() == 0 ? null : u.logo;
	}

	public synchronized List<Object> pendingShares(User u) {
		List<Object> list = new ArrayList<>();
		for (Share s : shares) {
			if (s.target == u.id && !s.accepted) {
				list.add(confirmBean(device(s.deviceId)));
			}
		}
		return list;
	}

	/** operation 1 accepts, 2 refuses a pending share from userId (the owner). */
	public synchronized void confirmShare(User u, String deviceId, String userId, String operation) {
		Device d = device(deviceId);
		Share s = share(d.id, u.id, false);
		if (s == null || !String.valueOf(s.owner).equals(userId)) {
			throw new Refusal("没有待确认的分享");
		}
		if ("1".equals(operation)) {
			s.accepted = true;
			message(s.owner, "分享已接受", u.nickname + "接受了你分享的设备“" + d.title + "”");
		} else if ("2".equals(operation)) {
			shares.remove(s);
			message(s.owner, "分享被拒绝", u.nickname + "拒绝了你分享的设备“" + d.title + "”");
		} else {
			throw new Refusal("无效的操作");
		}
	}

	public synchronized List<Object> shareUsers(User u, String deviceId, int page) {
		Device d = owned(u, deviceId);
		List<Object> all = new ArrayList<>();
		for (Share s : shares) {
			if (s.deviceId == d.id && s.accepted) {
				User t = byId(s.target);
				all.add(map("deviceId", String.valueOf(d.id), "userId", String.valueOf(t.id), "nickname", t.nickname,
						"logo", logo(t)));
			}
		}
		return page(all, page);
	}

	/** The owner takes a share back. */
	public synchronized void unShare(User u, String deviceId, String userId) {
		Device d = owned(u, deviceId);
		Share s = share(d.id, parseId(userId), null);
		if (s == null) {
			throw new Refusal("未分享给该用户");
		}
		shares.remove(s);
	}

	/** The recipient drops a sensor shared with them by userId. */
	public synchronized void unShared(User u, String deviceId, String userId) {
		Device d = device(deviceId);
		Share s = share(d.id, u.id, null);
		if (s == null || !String.valueOf(s.owner).equals(userId)) {
			throw new Refusal("没有该分享设备");
		}
		shares.remove(s);
	}

	private Device byQr(String userId, String mac) {
		for (Device d : devices) {
			if (d.pid.equals(mac) && String.valueOf(d.owner).equals(userId)) {
				return d;
			}
		}
		throw new Refusal("设备不存在或已被解绑");
	}

	public synchronized Map<String, Object> qrInfo(User u, String userId, String mac) {
		return confirmBean(byQr(userId, mac));
	}

	/** Adds a scanned share link's device as accepted share of the scanner. */
	public synchronized void addQr(User u, String mac, String userId) {
		Device d = byQr(userId, mac);
		if (d.owner == u.id) {
			throw new Refusal("这是你自己的设备");
		}
		Share s = share(d.id, u.id, null);
		if (s != null && s.accepted) {
			throw new Refusal("你已添加该设备");
		}
		if (s == null) {
			s = new Share();
			s.deviceId = d.id;
			s.owner = d.owner;
			s.target = u.id;
			shares.add(s);
		}
		s.accepted = true;
		message(d.owner, "分享已接受", u.nickname + "扫码添加了你的设备“" + d.title + "”");
	}

	// ---------------------------------------------------------------- messages

	private void message(long userId, String title, String content) {
		List<Map<String, Object>> list = messages.computeIfAbsent(userId, k -> new ArrayList<>());
		list.add(0, map("title", title, "content", content, "time", System.currentTimeMillis()));
	}

	public synchronized List<Object> messages(User u, int page) {
		return page(new ArrayList<Object>(messages.getOrDefault(u.id, new ArrayList<>())), page);
	}

	// ---------------------------------------------------------------- readings

	/** Records a sensor's report: sensorId (or outdoor name) -> value, at time. */
	public synchronized void report(String pid, Map<String, String> values, long time) {
		if (pid == null || pid.length() == 0) {
			throw new Refusal("physicalDeviceId missing");
		}
		List<Reading> list = new ArrayList<>();
		for (Map.Entry<String, String> e : values.entrySet()) {
			Reading r = new Reading();
			r.key = e.getKey();
			try {
				r.value = Double.parseDouble(e.getValue().trim());
			} catch (NumberFormatException ex) {
				throw new Refusal("not a number: " + e.getKey() + "=" + e.getValue());
			}
			r.time = time;
			list.add(r);
		}
		readings.computeIfAbsent(pid, k -> new ArrayList<>()).addAll(list);
	}

	private List<Reading> readings(String pid) {
		fillDemo(pid);
		return readings.getOrDefault(pid, new ArrayList<>());
	}

	private Map<String, Reading> latest(String pid) {
		Map<String, Reading> last = new HashMap<>();
		for (Reading r : readings(pid)) {
			Reading o = last.get(r.key);
			if (o == null || r.time >= o.time) {
				last.put(r.key, r);
			}
		}
		return last;
	}

	private long lastIndoor(String pid) {
		long t = 0;
		for (Reading r : readings(pid)) {
			if (r.key.matches("\\d+")) {
				t = Math.max(t, r.time);
			}
		}
		return t;
	}

	/** The demo sensor's readings up to now, every 10 minutes, swinging inside each normal band. */
	private void fillDemo(String pid) {
		Long from = demoFilled.get(pid);
		if (from == null) {
			return;
		}
		long now = System.currentTimeMillis(), t = from;
		Map<String, Integer> sensorOf = new LinkedHashMap<>();
		for (Sensor s : config.sensors) {
			if (s.sensorId != AQI) {
				sensorOf.put(String.valueOf(s.sensorId), s.sensorId);
			}
		}
		sensorOf.put("aqi", AQI);
		sensorOf.put("pm", PM);
		sensorOf.put("temperature", TEMP);
		sensorOf.put("humidity", HUM);
		for (; t <= now; t += DEMO_STEP) {
			Map<String, String> values = new LinkedHashMap<>();
			for (Map.Entry<String, Integer> e : sensorOf.entrySet()) {
				double[] n = normalRange(e.getValue());
				double phase = 2 * Math.PI * (t % DAY) / DAY + e.getKey().hashCode();
				double v = (n[0] + n[1]) / 2 + (n[1] - n[0]) / 4 * Math.sin(phase);
				double scale = Math.abs(v) >= 100 ? 1 : Math.abs(v) >= 1 ? 10 : 1000;
				values.put(e.getKey(), num(Math.round(v * scale) / scale));
			}
			report(pid, values, t);
		}
		demoFilled.put(pid, t);
	}

	private Band band(int sensorId, double v) {
		for (Band b : config.colors) {
			if (b.sensorId == sensorId && v >= b.low && v <= b.high) {
				return b;
			}
		}
		return null;
	}

	private double[] normalRange(int sensorId) {
		double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
		for (Band b : config.colors) {
			if (b.sensorId == sensorId && b.normal) {
				lo = Math.min(lo, b.low);
				hi = Math.max(hi, b.high);
			}
		}
		return new double[]{lo, hi};
	}

	/** -1 below the normal range, 1 above it, 0 inside or without a reading. */
	private int side(int sensorId, Reading r) {
		if (r == null) {
			return 0;
		}
		double[] n = normalRange(sensorId);
		return r.value < n[0] ? -1 : r.value > n[1] ? 1 : 0;
	}

	static String num(double v) {
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? String.valueOf((long) v) : String.valueOf(v);
	}

	public synchronized Map<String, Object> config() {
		List<Object> sensors = new ArrayList<>(), colors = new ArrayList<>();
		for (Sensor s : config.sensors) {
			sensors.add(map("sensorId", s.sensorId, "title", s.title, "unit", s.unit));
		}
		for (Band b : config.colors) {
			colors.add(map("sensorId", b.sensorId, "levelTitle", b.levelTitle, "low", b.low, "high", b.high, "color", b.color));
		}
		return map("sensors", sensors, "colors", colors);
	}

	/** The sensor page: the latest reading of each sensor, the totals and the suggestions. */
	public synchronized Map<String, Object> detail(User u, String deviceId) {
		Device d = visible(u, deviceId);
		Map<String, Reading> last = latest(d.pid);
		List<Object> items = new ArrayList<>();
		int outs = 0;
		String reason = null;
		for (Sensor s : config.sensors) {
			if (s.sensorId == AQI) {
				continue;
			}
			// one entry per sensor, in the config's order; a sensor without a reading has an empty value
			Reading r = last.get(String.valueOf(s.sensorId));
			Band b = r == null ? null : band(s.sensorId, r.value);
			boolean out = r != null && (b == null || !b.normal);
			items.add(map("sensorId", s.sensorId, "value", r == null ? "" : num(r.value),
					"description", b == null ? "" : b.descr, "out", out ? 1 : 0));
			if (out) {
				outs++;
				if (reason == null) {
					reason = s.title + (b == null ? "异常" : b.levelTitle);
				}
			}
		}
		Reading aqi = last.get("aqi");
		Band aqiBand = aqi == null ? null : band(AQI, aqi.value);
		boolean aqiOut = aqi != null && (aqiBand == null || !aqiBand.normal);
		Map<String, Object> total = map("level", outs == 0 ? "优" : outs == 1 ? "良" : outs == 2 ? "中" : "差",
				"reason", reason == null ? "空气清新" : reason,
				"aqi", aqi == null ? "0" : num(aqi.value),
				"aqiLevel", aqi == null ? "暂无数据" : aqiBand == null ? "" : aqiBand.levelTitle,
				"aqiDetail", aqiBand == null ? "暂无室外数据" : aqiBand.descr);

		int temp = side(TEMP, last.get("" + TEMP)), hum = side(HUM, last.get("" + HUM));
		boolean dirty = side(PM, last.get("" + PM)) > 0 || side(HCHO, last.get("" + HCHO)) > 0
				|| side(TVOC, last.get("" + TVOC)) > 0;
		boolean stale = side(CO2, last.get("" + CO2)) > 0 || side(HCHO, last.get("" + HCHO)) > 0
				|| side(TVOC, last.get("" + TVOC)) > 0;
		// in SuggestGridAdapter's order: flu, heatstroke, purifier, ventilation, humidifier,
		// air conditioner, lamp, dehumidifier, outdoor sports, elderly and children
		String[] advice = {
				temp < 0 || hum < 0 ? "易发" : "少发",
				temp > 0 ? "易发" : "少发",
				dirty ? "建议开启" : "无需开启",
				aqiOut ? "不宜" : stale ? "建议" : "适宜",
				hum < 0 ? "建议开启" : "无需开启",
				temp != 0 ? "建议开启" : "无需开启",
				side(LIGHT, last.get("" + LIGHT)) < 0 ? "建议开启" : "无需开启",
				hum > 0 ? "建议开启" : "无需开启",
				aqiOut ? "不宜" : "适宜",
				outs > 0 || aqiOut ? "注意" : "适宜"};
		List<Object> suggestions = new ArrayList<>();
		for (String a : advice) {
			suggestions.add(map("suggestion", a));
		}
		return map("timeStamp", lastIndoor(d.pid), "itemDetail", items, "suggestions", suggestions, "total", total);
	}

	public synchronized List<Object> history(User u, String deviceId, String sensorId, long start, long end) {
		Device d = visible(u, deviceId);
		List<Object> list = new ArrayList<>();
		for (Reading r : readings(d.pid)) {
			if (r.key.equals(sensorId) && r.time >= start && r.time <= end) {
				list.add(map("time", r.time, "value", r.value));
			}
		}
		return list;
	}

	/**
	 * Outdoor readings of the last day, by time: aqi and pm, or temperature and humidity. Only the times at which
	 * both were reported are served, as the chart reads both from each entry.
	 */
	public synchronized List<Object> outdoor(User u, String deviceId, String a, String b) {
		Device d = visible(u, deviceId);
		long since = System.currentTimeMillis() - DAY;
		TreeMap<Long, Map<String, Object>> byTime = new TreeMap<>();
		for (Reading r : readings(d.pid)) {
			if (r.time >= since && (r.key.equals(a) || r.key.equals(b))) {
				byTime.computeIfAbsent(r.time, t -> map("timeStamp", t)).put(r.key, r.value);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> m : byTime.values()) {
			if (m.containsKey(a) && m.containsKey(b)) {
				list.add(m);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- helpers

	private static List<Object> page(List<Object> all, int page) {
		int from = Math.max(0, (page - 1) * PAGE);
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
	}

	private static long parseId(String id) {
		try {
			return Long.parseLong(id.trim());
		} catch (NumberFormatException | NullPointerException e) {
			throw new Refusal("用户不存在");
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
