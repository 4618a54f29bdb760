// Stand-in for the STOMP client library's cn.fullstacks.websocket.Stomp: a STOMP 1.1/1.2 client over
// a WebSocket (org.java_websocket's WebSocketClient). The headers given to the constructor go with
// the WebSocket handshake (e.g. the Cookie with the session); connect() opens the socket and sends
// CONNECT, subscribe / unsubscribe / send / disconnect send SUBSCRIBE / UNSUBSCRIBE / SEND /
// DISCONNECT frames, each MESSAGE frame goes to its subscription's listener, and the state of the
// connection goes to the ListenerWSNetwork: 1 on CONNECTED, 3 when the server or the network ends
// it (or it cannot be opened). A close the app asks for itself (disconnect) is not reported back:
// the app's listener answers a reported disconnect by connecting again.
package cn.fullstacks.websocket;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Stomp {

	private static final String TAG = "Stomp";

	private static final int CONNECTED = 1;
	private static final int DISCONNECTED_FROM_OTHER = 3;

	private final String url;
	private final Map<String, String> headers;
	private final ListenerWSNetwork stateListener;
	private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<String, Subscription>();
	private final AtomicInteger nextId = new AtomicInteger();

	private WebSocketClient socket;
	private volatile boolean connected;
	private volatile boolean disconnecting;
	private boolean closeReported;

	public Stomp(String url, Map<String, String> headers, ListenerWSNetwork stateListener) {
		this.url = url;
		this.headers = headers == null ? new HashMap<String, String>() : new HashMap<String, String>(headers);
		this.stateListener = stateListener;
	}

	public void connect() {
		disconnecting = false;
		closeReported = false;
		try {
			socket = new StompSocket(new URI(url), headers);
			socket.setDaemon(true);
			socket.connect();
		} catch (Exception e) {
			Log.e(TAG, "connect failed: " + e);
			reportClosed();
		}
	}

	public void disconnect() {
		disconnecting = true;
		WebSocketClient current = socket;
		if (current == null) {
			return;
		}
		if (connected && current.isOpen()) {
			Map<String, String> frameHeaders = new LinkedHashMap<String, String>();
			frameHeaders.put("receipt", "disconnect-" + nextId.incrementAndGet());
			current.send(new StompFrame("DISCONNECT", frameHeaders, null).toWire());
		}
		connected = false;
		current.close();
	}

	public void subscribe(Subscription subscription) {
		String id = "sub-" + nextId.incrementAndGet();
		subscription.setId(id);
		subscriptions.put(id, subscription);
		if (connected) {
			sendSubscribe(subscription);
		}
	}

	public void unsubscribe(String id) {
		Subscription removed = subscriptions.remove(id);
		if (removed != null && connected) {
			Map<String, String> frameHeaders = new LinkedHashMap<String, String>();
			frameHeaders.put("id", id);
			socket.send(new StompFrame("UNSUBSCRIBE", frameHeaders, null).toWire());
		}
	}

	/**
	 * Sends body to destination. Throws when the connection is not open.
	 */
	public void send(String destination, Map<String, String> extraHeaders, String body) {
		WebSocketClient current = socket;
		if (current == null || !connected) {
			throw new IllegalStateException("STOMP connection is not open");
		}
		Map<String, String> frameHeaders = new LinkedHashMap<String, String>();
		frameHeaders.put("destination", destination);
		if (extraHeaders != null) {
			for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
				if (!frameHeaders.containsKey(header.getKey())) {
					frameHeaders.put(header.getKey(), header.getValue());
				}
			}
		}
		String text = body == null ? "" : body;
		frameHeaders.put("content-type", "application/json;charset=UTF-8");
		frameHeaders.put("content-length", String.valueOf(text.getBytes(StompFrame.UTF_8).length));
		current.send(new StompFrame("SEND", frameHeaders, text).toWire());
	}

	private void sendSubscribe(Subscription subscription) {
		Map<String, String> frameHeaders = new LinkedHashMap<String, String>();
		frameHeaders.put("id", subscription.getId());
		frameHeaders.put("destination", subscription.getDestination());
		frameHeaders.put("ack", "auto");
		socket.send(new StompFrame("SUBSCRIBE", frameHeaders, null).toWire());
	}

	private void onFrame(StompFrame frame) {
		if ("CONNECTED".equals(frame.command)) {
			connected = true;
			for (Subscription subscription : subscriptions.values()) {
				sendSubscribe(subscription);
			}
			report(CONNECTED);
		} else if ("MESSAGE".equals(frame.command)) {
			Subscription subscription = subscriptions.get(frame.headers.get("subscription"));
			if (subscription == null) {
				String destination = frame.headers.get("destination");
				for (Subscription candidate : subscriptions.values()) {
					if (candidate.getDestination().equals(destination)) {
						subscription = candidate;
						break;
					}
				}
			}
			if (subscription != null && subscription.getCallback() != null) {
				subscription.getCallback().onMessage(frame.headers, frame.body);
			}
		} else if ("ERROR".equals(frame.command)) {
			Log.e(TAG, "ERROR frame: " + frame.headers.get("message"));
			socket.close();
		}
	}

	private synchronized void reportClosed() {
		connected = false;
		if (closeReported || disconnecting) {
			return;
		}
		closeReported = true;
		report(DISCONNECTED_FROM_OTHER);
	}

	private void report(int state) {
		if (stateListener != null) {
			stateListener.onState(state);
		}
	}

	private class StompSocket extends WebSocketClient {

		StompSocket(URI uri, Map<String, String> httpHeaders) {
			super(uri, httpHeaders);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			Map<String, String> frameHeaders = new LinkedHashMap<String, String>();
			frameHeaders.put("accept-version", "1.1,1.2");
			frameHeaders.put("host", getURI().getHost());
			frameHeaders.put("heart-beat", "0,0");
			send(new StompFrame("CONNECT", frameHeaders, null).toWire());
		}

		@Override
		public void onMessage(String message) {
			for (StompFrame frame : StompFrame.parseAll(message)) {
				onFrame(frame);
			}
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			Log.d(TAG, "closed: " + code + " " + reason);
			if (socket == this) {
				reportClosed();
			}
		}

		@Override
		public void onError(Exception e) {
			Log.e(TAG, "socket error: " + e);
		}
	}
}
