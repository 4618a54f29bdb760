/*
 * Runnable for the profile screen that either clears a pending gift-pack flag or redraws the user
 * header. When the user has gift packs, it turns the flag off in memory, in the user row ("0") and
 * in the shared config, then returns without touching any views. Otherwise it fills the avatar,
 * name, title, level, gold and experience ring.
 */
package viva.reader.mine.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.store.VivaDBContract;
import viva.reader.util.CommonUtils;

class MeUserInfoUpdater implements  Runnable {
    final MeActivityMe activity;
    final String imgUrl;
    final String nickName;

    MeUserInfoUpdater(MeActivityMe meActivityMe, String imgUrl, String nickName) {
        this.activity = meActivityMe;
        this.imgUrl = imgUrl;
        this.nickName = nickName;
    }

    public void run() {
        // A run that clears the gift flag does not refresh the header.
        if (this.activity.userInfo.isHasGiftPacks()) {
            this.activity.userInfo.setHasGiftPacks(false);
            String uid = "" + Login.getLoginId(VivaApplication.getAppContext());
            ContentValues values = new ContentValues();
            values.put("is_receive_gift", "0");
            VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?", new String[]{uid});
            VivaApplication.config.setGiftState();
            return;
        }
        showUserInfo(this.imgUrl, this.nickName);
    }

    public void showUserInfo(String imgUrl, String nickName) {
        // The avatar and every label except the name are taken from the activity's meUserInfo.
        this.activity.loadHeaderImage(this.activity.meUserInfo.mImgUrl);
        this.activity.setUserNameText(nickName);
        if (!TextUtils.isEmpty(this.activity.meUserInfo.mTitle)) {
            this.activity.userTitle.setText(this.activity.meUserInfo.mTitle);
        } else {
            // An empty title falls back to this fixed label.
            this.activity.userTitle.setText("畅读达人");
        }
        this.activity.userLevel.setText("Lv" + this.activity.meUserInfo.mLevel);
        this.activity.userGold.setText("金币：" + this.activity.meUserInfo.mCurrency);
        int curBubbleColor;
        // User types above 1 get a level-based bubble color and the ring drawn with false; types 0
        // or 1 get color -1 and true. For example, type 3 at level 5 uses
        // CommonUtils.getCurColor(5).
        if (this.activity.userInfo.getUser_type() > 1) {
            curBubbleColor = CommonUtils.getCurColor(this.activity.meUserInfo.mLevel);
            this.activity.userTitle.setProgressNotUi(curBubbleColor);
            this.activity.experienceProgress.setCircleProgress(this.activity.meUserInfo.mExperence, false);
            return;
        }
        this.activity.userTitle.setProgressNotUi(-1);
        this.activity.experienceProgress.setCircleProgress(this.activity.meUserInfo.mExperence, true);
    }
}
