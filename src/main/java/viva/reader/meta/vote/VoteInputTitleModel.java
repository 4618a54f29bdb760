/*
 * Parses a vote form's input section: a titled group that holds one VoteInputModel per element of
 * the "inputs" array, in array order.
 */
package viva.reader.meta.vote;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteInputTitleModel {
	int id;
	String title;
	ArrayList<VoteInputModel> voteInputModels;
	/**
	 * "id", "title" and "inputs" are required. If any single input is missing one of its own
	 * required keys, the JSONException from VoteInputModel aborts the whole object.
	 */
	public VoteInputTitleModel(JSONObject json) throws JSONException{
		setId(json.getInt("id"));
		setTitle(json.getString("title"));
		voteInputModels = new ArrayList<VoteInputModel>();
		JSONArray jsonArray = json.getJSONArray("inputs");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			VoteInputModel voteInputModel = new VoteInputModel(jsonObject);
			voteInputModels.add(voteInputModel);
		}
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<VoteInputModel> getVoteInputModels() {
		return voteInputModels;
	}

	public void setVoteInputModels(ArrayList<VoteInputModel> voteInputModels) {
		this.voteInputModels = voteInputModels;
	}
	
}
