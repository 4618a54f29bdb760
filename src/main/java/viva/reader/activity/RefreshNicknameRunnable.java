/*
 * Shows the nickname now held by the activity's user; NicknameUpdateCallback posts it after saving
 * the new name.
 */
package viva.reader.activity;

class RefreshNicknameRunnable implements Runnable {

	final NicknameUpdateCallback owner;

	RefreshNicknameRunnable(NicknameUpdateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.showNickname(owner.activity.user.getNickName());
	}

}
