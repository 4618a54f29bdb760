/*
 * Main-thread task posted by UserInfoHttpCallback that calls refreshUserInfoViews on that
 * callback's activity.
 */
package viva.reader.mine.activity;

class UserInfoRefreshRunnable implements  Runnable {
    final UserInfoHttpCallback callback;

    UserInfoRefreshRunnable(UserInfoHttpCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.refreshUserInfoViews();
    }
}
