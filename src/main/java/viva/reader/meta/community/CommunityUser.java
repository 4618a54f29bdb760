/*
 * Plain holder for a community user's uid, nickname, level, head icon, title and goods list,
 * filled only through setters. It mirrors CommunityUserModel but has no status field and does not
 * implement Serializable.
 */
package viva.reader.meta.community;

import java.util.List;

/**
 * 社区用户信息实体类
 */
public class CommunityUser {
	int uid;
	String nickName;
	int lvl;
	String headIcon ;
	String title;
	/**
	 * Stored by reference; null until setGoods is called.
	 */
	List<Goods> goods;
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
	public List<Goods> getGoods() {
		return goods;
	}
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
	
}
