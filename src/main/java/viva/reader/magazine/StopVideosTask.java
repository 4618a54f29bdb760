/*
 * Calls the page's stopAllVideos and then viewToBack in the fragment's web view. A null web view
 * skips both, and any exception is printed and swallowed.
 */
package viva.reader.magazine;

class StopVideosTask implements Runnable {
    final VPlayerPageFragment fragment;

    StopVideosTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webView == null) {
            return;
        }
        try {
            fragment.webView.loadUrl("javascript:stopAllVideos();");
            fragment.webView.loadUrl("javascript:viewToBack();");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
