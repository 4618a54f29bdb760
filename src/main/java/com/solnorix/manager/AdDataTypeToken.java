/*
 * Gson type token for a single AdData, holding the OpenAdCacheLoadTask that created it.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdData;

class AdDataTypeToken extends TypeToken<AdData> {
    final OpenAdCacheLoadTask task;

    AdDataTypeToken(OpenAdCacheLoadTask task) {
        this.task = task;
    }
}
