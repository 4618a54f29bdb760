/*
 * Shows the task dialog with the change-nickname tip; NicknameUpdateCallback posts this to the
 * main looper when the reply's taskInfo status is 1.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.util.CommonUtils;

 class NicknameTaskRunnable implements Runnable {
    NicknameTaskRunnable(NicknameUpdateCallback callback) {
        this.callback = callback;
    }
    final NicknameUpdateCallback callback;
    @Override
    public void run() {
        CommonUtils.getCommonInstance().showTaskDialog(callback.activity,
                callback.activity.getResources().getString(R.string.task_change_nickname_tips));
    }
}
