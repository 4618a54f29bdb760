/*
 * Shows the topic_un_exist toast through the application context. CreateTopicHttpCallback posts it
 * to the main looper for code -41105.
 */
package viva.reader.activity;

import android.widget.Toast;

import viva.reader.R;

class TopicNotExistToastRunnable implements Runnable {
    final CreateTopicHttpCallback callback;

    TopicNotExistToastRunnable(CreateTopicHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity.getApplicationContext(), R.string.topic_un_exist, Toast.LENGTH_SHORT).show();
    }
}
