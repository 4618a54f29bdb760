/*
 * Runs the ad initialisation request on a background thread. It builds one parameter list from the
 * caller's pairs, the AdApi user info, the app id and the Android id, then adds area, userId,
 * userName, channel and mobile from a cached JSON profile when the list has no value for them. The
 * list is stored in AdApi and sent to the /init endpoint. Returned ads are indexed into the
 * manager's primaryAdData map and have their images, media and GIFs cached, and the manager's
 * handler gets message 0 or 1. After a successful request, the open-screen ad, or a generic
 * placeholder when there is none, is passed to getRemoteOpenAdData.
 */
package com.solnorix.manager;

import com.google.gson.Gson;
import com.solnorix.api.AdApi;
import com.solnorix.http.CustomeHttpClient;
import com.solnorix.model.AdAppInfo;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.CacheFile;
import com.solnorix.utils.FileUtils;
import com.solnorix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AdInitTask implements Runnable {
    final AdManager manager;
    /**
     * Caller-supplied pairs, copied first into the request list; may be null or empty.
     */
    final List params;
    /**
     * Sent as appId; when null or empty the literal "cd" is sent instead.
     */
    final String appId;

    AdInitTask(AdManager manager, List params, String appId) {
        this.manager = manager;
        this.params = params;
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            // A fresh list is filled so that the later additions never change the caller's list;
            // order is caller pairs, AdApi user info, appId, then androidid.
            List params = new ArrayList();
            if (this.params != null && this.params.size() > 0) params.addAll(this.params);
            // User info is appended after the caller's pairs without checking names, so the same
            // name can appear twice.
            params.addAll(AdApi.getInstance(manager.appContext).getUserInfoParams());
            if (!StringUtils.getInstance().isNullOrEmpty(appId))
                params.add(new BasicNameValuePair("appId", appId));
            else
                params.add(new BasicNameValuePair("appId", "cd"));
            params.add(new BasicNameValuePair("androidid", AppConfigUtils.getAndroidId(manager.appContext)));
            // The cached "params" entry holds a JSON AdAppInfo; when it is missing or empty the
            // profile fallback below is skipped.
            CacheFile cacheFile = FileUtils.getStringCache("params",
                    manager.appContext);
            if (cacheFile != null && !StringUtils.getInstance().isNullOrEmpty(cacheFile.fileContent)) {
                String paramsString = cacheFile.fileContent;
                Gson gson = new Gson();
                AdAppInfo appInfo = gson.fromJson(paramsString, new AdAppInfoTypeToken2(this).getType());
                if (appInfo != null) {
                    if (params != null && params.size() > 0) {
                        // Index of names that already have a non-empty value, used to decide which
                        // profile fields are missing; for a repeated name the later pair's value
                        // replaces the earlier one in the map.
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        for (Object param : params) {
                            if (param != null) {
                                NameValuePair nameValuePair = (NameValuePair) param;
                                if (nameValuePair != null) {
                                    String paramName = nameValuePair.getName();
                                    String paramValue = nameValuePair.getValue();
                                    if (!StringUtils.getInstance()
                                            .isNullOrEmpty(paramName) && !StringUtils.getInstance().isNullOrEmpty(paramValue))
                                        paramsMap.put(paramName, paramValue);
                                }
                            }
                        }
                        // A cached value is appended only when the list has no non-empty value for
                        // the key and the cached value is itself non-empty. For example, a list
                        // holding area="" with a cached area gains a second area pair, and the
                        // empty pair stays in the list.
                        if (!paramsMap.containsKey("area") ||
                                StringUtils.getInstance().isNullOrEmpty(paramsMap.get("area"))) {
                            if (!StringUtils.getInstance().isNullOrEmpty(appInfo.area))
                                params.add(new BasicNameValuePair("area", appInfo.area));
                        }
                        if (!paramsMap.containsKey("userId") ||
                                StringUtils.getInstance().isNullOrEmpty(paramsMap.get("userId"))) {
                            if (!StringUtils.getInstance().isNullOrEmpty(appInfo.userId))
                                params.add(new BasicNameValuePair("userId", appInfo.userId));
                        }

                        if (!paramsMap.containsKey("userName") ||
                                StringUtils.getInstance().isNullOrEmpty(paramsMap.get("userName"))) {
                            if (!StringUtils.getInstance().isNullOrEmpty(appInfo.userName))
                                params.add(new BasicNameValuePair("userName", appInfo.userName));
                        }

                        if (!paramsMap.containsKey("channel") ||
                                StringUtils.getInstance().isNullOrEmpty(paramsMap.get("channel"))) {
                            if (!StringUtils.getInstance().isNullOrEmpty(appInfo.channel))
                                params.add(new BasicNameValuePair("channel", appInfo.channel));
                        }

                        if (!paramsMap.containsKey("mobile") ||
                                StringUtils.getInstance().isNullOrEmpty(paramsMap.get("mobile"))) {
                            if (!StringUtils.getInstance().isNullOrEmpty(appInfo.mobile))
                                params.add(new BasicNameValuePair("mobile", appInfo.mobile));
                        }
                    }
                }
            }
            // AdPidFetchTask and AdSplashFetchTask build their requests from AdApi.getParams, so
            // they see the list stored here.
            AdApi.getInstance(manager.appContext).setParams(params);
            String manifestJson = CustomeHttpClient.sendHttpRequestByHttpClientGet(manager.appContext,
                    manager.adApi.buildApiUrl("/init"), params, "adlist");
            AdData open = null;
            // A null or empty response is reported with message 1 and no ads are indexed.
            if (StringUtils.getInstance().isNullOrEmpty(manifestJson)) {
                manager.handler.sendEmptyMessage(1);
            } else {
                Gson gson = new Gson();
                List<AdData> adDataList = gson.fromJson(manifestJson, new AdTaskListTypeToken(this).getType());
                if (adDataList != null && adDataList.size() > 0) {
                    for (AdData adData : adDataList) {
                        adData.adFrom = AdData.AD_FROM_SELF;
                        // If several F_OPEN ads arrive, the last one in the list becomes the
                        // open-screen ad.
                        if (adData != null && !StringUtils.getInstance()
                                .isNullOrEmpty(adData.type) && adData.type.equals("F_OPEN")) {
                            open = adData;
                        }
                        // GIF ads of type FEED, T_FOCUS or BIZ_DIRECT are skipped entirely:
                        // neither indexed nor cached.
                        if (adData != null && !StringUtils.getInstance().isNullOrEmpty(
                                adData.style_code) && !StringUtils.getInstance()
                                .isNullOrEmpty(adData.type) && (adData
                                .style_code.equals("GIF") && (adData
                                .type.equals("FEED") || adData.type.equals(
                                "T_FOCUS") || adData.type.equals("BIZ_DIRECT")))
                                )
                            continue;
                        // Key choice: MAG_INTER ads use space followed by planId, BIZ_DIRECT ads
                        // use tag, a dash and position (tag "home" with position 2 gives
                        // "home-2"), and others use space alone. A later ad with the same key
                        // replaces the earlier one, and ads with an empty space are not indexed.
                        if (adData != null && !StringUtils.getInstance()
                                .isNullOrEmpty(adData.space)) {
                            if (!StringUtils.getInstance().isNullOrEmpty(adData.type) && adData.type
                                    .equals("MAG_INTER")) {
                                manager.primaryAdData.put(adData.space + adData.planId, adData);
                            } else if ("BIZ_DIRECT".equals(adData.type)) {
                                manager.primaryAdData.put(adData.tag + "-" + adData.position,
                                        adData);
                            } else
                                manager.primaryAdData.put(adData.space, adData);
                        }
                        if (adData != null) {
                            // Caching runs for every ad that passes the GIF filter, including ones
                            // that were not indexed.
                            manager.cacheImageAd(adData);
                            manager.cacheAdMedia(adData);
                            manager.cacheGifAd(adData);
                        }
                    }
                    // Message 0 is sent once after the whole list is processed; an empty parsed
                    // list sends 1.
                    manager.handler.sendEmptyMessage(0);
                } else
                    manager.handler.sendEmptyMessage(1);

            }
            // The open ad's reopen value becomes the manager's openDataInterval, and its JSON is
            // written to the "open" cache that OpenAdCacheLoadTask reads.
            if (open != null) {
                manager.openDataInterval = open.reopen;
                String json = new Gson().toJson(open);
                if (!StringUtils.getInstance().isNullOrEmpty(json))
                    FileUtils.saveStringToCache(manager.appContext, "open", json);
            }
            // With no open ad, or one at level 4, the request uses the generic space "all.F_OPEN".
            // For level 4 the space is changed after the JSON was saved, so the cache keeps the
            // original space.
            if (open == null || open.level == 4) {
                if (open == null) {
                    open = new AdData();
                    manager.isOpenAdValid(open.expire_date);
                }
                open.space = "all.F_OPEN";
                manager.getRemoteOpenAdData(manager.appContext, open);
            } else
                manager.getRemoteOpenAdData(manager.appContext, open);
        } catch (Exception e) {
            e.printStackTrace();
            manager.handler.sendEmptyMessage(1);
        }
    }
}
