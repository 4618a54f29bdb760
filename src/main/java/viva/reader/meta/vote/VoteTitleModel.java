/*
 * Parses a whole vote survey: header text and image, one VoteModel per "subjects" entry, and a
 * VoteInputTitleModel from "inputInfo". Parsing cascades through the nested constructors, and any
 * missing required key at any depth throws JSONException out of this constructor.
 */
package viva.reader.meta.vote;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteTitleModel {
	int id;
	String title;
	String desc;
	/**
	 * Read from the survey's own "count" key; it is not computed from the options' counts.
	 */
	int count;
	String image;
	int iWidth;
	int iHeight;
	ArrayList<VoteModel> voteModels;
	VoteInputTitleModel voteInputTitleModel;
	/**
	 * Nothing is optional here. A survey without an "inputInfo" object fails entirely, even when
	 * its subjects parse correctly.
	 */
	public VoteTitleModel(JSONObject json) throws JSONException{
		setId(json.getInt("id"));
		setTitle(json.getString("title"));
		setDesc(json.getString("desc"));
		setCount(json.getInt("count"));
		setImage(json.getString("image"));
		setiWidth(json.getInt("iWidth"));
		setiHeight(json.getInt("iHeight"));
		JSONArray jsonArray = json.getJSONArray("subjects");
		voteModels = new ArrayList<VoteModel>();
		// Subjects keep their JSON order, and each one builds its own parallel resultList and
		// percentages lists.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			VoteModel voteModel = new VoteModel(jsonObject);
			voteModels.add(voteModel);
		}
		JSONObject jsonObject = json.getJSONObject("inputInfo");
		voteInputTitleModel = new VoteInputTitleModel(jsonObject);
	}
	
	public VoteInputTitleModel getVoteInputTitleModel() {
		return voteInputTitleModel;
	}

	public void setVoteInputTitleModel(VoteInputTitleModel voteInputTitleModel) {
		this.voteInputTitleModel = voteInputTitleModel;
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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getiWidth() {
		return iWidth;
	}
	public void setiWidth(int iWidth) {
		this.iWidth = iWidth;
	}
	public int getiHeight() {
		return iHeight;
	}
	public void setiHeight(int iHeight) {
		this.iHeight = iHeight;
	}
	public ArrayList<VoteModel> getVoteModels() {
		return voteModels;
	}
	public void setVoteModels(ArrayList<VoteModel> voteModels) {
		this.voteModels = voteModels;
	}
	
}
