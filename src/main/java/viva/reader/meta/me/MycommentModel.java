/*
 * Holds one comment from the user's comment list for display. It is filled either by the
 * nine-argument constructor or field by field through setters after the no-argument constructor,
 * which is how MycommentlistModel does it. It is Serializable so an entry can be stored or passed
 * whole; nothing here checks or derives any value.
 */
package viva.reader.meta.me;

import java.io.Serializable;

/**
 * 我的评论(用于列表显示)
 * 
 * */
public class MycommentModel implements Serializable {
	private String nickName;// 用户昵称
	private long createdAt;// 评论时间
	private String content;// 评论内容
	private String title;// 标题
	/**
	 * Holds the author's avatar address, which MycommentlistModel reads from the "url" key.
	 */
	private String url;// 作者头像
	private String type;
	// 用户签名
	private String sname;

	/**
	 * Accessed through getMag_actile_id and setMag_actile_id; MycommentlistModel fills it from the
	 * "aid" key.
	 */
	private String magActileId;// 标识id
	
	private String tagId;

	public MycommentModel() {
		super();
	}

	/**
	 * Arguments are stored exactly in the order given. Seven of them are Strings, so swapping two,
	 * such as title and url, compiles and runs without any error.
	 */
	public MycommentModel(String nickName, long createdAt, String content,
			String title, String url, String type, String sname,
			String magActileId,String tagId) {
		super();
		this.nickName = nickName;
		this.createdAt = createdAt;
		this.content = content;
		this.title = title;
		this.url = url;
		this.type = type;
		this.sname = sname;
		this.magActileId = magActileId;
		this.tagId = tagId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return nickName
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置用户昵称
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 获取评论时间
	 * 
	 * @return createdAt
	 */
	public long getCreatedAt() {
		return createdAt;
	}

	/**
	 * 设置评论时间
	 */
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * 获取评论内容
	 * 
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置评论内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取标题
	 * 
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取用户头像
	 * 
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置用户头像
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取title类型（如热点）
	 * 
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置title类型（如热点）
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获取用户签名
	 * 
	 * @return sname
	 */
	public String getSname() {
		return sname;
	}

	/**
	 * 设置用户签名
	 */
	public void setSname(String sname) {
		this.sname = sname;
	}

	/**
	 * 获取标识ID
	 * 
	 * @return mag_actile_id
	 */
	public String getMag_actile_id() {
		return magActileId;
	}

	/**
	 * 设置标识ID
	 * 
	 * @param mag_actile_id
	 */
	public void setMag_actile_id(String mag_actile_id) {
		this.magActileId = mag_actile_id;
	}

}
