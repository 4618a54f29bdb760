/*
 * Runs the static submitCollect with the fragment's current activity, so the call can be posted to
 * a handler or thread.
 */
package viva.reader.fragment.me;

class SubmitCollectTask implements Runnable {
    final MyCollectionFragment fragment;

    SubmitCollectTask(MyCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyCollectionFragment.submitCollect(fragment.getActivity());
    }
}
