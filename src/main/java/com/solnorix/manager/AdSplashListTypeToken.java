/*
 * Gson type token for a List of AdData, holding the AdSplashFetchTask that created it.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdData;

import java.util.List;

class AdSplashListTypeToken extends TypeToken<List<AdData>> {
    final AdSplashFetchTask task;

    AdSplashListTypeToken(AdSplashFetchTask task) {
        this.task = task;
    }
}
