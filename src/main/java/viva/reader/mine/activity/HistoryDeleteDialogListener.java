/*
 * Button listener for the browsing-history delete prompt. The right button calls the activity's
 * deleteHistoryFromServer with null and true; the left button does nothing.
 */
package viva.reader.mine.activity;

import viva.reader.fragment.AlertDialogFragment;

class HistoryDeleteDialogListener implements AlertDialogFragment.OnButtonListener {
    final BrowsingHistoryActivity activity;

    HistoryDeleteDialogListener(BrowsingHistoryActivity browsingHistoryActivity) {
        this.activity = browsingHistoryActivity;
    }

    public void onClickLeft(String object) {
    }

    public void onClickRight() {
        this.activity.deleteHistoryFromServer(null, true);
    }
}
