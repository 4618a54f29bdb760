package viva.reader.meta.me.sub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One group of the subscription response (the "new" or the "all" group): its id, name, number of
 * children and order. Only id, type, uid and name travel through a Parcel.
 */
public class SubData implements Parcelable {

	int id, type, uid, childrenCount, seq;
	String name;

	public static final Parcelable.Creator<SubData> CREATOR = new SubDataCreator();

	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is id, type, uid, name; SubDataCreator.readSubData reads in the same order.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(type);
		out.writeInt(uid);
		out.writeString(name);
	}
}
