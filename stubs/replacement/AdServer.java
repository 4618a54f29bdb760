// Stand-in for the ad service the com.solnorix ad SDK talks to (the service itself is not rebuilt).
// It answers the SDK's routes on 127.0.0.1 (port 18091 unless told otherwise) with the ads in
// stubs/replacement/ads.json: /init (every ad without a special_id), /getAd?pid= (the ads whose
// space or code is pid), /spec?special_id= (the ads of that special), /sp and /noChAd (no extra
// ads); it records the reports /show, /click, /play and /interest?interest=... (and any other route,
// e.g. a click position) in memory, readable through the getters; and it serves the ads' pictures
// (small generated PNGs), a small video file and the landing pages under /media/ and /landing/.
// The app reaches it with the system property viva.ad.host=http://127.0.0.1:18091 .
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AdServer {

	public static final int DEFAULT_PORT = 18091;
	public static final String DEFAULT_DATA = "stubs/replacement/ads.json";

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final int port;
	private final File dataFile;
	private HttpServer server;
	private ExecutorService executor;
	private JsonArray ads = new JsonArray();

	private final List<Map<String, String>> shows = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> plays = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> interests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public AdServer() {
		this(DEFAULT_PORT);
	}

	public AdServer(int port) {
		this(port, new File(DEFAULT_DATA));
	}

	public AdServer(int port, File dataFile) {
		this.port = port;
		this.dataFile = dataFile;
	}

	public synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		String text = new String(Files.readAllBytes(dataFile.toPath()), UTF_8);
		text = text.replace("{host}", getBaseUrl() + "/");
		JsonObject root = JsonParser.parseString(text).getAsJsonObject();
		ads = root.getAsJsonArray("ads");

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new Handler());
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "AdServer");
				thread.setDaemon(true);
				return thread;
			}
		});
		server.setExecutor(executor);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** http://127.0.0.1:<port>, the value for the viva.ad.host system property. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + port;
	}

	public int getPort() {
		return port;
	}

	/** The parameters of each /show report, in order. */
	public List<Map<String, String>> getShows() {
		return copy(shows);
	}

	/** The parameters of each /click report, in order. */
	public List<Map<String, String>> getClicks() {
		return copy(clicks);
	}

	/** The parameters of each /play report, in order. */
	public List<Map<String, String>> getPlays() {
		return copy(plays);
	}

	/** The parameters of each /interest report (its "interest" names the kind), in order. */
	public List<Map<String, String>> getInterests() {
		return copy(interests);
	}

	/** Every request, in order: its parameters plus "path". */
	public List<Map<String, String>> getRequests() {
		return copy(requests);
	}

	private static List<Map<String, String>> copy(List<Map<String, String>> list) {
		synchronized (list) {
			return new ArrayList<Map<String, String>>(list);
		}
	}

	private class Handler implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String path = exchange.getRequestURI().getRawPath();
				Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
				Map<String, String> record = new LinkedHashMap<String, String>(params);
				record.put("path", path);
				requests.add(record);

				if (path.startsWith("/media/")) {
					serveMedia(exchange, path.substring("/media/".length()));
				} else if (path.startsWith("/landing/")) {
					String id = path.substring("/landing/".length());
					send(exchange, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
							+ "<title>广告 " + id + "</title></head><body><h1>广告 " + id + "</h1></body></html>").getBytes(UTF_8));
				} else if (path.equals("/init")) {
					sendJson(exchange, select(null, null, false));
				} else if (path.equals("/getAd")) {
					sendJson(exchange, select(params.get("pid"), null, true));
				} else if (path.equals("/spec")) {
					sendJson(exchange, select(null, params.get("special_id"), true));
				} else if (path.equals("/sp") || path.equals("/noChAd")) {
					sendJson(exchange, new JsonArray().toString());
				} else {
					if (path.equals("/show")) {
						shows.add(params);
					} else if (path.equals("/click")) {
						clicks.add(params);
					} else if (path.equals("/play")) {
						plays.add(params);
					} else if (path.equals("/interest")) {
						interests.add(params);
					}
					sendJson(exchange, "{\"code\":0,\"message\":\"ok\"}");
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
			}
		}
	}

	/**
	 * pid: ads whose space or code is pid. specialId: ads of that special. Neither: every ad that
	 * belongs to no special (the /init list).
	 */
	private String select(String pid, String specialId, boolean filtered) {
		JsonArray result = new JsonArray();
		for (JsonElement element : ads) {
			JsonObject ad = element.getAsJsonObject();
			String adSpecial = string(ad, "special_id");
			if (!filtered) {
				if (adSpecial == null || adSpecial.length() == 0) {
					result.add(ad);
				}
			} else if (pid != null) {
				if (pid.equals(string(ad, "space")) || pid.equals(string(ad, "code"))) {
					result.add(ad);
				}
			} else if (specialId != null && specialId.equals(adSpecial)) {
				result.add(ad);
			}
		}
		return result.toString();
	}

	private static String string(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private void serveMedia(HttpExchange exchange, String name) throws IOException {
		if (name.endsWith(".mp4")) {
			send(exchange, 200, "video/mp4", tinyMp4());
		} else if (name.endsWith(".png")) {
			int width = 320;
			int height = 180;
			if (name.startsWith("open")) {
				width = 180;
				height = 320;
			}
			send(exchange, 200, "image/png", png(width, height, 0xFF000000 | (name.hashCode() & 0x00FFFFFF)));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
		}
	}

	private static void sendJson(HttpExchange exchange, String json) throws IOException {
		send(exchange, 200, "application/json;charset=UTF-8", json.getBytes(UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Reads name=value pairs; both '&' and '?' separate pairs, since a route such as
	 * /interest?interest=named gets the other parameters appended.
	 */
	static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null || query.length() == 0) {
			return params;
		}
		for (String pair : query.split("[&?]")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/**
	 * A PNG of the given size in the given colour, with a lighter diagonal band so it is not flat.
	 */
	static byte[] png(int width, int height, int argb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			int r = (argb >> 16) & 0xff;
			int g = (argb >> 8) & 0xff;
			int b = argb & 0xff;
			for (int y = 0; y < height; y++) {
				raw.write(0); // filter: none
				for (int x = 0; x < width; x++) {
					boolean band = Math.abs(x * height - y * width) < width * height / 8;
					raw.write(band ? (r + 255) / 2 : r);
					raw.write(band ? (g + 255) / 2 : g);
					raw.write(band ? (b + 255) / 2 : b);
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw.toByteArray());
			deflater.finish();
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			while (!deflater.finished()) {
				int n = deflater.deflate(buffer);
				compressed.write(buffer, 0, n);
			}
			deflater.end();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.writeByte(8); // bit depth
			h.writeByte(2); // colour type: RGB
			h.writeByte(0);
			h.writeByte(0);
			h.writeByte(0);
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", compressed.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] typeBytes = type.getBytes(UTF_8);
		d.writeInt(data.length);
		d.write(typeBytes);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/**
	 * A small MP4 file: the file type box and an empty movie box. Enough for the SDK to download and
	 * cache; there is no picture in it (the player stand-in shows none either).
	 */
	static byte[] tinyMp4() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.writeInt(24);
			d.writeBytes("ftyp");
			d.writeBytes("isom");
			d.writeInt(0x200);
			d.writeBytes("isom");
			d.writeBytes("mp41");
			d.writeInt(8);
			d.writeBytes("moov");
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Start command: AdServer [port [ads.json]]. Runs until the process ends.
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
		final AdServer adServer = new AdServer(port, data);
		adServer.start();
		System.out.println("AdServer on " + adServer.getBaseUrl());
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				adServer.stop();
			}
		});
		Thread.currentThread().join();
	}
}
