/*
 * Confirm callback for unbinding. After verification it either opens the phone unbind dialog or
 * calls bindAccount, depending on whether the captured phone equals the me_phone string.
 */
package viva.reader.mine.fragment;

import viva.reader.R;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.mine.bean.UnbindDataBean;

class UnbindVerifyCallback implements PhoneVerifyDialog.ConfirmCallback {
    final BindAccountFragment fragment;
    final String phone;
    final UnbindDataBean bean;
    final AuthorizeModel model;

    UnbindVerifyCallback(BindAccountFragment fragment, String phone, UnbindDataBean bean, AuthorizeModel model) {
        this.fragment = fragment;
        this.phone = phone;
        this.bean = bean;
        this.model = model;
    }

    @Override
    public void onConfirm(String phoneStr, String code) {
        //解绑验证完成后
        if (phone.equals(fragment.getString(R.string.me_phone))) {
            fragment.showPhoneUnbindDialog(bean, phone, phoneStr);
        } else { //其它账号解绑
            // A null bean falls back to an empty unbind sid, and the third argument is always
            // empty.
            if (bean != null) {
                fragment.bindAccount(model, bean.unbindSid, "");
            } else {
                fragment.bindAccount(model, "", "");
            }
        }
    }
}
