// Stand-in for the STOMP client library's cn.fullstacks.websocket.ListenerWSNetwork: told of each
// change of the connection's state (1 connected, 3 disconnected by the other side or the network).
package cn.fullstacks.websocket;

public interface ListenerWSNetwork {

	void onState(int state);
}
