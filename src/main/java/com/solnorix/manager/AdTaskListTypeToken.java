/*
 * Gson type token for a List of AdData, holding the AdInitTask that created it.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdData;

import java.util.List;

class AdTaskListTypeToken extends TypeToken<List<AdData>> {
    final AdInitTask task;

    AdTaskListTypeToken(AdInitTask task) {
        this.task = task;
    }
}
