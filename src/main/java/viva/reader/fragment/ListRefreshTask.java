/*
 * Calls refreshList on the fragment of the NewNameCallback that posted it to the main looper.
 */
package viva.reader.fragment;

class ListRefreshTask implements Runnable {

    final NewNameCallback callback;

    ListRefreshTask(NewNameCallback newNameCallback) {
        callback = newNameCallback;
    }

    @Override
    public void run() {
        callback.fragment.refreshList();
    }
}
