/*
 * Drives an expandable list of interest tags. Each OtherTagModel is a group row, and every group
 * has exactly one child row that lays out the group's whole Subscription list in a FlowLayout
 * through a HotInterestAdapter. setData replaces the groups and resets groupCount. setGroupCount
 * can later change the reported count without touching the list, which is why getGroup, getChild
 * and the id methods check the list size first. Group 0 is drawn as the hot-interest header; other
 * groups switch icon, colours and divider margin by expanded state and by whether subscriptions
 * remain. Tag taps in a child are posted to the shared Handler as message 15 with the group
 * position and tag type.
 */
package viva.reader.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.app.InterestConfig;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.guidance.OtherTagModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AndroidUtil;
import viva.reader.widget.flowlayout.FlowLayout;
import viva.reader.widget.flowlayout.HotInterestAdapter;

public class OtherInterestItemExpandableAdapter extends BaseExpandableListAdapter{

    /**
     * Starts empty so that counts and lookups work before setData is called.
     */
    private List<OtherTagModel> groups = new ArrayList<>(2);
    /**
     * Value returned by getGroupCount. setData sets it from the list size; setGroupCount sets it
     * directly.
     */
    private int groupCount = 0;
    private Context context;
    /**
     * A single Bundle reused for every icon load. It is filled with 38 by 38 before the loads of a
     * non-first group and cleared afterwards.
     */
    private final Bundle glideSize;
    private Handler handler;
    public OtherInterestItemExpandableAdapter(Context context, Handler handler) {
        this.context = context;
        glideSize = new Bundle();
        this.handler = handler;
    }

    /**
     * A null list is replaced by an empty one, so groups is never null after this call. The list
     * passed in is kept by reference.
     */
    public void setData(List<OtherTagModel> groups) {
        if(groups != null) {
            this.groups = groups;
        } else {
            this.groups = new ArrayList<>(2);
        }
        this.groupCount = this.groups.size();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupCount;
    }

    //记录个数修改了
    public void setGroupCount(int count){
        // Sets only the count reported to the list view. groups is untouched and no change
        // notification is sent.
        this.groupCount = count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, because the child row shows the whole subscription
        // list at once.
        return 1;
    }

    @Override
    public OtherTagModel getGroup(int groupPosition) {
        return groups.size() > groupPosition? groups.get(groupPosition):null;
    }

    @Override
    public Subscription getChild(int groupPosition, int childPosition) {
        // With one child per group only childPosition 0 is requested, so this returns the group's
        // first subscription. It returns null when the group is out of range or its list is empty.
        if(groups.size() > groupPosition) {
            final List<Subscription> subscriptionList = groups.get(groupPosition).getSubscriptionList();
            if(subscriptionList.size() > childPosition) {
                return subscriptionList.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Out-of-range positions get id 0; getChildId below follows the same rule.
        return groups.size() > groupPosition? groups.get(groupPosition).getId():0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if(groups.size() > groupPosition) {
            final List<Subscription> subscriptionList = groups.get(groupPosition).getSubscriptionList();
            if(subscriptionList.size() > childPosition) {
                return subscriptionList.get(childPosition).getId();
            }
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_other_interest_item, parent,false);
            final GroupViewHolder holder = new GroupViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_interest_icon);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.divider = convertView.findViewById(R.id.view_line);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_interest_name);
            convertView.setTag(holder);
        }
        final GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        // With no groups, the new or recycled row is returned as it is.
        if(groups.size() > 0) {
            final OtherTagModel group = groups.get(groupPosition);
            holder.nameText.setText(group.getName());
            // For non-first groups the status icon is always visible and icons load at 38 by 38.
            if(groupPosition != 0) {
                glideSize.putInt("width",38);
                glideSize.putInt("height",38);
                holder.statusView.setVisibility(View.VISIBLE);
                // Expanded rows get a divider bottom margin of 0 so the row joins its child. A
                // group with subscriptions left gets the selected icon, gold colour and its second
                // icon. An empty group gets the all-subscribed icon, grey colour and its first
                // icon.
                if(isExpanded) {
                    List<Subscription> subscriptionList = group.getSubscriptionList();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    holder.divider.setLayoutParams(layoutParams);
                    if (subscriptionList != null && subscriptionList.size() != 0) {
                        holder.statusView.setImageResource(R.drawable.icon_interest_selected);
                        holder.divider.setBackgroundResource(R.color.color_cbab5f);
                        holder.nameText.setTextColor(context.getResources().getColor(R.color.color_cbab5f));
                        GlideUtil.loadImage(context, group.getIcon2(), 1.0f, R.drawable.icon_tag_default, holder.iconView,glideSize);
                    } else {
                        holder.statusView.setImageResource(R.drawable.icon_all_subscribed);
                        holder.divider.setBackgroundResource(R.color.color_dddddd);
                        holder.nameText.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
                        GlideUtil.loadImage(context, group.getIcon1(), 1.0f, R.drawable.icon_tag_default, holder.iconView,glideSize);
                    }

                } else {
                    // Collapsed rows get a 22dp bottom margin to separate them. Colours are always
                    // grey and the first icon loads; only the status icon shows whether
                    // subscriptions remain.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                    layoutParams.bottomMargin = AndroidUtil.dip2px(context,22);
                    holder.divider.setLayoutParams(layoutParams);
                    if(group.getSubscriptionList() != null && group.getSubscriptionList().size() != 0) {
                        holder.statusView.setImageResource(R.drawable.icon_interest_unselecte);
                    } else {
                        holder.statusView.setImageResource(R.drawable.icon_all_subscribed);
                    }
                    GlideUtil.loadImage(context, group.getIcon1(), 1.0f, R.drawable.icon_tag_default, holder.iconView,glideSize);
                    holder.divider.setBackgroundResource(R.color.color_dddddd);
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
                }
                // Cleared so that group 0, which loads no remote icon, and the next call both
                // start from an empty Bundle.
                glideSize.clear();
            } else {
                // Group 0 uses a local hot-interest icon and gold colours whatever its state; only
                // the divider margin follows expansion.
                holder.iconView.setImageResource(R.drawable.icon_hot_interest);
                holder.divider.setBackgroundResource(R.color.color_cbab5f);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_cbab5f));
                if(isExpanded) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    holder.divider.setLayoutParams(layoutParams);
                }else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                    layoutParams.bottomMargin = AndroidUtil.dip2px(context,22);
                    holder.divider.setLayoutParams(layoutParams);
                }
                // Group 0's status icon shows the all-subscribed mark only when its list is empty
                // and InterestConfig.isNetWorkData is set. Otherwise the icon is hidden.
                if(group.getSubscriptionList().size() == 0 && InterestConfig.isNetWorkData){
                    holder.statusView.setImageResource(R.drawable.icon_all_subscribed);
                    holder.statusView.setVisibility(View.VISIBLE);
                }else {
                     holder.statusView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // The HotInterestAdapter is created once per inflated child view and reused when the view
        // is recycled; only its data changes.
        if(convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_other_interest_child_item, null,false);
            childViewHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.fl_interest_child_list);
            childViewHolder.setAdapter(new HotInterestAdapter(context));
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // setData2 also records the group position, so tag taps report the group this row shows
        // now.
        if(groups.size() > groupPosition) {
            childViewHolder.setData2(groups.get(groupPosition).getSubscriptionList(), groupPosition);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no selection; taps are handled instead by the FlowLayout listener in
        // ChildViewHolder.
        return false;
    }

    private class GroupViewHolder {
        public ImageView iconView;
        public ImageView statusView;
        public View divider;
        public TextView nameText;
    }

    /**
     * Ties one child row's FlowLayout to its adapter and remembers which group the row currently
     * shows, so clicks report the right group after recycling.
     */
    private class ChildViewHolder implements FlowLayout.OnItemClickListener {
        public FlowLayout flowLayout;
        private HotInterestAdapter adapter;
        /**
         * Stays -1 until the first setData2 call that has an adapter.
         */
        private int position = -1;

        /**
         * flowLayout must be assigned before this is called; otherwise the adapter and click
         * listener are never attached.
         */
        public void setAdapter(HotInterestAdapter adapter) {
            this.adapter = adapter;
            if (flowLayout != null) {
                flowLayout.setAdapter(this.adapter);
                flowLayout.setOnItemClickListener(this);
            }
        }

        public void setData2(List<Subscription> subscriptions, int position) {
            // Without an adapter nothing is stored and position keeps its old value.
            if (adapter != null) {
            	System.out.println("===child view setData:" + this.position+","+position);
            	adapter.setData(subscriptions);
            	this.position = position;
            }
		}

		@Override
		public boolean onTagClick(View v, int type, FlowLayout flowLayout) {
			// Message 15 carries the group position in arg1 and the tapped tag's type in arg2. The
			// Handler given to the constructor receives it on its own looper's queue.
			Message message = handler.obtainMessage();
			message.what = 15;
			message.arg1 = position;
			message.arg2 = type;
			handler.sendMessage(message);
			return false;
		}
    }
}
