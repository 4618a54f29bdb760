/*
 * Loads the saved open-screen ad off the main thread with AsyncTask and hands it to a listener
 * when done. The background step reads the "open" string cache written by AdInitTask and parses it
 * as AdData. It yields null when the entry is missing or unparsable, has neither a content file
 * name nor a URL, or when manager.isOpenAdValid returns true for its expiry date. The post-execute
 * step passes the result, which may be null, to the listener on the main thread.
 */
package com.solnorix.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.solnorix.listeners.OnGetDataListener;
import com.solnorix.model.AdData;
import com.solnorix.utils.CacheFile;
import com.solnorix.utils.FileUtils;
import com.solnorix.utils.StringUtils;

import java.lang.reflect.Type;

class OpenAdCacheLoadTask extends AsyncTask {

    final AdManager manager;
    final Context context;
    final OnGetDataListener listener;

    OpenAdCacheLoadTask(AdManager manager, Context context, OnGetDataListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCachedOpenAd();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((AdData) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected AdData loadCachedOpenAd(String... params) {
        AdData adData = null;
        try {
            CacheFile cacheFile = FileUtils.getStringCache("open", context);
            if (cacheFile == null)
                return null;
            if (StringUtils.getInstance().isNullOrEmpty(cacheFile.fileContent))
                return null;
            try {
                Gson gson = new Gson();
                Type myType = new AdDataTypeToken(this).getType();
                adData = gson.fromJson(cacheFile.fileContent, myType);
            } catch (Exception e) {
                e.printStackTrace();
                adData = null;
            }
            // The ad counts as usable only with a content object carrying a file name or a URL;
            // otherwise null is returned.
            if (adData != null && adData.content != null && (!StringUtils.getInstance().
                    isNullOrEmpty(adData.content.fileName) || !StringUtils.getInstance().
                    isNullOrEmpty(adData.content.url))) {
            } else
                return null;

            // A true result from isOpenAdValid for the expiry date discards the ad.
            if (manager.isOpenAdValid(adData.expire_date))
                adData = null;
        } catch (Exception e) {
            // An exception here returns whatever adData held at that point.
            e.printStackTrace();
        }
        return adData;
    }

    protected void notifyListener(final AdData adData) {
        // With a null listener the loaded result is dropped.
        if (listener != null)
            listener.onGetData(adData);
    }
}
