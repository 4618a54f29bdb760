/*
 * UI-thread follow-up to a failed send via SendMessageListener. It logs and deletes any added
 * image preview, leaving pendingMessage and pendingExtra untouched.
 */
package viva.reader.liveroom;

import viva.reader.util.VivaLog;

class SendFailRunnable implements Runnable{
	final SendMessageListener parent;

	SendFailRunnable(SendMessageListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		VivaLog.e(LiveDetailActivity.TAG, "SEND_MESSAGE_onFail()");
		if (parent.activity.mArticleCommentBar.isAddedImage()) {
			parent.activity.mArticleCommentBar.deletePreviewFile();
		}
	}
}
