/*
 * Fetches ads for a single placement from the /getAd endpoint on a background thread. It rebuilds
 * the request from the shared AdApi parameters, drops any stored pid, and adds the ad's code as
 * pid, or its space when the code is empty. Returned ads are merged into the manager's
 * primaryAdData map and have their GIFs cached. An F_OPEN ad with style IMG is posted to the
 * caller's handler as message 0 after two seconds. Any exception ends the task with no message.
 */
package com.solnorix.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

class AdPidFetchTask implements Runnable {
    final AdManager manager;
    final Context context;
    final AdData adData;
    /**
     * May be null, in which case F_OPEN results are merged but posted nowhere.
     */
    final Handler handler;

    AdPidFetchTask(AdManager manager, Context context, AdData adData, Handler handler) {
        this.manager = manager;
        this.context = context;
        this.adData = adData;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            List params = new ArrayList();
            // The shared pairs come from AdApi; pid is left out so that only the one added below
            // is sent, and pairs with an empty name or value are dropped.
            ConcurrentHashMap<String, String> tempParams = AdApi.getInstance(context).getParams();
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
            // With no usable shared pairs, no request is made and nothing changes.
            if (params != null && params.size() > 0) {
                if (!StringUtils.getInstance().isNullOrEmpty(adData.code))
                    params.add(new BasicNameValuePair("pid", adData.code));
                else
                    params.add(new BasicNameValuePair("pid", adData.space));
                String manifestJson = CustomeHttpClient.sendHttpRequestByHttpClientGet(manager.appContext,
                        manager.adApi.buildApiUrl("/getAd"), params, "");

                if (!StringUtils.getInstance().isNullOrEmpty(manifestJson)) {
                    Gson gson = new Gson();
                    List<AdData> adDataList = gson.fromJson(manifestJson, new AdPidListTypeToken(this).getType());
                    if (adDataList != null && adDataList.size() > 0) {
                        // The map is created when the manager has none; existing entries are kept
                        // and only matching keys are overwritten.
                        if (manager.primaryAdData == null) {
                            manager.primaryAdData = new ConcurrentHashMap<String, AdData>();
                        }
                        for (AdData fetchedAd : adDataList) {
                            fetchedAd.adFrom = AdData.AD_FROM_SELF;
                            // GIF ads of type FEED, T_FOCUS or BIZ_DIRECT are skipped, as in
                            // AdInitTask.
                            if (fetchedAd != null && !StringUtils.getInstance().isNullOrEmpty(
                                    fetchedAd.style_code) && !StringUtils.getInstance()
                                    .isNullOrEmpty(fetchedAd.type) && (fetchedAd
                                    .style_code.equals("GIF") && (fetchedAd
                                    .type.equals("FEED") || fetchedAd.type.equals(
                                    "T_FOCUS") || fetchedAd.type.equals("BIZ_DIRECT")))
                                    )
                                continue;
                            // Here only BIZ_DIRECT gets the tag-dash-position key; every other
                            // type, MAG_INTER included, is keyed by space alone, so a later ad
                            // with the same space replaces the earlier one.
                            if (fetchedAd != null && !StringUtils.getInstance()
                                    .isNullOrEmpty(fetchedAd.space)) {
                                if ("BIZ_DIRECT".equals(fetchedAd.type))
                                    manager.primaryAdData.put(fetchedAd.tag + "-" + fetchedAd.position,
                                            fetchedAd);
                                else
                                    manager.primaryAdData.put(fetchedAd.space, fetchedAd);
                            }

                            // Only GIF caching happens here, and only for ads with both a space
                            // and a style code.
                            if (fetchedAd != null && !StringUtils.getInstance()
                                    .isNullOrEmpty(fetchedAd.space) && !StringUtils.getInstance()
                                    .isNullOrEmpty(fetchedAd.style_code)) {
                                String styleCode = fetchedAd.style_code;
                                manager.cacheGifAd(fetchedAd);
                                String type = fetchedAd.type;
                                // Each F_OPEN ad with style IMG posts its own delayed message, so
                                // two such results give two messages.
                                if (!StringUtils.getInstance().isNullOrEmpty(type) && type.equals(
                                        "F_OPEN")) {
                                    if (styleCode.equals("IMG")) {
                                        if (handler != null) {
                                            Message message = new Message();
                                            message.what = 0;
                                            message.obj = fetchedAd;
                                            handler.sendMessageDelayed(message, 2000);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
    }
}
