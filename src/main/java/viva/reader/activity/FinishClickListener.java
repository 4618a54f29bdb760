/*
 * Click handler that ends CreateTopicActivity at once, with no check or prompt before calling
 * finish.
 */
package viva.reader.activity;

import android.view.View;

/** Finishes the activity */
class FinishClickListener implements View.OnClickListener {
    final CreateTopicActivity activity;

    FinishClickListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
