/*
 * Runnable that HeadIconSaveCallback posts when taskInfo.status is 1; it shows the task dialog
 * with the set-image tips string on the owner's activity.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.util.CommonUtils;

class TaskDialogTask implements Runnable {
    final HeadIconSaveCallback owner;

    TaskDialogTask(HeadIconSaveCallback callback) {
        this.owner= callback;
    }

    @Override
    public void run() {
        CommonUtils.getCommonInstance().showTaskDialog(owner.activity, owner.activity.getResources().getString(R.string.task_set_image_tips));
    }
}
