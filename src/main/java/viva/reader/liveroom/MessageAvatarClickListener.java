/*
 * Tapping a message avatar opens the author's community page, parsing userId as an int, but only
 * for role GENERAL. Other roles ignore the click.
 */
package viva.reader.liveroom;

import android.view.View;

import com.solnorix.websocket.model.Message;

class MessageAvatarClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final Message message;

	MessageAvatarClickListener(ChatAdapter adapter, Message message) {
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
