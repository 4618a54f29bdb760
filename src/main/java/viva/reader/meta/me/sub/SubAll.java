/*
 * Carries one subscription entry and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and SubAllCreator, reached through CREATOR,
 * reads them back in that same order, so the two must change together. Sub_Model fills instances
 * directly through the package-private fields, and equality is decided by id.
 */
package viva.reader.meta.me.sub;

import android.os.Parcel;
import android.os.Parcelable;

public class SubAll implements Parcelable {
	
	/**
	 * Package-private so Sub_Model and SubAllCreator in this package can assign them directly. Any
	 * new field needs a matching write here and a read at the same position in SubAllCreator.
	 */
	int id, type, uid, subCount, createdAt, lastUpdate, magId;
	boolean subscribed, updated, mark;
	String name, cover, logo, desc, caption, downType, url;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	
	public int getSubCount() {
		return subCount;
	}
	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	
	public int getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(int createdAt) {
		this.createdAt = createdAt;
	}
	
	public int getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(int lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public int getMagId() {
		return magId;
	}
	public void setMagId(int magId) {
		this.magId = magId;
	}
	
	public boolean isSubscribed() {
		return subscribed;
	}
	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public boolean isUpdated() {
		return updated;
	}
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
	
	public boolean isMark() {
		return mark;
	}
	public void setMark(boolean mark) {
		this.mark = mark;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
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
	
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getDownType() {
		return downType;
	}
	public void setDownType(String downType) {
		this.downType = downType;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * The Android parcel framework looks up this static field by name to rebuild instances, so it
	 * must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<SubAll> CREATOR = new SubAllCreator(); 
	
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(type);
		out.writeInt(uid);
		out.writeInt(subCount);
		out.writeInt(createdAt);
		out.writeInt(lastUpdate);
		out.writeInt(magId);
		// The three flags travel as one boolean array of length 3, in the order subscribed,
		// updated, mark. The reader allocates exactly that length, so adding a flag means changing
		// both sides.
		out.writeBooleanArray(new boolean[]{subscribed, updated, mark});
		out.writeString(name);
		out.writeString(cover);
		out.writeString(logo);
		out.writeString(desc);
		out.writeString(caption);
		out.writeString(downType);
		out.writeString(url);
	} 
	
	@Override
	public boolean equals(Object o) {
		if(o != null) {
			if(((SubAll)o).id == this.id) return true;			
		}
		return super.equals(o);
	}
	
}
