/*
 * Starts the fragment's hot animation and then its whole-view animation, in that order, when run.
 */
package viva.reader.magazine;

class StartAnimationTask implements Runnable {
    final VPlayerPageFragment fragment;

    StartAnimationTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hotAnimView.startAnimation();
        fragment.wholeAnimView.perfromWholeAnim();
    }
}
