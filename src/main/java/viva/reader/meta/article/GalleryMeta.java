/*
 * Carries the scalar fields of one gallery entry, each copied in the constructor from the JSON key
 * of the same name. Every read uses an opt accessor, so a missing key leaves a string empty and a
 * number at 0 instead of throwing. GalleryModel builds one from the whole response, and
 * GalleryRelativeList builds one for each related entry. GalleryModel's interface methods read id,
 * type, hot and priurl from it and write hot back through setHot.
 */
package viva.reader.meta.article;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文数据封装（非列表数据）
 */
public class GalleryMeta implements Serializable {
	private String id; // 图文资讯id
	private String type; // 资讯item类型
	private int imgWidth;
	private int imgHeight;
	private String cover;
	private String title;
	private String tag;
	private String source;
	private String author;
	private long time;
	private int count; // 图集个数
	private int commentCount;
	private int hot;
	private String url;
	private String priurl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The same object may also hold list keys such as items, which this constructor ignores; only
	 * the fifteen scalar keys below are read.
	 */
	public GalleryMeta(JSONObject data) throws JSONException {
		this.id = data.optString("id");
		this.type = data.optString("type");
		this.imgWidth = data.optInt("imgWidth");
		this.imgHeight = data.optInt("imgHeight");
		this.cover = data.optString("cover");
		this.title = data.optString("title");
		this.tag = data.optString("tag");
		this.source = data.optString("source");
		this.author = data.optString("author");
		// Read with optLong, so values beyond the int range are kept whole.
		this.time = data.optLong("time");
		this.count = data.optInt("count");
		this.commentCount = data.optInt("commentCount");
		// hot is the one field GalleryModel also changes, through setHot.
		this.hot = data.optInt("hot");
		this.url = data.optString("url");
		this.priurl = data.optString("priurl");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public String getPriurl() {
		return priurl;
	}

	public void setPriurl(String priurl) {
		this.priurl = priurl;
	}

}
