/*
 * Runnable that shows the common task dialog on the callback's activity, using the
 * task_set_image_tips string as its message.
 */
package viva.reader.mine.activity;

import viva.reader.R;
import viva.reader.util.CommonUtils;

class ShowTaskDialogTask implements Runnable {
    final HeadIconCallback holder;

    ShowTaskDialogTask(HeadIconCallback hic) {
        holder = hic;
    }

    @Override
    public void run() {
        CommonUtils.getCommonInstance().showTaskDialog(holder.activity, holder.activity.getResources().getString(R.string.task_set_image_tips));
    }
}
