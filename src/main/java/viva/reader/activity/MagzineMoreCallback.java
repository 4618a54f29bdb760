/*
 * Handles the per-item menu of the magazine list: sharing, deleting and changing permission, each
 * looked up by position in activity.magazineList. It also records a flag for where the popup sits.
 */
package viva.reader.activity;

import viva.reader.adapter.MagListAdapter;
import viva.reader.bean.magshow.MagshowMagzineItem;
import viva.reader.network.NetworkUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

class MagzineMoreCallback implements MagListAdapter.MoreCallback {

    final MagzineShowActivity activity;

    MagzineMoreCallback(final MagzineShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toShare(int position) {
        MagshowMagzineItem item = activity.magazineList.get(position);
        activity.shareMagazine(item);
    }

    @Override
    public void toDelete(int position) {
        // The position is kept in pendingDeletePosition before the delete call, so it is still
        // available after this call returns.
        activity.pendingDeletePosition = position;
        int id = activity.magazineList.get(position).getId();
        int magStatus = activity.magazineList.get(position).getmMagStatus();
        activity.deleteMagazine(id, magStatus);
    }

    @Override
    public void setPermission(int position, int magStatus) {
        int id = activity.magazineList.get(position).getId();
        if (NetworkUtil.isNetConnected(activity)) {
            // Cancelling the previous task first keeps at most one permission task in
            // permissionTask; the new task gets the position, and the id and status go to
            // startTask.
            if (activity.permissionTask != null) {
                activity.permissionTask.cancel(true);
            }
            activity.permissionTask = activity.new PermissionTask(position);
            AppUtil.startTask(activity.permissionTask, id, magStatus);
        } else {
            ToastUtils.instance().showTextToast("暂无网络，请稍后再试");
        }
    }

    @Override
    public void changePopPosition(boolean b) {
        activity.popPosition = b;
    }
}
