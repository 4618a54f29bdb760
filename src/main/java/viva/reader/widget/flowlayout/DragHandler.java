/*
 * Forwards messages posted to this handler to the shared InterestConfig handler. A `what` of 0
 * becomes message 13 and a `what` of 2 becomes message 8; any other value is dropped.
 */
package viva.reader.widget.flowlayout;

import android.os.Handler;
import android.os.Message;

import viva.reader.app.InterestConfig;

class  DragHandler extends Handler {

	DragHandler( final DragFlowLayout layout) {
		dragLayout = layout;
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
			default:
				break;
		}
	}

	private final DragFlowLayout dragLayout;
}
