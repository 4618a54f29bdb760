/*
 * Forwards a dialog confirmation to the fragment's unbindAccount with the entered phone; the code
 * string is ignored.
 */
package viva.reader.mine.fragment;

class PhoneVerifyConfirmCallback implements PhoneVerifyDialog.ConfirmCallback {
    final BindAccountFragment fragment;

    PhoneVerifyConfirmCallback(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String phoneStr, String markStr) {
        this.fragment.unbindAccount(phoneStr);
    }
}
