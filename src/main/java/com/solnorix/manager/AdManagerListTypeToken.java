/*
 * Gson type token for deserializing a List of AdData; it keeps the AdManager that made it.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdData;

import java.util.List;

class AdManagerListTypeToken extends TypeToken<List<AdData>> {
    final AdManager manager;

    AdManagerListTypeToken(AdManager manager) {
        this.manager = manager;
    }
}
