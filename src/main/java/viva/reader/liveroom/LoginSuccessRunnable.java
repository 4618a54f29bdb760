/*
 * Posted by LoginCallback after a successful login; it carries the returned session id to the
 * activity's connect call on the UI thread.
 */
package viva.reader.liveroom;

class LoginSuccessRunnable implements Runnable {
    final LoginCallback callback;
    final String sessionId;

    LoginSuccessRunnable(LoginCallback callback, String sessionId) {
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        this.callback.activity.connect(this.sessionId);
    }
}
