/*
 * MagazineItem is a serializable magazine entry that can be built in three ways: empty, from a
 * JSON object, or by remapping the fields of a TopicItem. The JSON path reads every field with opt
 * calls and turns the url and the three image fields into absolute URLs through
 * StringUtil.getAbsoluteUrl. The TopicItem path copies topic fields into fields with different
 * names, and it derives id and the two type fields from the URLs. toString lists every field,
 * including the ad model.
 */
package viva.reader.meta.brand;

import java.io.Serializable;

import org.json.JSONObject;

import viva.reader.meta.AdModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.StringUtil;

public class MagazineItem implements Serializable {
    /**
     * Kept as a string. On the TopicItem path it holds the part of the topic URL before the first
     * colon.
     */
    private String id;

    private int brandid;

    private int nodeid;

    private int pv;

    private int realsize;

    private int type;

    private int vmagtype;

    /**
     * Filled from the JSON key "caption"; the field name is spelled differently.
     */
    private String catpion;

    private String brandname;

    private String brandperiod;

    private String nodename;

    private String img;

    private String mimg;

    private String bimg;

    private String desc;

    private String size;

    private String downtype;

    private String url;

    private long time;

    /**
     * None of the constructors set this; only setAdModel assigns it.
     */
    private AdModel adModel;

    /**
     * The mapping is: source to brandname, subCount to nodeid, image03 to nodename, fileurl to
     * url, image02 to downtype, bigimg to bimg, subtitle to brandperiod and title to catpion. The
     * topic's own URL is used only to derive id.
     */
    public MagazineItem(TopicItem topicItem) {
        setImg(topicItem.getImg());
        setBrandname(topicItem.getSource());
        setNodeid(topicItem.getSubCount());
        setNodename(topicItem.getImage03());
        setUrl(topicItem.getFileurl());
        setDowntype(topicItem.getImage02());
        setTime(topicItem.getTime());
        setDesc(topicItem.getDesc());
        // ext must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise and nothing here catches it. When StringUtil.isEmpty
        // reports ext as empty, brandid stays 0.
        if (!StringUtil.isEmpty(topicItem.getExt())) {
            setBrandid(Integer.valueOf(topicItem.getExt()));
        }
        // Example: "123:4" splits to ["123","4"], so id becomes "123". ":x" gives ["","x"], so id
        // becomes "". "::" splits to an empty array because trailing empty strings are dropped, so
        // the length check leaves id null.
        if (topicItem.getUrl() != null && topicItem.getUrl().contains(":")) {
            String[] urls = topicItem.getUrl().split(":");
            if (urls.length > 0)
                setId(urls[0]);
        } else {
            // A URL without a colon, or a null URL, is stored unchanged as id.
            setId(topicItem.getUrl());
        }
        setBimg(topicItem.getBigimg());
        setMimg(topicItem.getMimg());
        setBrandperiod(topicItem.getSubtitle());
        setCatpion(topicItem.getTitle());
        // A file URL ending in "vx2" sets both type and vmagtype to 2; otherwise both stay 0.
        if (topicItem.getFileurl().endsWith("vx2")) {
            setType(2);
            setVmagtype(2);
        }
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String string) {
        this.id = string;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public int getNodeid() {
        return nodeid;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getRealsize() {
        return realsize;
    }

    public void setRealsize(int realsize) {
        this.realsize = realsize;
    }

    public String getCatpion() {
        return catpion;
    }

    public void setCatpion(String catpion) {
        this.catpion = catpion;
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

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVmagtype() {
        return vmagtype;
    }

    public void setVmagtype(int vmagtype) {
        this.vmagtype = vmagtype;
    }

    /**
     * Leaves every field at its default, so callers fill the item through the setters.
     */
    public MagazineItem() {
    }

    /**
     * Missing keys give "" or 0. Only url, img, mimg and bimg pass through getAbsoluteUrl; the
     * other strings are stored as they come. "vmagtype" is the one key here that is all lower
     * case.
     */
    public MagazineItem(JSONObject jsonObject) {
        setId(jsonObject.optString("id"));
        setCatpion(jsonObject.optString("caption"));
        setBrandid(jsonObject.optInt("brandId"));
        setBrandname(jsonObject.optString("brandName"));
        setBrandperiod(jsonObject.optString("brandPeriod"));
        setNodeid(jsonObject.optInt("nodeId"));
        setNodename(jsonObject.optString("nodeName"));
        setPv(jsonObject.optInt("pv"));
        setTime(jsonObject.optLong("time"));
        setDesc(jsonObject.optString("desc"));
        setRealsize(jsonObject.optInt("realSize"));
        setSize(jsonObject.optString("size"));
        setDowntype(jsonObject.optString("downType"));
        setType(jsonObject.optInt("type"));
        setUrl(StringUtil.getAbsoluteUrl(jsonObject.optString("url")));
        setImg(StringUtil.getAbsoluteUrl(jsonObject.optString("img")));
        setMimg(StringUtil.getAbsoluteUrl(jsonObject.optString("mimg")));
        setBimg(StringUtil.getAbsoluteUrl(jsonObject.optString("bimg")));
        setVmagtype(jsonObject.optInt("vmagtype"));
    }

    @Override
    public String toString() {
        return "MagazineItem [brandid=" + brandid + ", nodeid=" + nodeid + ", pv=" + pv + ", realsize=" + realsize
                + ", type=" + type + ", vmagtype=" + vmagtype + ", catpion=" + catpion + ", brandname=" + brandname
                + ", brandperiod=" + brandperiod + ", nodename=" + nodename + ", img=" + img + ", mimg=" + mimg
                + ", bimg=" + bimg + ", desc=" + desc + ", size=" + size + ", downtype=" + downtype + ", url=" + url
                + ", id=" + id + ", time=" + time + ", mAdModel=" + adModel + "]";
    }
}
