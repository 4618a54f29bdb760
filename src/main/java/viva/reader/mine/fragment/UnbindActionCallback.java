/*
 * Reopens an earlier step when the dialog's action callback fires. With an unbind bean, it shows
 * the bind-verify dialog again with that bean, a null second argument, and the remembered phone
 * and code. Without a bean, it returns to the plain phone-verify dialog.
 */
package viva.reader.mine.fragment;

import viva.reader.mine.bean.UnbindDataBean;

class UnbindActionCallback implements PhoneVerifyDialog.ActionCallback {
    final BindAccountFragment fragment;
    final UnbindDataBean bean;
    final String phone;
    final String code;

    UnbindActionCallback(BindAccountFragment fragment, UnbindDataBean bean, String phone, String code) {
        this.fragment = fragment;
        this.bean = bean;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onAction() {
        if (bean != null) {
            this.fragment.showBindVerifyDialog(bean, null, phone, code);
        } else {
            this.fragment.showPhoneVerifyDialog();
        }
    }
}
