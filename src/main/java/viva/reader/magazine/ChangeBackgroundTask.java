/*
 * When run, calls changeBackground with the stored name in the fragment's web view, holding the
 * fragment directly rather than through a BackgroundUpdater.
 */
package viva.reader.magazine;

class ChangeBackgroundTask implements Runnable {
    final VPlayerPageFragment fragment;
    final String backgroundName;

    ChangeBackgroundTask(VPlayerPageFragment fragment, String backgroundName) {
        this.fragment = fragment;
        this.backgroundName = backgroundName;
    }

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:changeBackground('"
                + backgroundName + "')");
    }
}
