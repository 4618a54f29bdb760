/*
 * Positive button of a dialog on the feed media view: it closes the dialog, then starts the
 * player.
 */
package com.solnorix.view;

import android.content.DialogInterface;

class FeedMediaConfirmListener implements DialogInterface.OnClickListener {

    final AdFeedMediaView feedMediaView;

    FeedMediaConfirmListener(AdFeedMediaView feedMediaView) {
        this.feedMediaView = feedMediaView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        feedMediaView.startPlayer();
    }
}
