/*
 * Holds a like count, a liked flag and the users who liked the item. CommunitySquareAllModel fills
 * it from the likeInfo JSON object.
 */
package viva.reader.meta.community;

import java.io.Serializable;
import java.util.List;

/**
 * 点赞等信息实体类
 */
public class LikeInfo implements Serializable{
	int likeCount;
	/**
	 * Boxed Boolean. The JSON parser always sets it to true or false, but an instance built any
	 * other way holds null until setLiked runs, so unboxing getLiked() there throws
	 * NullPointerException.
	 */
	Boolean liked;
	List<LikeUser> likeUser;
	
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public Boolean getLiked() {
		return liked;
	}
	public void setLiked(Boolean liked) {
		this.liked = liked;
	}
	public List<LikeUser> getLikeUser() {
		return likeUser;
	}
	public void setLikeUser(List<LikeUser> likeUser) {
		this.likeUser = likeUser;
	}
	
}
