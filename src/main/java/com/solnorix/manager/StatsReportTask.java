/*
 * Sends a stats report for one ad to an endpoint path chosen by the caller. It copies the shared
 * AdApi parameters and adds the source, planId, pid (the ad's space), android id and device IP. It
 * runs as a Runnable off the caller's thread, and any exception is only printed.
 */
package com.solnorix.manager;

import com.solnorix.api.AdApi;
import com.solnorix.http.CustomeHttpClient;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;

class StatsReportTask implements Runnable {
	final String path;
	final AdData adData;
	final AdManager adManager;

	StatsReportTask(AdManager adManager, AdData adData, String path) {
		this.adManager = adManager;
		this.adData = adData;
		this.path = path;
	}
	@Override
	public void run() {
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			ConcurrentHashMap<String, String> paramMap = AdApi.getInstance(adManager.appContext).getParams();
			// All shared parameters are copied as they are, including any with empty keys or
			// values.
			if (paramMap != null && paramMap.size() > 0) {
				Set<Map.Entry<String, String>> paramEntrySet = paramMap.entrySet();
				for (Map.Entry<String, String> param : paramEntrySet) {
					String key = param.getKey();
					String value = param.getValue();
					params.add(new BasicNameValuePair(key, value));
				}
			}
			// The report is skipped while AdApi holds no shared parameters.
			if (params != null && params.size() != 0) {
				// source is always sent as "0".
				params.add(new BasicNameValuePair("source", String.valueOf(0)));
		        params.add(new BasicNameValuePair("planId", adData.planId+""));
		        params.add(new BasicNameValuePair("pid", adData.space));
		        params.add(new BasicNameValuePair("androidid", AppConfigUtils.getAndroidId(adManager.appContext)));
		    	String ip = AppConfigUtils.getDeviceIp(adManager.appContext);
		    	params.add(new BasicNameValuePair("ip", ip));
		        // The caller's path is turned into a full URL by AdApi.buildApiUrl.
		        String touchTrackUrl = AdApi.getInstance(adManager.appContext).buildApiUrl(path);
				CustomeHttpClient.sendHttpRequestByHttpClientGet(adManager.appContext, touchTrackUrl, params, "");
	        }
		} catch (Exception e) {
			// A failed report is printed and not retried.
			e.printStackTrace();
		}
	}
}
