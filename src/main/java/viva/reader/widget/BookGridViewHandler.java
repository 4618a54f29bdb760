/*
 * Relays its own messages to InterestConfig.mHandler: what 0 is sent on as 13, and what 2 as 8.
 * Other codes are ignored.
 */
package viva.reader.widget;

import android.os.Handler;
import android.os.Message;

import viva.reader.app.InterestConfig;

class BookGridViewHandler extends Handler {
	final BookGridView gridView;

	BookGridViewHandler(BookGridView bookGridView) {
		gridView = bookGridView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			InterestConfig.mHandler.sendEmptyMessage(13);
			break;
		case 2:
			InterestConfig.mHandler.sendEmptyMessage(8);
			break;
		}
	}
}
