/*
 * Holds the user's contribution statistics. For each of five actions (read, collect, share,
 * comment and heat) there is a pair of fields ending in Count and Contr, plus today's total and
 * the overall total. The JSON constructor requires all fourteen keys and throws JSONException on
 * the first one that is missing or cannot be read as a number. Nothing here sums the per-action
 * values into the totals; they arrive from the server as given.
 */
package viva.reader.meta.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的贡献
 *
 */
public class MyContributeModel {
	/**用户贡献id*/
	int id;
	String sid;
	int readCount;
	int readContr;
	int collectCount;
	int collectContr;
	int shareCount;
	int shareContr;
	int commentCount; 
	int commentContr;
	int heatCount;
	int heatContr;
	/**今日总贡献值*/
	int todayContr;
	/**总贡献值*/
	int totalContr;

	/**
	 * Leaves every counter at 0, for callers that fill the model through setters.
	 */
	public MyContributeModel() {
		super();
	}

	/**
	 * Reads keys in field order and stops at the first failure. For example, a missing
	 * "shareCount" throws before any later field is read, and the exception goes to the caller.
	 */
	public MyContributeModel(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getInt("id");
		this.sid = jsonObject.getString("sid");
		this.readCount = jsonObject.getInt("readCount");
		this.readContr = jsonObject.getInt("readContr");
		this.collectCount = jsonObject.getInt("collectCount");
		this.collectContr = jsonObject.getInt("collectContr");
		this.shareCount = jsonObject.getInt("shareCount");
		this.shareContr = jsonObject.getInt("shareContr");
		this.commentCount = jsonObject.getInt("commentCount");
		this.commentContr = jsonObject.getInt("commentContr");
		this.heatCount = jsonObject.getInt("heatCount");
		this.heatContr = jsonObject.getInt("heatContr");
		this.todayContr = jsonObject.getInt("todayContr");
		// The total is read from the key "totelContr", the same spelling as getTotelContr and
		// setTotelContr, while the field itself is named totalContr.
		this.totalContr = jsonObject.getInt("totelContr");
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getReadContr() {
		return readContr;
	}

	public void setReadContr(int readContr) {
		this.readContr = readContr;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getCollectContr() {
		return collectContr;
	}

	public void setCollectContr(int collectContr) {
		this.collectContr = collectContr;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getShareContr() {
		return shareContr;
	}

	public void setShareContr(int shareContr) {
		this.shareContr = shareContr;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getCommentContr() {
		return commentContr;
	}

	public void setCommentContr(int commentContr) {
		this.commentContr = commentContr;
	}

	public int getHeatCount() {
		return heatCount;
	}

	public void setHeatCount(int heatCount) {
		this.heatCount = heatCount;
	}

	public int getHeatContr() {
		return heatContr;
	}

	public void setHeatContr(int heatContr) {
		this.heatContr = heatContr;
	}

	public int getTodayContr() {
		return todayContr;
	}

	public void setTodayContr(int todayContr) {
		this.todayContr = todayContr;
	}

	public int getTotelContr() {
		return totalContr;
	}

	public void setTotelContr(int totalContr) {
		this.totalContr = totalContr;
	}

}
