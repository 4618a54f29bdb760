/*
 * Holds the detail fields of one magazine issue, such as brand, name, image, sizes, description, a
 * "dl" string and an "adlist" string. Objects are built either empty, for filling through setters,
 * or straight from a JSON object whose keys match the field names. The JSON constructor requires
 * every key.
 */
package viva.reader.meta;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MagDetailModel implements Serializable {
	private String id;
	private int type;
	private String brandname;
	private String name;
	private String img;
	private int realsize;
	private String size;
	private String desc;
	private String dl;
	private String adlist;
	/**
	 * Leaves every String field null and every int field 0 until the setters are called.
	 */
	public MagDetailModel(){};
	/**
	 * Uses the strict getString and getInt, so one missing or mistyped key throws JSONException to
	 * the caller and no object is produced. Keys are read in field order, so the exception reports
	 * the first bad key in that order.
	 */
	public MagDetailModel(JSONObject json) throws JSONException{
		setId(json.getString("id"));
		setType(json.getInt("type"));
		setBrandname(json.getString("brandname"));
		setName(json.getString("name"));
		setImg(json.getString("img"));
		// realsize is kept as an int, while size is kept separately as a string.
		setRealsize(json.getInt("realsize"));
		setSize(json.getString("size"));
		setDesc(json.getString("desc"));
		setDl(json.getString("dl"));
		setAdlist(json.getString("adlist"));
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getRealsize() {
		return realsize;
	}

	public void setRealsize(int realsize) {
		this.realsize = realsize;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDl() {
		return dl;
	}

	public void setDl(String dl) {
		this.dl = dl;
	}

	public String getAdlist() {
		return adlist;
	}

	public void setAdlist(String adlist) {
		this.adlist = adlist;
	}
}
