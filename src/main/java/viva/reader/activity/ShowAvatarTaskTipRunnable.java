/*
 * Shows the task dialog with the set-avatar tip text; AvatarUploadCallback posts it when the
 * reply's taskInfo status is 1.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.util.CommonUtils;

class ShowAvatarTaskTipRunnable implements Runnable {
	final AvatarUploadCallback owner;

	ShowAvatarTaskTipRunnable(AvatarUploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CommonUtils.getCommonInstance().showTaskDialog(owner.activity, owner.activity.getResources().getString(R.string.task_set_image_tips));
	}
}
