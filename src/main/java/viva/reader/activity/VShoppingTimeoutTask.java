/*
 * Fires when the shopping page load times out. If loadCounter is still below 100, it sends the
 * same -11234 message the fetch thread uses, so the handler shows the local page. Otherwise it
 * sends nothing. Both branches cancel, purge and clear the timer and set the static timeoutArmed
 * flag.
 */
package viva.reader.activity;

import java.util.TimerTask;

class VShoppingTimeoutTask extends TimerTask {
    final VShoppingActivity.DuibaWebViewClient holder;
    
    VShoppingTimeoutTask(VShoppingActivity.DuibaWebViewClient t) {
        holder = t;
    }

    @Override
    public void run() {
        if (holder.activity.loadCounter < 100) {
            // A null timer means it was already cleared, so nothing is sent and no flag is set.
            if (holder.activity.timeoutTimer != null) {
                holder.activity.handler.sendEmptyMessage(-11234);
                holder.activity.timeoutTimer.cancel();
                holder.activity.timeoutTimer.purge();
                holder.activity.timeoutTimer = null;
                VShoppingActivity.timeoutArmed = true;
            }
        } else {
            if (holder.activity.timeoutTimer != null) {
                holder.activity.timeoutTimer.cancel();
                holder.activity.timeoutTimer.purge();
                holder.activity.timeoutTimer = null;
                VShoppingActivity.timeoutArmed = true;
            }
        }
    }
}
