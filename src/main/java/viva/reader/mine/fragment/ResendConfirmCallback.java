/*
 * Ignores the phone and code passed on confirmation and asks the fragment to request unbinding for
 * the type fixed at construction.
 */
package viva.reader.mine.fragment;

class ResendConfirmCallback implements PhoneVerifyDialog.ConfirmCallback {
    final BindAccountFragment fragment;
    final int type;

    ResendConfirmCallback(BindAccountFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onConfirm(String phoneStr, String markStr) {
        this.fragment.requestUnbind(type);
    }
}
