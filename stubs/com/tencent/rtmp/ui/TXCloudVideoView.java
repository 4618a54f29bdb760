// Stand-in for the live video SDK's com.tencent.rtmp.ui.TXCloudVideoView: the view a layout holds
// for the camera preview or the played video. There is no video here: it is a plain FrameLayout
// that keeps its paused state.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

	private boolean logDisabled;
	private boolean paused;

	public TXCloudVideoView(Context context) {
		super(context);
	}

	public TXCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void disableLog(boolean disable) {
		logDisabled = disable;
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void onDestroy() {
		paused = true;
		removeAllViews();
	}
}
