/*
 * Shows the task dialog with the change-nickname tip text; NicknameUpdateCallback posts it when
 * the reply's taskInfo status is 1.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.util.CommonUtils;

class ShowTaskTipRunnable implements Runnable {

	final NicknameUpdateCallback owner;

	ShowTaskTipRunnable(NicknameUpdateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CommonUtils.getCommonInstance().showTaskDialog(owner.activity, owner.activity.getResources().getString(R.string.task_change_nickname_tips));

	}

}
