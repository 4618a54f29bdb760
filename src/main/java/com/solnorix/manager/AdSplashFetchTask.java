/*
 * Fetches a second set of ads from the /sp endpoint on a background thread, using the shared AdApi
 * parameters without pid. A non-empty result replaces the contents of the manager's
 * secondaryAdData map; each ad is marked third-party, filtered, keyed and cached as in AdInitTask.
 * When notifyOnEmpty is set, the task reports the init outcome through the manager's handler:
 * success if this response held ads or primaryAdData already holds some, failure otherwise. With
 * no shared parameters it sends neither a request nor a message.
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
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;

class AdSplashFetchTask implements Runnable {
    final AdManager manager;
    /**
     * When false, the task sends no handler message at all, whether the fetch succeeds or fails.
     */
    final boolean notifyOnEmpty;

    AdSplashFetchTask(AdManager manager, boolean notifyOnEmpty) {
        this.manager = manager;
        this.notifyOnEmpty = notifyOnEmpty;
    }

    @Override
    public void run() {
        List params = new ArrayList();
        // The pairs are rebuilt from AdApi each run, dropping pid and any pair with an empty name
        // or value.
        ConcurrentHashMap<String, String> tempParams = AdApi.getInstance(manager.appContext)
                .getParams();
        if (tempParams != null && tempParams.size() > 0) {
            for (Map.Entry<String, String> de : tempParams.entrySet()) {
                String name = de.getKey();
                String value = de.getValue();
                if (!StringUtils.getInstance().isNullOrEmpty(name) && !StringUtils.getInstance()
                        .isNullOrEmpty(value) && !name.equals("pid")) {
                    params.add(new BasicNameValuePair(name, value));
                }

            }
        }
        // No message is sent when there are no pairs, even with notifyOnEmpty set.
        if (params != null && params.size() > 0) {
            try {
                String manifestJson = CustomeHttpClient.sendHttpRequestByHttpClientGet(manager.appContext,
                        manager.adApi.buildApiUrl("/sp"), params, "");
                // An empty response falls back on the primary map: with five primary ads it still
                // reports INIT_SUCCESS, with none it reports INIT_FAIL.
                if (StringUtils.getInstance().isNullOrEmpty(manifestJson)) {
                    if (notifyOnEmpty) {
                        if (manager.primaryAdData == null || manager.primaryAdData.size() == 0)
                            manager.handler.sendEmptyMessage(AdManager.INIT_FAIL);
                        else
                            manager.handler.sendEmptyMessage(AdManager.INIT_SUCCESS);
                    }
                } else {
                    Gson gson = new Gson();
                    List<AdData> adDataList = gson.fromJson(manifestJson, new AdSplashListTypeToken(this).getType());
                    if (adDataList != null && adDataList.size() > 0) {
                        if (manager.secondaryAdData == null) {
                            manager.secondaryAdData = new ConcurrentHashMap<String, AdData>();
                        }
                        // The map is cleared only after a non-empty list has parsed, so an empty
                        // or failed response keeps the previous secondary ads.
                        manager.secondaryAdData.clear();
                        for (AdData adData : adDataList) {
                            // Ads from this endpoint are marked third-party, unlike the self ads
                            // from /init and /getAd.
                            adData.adFrom = AdData.AD_FROM_THIRDPARTY;
                            if (adData != null && !StringUtils.getInstance()
                                    .isNullOrEmpty(adData.style_code) && !StringUtils.getInstance()
                                    .isNullOrEmpty(adData.type) && (adData
                                    .style_code.equals("GIF") && (adData
                                    .type.equals("FEED") || adData.type.equals(
                                    "T_FOCUS") || adData.type.equals("BIZ_DIRECT")))
                                    )
                                continue;
                            // Keys follow AdInitTask: space plus planId for MAG_INTER,
                            // tag-dash-position for BIZ_DIRECT, otherwise space; ads with an empty
                            // space are cached but not indexed.
                            if (adData != null && !StringUtils.getInstance()
                                    .isNullOrEmpty(adData.space)) {
                                if (!StringUtils.getInstance().isNullOrEmpty(adData.type) &&
                                        adData.type.equals("MAG_INTER")) {
                                    manager.secondaryAdData.put(adData.space + adData.planId, adData);
                                } else if ("BIZ_DIRECT".equals(adData.type)) {
                                    manager.secondaryAdData.put(adData.tag + "-" + adData.position, adData);
                                } else
                                    manager.secondaryAdData.put(adData.space, adData);
                            }
                            if (adData != null) {
                                manager.cacheImageAd(adData);
                                manager.cacheAdMedia(adData);
                                manager.cacheGifAd(adData);
                            }

                        }
                        // Success is reported when this response held ads, whatever primaryAdData
                        // holds.
                        if (notifyOnEmpty) {
                            manager.handler.sendEmptyMessage(AdManager.INIT_SUCCESS);
                        }
                    } else {
                        if (notifyOnEmpty) {
                            if (manager.primaryAdData == null || manager.primaryAdData.size() == 0)
                                manager.handler.sendEmptyMessage(AdManager.INIT_FAIL);
                            else
                                manager.handler.sendEmptyMessage(AdManager.INIT_SUCCESS);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged and reported like an empty response when notifyOnEmpty
                // is set.
                e.printStackTrace();
                // A thrown exception is reported the same way as an empty response.
                if (notifyOnEmpty) {
                    if (manager.primaryAdData == null || manager.primaryAdData.size() == 0)
                        manager.handler.sendEmptyMessage(AdManager.INIT_FAIL);
                    else
                        manager.handler.sendEmptyMessage(AdManager.INIT_SUCCESS);
                }
            }

        }
    }
}
