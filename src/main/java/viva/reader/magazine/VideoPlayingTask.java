/*
 * Calls the page's videoIsPlaying JavaScript function in the fragment's web view when run. It is
 * skipped if the web view is null, and any exception is printed.
 */
package viva.reader.magazine;

class VideoPlayingTask implements Runnable {
    final VPlayerPageFragment fragment;

    VideoPlayingTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webView == null) {
            return;
        }
        try {
            fragment.webView.loadUrl("javascript:videoIsPlaying();");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
