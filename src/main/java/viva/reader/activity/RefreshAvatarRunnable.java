/*
 * Redraws the activity's avatar from the image URL that AvatarUploadCallback stored on the user.
 */
package viva.reader.activity;

class RefreshAvatarRunnable implements Runnable {

	final AvatarUploadCallback owner;

	RefreshAvatarRunnable(AvatarUploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.showUserImage(owner.activity.user.getUser_image(), null);
	}

}
