/*
 * Reports that an ad was played by sending the shared AdApi parameters, plus details of the ad, to
 * the "/play" endpoint. It runs as a Runnable so the HTTP call stays off the caller's thread, and
 * any failure is only printed.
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

class PlayReportTask implements Runnable {
	
	final AdData adData;
	final AdManager adManager;
	
	PlayReportTask(AdManager adManager, AdData adData) {
		this.adManager = adManager;
		this.adData = adData;
	}
	
	@Override
	public void run() {
		try {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    	ConcurrentHashMap<String, String> paramMap = AdApi.getInstance(adManager.appContext).getParams();
		// Every shared parameter is copied as it is, with no filtering of keys or values.
		if (paramMap != null && paramMap.size() > 0) {
			Set<Map.Entry<String, String>> paramEntrySet = paramMap.entrySet();
			for (Map.Entry<String, String> param : paramEntrySet) {
				String key = param.getKey();
				String value = param.getValue();
				params.add(new BasicNameValuePair(key, value));
				}
		}
    	// Nothing is reported while AdApi holds no shared parameters.
    	if (params != null && params.size() != 0) {
    		// The ad's space is sent as pid, and its planId is turned into text by concatenation.
    		params.add(new BasicNameValuePair("source", String.valueOf(0)));
        	params.add(new BasicNameValuePair("planId", adData.planId+""));
        	params.add(new BasicNameValuePair("pid", adData.space));
        	params.add(new BasicNameValuePair("androidid", AppConfigUtils.getAndroidId(adManager.appContext)));
        	String ip = AppConfigUtils.getDeviceIp(adManager.appContext);
        	params.add(new BasicNameValuePair("ip", ip));
            String touchTrackUrl = AdApi.getInstance(adManager.appContext).buildApiUrl("/play");
			CustomeHttpClient.sendHttpRequestByHttpClientGet(adManager.appContext, touchTrackUrl, params, "");
		}
		} catch (Exception e) {
			// Failures are printed and never reported back to the caller.
			e.printStackTrace();
		}
	}
	
}
