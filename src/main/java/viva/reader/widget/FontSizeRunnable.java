/*
 * Sends the receiver's text size to the article page's changeFontSize script. If the owner has
 * reached the bottom, it also reschedules the receiver's task 500 ms later. Nothing happens when
 * there is no web view.
 */
package viva.reader.widget;

class FontSizeRunnable implements Runnable {
    final CustomArticleScrollView.TextSizeReceiver owner;

    FontSizeRunnable(CustomArticleScrollView.TextSizeReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void run() {
        if (this.owner.owner.webView != null) {
            this.owner.owner.webView.loadUrl("javascript:changeFontSize(" + this.owner.textSize + ")");
            if (this.owner.owner.reachedBottom) {
                // Removing the task first leaves at most one pending copy.
                this.owner.owner.handler.removeCallbacks(this.owner.task);
                this.owner.owner.handler.postDelayed(this.owner.task, 500L);
            }
        }

    }
}
