/*
 * Pairs an integer key with a list of subscriptions; the list is stored and returned as the same
 * reference, so any caller can modify it.
 */
package viva.reader.meta;

import java.util.ArrayList;

import viva.reader.meta.guidance.Subscription;

public class InterestItem {
	private int key;
	private ArrayList<Subscription> subScriptionList;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public ArrayList<Subscription> getSubScriptionList() {
		return subScriptionList;
	}

	public void setSubScriptionList(ArrayList<Subscription> subScriptionList) {
		this.subScriptionList = subScriptionList;
	}
}
