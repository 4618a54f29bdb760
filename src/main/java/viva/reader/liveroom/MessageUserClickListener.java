/*
 * Same action as the avatar listener, for another view. A tap opens the author's community page
 * only when the role is GENERAL, with userId parsed as an int.
 */
package viva.reader.liveroom;

import android.view.View;

import com.solnorix.websocket.model.Message;

class MessageUserClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final Message message;

	MessageUserClickListener(ChatAdapter adapter, Message message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		if (message.user.role.equals("GENERAL")) {
			adapter.toTaCommunityActivity(Integer.valueOf(message.user.userId));
		}
	}
}
