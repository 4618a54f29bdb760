/*
 * Confirms a magazine permission change. When online, it closes the confirm dialog and starts a
 * new action task with the magazine id and state captured at construction.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.network.NetworkUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

class PermissionConfirmClickListener implements View.OnClickListener {

    final MagzineShowActivity activity;
    final int magId;
    final int state;

    PermissionConfirmClickListener(final MagzineShowActivity activity, final int magId,
            final int state) {
        this.activity = activity;
        this.magId = magId;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetConnected(activity)) {
            activity.confirmDialog.dismiss();
            // Cancelling first leaves actionTask holding only the newest task.
            if (activity.actionTask != null) {
                activity.actionTask.cancel(true);
            }
            activity.actionTask = activity.new ActionTask();
            AppUtil.startTask(activity.actionTask, magId, state);
        } else {
            // When offline the confirm dialog stays open, so the user can confirm again later.
            ToastUtils.instance().showTextToast("暂无网络，请稍后再试");
        }
    }
}
