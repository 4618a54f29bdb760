/*
 * Models one vote subject with its options and tracks per-option UI state. resultList and
 * percentages are kept parallel to voteOptionModels, with one entry per option. calPercentages
 * fills percentages from the option counts so that they add up to 100.
 */
package viva.reader.meta.vote;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteModel {
	/**
	 * 投票类型
	 */
	public static final int VOTE_SINGLE=2;
	public static final int VOTE_MULTIPLE=1;

	
	int id;
	int voteId;
	int subjectId;
	String title;
	String image;
	int iWidth;
	int iHeight;
	int template;
	int type;
	int maxnum;
	private int lastPress;
	/**
	 * Public, so it can be changed directly as well as through setSelectCount.
	 */
	public int selectCount;
	/**
	 * Index i belongs to option i. The constructor appends one false for each option it parses.
	 */
	private ArrayList<Boolean> resultList = new ArrayList<Boolean>();
	private ArrayList<Integer>  percentages = new ArrayList<Integer>();
	ArrayList<VoteOptionModel> voteOptionModels;
	/**
	 * Every key is read with getX/getJSONArray, so any missing field throws JSONException.
	 */
	public VoteModel(JSONObject json) throws JSONException{
		setId(json.getInt("id"));
		setVoteId(json.getInt("voteId"));
		setSubjectId(json.getInt("subjectId"));
		setTitle(json.getString("title"));
		setImage(json.getString("image"));
		setiWidth(json.getInt("iWidth"));
		setiHeight(json.getInt("iHeight"));
		setTemplate(json.getInt("template"));
		setType(json.getInt("type"));
		setMaxnum(json.getInt("maxnum"));
		voteOptionModels = new ArrayList<VoteOptionModel>();
		JSONArray jsonArray = json.getJSONArray("options");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			VoteOptionModel voteOptionModel = new VoteOptionModel(jsonObject);
			voteOptionModels.add(voteOptionModel);
			// Adding to both lists inside the option loop keeps their sizes equal to
			// voteOptionModels, which calPercentages relies on when it calls set(i).
			resultList.add(false);
			percentages.add(0);
		}
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getVoteId() {
		return voteId;
	}
	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public int getTemplate() {
		return template;
	}
	public void setTemplate(int template) {
		this.template = template;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getMaxnum() {
		return maxnum;
	}
	public void setMaxnum(int maxnum) {
		this.maxnum = maxnum;
	}
	public ArrayList<VoteOptionModel> getVoteOptionModels() {
		return voteOptionModels;
	}
	public void setVoteOptionModels(ArrayList<VoteOptionModel> voteOptionModels) {
		this.voteOptionModels = voteOptionModels;
	}
	public ArrayList<Boolean> getResultList() {
		return resultList;
	}
	public void setResultList(ArrayList<Boolean> resultList) {
		this.resultList = resultList;
	}
	public int getLastPress() {
		return lastPress;
	}
	public void setLastPress(int lastPress) {
		this.lastPress = lastPress;
	}
	public int getSelectCount() {
		return selectCount;
	}
	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}
	public ArrayList<Integer> getPercentages() {
		return percentages;
	}
	/**
	 * A replacement list must have at least as many entries as voteOptionModels, or calPercentages
	 * throws IndexOutOfBoundsException.
	 */
	public void setPercentages(ArrayList<Integer> percentages) {
		this.percentages = percentages;
	}
	
	// 最高票选项取余数，使总和为100
	public void calPercentages() {
		int countAll = 0;
		int lastCount = 0;
		int lastPosition = 0;
		for (int i = 0; i < voteOptionModels.size(); i++) {
			// The strict > keeps the earliest option on ties. For counts [1,1,1], lastPosition
			// stays 0.
			if (voteOptionModels.get(i).getCount() > lastCount) {
				lastCount = voteOptionModels.get(i).getCount();
				lastPosition = i;
			}
			countAll += voteOptionModels.get(i).getCount();
		}
		// Every option except the top one is rounded, and the top one takes whatever is left of
		// 100.
		int countPercent = 100;
		for (int i = 0; i < voteOptionModels.size(); i++) {
			if (i != lastPosition) {
				float countTemp = voteOptionModels.get(i).getCount();
				// Adding 0.005 before multiplying by 100 rounds to the nearest whole percent. For
				// 1 of 3 votes: 0.3333+0.005=0.3383, times 100 gives 33.83, truncated to 33. With
				// all counts at 0, 0/0 is NaN and casts to 0.
				float temp = (float) ((countTemp/countAll) + 0.005)*100;
				percentages.set(i, (int) temp);
				countPercent -= (int) temp;
			}
		}
		// In the [1,1,1] case the top option gets 100-33-33=34. With no votes at all, the first
		// option gets 100. With an empty option list, this set(0) throws.
		percentages.set(lastPosition, countPercent);
		// Negative values are forced to 0 here.
		for (int i = 0; i < percentages.size(); i++) {
			if (percentages.get(i) < 0) {
				percentages.set(i, 0);
			}
		}
	}
}
