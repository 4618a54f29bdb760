/*
 * AsyncTask that fetches the ads for one special id and hands them to a listener grouped by type.
 * On the background thread it builds the request parameters from extra params, user info, the app
 * id and the android id. It fills in any missing user fields from a cached AdAppInfo, passes the
 * result to AdApi.setParams, then adds special_id and sends a GET to "/spec". On the UI thread,
 * deliverResult keeps only the ads whose special_id matches and calls the listener once.
 */
package com.solnorix.manager;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.solnorix.api.AdApi;
import com.solnorix.http.CustomeHttpClient;
import com.solnorix.listeners.OnGetSpecialDataListener;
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

class SpecialDataTask extends AsyncTask<String, Void, List<AdData>> {

	/**
	 * Raw list added straight into the NameValuePair list, so its elements are expected to be
	 * NameValuePair instances.
	 */
	final List extraParams;
	final String appId;
	final String specialId;
	final OnGetSpecialDataListener listener;
    final AdManager adManager; 	
	SpecialDataTask (AdManager adManager, List extraParams, 
			String appId, String specialId, OnGetSpecialDataListener listener) {
		this.adManager = adManager;
		this.extraParams = extraParams;
		this.appId = appId;
		this.specialId = specialId;
		this.listener = listener;
	}
	
    @Override
    protected List<AdData> doInBackground(String... params) {
        // Runs on AsyncTask's background thread; all network and parsing work happens here.
        return fetchSpecialData(params);
    }

    @Override
    protected void onPostExecute(List<AdData> result) {
        // Runs on the UI thread, so the listener is called on the UI thread.
        deliverResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    protected List<AdData> fetchSpecialData(String... targetUrl) {
    	try {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	if (extraParams != null && extraParams.size() > 0) {
		    nameValuePairs.addAll(extraParams);
    	}
		nameValuePairs.addAll(AdApi.getInstance(adManager.appContext).getUserInfoParams());
    	// When appId is null or empty, the fixed value "cd" is sent instead.
    	if (!StringUtils.getInstance().isNullOrEmpty(appId)) {
    		nameValuePairs.add(new BasicNameValuePair("appId", appId));
    	} else {
    		nameValuePairs.add(new BasicNameValuePair("appId", "cd"));
    	}
    	nameValuePairs.add(new BasicNameValuePair("androidid", AppConfigUtils.getAndroidId(adManager.appContext)));
		// 读取缓存的应用参数，补全缺少的参数
		CacheFile appParamsCacheFile = FileUtils.getStringCache("params", adManager.appContext);
		if (appParamsCacheFile != null && !StringUtils.getInstance().isNullOrEmpty(appParamsCacheFile.fileContent)) {
	  		String appParamsCache = appParamsCacheFile.fileContent;
	  		Gson appParamsGson = new Gson();
	  		AdAppInfo adAppInfo = appParamsGson.fromJson(appParamsCache, new AdAppInfoTypeToken(this).getType());
	  		if (adAppInfo != null && nameValuePairs != null && nameValuePairs.size() > 0) {
	  			// Maps each name to its value, ignoring empty pairs; if a name appears twice, the
	  			// last non-empty value wins.
	  			HashMap<String, String> currentParams = new HashMap<String, String>();
        		for (NameValuePair nameValuePair : nameValuePairs) {
        			if (nameValuePair != null) {
        				String name = nameValuePair.getName();
        				String value = nameValuePair.getValue();
        				if (!StringUtils.getInstance().isNullOrEmpty(name) && !StringUtils.getInstance().isNullOrEmpty(value)) {
          					currentParams.put(name, value);
          				}
        			}
          		}
          		// Each of area, userId, userName, channel and mobile is added only when the
          		// current value is absent or empty and the cache has one; for example, an empty
          		// userId with a cached "u1" adds userId=u1.
          		if ((!currentParams.containsKey("area") || StringUtils.getInstance().isNullOrEmpty(currentParams.get("area"))) 
          				&& !StringUtils.getInstance().isNullOrEmpty(adAppInfo.area)) {
          			nameValuePairs.add(new BasicNameValuePair("area", adAppInfo.area));
        			}
        			if ((!currentParams.containsKey("userId") || StringUtils.getInstance().isNullOrEmpty(currentParams.get("userId"))) 
        					&& !StringUtils.getInstance().isNullOrEmpty(adAppInfo.userId)) {
        				nameValuePairs.add(new BasicNameValuePair("userId", adAppInfo.userId));
        			}
        			if ((!currentParams.containsKey("userName") || StringUtils.getInstance().isNullOrEmpty(currentParams.get("userName"))) 
        					&& !StringUtils.getInstance().isNullOrEmpty(adAppInfo.userName)) {
        				nameValuePairs.add(new BasicNameValuePair("userName", adAppInfo.userName));
        			}
        			if ((!currentParams.containsKey("channel") || StringUtils.getInstance().isNullOrEmpty(currentParams.get("channel"))) 
        					&& !StringUtils.getInstance().isNullOrEmpty(adAppInfo.channel)) {
        				nameValuePairs.add(new BasicNameValuePair("channel", adAppInfo.channel));
        			}
        			if ((!currentParams.containsKey("mobile") || StringUtils.getInstance().isNullOrEmpty(currentParams.get("mobile"))) 
        					&& !StringUtils.getInstance().isNullOrEmpty(adAppInfo.mobile)) {
        				nameValuePairs.add(new BasicNameValuePair("mobile", adAppInfo.mobile));
        			}
	  		}
		}
    	// These parameters are handed to AdApi before special_id is appended to the list.
    	AdApi.getInstance(adManager.appContext).setParams(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("special_id", specialId));
    	String result = CustomeHttpClient.sendHttpRequestByHttpClientGet(adManager.appContext, adManager.adApi.buildApiUrl("/spec"), nameValuePairs, "");
    	if (!StringUtils.getInstance().isNullOrEmpty(result)) {
			Gson gson = new Gson();
			// The parsed list can still be null, for example when the body is the JSON literal
			// null.
			return gson.fromJson(result, new SpecialAdListTypeToken(this).getType());
    	}
    	} catch (Exception e) {
    		// Any failure here makes the task return null, so the listener receives null.
    		e.printStackTrace();
    	}
    	return null;
    }
   
    protected void deliverResult(List<AdData> result) {
    	// A null or empty result gives the listener null rather than an empty map.
    	if (result == null || result.size() == 0) {
    	  if (listener != null) {
  		    listener.onGetData(null);
    	  }
  		  return;
  		}
		  int size = result.size();
		  HashMap<String, List<AdData>> data = new HashMap<String, List<AdData>>();
		  for (int loop = 0; loop < size; loop++) {
			  AdData adData = result.get(loop);
			    // Ads whose special_id does not match, or whose type is empty, are dropped; for
			    // matching types FEED, FEED and BANNER the result is {FEED:[a,b], BANNER:[c]}.
			    if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.special_id) && 
			    		adData.special_id.equals(specialId) && !StringUtils.getInstance().isNullOrEmpty(adData.type)) {
			    	String type = adData.type;
			    	if (data.containsKey(type)) {
			    		List<AdData> list = data.get(type);
			    		list.add(adData);
			    	} else {
			    		List<AdData> list = new ArrayList<AdData>();
			    		list.add(adData);
			    		data.put(type, list);
			    	}
		    }
		  }
		  // The map may be empty if no ad matched, which the listener sees as different from null.
		  if (listener != null) {
		      listener.onGetData(data);
		  }
    }
    
}
