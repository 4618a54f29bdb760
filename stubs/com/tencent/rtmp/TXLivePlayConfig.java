// Stand-in for the live video SDK's com.tencent.rtmp.TXLivePlayConfig: the settings of a playback,
// kept as given.
package com.tencent.rtmp;

public class TXLivePlayConfig {

	boolean enableAEC;
	boolean autoAdjustCacheTime = true;
	float maxAutoAdjustCacheTime = 5.0F;
	float minAutoAdjustCacheTime = 1.0F;

	public void enableAEC(boolean enable) {
		enableAEC = enable;
	}

	public void setAutoAdjustCacheTime(boolean enable) {
		autoAdjustCacheTime = enable;
	}

	public void setMaxAutoAdjustCacheTime(float seconds) {
		maxAutoAdjustCacheTime = seconds;
	}

	public void setMinAutoAdjustCacheTime(float seconds) {
		minAutoAdjustCacheTime = seconds;
	}
}
