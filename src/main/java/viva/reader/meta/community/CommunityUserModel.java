/*
 * Serializable holder for a community user. CommunitySquareAllModel fills it from the
 * communityUser JSON object, including status and a list of Goods parsed from the goods array.
 */
package viva.reader.meta.community;

import java.io.Serializable;
import java.util.List;

/**
 * 社区用户信息实体类
 */
public class CommunityUserModel implements Serializable{
	int uid;
	String nickName;
	int lvl;
	String headIcon ;
	String title;
	/**
	 * That parser sets this to a fresh list, which is empty, not null, when the goods array is
	 * empty.
	 */
	List<Goods> goods;
	/**
	 * Stays 0 when the JSON has no status, since it is read with optInt.
	 */
	int status;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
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
	public List<Goods> getGoods() {
		return goods;
	}
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
	
}
