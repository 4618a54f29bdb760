/*
 * Parses one page of the community track feed into the old and new timestamps, kept as strings,
 * and a list of CommunityTrack built from the feedlist array. The only constructor always assigns
 * a non-null list, which is empty when feedlist is missing.
 */
package viva.reader.meta.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityTrackListData {
	private List<CommunityTrack> list;
	private String oldTimestamp;
	private String newTimestamp;

	public List<CommunityTrack> getList() {
		return list;
	}

	public void setList(List<CommunityTrack> list) {
		this.list = list;
	}

	/**
	 * getOt and getNt expose oldTimestamp and newTimestamp under short names.
	 */
	public String getOt() {
		return oldTimestamp;
	}

	public void setOt(String oldTimestamp) {
		this.oldTimestamp = oldTimestamp;
	}

	public String getNt() {
		return newTimestamp;
	}

	public void setNt(String newTimestamp) {
		this.newTimestamp = newTimestamp;
	}

	public CommunityTrackListData(JSONObject obj) {

		List<CommunityTrack> tracks = new ArrayList<CommunityTrack>();

		this.oldTimestamp = obj.optString("oldTimestamp");
		this.newTimestamp = obj.optString("newTimestamp");
		JSONArray array = obj.optJSONArray("feedlist");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				// Non-object entries are skipped, so a feedlist like [{...}, 5, {...}] yields two
				// tracks.
				if (json != null) {
					CommunityTrack community_Track = new CommunityTrack(json);
					tracks.add(community_Track);
				}

			}
		}
		this.list = tracks;
	}

}
