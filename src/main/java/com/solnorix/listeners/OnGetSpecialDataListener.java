/*
 * Callback for ads grouped by their type string; SpecialDataTask passes null when nothing was
 * fetched.
 */
package com.solnorix.listeners;

import com.solnorix.model.AdData;

import java.util.HashMap;
import java.util.List;

public interface OnGetSpecialDataListener {
	
	public void onGetData(HashMap<String, List<AdData>> data);

}
