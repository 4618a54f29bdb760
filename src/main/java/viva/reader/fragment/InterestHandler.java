package viva.reader.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import viva.reader.activity.InterestManagerActivity;
import viva.reader.app.InterestConfig;
import viva.reader.meta.guidance.OtherTagModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AnimaUtils;
import viva.reader.util.SubIndexComparator;

/**
 * Main-thread message hub for NewInterestFragment_mag, keyed on msg.what. It refreshes the grid
 * (0), leaves the screen (4), and removes a subscribed item at index arg1 (5). It also enters edit
 * mode (8), animates the float view (10), opens the add-tag dialog (13), subscribes the child at
 * arg1/arg2 (15), shows the unfollow prompt (16) and shows a toast (10086). The subscribe and
 * remove paths move Subscription objects between subscribedList, unsubscribedList and the per-tag
 * groups in tagGroups. tagGroups is indexed in step with allTags.
 */
class InterestHandler extends Handler {
    final NewInterestFragment_mag fragment;

    InterestHandler(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ShowToast")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Subscription sub;
        int group_id;
        switch (msg.what) {
            case 0:
                this.fragment.refreshGrid();
                break;
            case 4:
                // The back stack is popped at most once per screen visit; isPopback guards it and
                // InterestTagClickListener resets it. InterestManagerActivity hosts skip the pop
                // but still run exit and finishEdit.
                if (!(this.fragment.getActivity() instanceof InterestManagerActivity) && !this.fragment.isPopback) {
                    this.fragment.isPopback = true;
                    this.fragment.rootLayout.setVisibility(View.GONE);
                    this.fragment.getFragmentManager().popBackStack();
                }
                this.fragment.exit();
                this.fragment.finishEdit();
                break;
            case 5:
                synchronized (this) {
                    int position = msg.arg1;
                    int size = this.fragment.subscribedList.size();
                    // An index past the end makes the break leave the whole switch, so isEdited
                    // and removeDragImage are skipped as well.
                    if (position >= size) {
                        break;
                    }
                    // On page type 101 the last remaining subscription is not removed. Instead the
                    // parent handler gets message 2.
                    if (this.fragment.pageType == 101 && size <= 1) {
                        this.fragment.parentHandler.sendEmptyMessage(2);
                    } else {
                        if (this.fragment.pageType == 101 || this.fragment.pageType == 102) {
                            sub = this.fragment.subscribedList.get(position);
                            group_id = sub.getTagId();
                            if (this.fragment.allTags != null) {
                                int i = 0;
                                // Finds the allTags index whose id equals the subscription's tag
                                // id and returns the subscription to the tagGroups slot at that
                                // same index. For example, tag id 7 at allTags index 3 puts the
                                // item into tagGroups.get(3).
                                while (i < this.fragment.allTags.size()) {
                                    OtherTagModel tag = this.fragment.allTags.get(i);
                                    if (tag.getId() == group_id) {
                                        OtherTagModel tagGroup = this.fragment.tagGroups.get(i);
                                        if (tagGroup != null) {
                                            tagGroup.getSubscriptionList().add(sub);
                                            // The group is re-sorted with SubIndexComparator so
                                            // the returned item takes its ordered place rather
                                            // than the end.
                                            Collections.sort(tagGroup.getSubscriptionList(), new SubIndexComparator());
                                        } else {
                                            // An empty slot gets a new group copying id, name,
                                            // icons and description from the allTags entry,
                                            // holding just this subscription.
                                            OtherTagModel newTagGroup = new OtherTagModel();
                                            newTagGroup.setId(tag.getId());
                                            newTagGroup.setName(tag.getName());
                                            newTagGroup.setIcon1(tag.getIcon1());
                                            newTagGroup.setIcon2(tag.getIcon2());
                                            newTagGroup.setDesc(tag.getDesc());
                                            List<Subscription> cList = new ArrayList<>(1);
                                            cList.add(sub);
                                            newTagGroup.setSubscriptionList(cList);
                                            // This replaces the null slot at i, so the tagGroups
                                            // indices stay aligned with allTags.
                                            this.fragment.tagGroups.set(i, newTagGroup);
                                        }
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                            }
                            // If no allTags entry matches, the subscription is still unsubscribed
                            // but is not placed in any group.
                            this.fragment.unsubscribe(sub);
                        } else if (this.fragment.pageType == 103) {
                            this.fragment.cancelSubscribe(this.fragment.subscribedList.get(position));
                        }
                        // The item moves to unsubscribedList before removal from subscribedList.
                        // The list is then saved and the grid notified.
                        this.fragment.unsubscribedList.add(this.fragment.subscribedList.get(position));
                        this.fragment.subscribedList.remove(position);
                        this.fragment.saveSubscrition();
                        this.fragment.notifySubscribedChanged();
                    }
                    InterestConfig.isEdited = true;
                    this.fragment.dragGrid.removeDragImage();
                }
                break;
            case 8:
                // Edit mode is entered only if the grid adapter exists and is not already
                // editable.
                if (this.fragment.gridAdapter != null && !this.fragment.gridAdapter.getEditable()) {
                    this.fragment.onGridItemClick(true);
                }
                break;
            case 10:
                // Moves floatView from 0,0 to the fragment's targetX/targetY, with 200 as the
                // duration argument.
                AnimaUtils.setTranslet(this.fragment.floatView, 0, 0, this.fragment.targetX, this.fragment.targetY, 200);
                break;
            case 13:
                this.fragment.onAddTagClick();
                break;
            case 15:
                sub = null;
                if (this.fragment.pageType == 101 || this.fragment.pageType == 102) {
                    // arg1 is the group index into tagGroups and arg2 the child index inside that
                    // group's subscription list.
                    group_id = msg.arg1;
                    int child_id = msg.arg2;
                    OtherTagModel tagGroup = this.fragment.tagGroups.get(group_id);
                    if (tagGroup != null) {
                        sub = tagGroup.getSubscriptionList().remove(child_id);
                        // The removed subscription is stamped with its group's id, so case 5 can
                        // later find the group to return it to.
                        sub.setTagId(tagGroup.getId());
                        if (tagGroup.getSubscriptionList().size() == 0) {
                            // A group emptied by this removal is collapsed;
                            // InterestGroupClickListener also keeps empty groups from reopening.
                            this.fragment.tagListView.collapseGroup(group_id);
                        }
                    }
                }
                // Only a subscription not already in subscribedList is subscribed and appended,
                // which avoids duplicates in the grid.
                if (!this.fragment.subscribedList.contains(sub)) {
                    this.fragment.subscribe(sub);
                    this.fragment.subscribedList.add(sub);
                    this.fragment.notifySubscribedChanged();
                    InterestConfig.isEdited = true;
                    this.fragment.tagListAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            case 16:
                // msg.obj carries the name shown in the unfollow prompt.
                String name = msg.obj.toString();
                this.fragment.showUnFollow(name);
                break;
            case 10086:
                // The text comes from msg.obj.
                Toast.makeText(this.fragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
