/*
 * Wraps the single integer under the data key of a JSON object; optInt yields 0 when the key is
 * absent or not numeric.
 */
package viva.reader.meta.me.feedback;

import org.json.JSONObject;

public class CheckFeedBackModel {

	int data;
	
	public CheckFeedBackModel(JSONObject json) {
		setData(json.optInt("data"));
	}
	
	

	public int getData() {
		return data;
	}



	public void setData(int data) {
		this.data = data;
	}
	
}
