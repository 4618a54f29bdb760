/*
 * Runs on the UI thread after a send through SendMessageResetListener fails. It logs the failure,
 * drops the activity's pendingMessage and pendingExtra, and deletes any image preview file.
 */
package viva.reader.liveroom;

import viva.reader.util.VivaLog;

class SendFailResetRunnable implements Runnable{
	final SendMessageResetListener parent;

	SendFailResetRunnable(SendMessageResetListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		VivaLog.e(LiveDetailActivity.TAG, "SEND_MESSAGE_onFail()");
		parent.activity.pendingMessage = null;
		parent.activity.pendingExtra = null;
		if (parent.activity.mArticleCommentBar.isAddedImage()) {
			parent.activity.mArticleCommentBar.deletePreviewFile();
		}
	}
}
