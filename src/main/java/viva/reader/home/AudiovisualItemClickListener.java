/*
 * Handles a tap on an AudiovisualActivity channel tab and marks it as a radio group click. If the
 * tapped subscription is already the current channel, the pager is only redrawn; otherwise the
 * page at that index is selected, and the open state is closed on devices the config flags.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;

class AudiovisualItemClickListener implements View.OnClickListener {
    final AudiovisualActivity activity;
    final int index;

    AudiovisualItemClickListener(AudiovisualActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.radioGroupClicked = true;
        // index must still lie within mSecondSubs; List.get throws IndexOutOfBoundsException
        // otherwise.
        Subscription subscription = activity.mSecondSubs.get(index);
        // Id and type must both match; an equal id with a different type still switches pages.
        if (subscription.getId() == activity.mCurChannelSubscription.getId() && subscription.getType() == activity.mCurChannelSubscription.getType()) {
            activity.mRecyclerFragmentPagerAdapter.notifyDataSetChanged();
        } else {
            activity.selectPage(index);
            if (VivaApplication.config.devicesNeedRecevierTouchEvent()) {
                activity.closeState();
            }
        }
    }
}
