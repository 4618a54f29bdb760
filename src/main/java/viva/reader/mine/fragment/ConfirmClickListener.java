/*
 * Confirm-button handler for PhoneVerifyDialog. It checks whichever of the phone and code inputs
 * exist and stores their text on the dialog. It then closes the dialog unless action is 4, passes
 * phone and code to the confirm callback, and logs a pingback for some actions. A failed check
 * shows a toast and returns before any dismiss, callback or pingback.
 */
package viva.reader.mine.fragment;

import android.view.View;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.CheckPhoneNumberUtils;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

class ConfirmClickListener implements View.OnClickListener {
    final PhoneVerifyDialog dialog;
    final int action;

    ConfirmClickListener(PhoneVerifyDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // When there is no phone input view, dialog.phone keeps the value it already holds and is
        // passed to the callback unchanged.
        if (dialog.verifyPhoneInput != null) {
            //获取手机号码
            dialog.phone = dialog.verifyPhoneInput.getInputStr();
            if (StringUtil.isEmpty(dialog.phone)) {
                ToastUtils.instance().showTextToast(dialog.getResources().getString(R.string.setting_bind_account_input_phone_number));
                return;
            }
            if (!CheckPhoneNumberUtils.isMobileNum(dialog.phone)) {
                ToastUtils.instance().showTextToast(VivaApplication.getAppContext(), R.string.enter_the_correct_phone_number);
                return;
            }
        }
        if (dialog.verifyCodeInput != null) {
            //获取验证码
            dialog.rightText = dialog.verifyCodeInput.getInputStr();
            if (StringUtil.isEmpty(dialog.rightText)) {
                ToastUtils.instance().showTextToast(dialog.getResources().getString(R.string.input_mark_error));
                return;
            }
            // Only a minimum length of four is enforced; the code's characters and maximum length
            // are not checked.
            if (dialog.rightText.length() < 4) {
                ToastUtils.instance().showTextToast(dialog.getResources().getString(R.string.verify_code_error));
                return;
            }
        }
        // With action 4 the dialog stays open while the callback runs.
        if (action != 4) {
            dialog.dismiss();
        }
        if (dialog.confirmCallback != null) {
            dialog.confirmCallback.onConfirm(dialog.phone, dialog.rightText);
        }

        PingBackBean pingBackBean = null;
        // Action 1 and actions 3 or 5 log different event ids under the same group; any other
        // action logs nothing.
        if (action == 1) {
            pingBackBean = new PingBackBean("100020001", "", "10002", "");
        } else if (action == 5 || action == 3) {
            pingBackBean = new PingBackBean("100020002", "", "10002", "");
        }
        if (pingBackBean != null) {
            PingBackUtil.JsonToString(pingBackBean, dialog.getActivity());
        }
    }
}
