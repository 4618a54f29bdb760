/*
 * Sends one markRead request with arguments 2, 0 and an empty string through a fresh HttpHelper
 * when run, ignoring any return value.
 */
package viva.reader.activity;

import viva.reader.network.HttpHelper;

class MarkMessagesReadRunnable implements Runnable {

    final MessagesActivity activity;

    MarkMessagesReadRunnable(final MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpHelper http = new HttpHelper();
        http.markRead(2, 0, "");
    }
}
