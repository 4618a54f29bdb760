/*
 * Feeds a two-level list whose groups are SubscriptionSets and whose children are their
 * Subscriptions. Group rows show the set name and an icon and selected state that follow whether
 * the group is expanded. Child rows show title, formatted count, checkbox and logo. Their checkbox
 * goes to DiscoverDetailSubscribeListener with both positions, and a tap on the row goes to
 * ExpandableSubscriptionClickListener. The user's subscriptions are read at construction and again
 * on syncData. The screen width read once at construction sizes the cover images.
 */
package viva.reader.adapter.discover;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;

public class DiscoverDetailExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Groups in display order; getGroupCount and getChildrenCount call into it with no null check,
     * so it must be set before the list is shown.
     */
    ArrayList<SubscriptionSet> groups;
    Activity activity;
    FragmentManager fragmentManager;
    ArrayList<Subscription> userSubscriptions;
    private int screenWidth;

    public DiscoverDetailExpandableAdapter(Activity activity,
                                           ArrayList<SubscriptionSet> groups,
                                           FragmentManager fragmentManager
                                           ) {
        this.groups = groups;
        this.activity = activity;
        userSubscriptions = VivaApplication.getUser(this.activity).getmSubScription();
        this.fragmentManager = fragmentManager;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reloads the user's subscriptions before swapping the groups, then redraws.
     */
    public void syncData( ArrayList<SubscriptionSet> groups) {
        userSubscriptions = VivaApplication.getUser(activity).getmSubScription();
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * This only swaps the groups, so the caller must call notifyDataSetChanged itself.
     */
    public void setData(ArrayList<SubscriptionSet> groups) {
        this.groups = groups;
    }

    /**
     * Same thousands grouping as the flat adapter: 25000 shows as "25,000" in an English locale.
     */
    String formatCount(int count) {
        DecimalFormat myformat = new DecimalFormat();
        myformat.applyPattern("##,###,###");
        return myformat.format(count);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    /**
     * The id is only the index within its group, so children of different groups share ids;
     * hasStableIds returning false keeps the list from relying on them.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        final Subscription subscription = (Subscription) getChild(groupPosition,childPosition);
            // New child rows are inflated and their holder is stored in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.fragment_discover_expand_detail_item, null);
                holder.title = (TextView) convertView .findViewById(R.id.discover_detail_detail_title);
                holder.count = (TextView) convertView.findViewById(R.id.discover_detail_detail_count);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.discover_detail_detail_istrue);
                // Child rows take their image from a different view id than the flat adapter's
                // rows.
                holder.image = (ImageView) convertView.findViewById(R.id.discover_detail_detail_mag);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
        adjustImageSize(holder.image);
            GlideUtil.loadImage(activity, subscription.getLogo(), 0.1f, 1, holder.image, null);
        holder.title.setText(subscription.getName());
        // A negative count is shown as "0".
        if (subscription.getSubcount() < 0) {
            holder.count.setText("0" +activity.getResources().getString(R.string.sub_count));
        } else {
            holder.count.setText(formatCount(subscription.getSubcount())
                    + activity.getResources().getString(R.string.sub_count));
        }
        // The checkbox and the title's selected state follow isIssubscribed so that recycled rows
        // never show the previous child's state.
        if (subscription.isIssubscribed()){
            holder.title.setSelected(true);
            holder.checkBox.setChecked(true);
        }else {
            holder.title.setSelected(false);
            holder.checkBox.setChecked(false);
        }
        // The listener gets the holder and both positions, so it can update this row and find the
        // same child again.
        holder.checkBox.setOnClickListener(new DiscoverDetailSubscribeListener(this, subscription, holder,groupPosition,childPosition));
        convertView.setOnClickListener(createItemClickListener(subscription));
        return convertView;
    }


    private View.OnClickListener createItemClickListener(Subscription subscription)
    {
        return new ExpandableSubscriptionClickListener(this, subscription);
    }

    /**
     * Assumes every set has a non-null children list.
     */
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group rows are recycled through GroupViewHolder in the same way as child rows.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_discover_detail_title_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.discover_detail_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.discover_expand);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        SubscriptionSet item = (SubscriptionSet) getGroup(groupPosition);
        holder.title.setText(item.getName());

        // The icon and the title's selected state follow the list's expanded flag on every bind.
        if (isExpanded) {
            holder.icon.setImageResource(R.drawable.discover_expand_yes);
            holder.title.setSelected(true);
        } else {
            holder.icon.setImageResource(R.drawable.discover_expand_no);
            holder.title.setSelected(false);
        }
        return convertView;
    }


    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning false stops the list from treating child taps as selections; taps reach the
     * listener set on each child view in getChildView instead.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        TextView title;
        ImageView icon;
    }

    class ChildViewHolder {
        TextView title;
        TextView count;
        CheckBox checkBox;
        ImageView image;
    }

    /**
     * Width is 13% of the screen and height 1.33 times that. For example, a 1080-pixel screen
     * gives 140.4, cut to 140 wide, and 140 × 1.33 = 186.2, cut to 186 high, a taller than wide
     * cover.
     */
    private void adjustImageSize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) ((float) screenWidth * 0.13);
        // 比例是 65:86
        layoutParams.height = (int) ((float) layoutParams.width * 1.33);
        imageView.setLayoutParams(layoutParams);
    }

}
