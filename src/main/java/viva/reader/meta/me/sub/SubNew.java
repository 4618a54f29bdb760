/*
 * Holds the same subscription fields as SubAll plus a readType flag, and is Parcelable so it can
 * pass between Android components. writeToParcel fixes the field order that the reader behind
 * CREATOR must follow. readType is not written, so a copy rebuilt from a parcel cannot carry it
 * over. Equality is decided by magId rather than id.
 */
package viva.reader.meta.me.sub;

import android.os.Parcel;
import android.os.Parcelable;

public class SubNew implements Parcelable {
	
	int id, type, uid, subCount, createdAt, magId;
	/**
	 * Stored as an int but written to the parcel with writeLong, so the matching read at that
	 * position must take a long, not an int, or every later field shifts.
	 */
	int lastUpdate;
	boolean subscribed, updated, mark;
	String name, cover, logo, desc, caption, downType, url;
	/**
	 * Starts false and is changed only through setReadType; it is not part of the parcel.
	 */
	boolean readType = false;
	
	public void setReadType(boolean readType) {
		this.readType = readType;
	}
	
	public boolean getReadeType() {
		return readType;
	}
	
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
	 * Static accessor that returns the same shared CREATOR instance.
	 */
	public static final Parcelable.Creator<SubNew> getCreator() {
		return CREATOR;
	} 
	
	/**
	 * Looked up by name by the Android parcel framework, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<SubNew> CREATOR = new SubNewCreator(); 
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(type);
		out.writeInt(uid);
		out.writeInt(subCount);
		out.writeInt(createdAt);
		out.writeLong(lastUpdate);
		out.writeInt(magId);
		// Flags are packed into one three-element array in the order subscribed, updated, mark.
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
			if(((SubNew)o).magId == this.magId) return true;			
		}
		return super.equals(o);
	}
	
}
