// Stand-in for the STOMP client library's cn.fullstacks.websocket.Subscription: a destination to
// subscribe to and the listener of its messages. Stomp.subscribe gives it its id.
package cn.fullstacks.websocket;

public class Subscription {

	private final String destination;
	private final ListenerSubscription callback;
	private String id;

	public Subscription(String destination, ListenerSubscription callback) {
		this.destination = destination;
		this.callback = callback;
	}

	public String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	String getDestination() {
		return destination;
	}

	ListenerSubscription getCallback() {
		return callback;
	}
}
