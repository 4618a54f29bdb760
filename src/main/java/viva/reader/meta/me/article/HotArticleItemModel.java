/*
 * Holds one article entry of a hot-article block, filled field by field from a JSON object in its
 * constructor and otherwise reached only through plain getters and setters. The template is not
 * read from the item's JSON; the caller passes it in, so each item built by HotArticleBlockModel
 * carries its block's templet value.
 */
package viva.reader.meta.me.article;

import org.json.JSONObject;

public class HotArticleItemModel {
	private int id;
	/**
	 * Comes from the constructor argument, never from this item's own JSON keys.
	 */
	private int template;//模板id
	private int stypeid;//类型id
	private String stypename;//类型名
	private int action;//动作
	private String title;//标题
	private String subtitle;//副标题
	private String img;
	private String mimg;
	private String bigimg;
	private String url;
	private String ext;
	private String desc;//内容描述
	private int hot;
	/**
	 * Read with optLong, so a value beyond the int range keeps its full width; 0 when the key is
	 * absent.
	 */
	private long time;//日期
	private String source;//来源
	private int piccount;//图片数量
	/**
	 * Filled from imgWidth and imgHeight; a missing key leaves 0, so any code that divides by
	 * these to get an aspect ratio must check for zero first.
	 */
	private int imgwidth;//图片宽度
	private int imgheight;//图片高度
	private String caption;
	private int brandid;//品牌id
	private String brandname;//品牌名
	private String brandperiod;//品牌期数
	private int nodeId;//节点id
	private String nodeName;//节点名
	private int pv;
	/**
	 * Numeric value read from realSize, kept apart from size, which holds the string under the
	 * size key.
	 */
	private long realsize;//真实大小
	private String size;//文件大小
	private String downtype;//下载类型
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getStypeid() {
		return stypeid;
	}

	public void setStypeid(int stypeid) {
		this.stypeid = stypeid;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getPiccount() {
		return piccount;
	}

	public void setPiccount(int piccount) {
		this.piccount = piccount;
	}

	public int getBrandid() {
		return brandid;
	}

	public void setBrandid(int brandid) {
		this.brandid = brandid;
	}

	public int getPv() {
		return pv;
	}

	public void setPv(int pv) {
		this.pv = pv;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String getStypename() {
		return stypename;
	}

	public void setStypename(String stypename) {
		this.stypename = stypename;
	}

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

	public String getBigimg() {
		return bigimg;
	}

	public void setBigimg(String bigimg) {
		this.bigimg = bigimg;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getBrandperiod() {
		return brandperiod;
	}

	public void setBrandperiod(String brandperiod) {
		this.brandperiod = brandperiod;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDowntype() {
		return downtype;
	}

	public void setDowntype(String downtype) {
		this.downtype = downtype;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getRealsize() {
		return realsize;
	}

	public void setRealsize(long realsize) {
		this.realsize = realsize;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public int getImgwidth() {
		return imgwidth;
	}

	public void setImgwidth(int imgwidth) {
		this.imgwidth = imgwidth;
	}

	public int getImgheight() {
		return imgheight;
	}

	public void setImgheight(int imgheight) {
		this.imgheight = imgheight;
	}

	/**
	 * Every key is read with an opt getter, so a missing or mistyped key yields 0, 0L or a default
	 * string instead of an exception, and this constructor never throws JSONException. A null
	 * object fails with NullPointerException on the first read.
	 */
	public HotArticleItemModel(JSONObject object, int templet) {
		setId(object.optInt("id"));
		setStypeid(object.optInt("stypeid"));
		setStypename(object.optString("stypename"));
		setAction(object.optInt("action"));
		setTitle(object.optString("title"));
		setSubtitle(object.optString("subtitle"));
		setImg(object.optString("img"));
		setMimg(object.optString("mimg"));
		setBigimg(object.optString("bigimg"));
		setUrl(object.optString("url"));
		setExt(object.optString("ext"));
		setDesc(object.optString("desc"));
		setHot(object.optInt("hot"));
		setTime(object.optLong("time"));
		setSource(object.optString("source"));
		
		setPiccount(object.optInt("piccount"));
		// From here the JSON keys switch to camel case (imgWidth, brandId, nodeId, realSize,
		// downType) while the fields are lower case. Renaming a field must not change these key
		// strings, and a changed key must be updated here, or the field silently falls back to its
		// default.
		setImgwidth(object.optInt("imgWidth"));
		setImgheight(object.optInt("imgHeight"));
		setCaption(object.optString("caption"));

		setBrandid(object.optInt("brandId"));
		setBrandname(object.optString("brandName"));
		setBrandperiod(object.optString("brandPeriod"));
		
		setNodeId(object.optInt("nodeId"));
		setNodeName(object.optString("nodeName"));
		setPv(object.optInt("pv"));
		setRealsize(object.optLong("realSize"));
		setSize(object.optString("size"));
		setDowntype(object.optString("downType"));
		// Set last, from the argument; no template key is read from the object, so nothing in the
		// JSON can override it.
		setTemplate(templet);
	}
}
