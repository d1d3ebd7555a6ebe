/*
 * Stand-in for the P3 sensor: it waits on UDP (127.0.0.1, port of the setting p3.sensor.config.port,
 * default 8690) for the Wi-Fi credentials that the WinnerMicro pairing stand-in sends (UTF-8
 * "ssid\npassword"), then answers the sender on UDP port 8689 with its 64-byte report, as
 * ACDeviceActivator reads it (big-endian: 8-byte head, 6-byte majorDomainId 0, 2-byte subDomainId,
 * 16-byte physical id, 32-byte bind code), ten times 200 ms apart. Its readings go to the backend
 * stand-in's POST /stub/report.
 * Run: SensorStandIn <physicalId> <backendUrl> [readingsFile | sensorId=value ...]; the readings file
 * holds key=value lines (sensorId=value indoors; aqi, pm, temperature, humidity outdoors). Once paired
 * it reports them at once and then every minute.
 */
package com.dalvetia.p3.stub;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class SensorStandIn {

	private static final int REPORT_PORT = 8689;
	private static final int REPORT_TIMES = 10;
	private static final long REPORT_GAP = 200;

	private final String physicalId;
	private final byte[] bindCode = new byte[32];
	private final DatagramSocket socket;
	private volatile int pairings;

	private SensorStandIn(String physicalId) throws SocketException {
		StringBuilder id = new StringBuilder(physicalId.length() > 16 ? physicalId.substring(0, 16) : physicalId);
		while (id.length() < 16) {
			id.append('0');
		}
		this.physicalId = id.toString();
		String hex = "0123456789abcdef";
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < bindCode.length; i++) {
			bindCode[i] = (byte) hex.charAt(random.nextInt(16));
		}
		int port = Integer.parseInt(System.getProperty("p3.sensor.config.port", "8690"));
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	/** Starts listening for Wi-Fi credentials; the id is padded with '0' or cut to 16 characters. */
	public static SensorStandIn start(String physicalId) throws SocketException {
		final SensorStandIn s = new SensorStandIn(physicalId);
		Thread t = new Thread(s::listen, "sensor-stand-in");
		t.setDaemon(true);
		t.start();
		return s;
	}

	/** The 16-character physical id it reports. */
	public String physicalId() {
		return physicalId;
	}

	public void stop() {
		socket.close();
	}

	private void listen() {
		byte[] buf = new byte[512];
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
				int nl = text.indexOf('\n');
				System.out.println("[sensor " + physicalId + "] Wi-Fi credentials for \""
						+ (nl < 0 ? "" : text.substring(0, nl)) + "\"");
				pairings++;
				answer(p.getAddress());
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Sends the 64-byte report to the phone a few times, as UDP may lose one. */
	private void answer(InetAddress phone) throws IOException, InterruptedException {
		byte[] msg = new byte[64];
		// 0-7 head, 8-13 majorDomainId 0, 14-15 subDomainId 0
		System.arraycopy(physicalId.getBytes(StandardCharsets.US_ASCII), 0, msg, 16, 16);
		System.arraycopy(bindCode, 0, msg, 32, 32);
		try (DatagramSocket out = new DatagramSocket()) {
			for (int i = 0; i < REPORT_TIMES && !socket.isClosed(); i++) {
				Thread.sleep(REPORT_GAP);
				out.send(new DatagramPacket(msg, msg.length, phone, REPORT_PORT));
			}
		}
	}

	/** Reports readings (sensorId or aqi / pm / temperature / humidity -> value, optional time) to the backend. */
	public void report(String backendUrl, Map<String, String> readings) throws IOException {
		StringBuilder body = new StringBuilder("physicalDeviceId=" + URLEncoder.encode(physicalId, "UTF-8"));
		for (Map.Entry<String, String> e : readings.entrySet()) {
			body.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(backendUrl + "/stub/report").openConnection();
		try {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (c.getResponseCode() != 200 || !reply.contains("\"code\":0")) {
				throw new IOException("report refused: " + reply);
			}
		} finally {
			c.disconnect();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("usage: SensorStandIn <physicalId> <backendUrl> [readingsFile | sensorId=value ...]");
			return;
		}
		Map<String, String> readings = new LinkedHashMap<>();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) {
				readings.put(args[i].substring(0, eq), args[i].substring(eq + 1));
			} else {
				Properties p = new Properties();
				try (FileReader in = new FileReader(args[i], StandardCharsets.UTF_8)) {
					p.load(in);
				}
				for (String k : p.stringPropertyNames()) {
					readings.put(k, p.getProperty(k).trim());
				}
			}
		}
		SensorStandIn s = start(args[0]);
		System.out.println("Sensor stand-in " + s.physicalId() + " waiting for Wi-Fi credentials");
		long next = Long.MAX_VALUE;
		int seen = 0;
		while (true) {
			if (s.pairings != seen) {
				seen = s.pairings;
				next = 0;
			}
			if (!readings.isEmpty() && System.currentTimeMillis() >= next) {
				try {
					s.report(args[1], readings);
				} catch (IOException e) {
					System.out.println("[sensor " + s.physicalId() + "] " + e.getMessage());
				}
				next = System.currentTimeMillis() + 60000;
			}
			Thread.sleep(500);
		}
	}
}
