/*
 * Flips the follow state after a successful request. An isFriend of 0 becomes 1, with followState
 * 1 and the unfollow image. Any other value becomes 0, with the follow image. It runs on the main
 * looper because it changes the button.
 */
package viva.reader.fragment.community;

import viva.reader.R;

 class FollowToggleRunnable implements Runnable {
    FollowToggleRunnable(FollowCallback callback) {
        this.callback = callback;
    }
    final FollowCallback callback;
    @Override
    public void run() {
        if (callback.activity.userInfo.isFriend == 0) {
            //点击关注
            callback.activity.followState = 1;
            callback.activity.userInfo.isFriend = 1;
            callback.activity.followButton.setImageResource(R.drawable.vcomm_unfollow);
        } else {
            //点击取消关注
            callback.activity.followState = 0;
            callback.activity.userInfo.isFriend = 0;
            callback.activity.followButton.setImageResource(R.drawable.vcomm_follow);
        }
    }
}
