/*
 * Runnable that sends one mark-read request for a given target string through a new HttpHelper.
 */
package viva.reader.adapter;

import viva.reader.network.HttpHelper;

class MessageMarkReadRunnable implements Runnable {
        final MessageCommunityAdapter adapter;
        final String readTarget;

        MessageMarkReadRunnable(MessageCommunityAdapter adapter, String readTarget) {
            this.adapter = adapter;
            this.readTarget = readTarget;
        }

        @Override
        public void run() {
            // adapter.messageType is read when run executes, not when the runnable is built.
            new HttpHelper().markRead(1, adapter.messageType, readTarget);
        }
    }
