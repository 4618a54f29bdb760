/*
 * Reads two unread counters from a JSON object: "h" into hotcount and "s" into systemcount. A null
 * object or a missing key leaves the counter at 0.
 */
package viva.reader.meta;

import org.json.JSONObject;

public class MessageUpdateModel {
	private int hotcount;
	private int systemcount;

	public int getHotcount() {
		return hotcount;
	}

	public void setHotcount(int hotcount) {
		this.hotcount = hotcount;
	}

	public int getSystemcount() {
		return systemcount;
	}

	public void setSystemcount(int systemcount) {
		this.systemcount = systemcount;
	}

	public MessageUpdateModel(JSONObject jsonobj) {
		if (jsonobj != null) {

			setHotcount(jsonobj.optInt("h"));
			setSystemcount(jsonobj.optInt("s"));
		}
	}

}
