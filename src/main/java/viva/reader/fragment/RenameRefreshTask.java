/*
 * Calls refreshList on the fragment of the ChannelRenameCallback that posted it to the main looper
 * after a successful rename.
 */
package viva.reader.fragment;

class RenameRefreshTask implements Runnable {

    final ChannelRenameCallback callback;

    RenameRefreshTask(ChannelRenameCallback channelRenameCallback) {
        callback = channelRenameCallback;
    }

    @Override
    public void run() {
        callback.fragment.refreshList();
    }
}
