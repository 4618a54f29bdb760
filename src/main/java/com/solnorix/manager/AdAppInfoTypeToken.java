/*
 * Gson type token that lets the cached parameter JSON be parsed into an AdAppInfo.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdAppInfo;

class AdAppInfoTypeToken extends TypeToken<AdAppInfo> {

	final SpecialDataTask task;
	
	AdAppInfoTypeToken(SpecialDataTask task) {
		this.task = task;
	}
}
