// Stand-in for the live video SDK's com.tencent.rtmp.ITXLivePushListener (events of a push).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

	void onPushEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
