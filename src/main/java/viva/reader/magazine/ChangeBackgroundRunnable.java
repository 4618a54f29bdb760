/*
 * When run, calls the page's JavaScript changeBackground function with the stored name, in the web
 * view of the BackgroundUpdater's fragment. A name "night", for example, produces
 * javascript:changeBackground('night').
 */
package viva.reader.magazine;

class ChangeBackgroundRunnable implements Runnable {
    final String backgroundName;

    final VPlayerPageFragment.BackgroundUpdater backgroundUpdater;

    ChangeBackgroundRunnable(
            VPlayerPageFragment.BackgroundUpdater backgroundUpdater,
            String backgroundName) {
        this.backgroundUpdater = backgroundUpdater;
        this.backgroundName = backgroundName;
    }

    @Override
    public void run() {
        backgroundUpdater.fragment.webView
                .loadUrl("javascript:changeBackground('" + backgroundName
                        + "')");
    }
}
