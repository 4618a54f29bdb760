/*
 * Starts a daily-task award claim when a task's progress widget is tapped. With a network
 * connection, it first posts the adapter's refresh message (what 250). It then sends a GET to the
 * task award URL with the task id and category appended, and the reply goes to an
 * EveryDayTaskAwardCallback that holds this listener for its adapter and row position. Without a
 * connection, it only shows the no-network toast.
 */
package viva.reader.adapter.me;

import android.view.View;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.me.data.TaskBean;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.ToastUtils;

class EveryDayTaskAwardListener implements View.OnClickListener {
    final TaskAdapter adapter;
    final int position;
    final TaskBean.EveryDayTask task;

    EveryDayTaskAwardListener(TaskAdapter adapter, TaskBean.EveryDayTask task, int position) {
        this.adapter = adapter;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View channelView) {
        if (NetworkUtil.isNetConnected(this.adapter.context)) {
            this.adapter.sendRefreshMessage();
            VivaHttpRequest request = new VivaHttpRequest(HttpHelper.URL_TASK_AWARD + HttpReq.addTaskParams(this.adapter.context, this.task.id, this.task.category), VivaHttpRequest.GET);
            request.setOnHttpResponse(new EveryDayTaskAwardCallback(this));
            // The request is sent with the application context, not the adapter's context.
            VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
            return;
        }
        ToastUtils.instance().showTextToast(this.adapter.context, R.string.me_no_network);
    }
}
