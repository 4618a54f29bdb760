/*
 * Shows the topic_no_change toast through the application context. CreateTopicHttpCallback posts
 * it to the main looper for code -41106.
 */
package viva.reader.activity;

import android.widget.Toast;

import viva.reader.R;

class TopicNoChangeToastRunnable implements Runnable {
    final CreateTopicHttpCallback callback;

    TopicNoChangeToastRunnable(CreateTopicHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity.getApplicationContext(), R.string.topic_no_change, Toast.LENGTH_SHORT).show();
    }
}
