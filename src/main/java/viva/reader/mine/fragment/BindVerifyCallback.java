/*
 * Confirm callback for the phone verification dialog while binding. It captures the bean, model
 * and phone at construction and, once the user confirms, hands them with the entered phone to
 * BindAccountFragment.showBindVerifyDialog.
 */
package viva.reader.mine.fragment;

import viva.reader.meta.me.AuthorizeModel;
import viva.reader.mine.bean.UnbindDataBean;

class BindVerifyCallback implements PhoneVerifyDialog.ConfirmCallback {
    final BindAccountFragment fragment;
    final UnbindDataBean bean;
    final AuthorizeModel model;
    final String phone;

    BindVerifyCallback(BindAccountFragment fragment, UnbindDataBean bean, AuthorizeModel model, String phone) {
        this.fragment = fragment;
        this.bean = bean;
        this.model = model;
        this.phone = phone;
    }

    /**
     * Only the entered phone is forwarded; the code argument is not passed on.
     */
    @Override
    public void onConfirm(String phoneStr, String code) {
        //绑定验证完成后
        fragment.showBindVerifyDialog(bean, model, phone, phoneStr);
    }
}
