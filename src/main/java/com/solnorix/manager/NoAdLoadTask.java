/*
 * Fetches fallback ads on a background thread and stores them in adManager.tertiaryAdData, keyed
 * by placement. The request reuses the shared AdApi parameters, minus pid, and is sent to
 * "/noChAd". Each ad it keeps is also passed to AdManager's image, media and GIF caching. If no
 * usable parameter is left, or the response is empty, nothing is changed.
 */
package com.solnorix.manager;

import com.google.gson.Gson;
import com.solnorix.api.AdApi;
import com.solnorix.http.CustomeHttpClient;
import com.solnorix.model.AdData;
import com.solnorix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;

class NoAdLoadTask implements Runnable {
	final AdManager adManager;

	NoAdLoadTask (AdManager adManager) {
		this.adManager = adManager;
	}
	@Override
	public void run() {
		List<BasicNameValuePair> extraParams = new ArrayList<BasicNameValuePair>();
		ConcurrentHashMap<String, String> params = AdApi.getInstance(adManager.appContext).getParams();
		if (params != null && params.size() > 0) {
			Set<Map.Entry<String, String>> paramEntrySet = params.entrySet();
			for (Map.Entry<String, String> param : paramEntrySet) {
				String key = param.getKey();
				String value = param.getValue();
				// Entries with an empty key or value are dropped, and pid is always left out of
				// this request.
				if (!StringUtils.getInstance().isNullOrEmpty(key) && 
						!StringUtils.getInstance().isNullOrEmpty(value)) {
					if (key.equals("pid")) {
						continue;
					}
					extraParams.add(new BasicNameValuePair(key, value));
				}
			}
		}
		// No request is made when the filtering above leaves no parameters.
		if (extraParams != null && extraParams.size() > 0) {
			try {
				String noAdResult = CustomeHttpClient.sendHttpRequestByHttpClientGet(adManager.appContext, adManager.adApi.buildApiUrl("/noChAd"), extraParams, "");
				if (!StringUtils.getInstance().isNullOrEmpty(noAdResult)) {
					Gson noAdGson = new Gson();
					List<AdData> noAdResultList = noAdGson.fromJson(noAdResult, new NoAdListTypeToken(this).getType());
					if (noAdResultList != null && noAdResultList.size() > 0) {
						// The map is cleared only once a non-empty list has arrived, so a failed
						// or empty response keeps the previous fallback ads.
						if (adManager.tertiaryAdData == null) {
							adManager.tertiaryAdData = new ConcurrentHashMap<String, AdData>();
						}
						adManager.tertiaryAdData.clear();
						for (AdData adData : noAdResultList) {
							adData.adFrom = AdData.AD_FROM_THIRDPARTY;
							if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.style_code)
                                    && !StringUtils.getInstance().isNullOrEmpty(adData.type)) {
								// GIF ads of type FEED, T_FOCUS or BIZ_DIRECT are skipped
								// completely: they are neither stored nor cached.
								if (adData.style_code.equals("GIF")
										&& (adData.type.equals("FEED")
												|| adData.type.equals("T_FOCUS")
												|| adData.type.equals("BIZ_DIRECT"))){
									continue;
								}
							}
							// Ads with no space are not stored, but they are still cached below.
							if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.space)) {
								if (!StringUtils.getInstance().isNullOrEmpty(adData.type) 
										&& adData.type.equals("MAG_INTER")) {
									// MAG_INTER ads are keyed by space followed by planId, so
									// space "s1" with planId 7 gives "s17"; an ad with the same
									// key replaces the earlier one.
									adManager.tertiaryAdData.put(adData.space+adData.planId, adData);
								} else if ("BIZ_DIRECT".equals(adData.type)) {
									// BIZ_DIRECT ads are keyed by tag, a dash and position, so tag
									// "home" with position 2 gives "home-2".
									adManager.tertiaryAdData.put(adData.tag+"-"+adData.position, adData);
								} else {
									adManager.tertiaryAdData.put(adData.space, adData);
								}
							}
							if (adData != null) {
								adManager.cacheImageAd(adData);
								adManager.cacheAdMedia(adData);
								adManager.cacheGifAd(adData);
							}
							
						}	
					}
				}
			} catch (Exception e) {
				// A network or JSON failure is printed, and any ads after the failing point are
				// not processed.
				e.printStackTrace();
			}
		}
	}
}
