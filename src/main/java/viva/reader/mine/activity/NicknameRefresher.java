/*
 * Runnable that NicknameCallback posts to the main looper; it copies meUserInfo.mNickname into the
 * activity's user name text.
 */
package viva.reader.mine.activity;

class NicknameRefresher implements Runnable {
    final NicknameCallback nicknameCallback;

    NicknameRefresher(NicknameCallback nicknameCallback) {
        this.nicknameCallback = nicknameCallback;
    }

    @Override
    public void run() {
        this.nicknameCallback.activity.setUserNameText(this.nicknameCallback.activity.meUserInfo.mNickname);
    }
}
