/*
 * Gson type token that lets the "/spec" response be parsed into a list of AdData.
 */
package com.solnorix.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.AdData;

import java.util.List;

class SpecialAdListTypeToken extends TypeToken<List<AdData>> {

	final SpecialDataTask task;
	
	SpecialAdListTypeToken(SpecialDataTask task) {
		super();
		this.task = task;
	}
}
