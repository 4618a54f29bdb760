package viva.reader.mine.activity;

class NicknameDialogDismissTask implements Runnable {
    final NicknameEditClickListener listener;

    NicknameDialogDismissTask(NicknameEditClickListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses activity.dialog, not the nickname spareDialog, and clears the field.
     */
    public void run() {
        if (this.listener.activity.dialog != null) {
            this.listener.activity.dialog.dismiss();
            this.listener.activity.dialog = null;
        }
    }
}
