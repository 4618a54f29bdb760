/*
 * Runs the deferred QQ link share on the handler's thread, using the owner's context, the prepared
 * bundle and the owner's listener.
 */
package viva.reader.share;

import android.app.Activity;
import android.os.Bundle;

import viva.reader.app.VivaApplication;

class QqFriendShareRunnable implements Runnable {
    final QqFriendShare owner;
    final Bundle bundle;
	
	QqFriendShareRunnable(QqFriendShare share, Bundle bundle) {
		this.owner = share;
		this.bundle = bundle;
    }

	public void run() {

		if (VivaApplication.config.getTencent() != null){
			// The context cast throws if the owner was built with a non-Activity context.
			VivaApplication.config.getTencent().shareToQQ((Activity) owner.context, bundle, owner.listener);
			
		}
  }

}
