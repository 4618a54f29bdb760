/*
 * Runnable that shows the activity's head icon from personInfo.mImgUrl and puts the given value
 * into titleText.
 */
package viva.reader.fragment.community;

import viva.reader.app.VivaApplication;

class CommentTextTask implements Runnable {
    final TaCommunityActivity activity;

    final String keyName;

    final String valueText;

    CommentTextTask(TaCommunityActivity activity, String key, String value) {
        this.activity = activity;
        this.keyName = key;
        this.valueText = value;
    }

    @Override
    public void run() {
        applyCommentText(keyName, valueText);
    }

    public void applyCommentText(String keyName, String valueText) {
        // Raises the shared config counter from 0 to 1 only; a counter already above 0 is left
        // unchanged.
        if (VivaApplication.config.count == 0) {
            VivaApplication.config.count++;
        }
        activity.showHeadIcon(activity.personInfo.mImgUrl);
        activity.titleText.setText(valueText);
    }
}
