/*
 * Opens a chat message's image in the full-screen gallery, hiding the comment bar's keyboard first
 * when the bar exists.
 */
package viva.reader.liveroom;

import android.view.View;

import com.solnorix.websocket.model.Message;

import viva.reader.activity.VPlayerGalleryActivity;

class ImageMessageClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final Message message;

	ImageMessageClickListener(ChatAdapter adapter, Message message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		// The gallery opens only when messageImage is false; otherwise the click does nothing.
		if (!message.messageImage) {
			if (adapter.liveActivity.mArticleCommentBar != null) {
				adapter.liveActivity.mArticleCommentBar.HideInputManager();
			}
			// The gallery gets a one-item URL array and starts at index 0.
			String[] urls = new String[] { message.image };
			VPlayerGalleryActivity.invoke(adapter.context, 0, urls);
		}
	}
}
