/*
 * Gson type token for AdAppInfo, holding a reference to the creating AdInitTask.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdAppInfo;

class AdAppInfoTypeToken2 extends TypeToken<AdAppInfo> {
    final AdInitTask task;

    AdAppInfoTypeToken2(AdInitTask task) {
        this.task = task;
    }
}
