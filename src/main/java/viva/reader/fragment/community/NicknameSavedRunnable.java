/*
 * Main-thread follow-up to a saved nickname. It shows the new nickname on the activity. When
 * SharedPreferencesUtil.getFirstEditSelfChannel returns false, it renames the first subscription
 * with special index 2 to that nickname, saving the name to preferences and the subscription to
 * the database under the user's uid.
 */
package viva.reader.fragment.community;

import java.util.List;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.SharedPreferencesUtil;

 class NicknameSavedRunnable implements Runnable {
    NicknameSavedRunnable(NicknameUpdateCallback callback) {
        this.callback = callback;
    }
    final NicknameUpdateCallback callback;
    @Override
    public void run() {
        callback.activity.showNickname(callback.activity.userInfo.mNickname);
        if (!SharedPreferencesUtil.getFirstEditSelfChannel(callback.activity)) {
            //获得订阅界面数据
            List<Subscription> mySubscriptions = VivaApplication.getUser(callback.activity).getmSubScription();
            for (Subscription subscription : mySubscriptions) {
                if (subscription.getSpecialIndex() == 2) {//2-个人号
                    subscription.setName(callback.activity.userInfo.mNickname);
                    SharedPreferencesUtil.setMineTagName(VivaApplication.getAppContext(), callback.activity.userInfo.mNickname,//将自定义昵称保存到本地
                            VivaApplication.getUser(callback.activity).getUid());
                    DAOFactory.getSubscriptionDAO().addSubscription(subscription, VivaApplication.getUser(callback.activity).getUid());//将自定义昵称保存到数据库
                    // Only the first matching subscription is updated; the loop stops here.
                    break;
                }
            }
        }
    }
}
