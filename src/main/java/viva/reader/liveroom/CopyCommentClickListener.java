/*
 * Click handler that asks the adapter's copy listener to copy the comment at its list position. It
 * also passes whether the message author's userId equals the logged-in user's id as text.
 */
package viva.reader.liveroom;

import android.view.View;

import com.solnorix.websocket.model.Message;

import viva.reader.meta.Login;

class CopyCommentClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final int position;
	final Message message;

	CopyCommentClickListener(ChatAdapter adapter, int position, Message message) {
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.commentCopyListener.copyUserComment(
				position, message.user.userId.equals(String.valueOf(Login
						.getLoginId(adapter.context))));
	}
}
