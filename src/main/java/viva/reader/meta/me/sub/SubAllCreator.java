/*
 * Rebuilds SubAll objects from a Parcel as the object behind SubAll.CREATOR, reading the fields in
 * the order writeToParcel wrote them.
 */
package viva.reader.meta.me.sub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements the raw Creator interface, so the overridden methods return Object and Object[], and
 * the typed helpers below do the work.
 */
final class SubAllCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
        return readSubAll(source);
	}

	@Override
	public Object[] newArray(int size) {
        return newSubAllArray(size);
	}

    public SubAll readSubAll(Parcel in) {  
    	SubAll subAll = new SubAll();  
    	// Each read must match the type and position of the corresponding write: seven ints, then
    	// the flag array, then seven strings.
    	subAll.id = in.readInt();
    	subAll.type = in.readInt();
    	subAll.uid = in.readInt();
    	subAll.subCount = in.readInt();
    	subAll.createdAt = in.readInt();
    	subAll.lastUpdate = in.readInt(); 
    	subAll.magId = in.readInt();
    	// Must have length 3 to match the array written by writeToParcel; a different length makes
    	// readBooleanArray fail.
    	boolean[] array = new boolean[3];
    	in.readBooleanArray(array);
    	subAll.subscribed = array[0];
    	subAll.updated = array[1];
    	subAll.mark = array[2];
    	subAll.name = in.readString();
    	subAll.cover = in.readString();
    	subAll.logo = in.readString();
    	subAll.desc = in.readString();
    	subAll.caption = in.readString();
    	subAll.downType = in.readString();
    	subAll.url = in.readString();
        return subAll;  
    }  
    
    public SubAll[] newSubAllArray(int size) {  
        return new SubAll[size];  
    }  
}
