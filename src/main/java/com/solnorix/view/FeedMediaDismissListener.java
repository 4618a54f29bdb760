/*
 * Dialog button handler for the feed media view that only closes the dialog and does not touch the
 * view or the player.
 */
package com.solnorix.view;

import android.content.DialogInterface;

class FeedMediaDismissListener implements DialogInterface.OnClickListener {

    final AdFeedMediaView feedMediaView;

    FeedMediaDismissListener(AdFeedMediaView feedMediaView) {
        this.feedMediaView = feedMediaView;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
