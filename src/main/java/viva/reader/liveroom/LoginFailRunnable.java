/*
 * Posted by LoginCallback after a failed login; retries by calling reLogin on the activity.
 */
package viva.reader.liveroom;

class LoginFailRunnable implements Runnable {
    final LoginCallback callback;

    LoginFailRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.reLogin();
    }
}
