/*
 * Sends the message-status request asynchronously; RedPointUpdateCallback stores the reply in
 * config and, if asked, broadcasts the red-dot update.
 */
package viva.reader.util;

import viva.reader.app.VivaApplication;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;

/**
 * 异步请求的小工具
 */
public class VivaHttpUtil {

	/**
	 * 取未读消息数、奖品id和最新活动标题，存入config；broadcast为true时通知红点更新(见RedPointUpdateCallback)
	 */
	public static void getMessagesStatus(boolean broadcast) {
		// A GET URL made of the fixed prefix plus the shared public parameters.
		String url = HttpReq.URL_PREFIX + "getMessagesStatus.json?"
				+ HttpReq.buildPublicParams(VivaApplication.getAppContext(), null, false);
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET,
				new RedPointUpdateCallback(broadcast));
		VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
	}
}
