/*
 * UI-thread follow-up to a successful send via SendMessageListener. It logs and deletes the image
 * preview file if one was added.
 */
package viva.reader.liveroom;

import viva.reader.util.VivaLog;

class SendSuccessRunnable implements Runnable {
	final SendMessageListener parent;

	SendSuccessRunnable(SendMessageListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		VivaLog.e(LiveDetailActivity.TAG, "SEND_MESSAGE_onSuccess()");
		if (parent.activity.mArticleCommentBar.isAddedImage()) {
			parent.activity.mArticleCommentBar.deletePreviewFile();
		}
	}
}
