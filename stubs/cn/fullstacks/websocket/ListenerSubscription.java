// Stand-in for the STOMP client library's cn.fullstacks.websocket.ListenerSubscription: receives each
// MESSAGE frame of a subscription (its headers and body).
package cn.fullstacks.websocket;

import java.util.Map;

public interface ListenerSubscription {

	void onMessage(Map<String, String> headers, String body);
}
