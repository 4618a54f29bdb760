/*
 * Groups a follower count, a "follow" value and a list of TopicUserModel users for a topic.
 * TopicGetContentModel fills it from its "followInfo" JSON object through the setters.
 */
package viva.reader.meta.topicfeed;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicFollowInfoModel implements Serializable{

	private int followCount;
	private int follow;
	/**
	 * Stays null when the source JSON has no "users" array, and also after the no-argument
	 * constructor.
	 */
	private ArrayList<TopicUserModel> userModelList;
	
	public TopicFollowInfoModel() {
		super();
	}
	
	public TopicFollowInfoModel(int followCount, int follow,
			ArrayList<TopicUserModel> userModelList) {
		super();
		this.followCount = followCount;
		this.follow = follow;
		this.userModelList = userModelList;
	}
	
	public int getFollowCount() {
		return followCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public int getFollow() {
		return follow;
	}
	public void setFollow(int follow) {
		this.follow = follow;
	}
	public ArrayList<TopicUserModel> getUserModelList() {
		return userModelList;
	}
	public void setUserModelList(ArrayList<TopicUserModel> userModelList) {
		this.userModelList = userModelList;
	}
}
