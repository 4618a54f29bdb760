/*
 * Buttons of the delete-history confirmation dialog: the left button does nothing, and the right
 * one asks the activity to delete the captured history item on the server.
 */
package viva.reader.mine.activity;

import viva.reader.fragment.AlertDialogFragment;
import viva.reader.meta.topic.TopicItem;

class DeleteHistoryDialogListener implements AlertDialogFragment.OnButtonListener {

    private final BrowsingHistoryActivity activity;
    private final TopicItem item;

    DeleteHistoryDialogListener(BrowsingHistoryActivity activity, TopicItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClickLeft(String editText) {

    }

    @Override
    public void onClickRight() {
        // The second argument passed here is false.
        activity.deleteHistoryFromServer(item, false);
    }
}
