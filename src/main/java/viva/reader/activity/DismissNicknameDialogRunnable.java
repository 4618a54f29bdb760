/*
 * Dismisses the activity's loading dialog, if any, and clears its reference;
 * ShowNicknameDialogListener posts it 100 ms after opening the nickname dialog.
 */
package viva.reader.activity;

class DismissNicknameDialogRunnable implements Runnable {
	
	final ShowNicknameDialogListener owner;

	DismissNicknameDialogRunnable(ShowNicknameDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.loadingDialog != null) {
			owner.activity.loadingDialog.dismiss();
			owner.activity.loadingDialog = null;
		}
	}

}
