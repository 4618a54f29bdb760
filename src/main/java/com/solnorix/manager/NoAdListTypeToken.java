/*
 * Gson type token that lets the fallback ad response be parsed into a list of AdData.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdData;

import java.util.List;

class NoAdListTypeToken extends TypeToken<List<AdData>> {
	final NoAdLoadTask loader;

	NoAdListTypeToken(NoAdLoadTask loader) {
		this.loader = loader;
	}
}
