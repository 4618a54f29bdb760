/*
 * Runnable that UserInfoCallback posts to the main looper; it calls the activity's updateViews
 * once the profile fields are filled.
 */
package viva.reader.fragment.community;

class UserInfoRefreshTask implements Runnable {
    final UserInfoCallback owner;

    UserInfoRefreshTask(UserInfoCallback userInfoCallback) {
        this.owner = userInfoCallback;
    }

    @Override
    public void run() {
        owner.activity.updateViews();
    }
}
