/*
 * Scrolls the fragment's scrollView to (10, 10) when run, doing nothing if the view is null.
 */
package viva.reader.magazine;

class ScrollResetTask implements Runnable {
    final VPlayerPageFragment fragment;

    ScrollResetTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scrollView != null) {
            fragment.scrollView.scrollTo(10, 10);
        }
    }
}
