/*
 * Applies a font size to the topic page by calling its changeFontSize script, so size 18 yields
 * javascript:changeFontSize(18). Nothing happens when the host's webView is null.
 */
package viva.reader.activity;

class FontSizeRunnable implements Runnable {
    final TopicContentActivity.TextSizeReceiver activity;
    final int size;

    FontSizeRunnable(TopicContentActivity.TextSizeReceiver activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.host.webView != null) {
            this.activity.host.webView.loadUrl("javascript:changeFontSize(" + this.size + ")");
        }
    }
}
