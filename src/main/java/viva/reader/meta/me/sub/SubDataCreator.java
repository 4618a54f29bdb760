/*
 * Rebuilds SubData objects from a Parcel for Android's Parcelable mechanism: createFromParcel and
 * newArray hand off to typed helpers that read the fields back in a fixed order.
 */
package viva.reader.meta.me.sub;

import android.os.Parcel;
import android.os.Parcelable;

final class SubDataCreator implements Parcelable.Creator {

    SubDataCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readSubData(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createSubDataArray(size);
    }

    public SubData readSubData(Parcel parcel)
    {
        SubData subdata = new SubData();
        // The three ints and then the name are read in this order, which must match the order the
        // parcel was written in.
        subdata.id = parcel.readInt();
        subdata.type = parcel.readInt();
        subdata.uid = parcel.readInt();
        subdata.name = parcel.readString();
        return subdata;
    }

    public SubData[] createSubDataArray(int size)
    {
        return new SubData[size];
    }
}
