/*
 * Calls shareToQzone with the owner's cached SDK instance, its context cast to Activity and a new
 * QqZoneShareCallback. Nothing happens if that instance is null.
 */
package viva.reader.share;

import android.app.Activity;
import android.os.Bundle;

class QqZoneShareRunnable implements Runnable {
    final QqZoneShare owner;
    final Bundle bundle;
	
	QqZoneShareRunnable(QqZoneShare share, Bundle bundle) {
	    this.owner = share;
	    this.bundle = bundle;
    }

	public void run() {
		if (owner.tencent != null) {
			owner.tencent.shareToQzone((Activity) owner.context, bundle, new QqZoneShareCallback(this));
		}
  }

}
