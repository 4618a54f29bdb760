/*
 * Listens for broadcasts with the "ComicDownloadService" action. When one arrives,
 * ComicListActivity rebuilds its popup window view through initPopWindowView. Any other action is
 * ignored.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ComicDownloadReceiver extends BroadcastReceiver {
	final ComicListActivity activity;
	ComicDownloadReceiver(ComicListActivity comicListActivity){
		this.activity= comicListActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("ComicDownloadService")) {// action与接收器相同
			activity.initPopWindowView();
		}
	}

}
