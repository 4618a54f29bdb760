/*
 * Runnable that NicknameCallback posts to the main looper when taskInfo.status is 1; it opens the
 * common task dialog with the task_change_nickname_tips text.
 */
package viva.reader.mine.activity;

import viva.reader.R;
import viva.reader.util.CommonUtils;

class NicknameTaskTipRunnable implements Runnable {
    final NicknameCallback nicknameCallback;

    NicknameTaskTipRunnable(NicknameCallback nicknameCallback) {
        this.nicknameCallback = nicknameCallback;
    }

    @Override
    public void run() {
        CommonUtils.getCommonInstance().showTaskDialog(this.nicknameCallback.activity, this.nicknameCallback.activity
                .getResources().getString(R.string.task_change_nickname_tips));
    }
}
