/*
 * Handler for the interest-editing screen. Its message codes trigger toasts, redraws, exit, edit
 * mode, an animation, and moves of subscriptions between the subscribed and unsubscribed lists.
 * Click listeners post codes with a list position in arg1, and the handler changes the fragment's
 * lists and adapters directly on its looper's thread.
 */
package viva.reader.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;

import viva.reader.app.InterestConfig;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AnimaUtils;
import viva.reader.util.SubIndexComparator;

class InterestHandler2 extends Handler {

    final InterestFragmentForMag fragment;

    InterestHandler2(InterestFragmentForMag interestFragmentForMag) {
        fragment = interestFragmentForMag;
    }

    @Override
    @SuppressLint("ShowToast")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // msg.obj must be non-null; its string form becomes a short toast.
            case 10086:
                Toast.makeText(fragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                fragment.showData();
                break;
            case 13:
                fragment.updateViews();
                break;
            case 2:
                fragment.subscribedAdapter.setLongClick(false);
                break;
            case 4:
                // isPopback stops a second pop of the back stack if this code arrives again. exit
                // and finishExit still run every time.
                if (!fragment.isPopback) {
                    fragment.isPopback = true;
                    fragment.containerView.setVisibility(View.GONE);
                    fragment.getFragmentManager().popBackStack();

                }
                fragment.exit();
                fragment.finishExit();
                break;
            case 8:// 长按触发
                fragment.subscribedAdapter.setEditable(true);
                fragment.dragGridView.isEdite = true;
                fragment.subscribedAdapter.setLongClick(true);
                fragment.subscribedAdapter.notifyDataSetChanged();
                fragment.editButton.setText("完成");
                fragment.editTipView.setVisibility(View.VISIBLE);
                // The layout is hidden whenever the title is non-null, so both must exist
                // together.
                if (fragment.allChannelsTitle != null) {
                    fragment.allChannelsTitle.setVisibility(View.GONE);
                    fragment.allChannelsLayout.setVisibility(View.GONE);
                }
                break;
            case 10:
                AnimaUtils.setTranslet(fragment.animView, 0, 0, fragment.startY, fragment.endY, 200L);
                break;
            case 5:// 点击 订阅
                synchronized (this) {
                    int pos = msg.arg1;
                    // A stale position past the end returns early, which also skips the adapter
                    // refresh, the isEdited flag and the drag-image removal below.
                    if (pos >= fragment.subscribedList.size()) {
                        return;
                    }
                    // In list type 101 the last remaining subscription cannot be removed. Code 2
                    // is sent instead, which clears the long-click state.
                    if (fragment.listType == 101 && fragment.subscribedList.size() <= 1) {
                        fragment.handler.sendEmptyMessage(2);
                    } else {
                        // Types 101 and 102 put the item back into the unsubscribed list once per
                        // id match in allSubscriptions, re-sort that list and cancel the
                        // subscription. Type 103 cancels a bookmark instead.
                        if (fragment.listType == 101
                                || (fragment.listType == 102 && fragment.unsubscribedList != null)) {
                            Subscription s = fragment.subscribedList.get(pos);
                            for (int i = 0; i < fragment.allSubscriptions.size(); i++) {
                                Subscription sub = fragment.allSubscriptions.get(i);
                                if (s.getId() == sub.getId()) {
                                    fragment.unsubscribedList.add(s);
                                }
                            }
                            Collections.sort(fragment.unsubscribedList, new SubIndexComparator());
                            if (fragment.unsubscribedAdapter != null) {
                                fragment.unsubscribedAdapter.notifyDataSetChanged();
                            }
                            fragment.cancelSubscription(fragment.subscribedList.get(pos));
                        } else if (fragment.listType == 103) {
                            fragment.cancelBookmark(fragment.subscribedList.get(pos));
                        }
                        // Removing position 1 from [A,B,C] leaves [A,C] and records B in
                        // removedList. The list is then redrawn and saved.
                        fragment.removedList.add(fragment.subscribedList.get(pos));
                        fragment.subscribedList.remove(pos);
                        fragment.refreshList();
                        fragment.saveSubscrition();
                    }
                    fragment.subscribedAdapter.notifyDataSetChanged();
                    // This static flag is set even when the removal was refused above.
                    InterestConfig.isEdited = true;
                    fragment.dragGridView.removeDragImage();
                }
                break;
            case 15:// 点击 全部
                int pos = msg.arg1;
                Subscription sub = fragment.unsubscribedList.get(pos);
                // contains uses Subscription equality, so an item already subscribed is neither
                // moved nor subscribed again.
                if (!fragment.subscribedList.contains(sub)) {
                    fragment.subscribe(sub);
                    fragment.subscribedList.add(sub);
                    fragment.unsubscribedList.remove(pos);
                    fragment.refreshList();
                    fragment.unsubscribedAdapter.notifyDataSetChanged();
                    InterestConfig.isEdited = true;
                }
                break;
            case 16:
                String op = msg.obj.toString();
                fragment.handleCommand(op);
                break;
            default:
                break;
        }
    }
}
