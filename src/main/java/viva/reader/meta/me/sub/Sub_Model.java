/*
 * Splits a two-element JSON array into subscription groups. Element 0 becomes a SubDataNew holding
 * SubNew entries, and element 1 becomes a SubDataAll holding SubAll entries. Fields of each group
 * and of each entry are assigned directly through package-private members, with every key read
 * strictly. A JSONException anywhere is printed and ends parsing, so the model can be left with
 * only the first group, or with a group whose list is partly filled.
 */
package viva.reader.meta.me.sub;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sub_Model {
	private SubDataNew subDataNew;
	private SubDataAll subDataAll;
	/**
	 * Starts true and is changed only through setSub; the constructor never touches it.
	 */
	private boolean sub = true;
	
	public Sub_Model(JSONArray array) {
		// A null array leaves both groups null.
		if (array != null) {
			try {
				// Index 0 is always taken as the SubDataNew group; an empty array throws here and
				// both groups stay null.
				JSONObject jNew = array.getJSONObject(0);
				if (jNew != null) {
					subDataNew = new SubDataNew();
					subDataNew.id = jNew.getInt("id");
					subDataNew.childrenCount = jNew.getInt("childrenCount");
					subDataNew.name = jNew.getString("name");
					subDataNew.seq = jNew.getInt("seq");
					// Created before the loop, so a group whose subscribes array is empty still
					// has an empty, non-null list.
					subDataNew.newList = new ArrayList<SubNew>();
					
					// Each key below is read with a strict getter. One missing key, for example
					// isMark, throws, which drops the entry being built, every entry after it, and
					// the whole second group.
					JSONArray arrayNew = jNew.getJSONArray("subscribes");
					for (int i=0;i<arrayNew.length();i++) {
						JSONObject itemNew = arrayNew.getJSONObject(i);
						SubNew itemModelNew = new SubNew();
						itemModelNew.id = itemNew.getInt("id");
						itemModelNew.type = itemNew.getInt("type");
						itemModelNew.uid = itemNew.getInt("uid");
						itemModelNew.subCount = itemNew.getInt("subCount");
						itemModelNew.createdAt = itemNew.getInt("createdAt");
						itemModelNew.lastUpdate = itemNew.getInt("lastUpdate");
						itemModelNew.magId = itemNew.getInt("magId");
						// JSON keys carry an is prefix (isSubscribed, isUpdated, isMark) that the
						// fields drop.
						itemModelNew.subscribed = itemNew.getBoolean("isSubscribed");
						itemModelNew.updated = itemNew.getBoolean("isUpdated");
						itemModelNew.mark = itemNew.getBoolean("isMark");
						itemModelNew.name = itemNew.getString("name");
						itemModelNew.cover = itemNew.getString("cover");
						itemModelNew.logo = itemNew.getString("logo");
						itemModelNew.desc = itemNew.getString("desc");
						itemModelNew.caption = itemNew.getString("caption");
						itemModelNew.downType = itemNew.getString("downType");
						itemModelNew.url = itemNew.getString("url");
						subDataNew.newList.add(itemModelNew);
					}
				}
						
						
				// Reached only if the first group parsed completely; a one-element array throws
				// here, leaving subDataAll null while subDataNew stays filled.
				JSONObject jAll = array.getJSONObject(1);
				if (jAll != null) {
					subDataAll = new SubDataAll();
					subDataAll.id = jAll.getInt("id");
					subDataAll.childrenCount = jAll.getInt("childrenCount");
					subDataAll.name = jAll.getString("name");
					subDataAll.seq = jAll.getInt("seq");
					// As with the first group, the list exists before the loop, so an empty
					// subscribes array yields an empty list rather than null.
					subDataAll.allList = new ArrayList<SubAll>();
					
					JSONArray arrayAll = jAll.getJSONArray("subscribes");
					for (int i=0;i<arrayAll.length();i++) {
						JSONObject itemAll = arrayAll.getJSONObject(i);
						SubAll itemModelAll = new SubAll();
						itemModelAll.id = itemAll.getInt("id");
						itemModelAll.type = itemAll.getInt("type");
						itemModelAll.uid = itemAll.getInt("uid");
						itemModelAll.subCount = itemAll.getInt("subCount");
						itemModelAll.createdAt = itemAll.getInt("createdAt");
						itemModelAll.lastUpdate = itemAll.getInt("lastUpdate");
						itemModelAll.magId = itemAll.getInt("magId");
						itemModelAll.subscribed = itemAll.getBoolean("isSubscribed");
						itemModelAll.updated = itemAll.getBoolean("isUpdated");
						itemModelAll.mark = itemAll.getBoolean("isMark");
						itemModelAll.name = itemAll.getString("name");
						itemModelAll.cover = itemAll.getString("cover");
						itemModelAll.logo = itemAll.getString("logo");
						itemModelAll.desc = itemAll.getString("desc");
						itemModelAll.caption = itemAll.getString("caption");
						itemModelAll.downType = itemAll.getString("downType");
						itemModelAll.url = itemAll.getString("url");
						subDataAll.allList.add(itemModelAll);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isSub() {
		return sub;
	}

	public void setSub(boolean sub) {
		this.sub = sub;
	}

	/**
	 * Returns null when the array was null or parsing failed before this group was built;
	 * getSubDataAll behaves the same for the second group.
	 */
	public SubDataNew getSubDataNew() {
		return subDataNew;
	}

	public void setSubDataNew(SubDataNew subDataNew) {
		this.subDataNew = subDataNew;
	}

	public SubDataAll getSubDataAll() {
		return subDataAll;
	}

	public void setSubDataAll(SubDataAll subDataAll) {
		this.subDataAll = subDataAll;
	}
	

}
