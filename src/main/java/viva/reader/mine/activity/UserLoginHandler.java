/*
 * Dispatcher for the login screen that maps each message code to one UI action. Code 1 starts the
 * code countdown. Codes 2, 4, 5 and 7 show fixed error toasts, and 5 also shakes the code input.
 * Code 3 shows the String in obj. Codes 6 and 12 show and dismiss the shared login progress
 * dialog. Code 11 logs in with WeChat user info. Unknown codes are ignored.
 */
package viva.reader.mine.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.util.AnimaUtils;
import viva.reader.util.VivaLog;
import viva.reader.wxapi.WXUtil;

class UserLoginHandler extends Handler {

    private final UserLoginActivityNew activity;

    UserLoginHandler(UserLoginActivityNew activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.startTime();
                break;

            case 2:
                activity.showToastRes(R.string.input_mark_error);
                break;
            case 3:
                // obj must be a String or the cast throws.
                String toastText = (String) msg.obj;
                activity.showToastText(toastText);
                break;

            case 4:
                activity.showToastRes(R.string.get_mark_error_please_click_reget);
                break;

            case 5:
                if (activity.codeInput != null) {
                    // The shake runs only when the code input exists; the toast is shown either
                    // way.
                    AnimaUtils.startShakeAnimator(activity.codeInput);
                }
                activity.showToastRes(R.string.verify_code_error);
                break;

            case 6:
                VivaApplication.config.showDialogP(R.string.login_loading, activity);
                break;
            case 12:
                VivaApplication.config.dismissDialogP();
                break;
            case 7:
                activity.showToastRes(R.string.enter_the_correct_phone_number);
                break;
            case 11:
                // info may be null, in which case no login happens; WX_CODE is cleared in either
                // case.
                WXUtil.WXUserInfo info = (WXUtil.WXUserInfo) msg.obj;
                if (info != null) {
                    activity.loginWithWeChat(info);
                    VivaLog.d("info", "用户信息" + info.toString());
                }
                VivaApplication.WX_CODE = "";
                break;

            default:
                break;
        }
    }
}
