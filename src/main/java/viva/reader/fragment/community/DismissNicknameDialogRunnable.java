/*
 * Dismisses the activity's menu popup and clears the field when one is open;
 * NicknameEditClickListener posts this 100 ms after opening the nickname editor.
 */
package viva.reader.fragment.community;

 class DismissNicknameDialogRunnable implements Runnable {
    DismissNicknameDialogRunnable(NicknameEditClickListener owner) {
        this.owner = owner;
    }
    final NicknameEditClickListener owner;
    @Override
    public void run() {
        if (owner.activity.menuPopup != null) {
            owner.activity.menuPopup.dismiss();
            owner.activity.menuPopup = null;
        }
    }
}
