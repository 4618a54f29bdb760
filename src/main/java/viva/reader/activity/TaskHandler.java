/*
 * UI-thread handler that drives the task screen by message code. Code 200 marks one task as done
 * and rewarded, updates the adapter, plays the gold animation, recounts tasks and closes the
 * dialog. Codes -7203 and -7204 close the loading dialog, -7203 after showing a toast. Code 250
 * shows the loading dialog, and 404 starts the progress thread. Other codes do nothing.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.fragment.me.data.TaskBean;
import viva.reader.fragment.me.data.TaskChangeInfo;
import viva.reader.widget.ToastUtils;

class TaskHandler extends Handler {
    final TaskAcitvity activity;

    TaskHandler(TaskAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 200: {
                // arg1 selects the daily list (0) or the reward list (1), and arg2 is the index
                // within it. obj carries the new award count and currency.
                int group = msg.arg1;
                int child = msg.arg2;
                TaskChangeInfo changeInfo = (TaskChangeInfo) msg.obj;
                if (group == 0) {
                    // The element is changed in place, so the set call below writes back that same
                    // object.
                    TaskBean.EveryDayTask everydayTask = activity.taskBean.everydayTaskList.get(child);
                    everydayTask.status = 1;
                    everydayTask.awardStatus = 1;
                    everydayTask.awardCount = changeInfo.awardCount;
                    activity.taskBean.currency = changeInfo.currency;
                    if (child < activity.taskBean.everydayTaskList.size()) {
                        activity.taskBean.everydayTaskList.set(child, everydayTask);
                    }
                    activity.taskAdapter.setData(activity.taskBean);
                } else if (group == 1) {
                    TaskBean.RewardTask rewardTask = activity.taskBean.rewardTaskList.get(child);
                    rewardTask.status = 1;
                    rewardTask.awardStatus = 1;
                    rewardTask.awardCount = changeInfo.awardCount;
                    activity.taskBean.currency = changeInfo.currency;
                    if (child < activity.taskBean.rewardTaskList.size()) {
                        activity.taskBean.rewardTaskList.set(child, rewardTask);
                    }
                    activity.taskAdapter.setData(activity.taskBean);
                }
                // Runs for any group value, including one that matches neither list, using the
                // award count from obj.
                activity.showGoldAnimation(changeInfo.awardCount);
                activity.countTasks(activity.taskBean);
                activity.dismissDialog();
                break;
            }

            case -7203:
                ToastUtils.instance().showTextToast(activity, R.string.task_is_pull_down);
                activity.dismissDialog();
                break;

            case -7204:
                activity.dismissDialog();
                break;

            case 250:
                activity.showProgressDialog(R.string.homepage_loading);
                break;

            case 404:
                // Starts the progress thread before closing the dialog, the same fallback
                // TaskHttpCallback uses when a load fails.
                activity.startProgressThread();
                activity.dismissDialog();
                break;
        }
    }
}
