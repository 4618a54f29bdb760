/*
 * Opens the image of the message a chat message refers to in the gallery, hiding the comment bar's
 * keyboard first when the bar exists.
 */
package viva.reader.liveroom;

import android.view.View;

import com.solnorix.websocket.model.Message;

import viva.reader.activity.VPlayerGalleryActivity;

class ReferImageClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final Message message;

	ReferImageClickListener(ChatAdapter adapter, Message message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		// Reads messageImage and image from message.refer rather than from the message itself. A
		// true messageImage makes the click do nothing.
		if (!message.refer.messageImage) {
			if (adapter.liveActivity.mArticleCommentBar != null) {
				adapter.liveActivity.mArticleCommentBar.HideInputManager();
			}
			String[] urls = new String[] { message.refer.image };
			VPlayerGalleryActivity.invoke(adapter.context, 0, urls);
		}
	}
}
