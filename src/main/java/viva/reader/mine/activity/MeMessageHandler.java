/*
 * Handler of the profile screen. Message 175 refills the grid items when the grid container
 * exists. Message 0xff00 forwards a clicked source item to sourceData, at most once per 500 ms
 * debounce window.
 */
package viva.reader.mine.activity;

import android.os.Handler;
import android.os.Message;

import viva.reader.fragment.me.data.SourceDataBean;

class MeMessageHandler extends Handler {

    final MeActivityMe activity;

    MeMessageHandler(MeActivityMe me) {
        this.activity = me;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 175:
                if (activity.gridContainer != null) {
                    activity.fillGridItems();
                }
                break;
            case 0Xff00: {
                if (activity.hasPendingRefresh == false) {
                    // The flag is set before scheduling, and ResetFlagTask clears it on the timer
                    // thread after 500 ms; clicks in between are dropped.
                    activity.hasPendingRefresh = true;
                    activity.debounceTimer.schedule(new ResetFlagTask(this), 500);

                    // obj must be a SourceDataBean or the cast throws.
                    SourceDataBean sourceBean = (SourceDataBean) msg.obj;
                    activity.sourceData.ItemClickedRep(activity.uiHandler, activity, sourceBean, activity.getSupportFragmentManager());
                }
            }
        }

    }
}
