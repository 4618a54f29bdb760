/*
 * Callback that receives a single AdData result from the ad manager.
 */
package com.solnorix.listeners;

import com.solnorix.model.AdData;

/**
 * 获取数据监听
 */
public interface OnGetDataListener {
	
	public void onGetData(AdData adData);

}
