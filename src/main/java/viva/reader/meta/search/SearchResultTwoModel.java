/*
 * Holds one search result row parsed from a JSON object, such as the JSON form of a TopicItem,
 * with its title, images, link, counts and timestamps.
 */
package viva.reader.meta.search;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultTwoModel{
	/**
	 * id is a long while stypeid is an int, matching how the constructor reads them.
	 */
	long id ;
	int stypeid;
	String stypename;
	int action;
	String title;
	String subtitle;
	/**
	 * Image width and height are stored as given, and nothing checks them for zero or negative
	 * values.
	 */
	int imgWidth;
	int imgHeight;
	String img;
	String mimg;
	String bimg;
	String url;
	String ext;
	String desc;
	int hot;
	long time;
	String source;
	int piccount;
	int status;
	String fileUrl;
	String priurl;
	int subCount;
	
	/**
	 * Every key read with get must be present with a fitting type, or JSONException is thrown and
	 * the row is not built; fileurl, priurl and subCount are read with opt and fall back to an
	 * empty string or 0.
	 */
	public SearchResultTwoModel(JSONObject json) throws JSONException {
		setId(json.getLong("id"));
		setStypeid(json.getInt("stypeid"));
		setStypename(json.getString("stypename"));
		setAction(json.getInt("action"));
		setTitle(json.getString("title"));
		setSubtitle(json.getString("subtitle"));
		setImgWidth(json.getInt("imgWidth"));
		setImgHeight(json.getInt("imgHeight"));
		setImg(json.getString("img"));
		// The JSON key is bigimg while the field is bimg.
		setBimg(json.getString("bigimg"));
		setMimg(json.getString("mimg"));
		setUrl(json.getString("url"));
		setExt(json.getString("ext"));
		setDesc(json.getString("desc"));
		setHot(json.getInt("hot"));
		// time is kept as a long exactly as given, and its unit is not checked here.
		setTime(json.getLong("time"));
		setSource(json.getString("source"));
		setPiccount(json.getInt("piccount"));
		setStatus(json.getInt("status"));
		// optString yields an empty string rather than null when the key is missing, so callers
		// can test these values with isEmpty.
		setFileUrl(json.optString("fileurl"));
		setPriurl(json.optString("priurl"));
		setSubCount(json.optInt("subCount"));

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStypeid() {
		return stypeid;
	}

	public void setStypeid(int stypeid) {
		this.stypeid = stypeid;
	}

	public String getStypename() {
		return stypename;
	}

	public void setStypename(String stypename) {
		this.stypename = stypename;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * SearchResultModel drops rows whose title is empty, so this value decides whether a row is
	 * shown there.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMimg() {
		return mimg;
	}

	public void setMimg(String mimg) {
		this.mimg = mimg;
	}

	public String getBimg() {
		return bimg;
	}

	public void setBimg(String bimg) {
		this.bimg = bimg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getPiccount() {
		return piccount;
	}

	public void setPiccount(int piccount) {
		this.piccount = piccount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getPriurl() {
		return priurl;
	}

	public void setPriurl(String priurl) {
		this.priurl = priurl;
	}

	public int getSubCount() {
		return subCount;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	
}
