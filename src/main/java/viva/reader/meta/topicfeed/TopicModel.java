/*
 * Plain holder for a topic's title, content, image and keyword lists, and its integer type,
 * status, anonymity flag, creator uid and update time. None of the shown code parses it from JSON;
 * it is filled only through its constructors and setters.
 */
package viva.reader.meta.topicfeed;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicModel implements Serializable {

	private String title;
	private String content;
	/**
	 * The constructor and setter store the caller's list reference, so later changes to that list
	 * show up here.
	 */
	private ArrayList<String> imgList;
	private ArrayList<String> keywordsList;
	private int topicType;
	private int topicStatus;
	private int topicIsAnonymous;
	private int topicCreatorUid;
	/**
	 * Kept as an int, not the long that TopicFeedModel uses for its timestamps.
	 */
	private int topicUpdateTime;
	
	/**
	 * Assigns each argument as given, with no null checks on the two lists.
	 */
	public TopicModel(String title, String content,
			ArrayList<String> imgList, ArrayList<String> keywordsList,
			int topicType, int topicStatus, int topicIsAnonymous,
			int topicCreatorUid, int topicUpdateTime) {
		super();
		this.title = title;
		this.content = content;
		this.imgList = imgList;
		this.keywordsList = keywordsList;
		this.topicType = topicType;
		this.topicStatus = topicStatus;
		this.topicIsAnonymous = topicIsAnonymous;
		this.topicCreatorUid = topicCreatorUid;
		this.topicUpdateTime = topicUpdateTime;
	}
	/**
	 * Leaves both lists null and every int at 0 until the setters are called.
	 */
	public TopicModel() {
		super();
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public ArrayList<String> getImgList() {
		return imgList;
	}
	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}
	public ArrayList<String> getKeywordsList() {
		return keywordsList;
	}
	public void setKeywordsList(ArrayList<String> keywordsList) {
		this.keywordsList = keywordsList;
	}
	public int getTopicType() {
		return topicType;
	}
	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}
	public int getTopicStatus() {
		return topicStatus;
	}
	public void setTopicStatus(int topicStatus) {
		this.topicStatus = topicStatus;
	}
	public int getTopicIsAnonymous() {
		return topicIsAnonymous;
	}
	public void setTopicIsAnonymous(int topicIsAnonymous) {
		this.topicIsAnonymous = topicIsAnonymous;
	}
	public int getTopicCreatorUid() {
		return topicCreatorUid;
	}
	public void setTopicCreatorUid(int topicCreatorUid) {
		this.topicCreatorUid = topicCreatorUid;
	}
	public int getTopicUpdateTime() {
		return topicUpdateTime;
	}
	public void setTopicUpdateTime(int topicUpdateTime) {
		this.topicUpdateTime = topicUpdateTime;
	}
	
}
