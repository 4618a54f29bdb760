// Stand-in for the live video SDK's com.tencent.rtmp.TXRtmpApi: stopPublishRtmp ends the push that is
// running, if any.
package com.tencent.rtmp;

public class TXRtmpApi {

	static TXLivePusher current;

	private TXRtmpApi() {
	}

	public static void stopPublishRtmp() {
		TXLivePusher pusher = current;
		if (pusher != null) {
			pusher.stopPusher();
		}
	}
}
