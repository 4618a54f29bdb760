// Stand-in for the live-room chat server the com.solnorix.websocket client talks to. HTTP on
// 127.0.0.1:18092: POST /login ({userId, appId, token, version} -> {"sessionId"}), GET
// /<roomId>/message?roomType=&lastId=&limit=&deleted= (a room's history, newest first), GET
// /image/<messageId> (the picture sent with a message) and GET /barrage (the bullet-comment page).
// STOMP 1.1/1.2 over WebSocket on 127.0.0.1:18093: CONNECT needs the SESSION cookie of a login
// (on the handshake or the CONNECT frame; without one the server answers ERROR and closes),
// SUBSCRIBE to /topic/chat/room/<id> receives each message sent to the room, SUBSCRIBE to
// /topic/chat/room/<id>?start=<ms> replays the room's messages from that video position on (paced
// by their positions), SEND to /app/chat/room/message posts a message ({roomId, content | image |
// messageImage..., position, refer:{id}}) that is kept for the history and broadcast as a MESSAGE
// frame to the room's subscribers (a sent picture comes back as the url in "image" and
// "messageImageUrl", with imageWidth / imageHeight). Everything is kept in memory.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ChatServer {

	public static final int DEFAULT_HTTP_PORT = 18092;
	public static final int DEFAULT_STOMP_PORT = 18093;

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final String ROOM_PREFIX = "/topic/chat/room/";
	private static final String SEND_DESTINATION = "/app/chat/room/message";
	private static final Pattern HISTORY_PATH = Pattern.compile("^/(\\d+)/message/?$");
	private static final Pattern SESSION_COOKIE = Pattern.compile("(?:^|;)\\s*SESSION=([^;]*)");

	private final int httpPort;
	private final int stompPort;

	/** session id -> user id */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** room id -> messages in the order they were sent */
	private final Map<Integer, List<JsonObject>> rooms = new ConcurrentHashMap<Integer, List<JsonObject>>();
	/** message id -> picture sent with it */
	private final Map<Integer, byte[]> images = new ConcurrentHashMap<Integer, byte[]>();
	private final AtomicInteger nextMessageId = new AtomicInteger();
	private final AtomicInteger nextFrameId = new AtomicInteger();

	private HttpServer httpServer;
	private ExecutorService httpExecutor;
	private StompServer stompServer;
	private ScheduledExecutorService replayExecutor;

	public ChatServer() {
		this(DEFAULT_HTTP_PORT, DEFAULT_STOMP_PORT);
	}

	public ChatServer(int httpPort, int stompPort) {
		this.httpPort = httpPort;
		this.stompPort = stompPort;
	}

	public synchronized void start() throws IOException, InterruptedException {
		if (httpServer != null) {
			return;
		}
		ThreadFactory daemons = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "ChatServer");
				thread.setDaemon(true);
				return thread;
			}
		};
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		httpServer.createContext("/", new HttpRoutes());
		httpExecutor = Executors.newCachedThreadPool(daemons);
		httpServer.setExecutor(httpExecutor);
		httpServer.start();

		replayExecutor = Executors.newSingleThreadScheduledExecutor(daemons);
		stompServer = new StompServer(new InetSocketAddress("127.0.0.1", stompPort));
		stompServer.setReuseAddr(true);
		stompServer.setDaemon(true);
		stompServer.start();
		if (!stompServer.started.await(10, TimeUnit.SECONDS)) {
			throw new IOException("STOMP server did not start on port " + stompPort);
		}
	}

	public synchronized void stop() {
		if (stompServer != null) {
			try {
				stompServer.stop(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			stompServer = null;
		}
		if (replayExecutor != null) {
			replayExecutor.shutdownNow();
			replayExecutor = null;
		}
		if (httpServer != null) {
			httpServer.stop(0);
			httpServer = null;
		}
		if (httpExecutor != null) {
			httpExecutor.shutdownNow();
			httpExecutor = null;
		}
	}

	/** http://127.0.0.1:<http port>: the login URL is this + "/login", the IM host is this. */
	public String getHttpUrl() {
		return "http://127.0.0.1:" + httpPort;
	}

	/** ws://127.0.0.1:<stomp port>/chat: the room host. */
	public String getStompUrl() {
		return "ws://127.0.0.1:" + stompPort + "/chat";
	}

	/** The messages kept for a room (JSON, in the order they were sent). */
	public List<String> getMessages(int roomId) {
		List<String> result = new ArrayList<String>();
		List<JsonObject> messages = rooms.get(roomId);
		if (messages != null) {
			synchronized (messages) {
				for (JsonObject message : messages) {
					result.add(message.toString());
				}
			}
		}
		return result;
	}

	/** How many open connections have subscribed the room's live messages (/topic/chat/room/<id>). */
	public int getSubscribers(int roomId) {
		int count = 0;
		StompServer server = stompServer;
		if (server != null) {
			for (WebSocket socket : server.getConnections()) {
				Connection connection = socket.getAttachment();
				if (connection != null && connection.connected
						&& connection.subscriptions.containsValue(ROOM_PREFIX + roomId)) {
					count++;
				}
			}
		}
		return count;
	}

	private List<JsonObject> room(int roomId) {
		List<JsonObject> messages = rooms.get(roomId);
		if (messages == null) {
			synchronized (rooms) {
				messages = rooms.get(roomId);
				if (messages == null) {
					messages = Collections.synchronizedList(new ArrayList<JsonObject>());
					rooms.put(roomId, messages);
				}
			}
		}
		return messages;
	}

	// ------------------------------------------------------------------ HTTP

	private class HttpRoutes implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String path = exchange.getRequestURI().getRawPath();
				String method = exchange.getRequestMethod();
				Matcher history = HISTORY_PATH.matcher(path);
				if ("POST".equalsIgnoreCase(method) && path.endsWith("/login")) {
					login(exchange);
				} else if ("GET".equalsIgnoreCase(method) && history.matches()) {
					history(exchange, Integer.parseInt(history.group(1)), parseQuery(exchange.getRequestURI().getRawQuery()));
				} else if (path.startsWith("/image/")) {
					byte[] image = null;
					try {
						image = images.get(Integer.parseInt(path.substring("/image/".length())));
					} catch (NumberFormatException e) {
						image = null;
					}
					if (image == null) {
						send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
					} else {
						boolean png = image.length > 4 && image[0] == (byte) 0x89 && image[1] == 'P';
						send(exchange, 200, png ? "image/png" : "image/jpeg", image);
					}
				} else if (path.startsWith("/barrage")) {
					send(exchange, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
							+ "<title>barrage</title></head><body style=\"background:transparent\"></body></html>").getBytes(UTF_8));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
			}
		}
	}

	/**
	 * Every one of userId, appId, token and version must be given; the answer's sessionId is empty
	 * otherwise.
	 */
	private void login(HttpExchange exchange) throws IOException {
		String sessionId = "";
		try {
			JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), UTF_8)).getAsJsonObject();
			String userId = string(request, "userId");
			if (!isEmpty(userId) && !isEmpty(string(request, "appId")) && !isEmpty(string(request, "token"))
					&& !isEmpty(string(request, "version"))) {
				sessionId = UUID.randomUUID().toString().replace("-", "");
				sessions.put(sessionId, userId);
			}
		} catch (RuntimeException e) {
			sessionId = "";
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("sessionId", sessionId);
		send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(UTF_8));
	}

	/**
	 * roomType keeps the messages of that location (LIVE / CHAT); lastId keeps those older than
	 * it; deleted=false leaves deleted ones out; limit (20 if not given) caps the count. Newest
	 * first, each marked as history.
	 */
	private void history(HttpExchange exchange, int roomId, Map<String, String> params) throws IOException {
		String roomType = params.get("roomType");
		int lastId = parseInt(params.get("lastId"), 0);
		int limit = parseInt(params.get("limit"), 20);
		boolean withDeleted = "true".equalsIgnoreCase(params.get("deleted"));
		List<JsonObject> selected = new ArrayList<JsonObject>();
		List<JsonObject> messages = rooms.get(roomId);
		if (messages != null) {
			synchronized (messages) {
				for (int i = messages.size() - 1; i >= 0 && selected.size() < limit; i--) {
					JsonObject message = messages.get(i);
					if (lastId > 0 && message.get("id").getAsInt() >= lastId) {
						continue;
					}
					if (!withDeleted && message.get("deleted").getAsBoolean()) {
						continue;
					}
					if (!isEmpty(roomType) && !roomType.equals(string(message, "location"))) {
						continue;
					}
					JsonObject copy = message.deepCopy();
					copy.addProperty("history", true);
					selected.add(copy);
				}
			}
		}
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < selected.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(selected.get(i).toString());
		}
		sb.append(']');
		send(exchange, 200, "application/json;charset=UTF-8", sb.toString().getBytes(UTF_8));
	}

	// ------------------------------------------------------------------ STOMP

	/** What the server keeps for one WebSocket connection. */
	private static class Connection {
		String sessionId;
		String userId;
		boolean connected;
		/** subscription id -> destination */
		final Map<String, String> subscriptions = new ConcurrentHashMap<String, String>();
		/** subscription id -> pending replays */
		final Map<String, List<ScheduledFuture<?>>> replays = new ConcurrentHashMap<String, List<ScheduledFuture<?>>>();
	}

	private class StompServer extends WebSocketServer {

		final CountDownLatch started = new CountDownLatch(1);

		StompServer(InetSocketAddress address) {
			super(address);
		}

		@Override
		public void onStart() {
			started.countDown();
		}

		@Override
		public void onOpen(WebSocket socket, ClientHandshake handshake) {
			Connection connection = new Connection();
			connection.sessionId = sessionFromCookie(handshake.getFieldValue("Cookie"));
			socket.setAttachment(connection);
		}

		@Override
		public void onClose(WebSocket socket, int code, String reason, boolean remote) {
			Connection connection = socket.getAttachment();
			if (connection != null) {
				for (String id : new ArrayList<String>(connection.replays.keySet())) {
					cancelReplay(connection, id);
				}
				connection.subscriptions.clear();
				connection.connected = false;
			}
		}

		@Override
		public void onMessage(WebSocket socket, String text) {
			for (Frame frame : Frame.parseAll(text)) {
				onFrame(socket, (Connection) socket.getAttachment(), frame);
			}
		}

		@Override
		public void onError(WebSocket socket, Exception e) {
			e.printStackTrace();
		}
	}

	private void onFrame(WebSocket socket, Connection connection, Frame frame) {
		if (connection == null) {
			return;
		}
		String command = frame.command;
		if ("CONNECT".equals(command) || "STOMP".equals(command)) {
			String sessionId = connection.sessionId;
			if (isEmpty(sessionId) || !sessions.containsKey(sessionId)) {
				sessionId = sessionFromCookie(frame.headers.get("cookie"));
				if (isEmpty(sessionId)) {
					sessionId = sessionFromCookie(frame.headers.get("Cookie"));
				}
			}
			String userId = sessionId == null ? null : sessions.get(sessionId);
			if (userId == null) {
				Map<String, String> headers = new LinkedHashMap<String, String>();
				headers.put("message", "no valid session");
				socket.send(new Frame("ERROR", headers, "A login session (SESSION cookie) is needed.").toWire());
				socket.close();
				return;
			}
			connection.sessionId = sessionId;
			connection.userId = userId;
			connection.connected = true;
			Map<String, String> headers = new LinkedHashMap<String, String>();
			headers.put("version", acceptVersion(frame.headers.get("accept-version")));
			headers.put("heart-beat", "0,0");
			headers.put("server", "ChatServer");
			socket.send(new Frame("CONNECTED", headers, null).toWire());
			return;
		}
		if (!connection.connected) {
			Map<String, String> headers = new LinkedHashMap<String, String>();
			headers.put("message", "not connected");
			socket.send(new Frame("ERROR", headers, null).toWire());
			socket.close();
			return;
		}
		if ("SUBSCRIBE".equals(command)) {
			String id = frame.headers.get("id");
			String destination = frame.headers.get("destination");
			if (!isEmpty(id) && !isEmpty(destination)) {
				connection.subscriptions.put(id, destination);
				int queryAt = destination.indexOf("?start=");
				if (destination.startsWith(ROOM_PREFIX) && queryAt > 0) {
					replay(socket, connection, id, destination);
				}
			}
		} else if ("UNSUBSCRIBE".equals(command)) {
			String id = frame.headers.get("id");
			if (id != null) {
				connection.subscriptions.remove(id);
				cancelReplay(connection, id);
			}
		} else if ("SEND".equals(command)) {
			if (SEND_DESTINATION.equals(frame.headers.get("destination"))) {
				post(connection, frame.body);
			}
		} else if ("DISCONNECT".equals(command)) {
			receipt(socket, frame);
			connection.connected = false;
			socket.close();
			return;
		}
		receipt(socket, frame);
	}

	private static void receipt(WebSocket socket, Frame frame) {
		String receipt = frame.headers.get("receipt");
		if (receipt != null) {
			Map<String, String> headers = new LinkedHashMap<String, String>();
			headers.put("receipt-id", receipt);
			socket.send(new Frame("RECEIPT", headers, null).toWire());
		}
	}

	private static String acceptVersion(String acceptVersion) {
		if (acceptVersion != null && acceptVersion.contains("1.2")) {
			return "1.2";
		}
		if (acceptVersion != null && acceptVersion.contains("1.1")) {
			return "1.1";
		}
		return "1.0";
	}

	/**
	 * Keeps a message sent by the connection's user and hands it to the room's subscribers.
	 */
	private void post(Connection connection, String body) {
		JsonObject request;
		try {
			request = JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			return;
		}
		int roomId = request.has("roomId") ? request.get("roomId").getAsInt() : 0;
		String content = string(request, "content");
		boolean messageImage = request.has("messageImage") && request.get("messageImage").getAsBoolean();
		String image = string(request, "image");
		if (roomId <= 0 || (isEmpty(content) && isEmpty(image) && !messageImage)) {
			return;
		}
		int id = nextMessageId.incrementAndGet();
		long now = System.currentTimeMillis();
		JsonObject message = new JsonObject();
		message.addProperty("id", id);
		message.addProperty("type", "MESSAGE");
		message.addProperty("roomId", roomId);
		message.addProperty("content", content == null ? "" : content);
		message.addProperty("location", "CHAT");
		message.addProperty("createTime", now);
		message.addProperty("time", now);
		message.addProperty("position", request.has("position") ? request.get("position").getAsLong() : 0L);
		message.addProperty("deleted", false);
		message.addProperty("history", false);
		message.addProperty("status", "NORMAL");
		JsonObject user = new JsonObject();
		user.addProperty("userId", connection.userId);
		user.addProperty("role", "GENERAL");
		message.add("user", user);
		message.addProperty("messageImage", messageImage);
		if (messageImage) {
			message.addProperty("messageImagePackageId", string(request, "messageImagePackageId"));
			message.addProperty("messageImageId", string(request, "messageImageId"));
		}
		if (!isEmpty(image)) {
			try {
				byte[] picture = Base64.getMimeDecoder().decode(image);
				images.put(id, picture);
				message.addProperty("messageImageUrl", getHttpUrl() + "/image/" + id);
				// the client shows and opens a picture message from "image", sized by imageWidth / imageHeight
				message.addProperty("image", getHttpUrl() + "/image/" + id);
				try {
					BufferedImage read = ImageIO.read(new ByteArrayInputStream(picture));
					if (read != null) {
						message.addProperty("imageWidth", read.getWidth());
						message.addProperty("imageHeight", read.getHeight());
					}
				} catch (IOException e) {
					// size unknown
				}
			} catch (IllegalArgumentException e) {
				message.addProperty("messageImageUrl", "");
			}
		}
		if (request.has("refer") && request.get("refer").isJsonObject()) {
			JsonElement referId = request.getAsJsonObject("refer").get("id");
			JsonObject referred = referId == null ? null : find(roomId, referId.getAsInt());
			if (referred != null) {
				JsonObject refer = referred.deepCopy();
				refer.remove("refer");
				message.add("refer", refer);
			}
		}
		room(roomId).add(message);
		broadcast(ROOM_PREFIX + roomId, message);
	}

	private JsonObject find(int roomId, int id) {
		List<JsonObject> messages = rooms.get(roomId);
		if (messages == null) {
			return null;
		}
		synchronized (messages) {
			for (JsonObject message : messages) {
				if (message.get("id").getAsInt() == id) {
					return message;
				}
			}
		}
		return null;
	}

	private void broadcast(String destination, JsonObject message) {
		StompServer server = stompServer;
		if (server == null) {
			return;
		}
		for (WebSocket socket : server.getConnections()) {
			Connection connection = socket.getAttachment();
			if (connection == null || !connection.connected) {
				continue;
			}
			for (Map.Entry<String, String> subscription : connection.subscriptions.entrySet()) {
				if (destination.equals(subscription.getValue())) {
					deliver(socket, subscription.getKey(), destination, message);
				}
			}
		}
	}

	private void deliver(WebSocket socket, String subscriptionId, String destination, JsonObject message) {
		if (!socket.isOpen()) {
			return;
		}
		String body = message.toString();
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("destination", destination);
		headers.put("subscription", subscriptionId);
		headers.put("message-id", "m-" + nextFrameId.incrementAndGet());
		headers.put("content-type", "application/json;charset=UTF-8");
		headers.put("content-length", String.valueOf(body.getBytes(UTF_8).length));
		socket.send(new Frame("MESSAGE", headers, body).toWire());
	}

	/**
	 * Plays back a room's kept messages whose position is at or after start, each after
	 * (position - start) ms.
	 */
	private void replay(final WebSocket socket, Connection connection, final String subscriptionId, final String destination) {
		int queryAt = destination.indexOf('?');
		int roomId;
		long start;
		try {
			roomId = Integer.parseInt(destination.substring(ROOM_PREFIX.length(), queryAt));
			start = Long.parseLong(parseQuery(destination.substring(queryAt + 1)).get("start"));
		} catch (RuntimeException e) {
			return;
		}
		List<JsonObject> messages = new ArrayList<JsonObject>();
		List<JsonObject> kept = rooms.get(roomId);
		if (kept != null) {
			synchronized (kept) {
				for (JsonObject message : kept) {
					if (!message.get("deleted").getAsBoolean() && message.get("position").getAsLong() >= start) {
						messages.add(message);
					}
				}
			}
		}
		Collections.sort(messages, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				long pa = a.get("position").getAsLong();
				long pb = b.get("position").getAsLong();
				return pa < pb ? -1 : (pa == pb ? 0 : 1);
			}
		});
		List<ScheduledFuture<?>> futures = Collections.synchronizedList(new ArrayList<ScheduledFuture<?>>());
		connection.replays.put(subscriptionId, futures);
		ScheduledExecutorService executor = replayExecutor;
		if (executor == null) {
			return;
		}
		for (final JsonObject message : messages) {
			long delay = message.get("position").getAsLong() - start;
			futures.add(executor.schedule(new Runnable() {
				@Override
				public void run() {
					deliver(socket, subscriptionId, destination, message);
				}
			}, delay, TimeUnit.MILLISECONDS));
		}
	}

	private static void cancelReplay(Connection connection, String subscriptionId) {
		List<ScheduledFuture<?>> futures = connection.replays.remove(subscriptionId);
		if (futures != null) {
			synchronized (futures) {
				for (ScheduledFuture<?> future : futures) {
					future.cancel(false);
				}
			}
		}
	}

	// ------------------------------------------------------------------ helpers

	private static String sessionFromCookie(String cookie) {
		if (cookie == null) {
			return null;
		}
		Matcher matcher = SESSION_COOKIE.matcher(cookie);
		return matcher.find() ? matcher.group(1).trim() : null;
	}

	private static String string(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static int parseInt(String s, int fallback) {
		try {
			return s == null ? fallback : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null || query.length() == 0) {
			return params;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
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

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** One STOMP frame: NUL-terminated text, header values escaped except in CONNECT / CONNECTED. */
	private static class Frame {
		final String command;
		final Map<String, String> headers;
		final String body;

		Frame(String command, Map<String, String> headers, String body) {
			this.command = command;
			this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
			this.body = body == null ? "" : body;
		}

		String toWire() {
			boolean escape = !"CONNECT".equals(command) && !"CONNECTED".equals(command);
			StringBuilder sb = new StringBuilder(command).append('\n');
			for (Map.Entry<String, String> header : headers.entrySet()) {
				String value = header.getValue() == null ? "" : header.getValue();
				sb.append(escape ? escape(header.getKey()) : header.getKey()).append(':')
						.append(escape ? escape(value) : value).append('\n');
			}
			return sb.append('\n').append(body).append('\u0000').toString();
		}

		static List<Frame> parseAll(String text) {
			List<Frame> frames = new ArrayList<Frame>();
			int pos = 0;
			while (pos < text.length()) {
				while (pos < text.length() && (text.charAt(pos) == '\n' || text.charAt(pos) == '\r')) {
					pos++;
				}
				int lineEnd = text.indexOf('\n', pos);
				if (pos >= text.length() || lineEnd < 0) {
					break;
				}
				String command = text.substring(pos, lineEnd).replace("\r", "");
				boolean unescape = !"CONNECT".equals(command) && !"CONNECTED".equals(command);
				pos = lineEnd + 1;
				Map<String, String> headers = new LinkedHashMap<String, String>();
				while (pos < text.length()) {
					lineEnd = text.indexOf('\n', pos);
					if (lineEnd < 0) {
						lineEnd = text.length();
					}
					String line = text.substring(pos, lineEnd).replace("\r", "");
					pos = lineEnd + 1;
					if (line.length() == 0) {
						break;
					}
					int colon = line.indexOf(':');
					if (colon > 0) {
						String name = unescape ? unescape(line.substring(0, colon)) : line.substring(0, colon);
						if (!headers.containsKey(name)) {
							headers.put(name, unescape ? unescape(line.substring(colon + 1)) : line.substring(colon + 1));
						}
					}
				}
				int end = pos < text.length() ? text.indexOf('\u0000', pos) : -1;
				String contentLength = headers.get("content-length");
				if (contentLength != null && pos < text.length()) {
					byte[] rest = text.substring(pos).getBytes(UTF_8);
					int n = parseInt(contentLength, -1);
					if (n >= 0 && n <= rest.length) {
						end = pos + new String(rest, 0, n, UTF_8).length();
					}
				}
				if (end < 0) {
					end = text.length();
				}
				frames.add(new Frame(command, headers, pos <= end ? text.substring(Math.min(pos, end), end) : ""));
				pos = end + 1;
			}
			return frames;
		}

		static String escape(String s) {
			return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace(":", "\\c");
		}

		static String unescape(String s) {
			StringBuilder sb = new StringBuilder(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '\\' && i + 1 < s.length()) {
					char n = s.charAt(++i);
					sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Start command: ChatServer [httpPort [stompPort]]. Runs until the process ends.
	 */
	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTP_PORT;
		int stompPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_STOMP_PORT;
		final ChatServer chatServer = new ChatServer(httpPort, stompPort);
		chatServer.start();
		System.out.println("ChatServer on " + chatServer.getHttpUrl() + " and " + chatServer.getStompUrl());
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				chatServer.stop();
			}
		});
		Thread.currentThread().join();
	}
}
