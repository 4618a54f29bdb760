/*
 * Delayed task posted when the nickname editor opens. It closes the profile person dialog and
 * nulls its field, leaving only the nickname dialog on screen.
 */
package viva.reader.mine.activity;

class NicknameDialogDismissTask implements Runnable {
    final NicknameEditClickListener listener;

    NicknameDialogDismissTask(NicknameEditClickListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses activity.personDialog, not the nickname spareDialog, and clears the field.
     */
    public void run() {
        if (this.listener.activity.personDialog != null) {
            this.listener.activity.personDialog.dismiss();
            this.listener.activity.personDialog = null;
        }
    }
}
