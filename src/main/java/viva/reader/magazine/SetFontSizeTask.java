/*
 * Pushes the fragment's fontSize into its page through the JavaScript setFontSize function. The
 * size is read when the task runs, not when it is created, and a null web view skips the call.
 */
package viva.reader.magazine;

class SetFontSizeTask implements Runnable {
    final VPlayerPageFragment.FontSizeUpdater fontSizeUpdater;

    SetFontSizeTask(VPlayerPageFragment.FontSizeUpdater fontSizeUpdater) {
        this.fontSizeUpdater = fontSizeUpdater;
    }

    @Override
    public void run() {
        if (fontSizeUpdater.fragment.webView != null)
            fontSizeUpdater.fragment.webView
                    .loadUrl("javascript:setFontSize('"
                            + fontSizeUpdater.fragment.fontSize + "')");
    }
}
