/*
 * Handler tied to a CommunityActivity that passes every message to the base Handler and takes no
 * action of its own.
 */
package viva.reader.home;

import android.os.Handler;
import android.os.Message;

class CommunityHandler extends Handler {
	final CommunityActivity activity;

	CommunityHandler(CommunityActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
