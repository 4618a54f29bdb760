package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdData;

import java.util.List;

/**
 * Gson type token for the List<AdData> returned by "/getAd".
 */
class AdPidListTypeToken extends TypeToken<List<AdData>> {
    final AdPidFetchTask task;

    AdPidListTypeToken(AdPidFetchTask task) {
        this.task = task;
    }
}
