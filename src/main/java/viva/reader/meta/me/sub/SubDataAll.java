/*
 * Extends SubData with a list of SubAll entries. The getter returns a new empty list instead of
 * null, and items added to that fallback list are not kept.
 */
package viva.reader.meta.me.sub;

import java.util.ArrayList;

public class SubDataAll extends SubData {
	
	ArrayList<SubAll> allList;
	
	public ArrayList<SubAll> getAllList() {
		if(allList!=null)
			return allList;
		return new ArrayList<SubAll>();
	}
	public void setAllList(ArrayList<SubAll> allList) {
		this.allList = allList;
	}

}
