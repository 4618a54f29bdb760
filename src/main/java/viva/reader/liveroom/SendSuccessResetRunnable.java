/*
 * After a successful send through SendMessageResetListener, clears the activity's pendingMessage
 * and pendingExtra. It also deletes the image preview file if the comment bar holds one. The steps
 * match the failure path apart from the log text.
 */
package viva.reader.liveroom;

import viva.reader.util.VivaLog;

class SendSuccessResetRunnable implements Runnable{
	final SendMessageResetListener parent;

	SendSuccessResetRunnable(SendMessageResetListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		VivaLog.e(LiveDetailActivity.TAG, "SEND_MESSAGE_onSuccess()");
		parent.activity.pendingMessage = null;
		parent.activity.pendingExtra = null;
		if (parent.activity.mArticleCommentBar.isAddedImage()) {
			parent.activity.mArticleCommentBar.deletePreviewFile();
		}
	}
}
