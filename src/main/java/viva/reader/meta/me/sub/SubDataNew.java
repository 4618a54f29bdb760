/*
 * Extends SubData with a list of SubNew entries. The getter returns a new empty list instead of
 * null, and additions to that fallback list are lost.
 */
package viva.reader.meta.me.sub;

import java.util.ArrayList;

public class SubDataNew extends SubData {

	ArrayList<SubNew> newList;

	public ArrayList<SubNew> getNewList() {
		if(newList!=null)
			return newList;
		return new ArrayList<SubNew>();
	}
	public void setNewList(ArrayList<SubNew> newList) {
		this.newList = newList;
	}
	

}
