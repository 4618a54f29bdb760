// Stand-in for the live video SDK's com.tencent.rtmp.ITXLivePlayListener (events of a playback).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

	void onPlayEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
