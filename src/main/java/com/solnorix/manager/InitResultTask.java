/*
 * Runnable that calls AdManager.doInit with the captured list, listener and special id, so the
 * caller can choose which thread runs initialisation.
 */
package com.solnorix.manager;

import java.util.List;

class InitResultTask implements Runnable {

	final List list;
	final AdManager.OnInitResultListener listener;
	final String specialId;
	final AdManager adManager;
	
	InitResultTask(AdManager adManager, List list, 
			AdManager.OnInitResultListener listener, String specialId) {
		this.adManager = adManager;
		this.list = list;
		this.listener = listener;
		this.specialId = specialId;
	}
	
	@Override
	public void run() {
		adManager.doInit(list, listener, specialId);
	}
}
