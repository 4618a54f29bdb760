/*
 * Turns a dialog confirmation into a bind request by wrapping the entered phone string as the
 * share id of an AuthorizeModel of type 4. It then calls the fragment's bindAccount with that
 * model and the entered code.
 */
package viva.reader.mine.fragment;

import viva.reader.meta.me.AuthorizeModel;
import viva.reader.mine.bean.UnbindDataBean;

class BindConfirmCallback implements PhoneVerifyDialog.ConfirmCallback {
    final BindAccountFragment fragment;
    final UnbindDataBean bean;

    BindConfirmCallback(BindAccountFragment fragment, UnbindDataBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onConfirm(String phoneStr, String markStr) {
        AuthorizeModel authorize = new AuthorizeModel();
        authorize.setShare_id(phoneStr);
        authorize.setType(4);
        // With an unbind bean its unbindSid is passed along; without one the sid slot gets an
        // empty string, so the same bind call serves both cases.
        if (bean != null) {
            // 存在解绑用户
            this.fragment.bindAccount(authorize, bean.unbindSid, markStr);
        } else {
            this.fragment.bindAccount(authorize, "", markStr);
        }
    }
}
