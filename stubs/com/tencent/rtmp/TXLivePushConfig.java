// Stand-in for the live video SDK's com.tencent.rtmp.TXLivePushConfig: the settings of a push, kept
// as given.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

	boolean autoAdjustBitrate = true;
	int videoBitrate;
	int homeOrientation = 1;
	boolean frontCamera = true;
	boolean enableAEC;
	Bitmap pauseImg;
	int pauseImgDuration;
	int pauseImgFps;
	int pauseFlag;
	int customModeType;
	int beautyLevel;
	int beautyStyle;
	boolean touchFocus;

	public void setAutoAdjustBitrate(boolean enable) {
		autoAdjustBitrate = enable;
	}

	public void setVideoBitrate(int bitrate) {
		videoBitrate = bitrate;
	}

	public void setHomeOrientation(int orientation) {
		homeOrientation = orientation;
	}

	public void setFrontCamera(boolean front) {
		frontCamera = front;
	}

	public void enableAEC(boolean enable) {
		enableAEC = enable;
	}

	public void setPauseImg(Bitmap bitmap) {
		pauseImg = bitmap;
	}

	public void setPauseImg(int duration, int fps) {
		pauseImgDuration = duration;
		pauseImgFps = fps;
	}

	public void setPauseFlag(int flag) {
		pauseFlag = flag;
	}

	public void setCustomModeType(int type) {
		customModeType = type;
	}

	public void setBeautyFilter(int level, int style) {
		beautyLevel = level;
		beautyStyle = style;
	}

	public void setTouchFocus(boolean enable) {
		touchFocus = enable;
	}
}
