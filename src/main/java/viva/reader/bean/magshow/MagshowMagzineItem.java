/*
 * Holds one magazine show from the server and, in maglist, a list of shows of the same type. Only
 * mMagStatus can be changed after parsing; the other fields have getters and no setters.
 */
package viva.reader.bean.magshow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的杂志秀。getMyMagshowList的data为{"maglist":[...]}，列表里每一项也是本类。
 */
public class MagshowMagzineItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	/** 封面图 */
	private String img;
	/** 查看/分享地址 */
	private String url;
	private long time;
	/** 1 仅自己可见，2 公开 */
	private int mMagStatus;
	private ArrayList<MagshowMagzineItem> maglist;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public long getTime() {
		return time;
	}

	public int getmMagStatus() {
		return mMagStatus;
	}

	/**
	 * The only setter in the class; the status can be changed locally while the other fields stay
	 * as parsed.
	 */
	public void setmMagStatus(int mMagStatus) {
		this.mMagStatus = mMagStatus;
	}

	public ArrayList<MagshowMagzineItem> getMaglist() {
		return maglist;
	}
}
