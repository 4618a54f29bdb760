/*
 * Represents one subscription or tag for a given user. It is built from server JSON, from a
 * TopicItem, or from fixed values for built-in tags, and it is stored through the subscription
 * DAO. Several constructors write the new object to the DAO at once: the JSON one only when it is
 * subscribed and asked to, the tag constructors on every call. Identity is the triple of id, type
 * and user_id, which equals and hashCode share. On its way to and from the database, the
 * description is swapped with a marker string that carries the isVivaCity flag.
 */
package viva.reader.meta.guidance;

import java.io.Serializable;

import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.topic.TopicItem;

public class Subscription implements Serializable {
    /**
     * Reads every field with opt calls, so a missing key gives 0, false or an empty string instead
     * of an error. uid comes from the JSON when present and otherwise falls back to the user_id
     * argument. Any exception, including one from the DAO write, is printed and leaves the object
     * as far as it was filled.
     */
    public Subscription(JSONObject sub,int uid, boolean addToDB) {
        isVivaCity = 0;
	        try {
		        user_id = uid;
		        id = sub.optInt("id");
		        type = sub.optInt("type");
		        if(sub.has("uid")) {
			        this.uid = sub.optInt("uid");
		        }
		        else {
			        this.uid = user_id;
		        }
		        issubscribed = sub.optBoolean("isSubscribed");
		        isupdated = sub.optBoolean("isUpdated");
		        ismark = sub.optBoolean("isMark");
		        name = sub.optString("name");
		        subcount = sub.optInt("subCount");
		        createdat = sub.optLong("createdAt");
		        lastUpdate = sub.optLong("lastUpdate");

		        cover = sub.optString("cover");
		        coverUrl = sub.optString("coverUrl");
		        logo = sub.optString("logo");
                logoDay = sub.optString("logoDay");
                logoNight = sub.optString("logoNight");
		        logoBlank = sub.optString("logoBlank");

		        desc = sub.optString("desc");
		        index = sub.optInt("index");

                bannerSequence = sub.optInt("bannerSequence");
                topSequence = sub.optInt("topSequence");
                if (sub.has("specialType")){
                    specialType = sub.optInt("specialType");
                }else {
                    specialType = 0;
                }
                if (sub.has("specialIndex")){
                    specialIndex = sub.optInt("specialIndex");
                }else {
                    specialIndex = 0;
                }
                if (sub.has("isVivaCity")){
                    isVivaCity = sub.optInt("isVivaCity");
                }else {
                    isVivaCity = 0;
                }

                if (sub.has("logoHotMedia")){
                    logoHotMedia = sub.optString("logoHotMedia");
                }else {
                    logoHotMedia = "";
                }
                if (sub.has("recoHotMedia")){
                    recoHotMedia = sub.optInt("recoHotMedia");
                }else {
                    recoHotMedia = 0;
                }

		        // Here uid is the constructor argument, which shadows the field, so the row is
		        // written for the calling user even when the JSON carried a different uid.
		        if(issubscribed && addToDB)
			        DAOFactory.getSubscriptionDAO().addSubscription(this, uid);
	        }
	        catch (Exception e) {
		        e.printStackTrace();
	        }
    }
	/**
	 * Package-visible, with its own accessors; no constructor sets it.
	 */
	int citiesPos ;
    //品刊标签
    public Subscription(int uid) {
        user_id = uid;
        id = -2;
        type = 1;
		setId(-2);
		setType(1);
        this.uid = user_id;
        name = "品刊";
	    DAOFactory.getSubscriptionDAO().addSubscription(this, uid);
    }
	//这里-6为自定义标签
	public Subscription(int uid, String name) {
		user_id = uid;
		id = -6;//自定义标签的id
		type = 1;
		this.uid = user_id;
		this.name = name;
		DAOFactory.getSubscriptionDAO().addSubscription(this, uid);
	}

	/**
	 * Type 10 tag with a caller-given id and name, written to the DAO on every call; the TopicItem
	 * constructor below uses the same type 10.
	 */
	public Subscription(int uid, String name,int id){
		user_id = uid;
		this.id =id;
		type = 10;
		this.uid = user_id;
		this.name = name;
		DAOFactory.getSubscriptionDAO().addSubscription(this, uid);
	}

	/**
	 * Sets only the four given values and writes nothing. user_id stays 0, so equals and hashCode
	 * will not match a copy built for a real user until setUser_id is called.
	 */
	public Subscription(int type, String name, int id, int uid) {
		this.type = type;
		this.name = name;
		this.id = id;
		this.uid = uid;
	}

	/**
	 * All fields keep Java defaults: 0, false or null.
	 */
	public Subscription(){
	}

    public int getRecoHotMedia() {
        return recoHotMedia;
    }

    public void setRecoHotMedia(int recoHotMedia) {
        this.recoHotMedia = recoHotMedia;
    }

    public String getLogoHotMedia() {
        return logoHotMedia;
    }

    public void setLogoHotMedia(String logoHotMedia) {
        this.logoHotMedia = logoHotMedia;
    }

	private int recoHotMedia;

	/**
	 * Compares id, type and user_id only. uid and all display fields are ignored, so the same tag
	 * parsed twice for one user counts as one entry in a set.
	 */
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof Subscription
				&& ((Subscription) o).getId() == id
				&& ((Subscription) o).getType() == type
				&& ((Subscription) o).getUser_id() == user_id)
			return true;
		else
			return false;
	}

	/**
	 * Folds the three fields used by equals with the factor 31: id 5, type 1 and user_id 7 give
	 * (5*31+1)*31+7 = 4843.
	 */
	@Override
	public int hashCode()
	{
		int result = id;
		result = 31 * result + type;
		result = 31 * result + user_id;
		return result;
	}


	/**
	 * Wraps a TopicItem as a type 10 subscription for the current application user, copying its
	 * subscriber count, checked state, title and image. Unlike the tag constructors, it does not
	 * touch the DAO.
	 */
	public Subscription(TopicItem fromTagModel){
		this.id = fromTagModel.getId();
		this.type = 10;
		this.uid = VivaApplication.getUser(VivaApplication.getAppContext()).getUid();
		this.user_id = VivaApplication.getUser(VivaApplication.getAppContext()).getUid();
		this.subcount = fromTagModel.getSubCount();
		this.issubscribed = fromTagModel.isChecked();
		this.name = fromTagModel.getTitle();
		this.coverUrl = fromTagModel.getImg();
	}
	private int id;

	private int type;

	/**
	 * The owner id from the JSON, defaulting to user_id; it is not part of equals.
	 */
	private int



			uid;

    private int specialType;
    private int specialIndex;

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public int getTagId() {
		return tagId;
	}

	private int tagId;

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getSpecialIndex() {
        return specialIndex;
    }

    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;
    }

	private int subcount;

	private boolean issubscribed;

	private boolean isupdated;

	private boolean ismark;

	private String name;

	private String logo;

	private String desc;

	private long createdat;

	/**
	 * No constructor sets oldTime or newTime; they change only through their setters.
	 */
	private long oldTime;

	private long newTime;

	private long lastUpdate;

	private String logoDay;
    private String logoNight;

	private String logoBlank;

	private String cover;

	private String coverUrl;

	private int index;

	private int bannerSequence;

	private int topSequence;

	private int user_id;

    private String logoHotMedia;

    private int isVivaCity;// 1---isVivaCity   0---not
    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getSubcount() {
		return subcount;
	}

	public void setSubcount(int count) {
		this.subcount = count;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getLogoBlank() {
		return logoBlank;
	}

	public void setLogoBlank(String logoBlank) {
		this.logoBlank = logoBlank;
	}

	public long getCreatedat() {
		return createdat;
	}

	public void setCreatedat(long createdat) {
		this.createdat = createdat;
	}

	public boolean isIssubscribed() {
		return issubscribed;
	}

	public void setIssubscribed(boolean issubscribed) {
		this.issubscribed = issubscribed;
	}

	public boolean isIsupdated() {
		return isupdated;
	}

	public void setIsupdated(boolean isupdated) {
		this.isupdated = isupdated;
	}

	public boolean isIsmark() {
		return ismark;
	}

	public void setIsmark(boolean ismark) {
		this.ismark = ismark;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * When isVivaCity is 1, the marker string replaces the real description, so that text is not
	 * stored. Otherwise desc is returned as is, including null.
	 */
	public String getDbDesc() {
        // If it is VivaCity then store it in the DB as ChangDuChengShi
		String dbDesc = "";
        if (isVivaCity == 1) {
            dbDesc = "ChangDuChengShi";
        } else {
            dbDesc = desc;
        }
        return dbDesc;
	}

	/**
	 * Reverse of getDbDesc: the marker sets isVivaCity to 1 and is also kept as desc. Any other
	 * value leaves the flag unchanged, so it is never reset to 0 here.
	 */
	public void setDbDesc(String desc) {
        if (desc != null && "ChangDuChengShi".equals(desc)) {
            setIsVivaCity(1);
        }
        this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public long getOldTime() {
		return oldTime;
	}

	public void setOldTime(long oldTime) {
		this.oldTime = oldTime;
	}

	public long getNewTime() {
		return newTime;
	}

	public void setNewTime(long newTime) {
		this.newTime = newTime;
	}

    public String getLogoNight() {
        return logoNight;
    }

    public void setLogoNight(String logoNight) {
        this.logoNight = logoNight;
    }

    public String getLogoDay() {
        return logoDay;
    }

    public void setLogoDay(String logoDay) {
        this.logoDay = logoDay;
    }

    public int getBannerSequence() {
        return bannerSequence;
    }

    public void setBannerSequence(int bannerSequence) {
        this.bannerSequence = bannerSequence;
    }

    public int getTopSequence() {
        return topSequence;
    }

    public void setTopSequence(int topSequence) {
        this.topSequence = topSequence;
    }

    public int getIsVivaCity() {
        return isVivaCity;
    }

    public void setIsVivaCity(int isVivaCity) {
        this.isVivaCity = isVivaCity;
    }

    public void setCitiesPos(int citiesPos) {
        this.citiesPos = citiesPos;
    }

    public int getCitiesPos() {
        return citiesPos;
    }

	public int getCorner() {
		return corner;
	}

	public void setCorner(int corner) {
		this.corner = corner;
	}

	private int corner;

	public void setTagIndex(int tagIndex) {
		this.tagIndex = tagIndex;
	}

	private int tagIndex;

	public int getTagIndex(){
		return tagIndex;
	}

	private boolean select;

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Lists most fields but leaves out recoHotMedia, logoHotMedia, tagId, corner, tagIndex and
	 * select.
	 */
	@Override
	public String toString() {
		return "Subscription [id=" + id + ", type=" + type + ", uid=" + uid
				+ ", subcount=" + subcount + ", index=" + index 
				+ ", issubscribed=" + issubscribed + ", isupdated="
				+ isupdated + ", ismark=" + ismark + ", name=" + name
				+ ", logo=" + logo + ", desc=" + desc + ", createdat="
				+ createdat + ", oldTime=" + oldTime + ", newTime=" + newTime
				+ ", lastUpdate=" + lastUpdate + ", logoDay=" + logoDay
                + ", logoNight=" + logoNight+ ", logoBlank=" + logoBlank + ", cover=" + cover + ", coverUrl="
				+ coverUrl + ", bannerSequence=" + bannerSequence + ", topSequence="
                + topSequence +  ", user_id=" + user_id 
                + ", isVivaCity=" + isVivaCity + ", specialType=" + specialType
                + ", specialIndex=" + specialIndex 
                + ", mCitiesPos=" + citiesPos
				+ "]";
	}
}
