/*
 * Main-thread task posted by CurrencyInfoHttpCallback that calls refreshUserInfoViews on that
 * callback's activity once the currency fields are stored.
 */
package viva.reader.mine.activity;

class CurrencyRefreshRunnable implements  Runnable {
    final CurrencyInfoHttpCallback callback;

    CurrencyRefreshRunnable(CurrencyInfoHttpCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.refreshUserInfoViews();
    }
}
