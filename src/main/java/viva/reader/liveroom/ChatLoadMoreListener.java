/*
 * Receives the result of a request for older chat messages. A non-empty page goes to the
 * ChatFragment's handler as a ChatLoadMoreRunnable. A failure or empty page stops paging and hides
 * the footer.
 */
package viva.reader.liveroom;

import com.solnorix.websocket.callbacks.OnMessageRequestListener;
import com.solnorix.websocket.callbacks.RequestStatus;
import com.solnorix.websocket.model.Message;

import java.util.List;

class ChatLoadMoreListener implements OnMessageRequestListener {

	final ChatFragment fragment;

	ChatLoadMoreListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFail(RequestStatus status) {
		fragment.hasMore = false;
		fragment.listView.mFooterView.hide();
	}

	@Override
	public void onSuccess(final List<Message> messageList) {
		// A null result is treated the same as an empty page, as the end of history.
		if (messageList != null && messageList.size() > 0) {
			fragment.handler.post(new ChatLoadMoreRunnable(this, messageList));
		} else {
			fragment.hasMore = false;
			fragment.listView.mFooterView.hide();
		}
	}
}
