/*
 * Turns a comment-list response into a list of MycommentModel. The constructor takes the "data"
 * array and hands it to parseComments, which builds one model per entry.
 */
package viva.reader.meta.me;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 解析我的评论列表返回的json
 * 
 * */
public class MycommentlistModel {
	private JSONArray data;
	private ArrayList<MycommentModel> list;

	public MycommentlistModel() {
	}

	public MycommentlistModel(JSONObject jsonObject) {
		try {
			// A missing "data" key throws here and is printed, leaving list null, so getList can
			// return null.
			data = jsonObject.getJSONArray("data");
			if (data != null) {
				parseComments(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseComments(JSONArray array) {
		list = new ArrayList<MycommentModel>();
		// Each entry is parsed in its own try block, so an entry missing any of the nine keys is
		// dropped and the rest are kept. For example, three entries where the second lacks "tagId"
		// give a list of two.
		for (int i = 0; i < array.length(); i++) {
			try {
				MycommentModel mycommentModel = new MycommentModel();
				// The JSON keys differ from the model's names: "nickname" is all lower case, and
				// "aid" fills the identifier field.
				mycommentModel.setNickName(array.getJSONObject(i).getString(
						"nickname"));
				mycommentModel.setCreatedAt(array.getJSONObject(i).getLong(
						"createdAt"));
				mycommentModel.setContent(array.getJSONObject(i).getString(
						"content"));
				mycommentModel.setTitle(array.getJSONObject(i)
						.getString("title"));
				mycommentModel.setUrl(array.getJSONObject(i).getString("url"));
				mycommentModel.setType(array.getJSONObject(i).getString("type"));
				mycommentModel.setSname(array.getJSONObject(i)
						.getString("sname"));
				mycommentModel.setMag_actile_id(array.getJSONObject(i)
						.getString("aid"));
				mycommentModel.setTagId(array.getJSONObject(i)
						.getString("tagId"));
				list.add(mycommentModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public ArrayList<MycommentModel> getList() {
		return list;
	}

	public void setList(ArrayList<MycommentModel> list) {
		this.list = list;
	}

}
