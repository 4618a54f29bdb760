/*
 * Serializable record for one entry in a friend or follower list, built by Community_master_Bean.
 * The two filling constructors differ only in followTime: the nine-argument one takes it, and the
 * eight-argument one leaves it at 0. Every field also has a setter.
 */
package viva.reader.meta.community;

import java.io.Serializable;
import java.util.ArrayList;

public class Community_friendsList implements Serializable {

	private int uid;
	private String nickName;
	private int lvl;
	private String headIcon;
	private String title;
	private int friends;
	private int followTime;
	private ArrayList<Community_friendsList_Goods> goods;
	/**
	 * Starts at -1, a value that only the no-argument constructor keeps; both other constructors
	 * overwrite it with the given status.
	 */
	private int status = -1;  
	
	public Community_friendsList() {
		super();
	}

	/**
	 * Used for the communityUserList JSON shape, where each entry carries followTime next to its
	 * user object.
	 */
	public Community_friendsList(int uid, String nickName, int lvl,
			String headIcon, String title, int friends, int followTime,
			ArrayList<Community_friendsList_Goods> goods,int status) {
		super();
		this.uid = uid;
		this.nickName = nickName;
		this.lvl = lvl;
		this.headIcon = headIcon;
		this.title = title;
		this.friends = friends;
		this.followTime = followTime;
		// The goods list is kept as passed, not copied, so later changes the caller makes to it
		// show through getGoods.
		this.goods = goods;
		this.status = status;
	}
	
	/**
	 * Used for the flat user array shape, which has no followTime; that field stays 0.
	 */
	public Community_friendsList(int uid, String nickName, int lvl,
			String headIcon, String title, int friends ,
		    ArrayList<Community_friendsList_Goods> goods,int status) {
		super();
		this.uid = uid;
		this.nickName = nickName;
		this.lvl = lvl;
		this.headIcon = headIcon;
		this.title = title;
		this.friends = friends;
		this.goods = goods;
		this.status = status;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getLvl() {
		return lvl;
	}

	public void setLvl(int lvl) {
		this.lvl = lvl;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFriends() {
		return friends;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public int getFollowTime() {
		return followTime;
	}

	public void setFollowTime(int followTime) {
		this.followTime = followTime;
	}

	public ArrayList<Community_friendsList_Goods> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<Community_friendsList_Goods> goods) {
		this.goods = goods;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
