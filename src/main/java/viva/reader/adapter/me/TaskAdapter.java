/*
 * Feeds an expandable list with two fixed groups, daily tasks and reward tasks, whose children
 * come from the matching lists of a TaskBean. Each child row shows a task's title and progress. A
 * row whose task is finished but not yet awarded gets an award listener that claims the reward
 * over HTTP. Those listeners and their callbacks reach back into the package-visible context and
 * handler, so every claim reports to this one handler: 250 before the request, 200 on success,
 * -7203 or -7204 for those server codes, and 404 on failure.
 */
package viva.reader.adapter.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.fragment.me.data.TaskBean;
import viva.reader.widget.TaskDetailProgress;

public class TaskAdapter extends BaseExpandableListAdapter {
    /**
     * The award listeners and callbacks in this package read context and handler directly.
     */
    Context context;
    Handler handler;
    private List<String> groupNames;
    private TaskBean taskBean;

    public class TaskGroupHolder {
        public TextView mGroupName;
        public TextView mGroupName_prompt;
    }

    public TaskAdapter(Context context, TaskBean data, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The order of these two names fixes what groupPosition means everywhere below: 0 is daily
        // and 1 is reward.
        this.groupNames = new ArrayList<>();
        this.groupNames.add(this.context.getResources().getString(R.string.task_everyday_task));
        this.groupNames.add(this.context.getResources().getString(R.string.task_reward_task));
        this.taskBean = data;
    }

    /**
     * A null bean is ignored, so the current lists stay in place.
     */
    public void setData(TaskBean taskBean) {
        if (taskBean != null) {
            this.taskBean = taskBean;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Any group other than 0 is served from the reward list.
        if (groupPosition == 0) {
            return this.taskBean.everydayTaskList.get(childPosition);
        }
        return this.taskBean.rewardTaskList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so no listener or
        // text carries over between rows.
        View view = LayoutInflater.from(this.context).inflate(R.layout.task_list_layout_show_item_detail, null);
        TextView nameView = (TextView) view.findViewById(R.id.task_list_layout_show_item_detail_name);
        TaskDetailProgress taskDetailProgress = (TaskDetailProgress) view.findViewById(R.id.task_list_layout_show_item_detail_progress);
        if (groupPosition == 0) {
            TaskBean.EveryDayTask everyDayTask = this.taskBean.everydayTaskList.get(childPosition);
            if (!TextUtils.isEmpty(everyDayTask.title)) {
                nameView.setText(everyDayTask.title);
            }
            taskDetailProgress.setData(everyDayTask);
            // Only status 1 with awardStatus 0 makes the progress widget clickable. A task with
            // status 1 and awardStatus 1, for example, gets no listener.
            if (everyDayTask.status == 1 && everyDayTask.awardStatus == 0) {
                // childPosition travels with the listener and returns as arg2 of the success
                // message.
                taskDetailProgress.setOnClickListener(new EveryDayTaskAwardListener(this, everyDayTask, childPosition));
            }
        } else if (groupPosition == 1) {
            TaskBean.RewardTask rewardTask = this.taskBean.rewardTaskList.get(childPosition);
            if (!TextUtils.isEmpty(rewardTask.title)) {
                nameView.setText(rewardTask.title);
            }
            taskDetailProgress.setData(rewardTask);
            if (rewardTask.status == 1 && rewardTask.awardStatus == 0) {
                taskDetailProgress.setOnClickListener(new RewardTaskAwardListener(this, rewardTask, childPosition));
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 counts daily tasks, and any other group counts reward tasks.
        if (groupPosition == 0) {
            return this.taskBean.everydayTaskList.size();
        }
        return this.taskBean.rewardTaskList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TaskGroupHolder groupHolder;
        // Group rows are recycled: the holder is stored as the view tag on first inflation and
        // read back on later calls.
        if (convertView == null) {
            groupHolder = new TaskGroupHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.task_list_item_property, null);
            groupHolder.mGroupName = (TextView) convertView.findViewById(R.id.task_property_group_name);
            groupHolder.mGroupName_prompt = (TextView) convertView.findViewById(R.id.task_property_group_name_prompt);
            convertView.setBackgroundColor(Color.parseColor("#dddddd"));
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (TaskGroupHolder) convertView.getTag();
        }
        groupHolder.mGroupName.setText(this.groupNames.get(groupPosition));
        groupHolder.mGroupName_prompt.setTextColor(Color.parseColor("#9B9B9B"));
        // Prompt text is set for groups 0 and 1, which are the only two groups the constructor
        // creates.
        if (groupPosition == 0) {
            groupHolder.mGroupName_prompt.setText(R.string.task_everyday_task_prompt);
        } else if (groupPosition == 1) {
            groupHolder.mGroupName_prompt.setText(R.string.task_reward_task_prompt);
        }
        return convertView;
    }

    /**
     * Ids are plain positions, so they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the award action comes only from the listener on
        // the progress widget.
        return false;
    }

    /**
     * Posts what 250, which the award listeners send just before their request goes out.
     */
    final void sendRefreshMessage() {
        Message msg = this.handler.obtainMessage();
        msg.what = 250;
        this.handler.sendMessage(msg);
    }

    /**
     * Posts what 404, the callbacks' signal for an empty, unreadable or non-200 reply.
     */
    final void sendErrorMessage() {
        Message msg = this.handler.obtainMessage();
        msg.what = 404;
        this.handler.sendMessage(msg);
    }
}
