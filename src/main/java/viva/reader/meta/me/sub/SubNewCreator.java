/*
 * Rebuilds SubNew objects from a Parcel by reading ints, a long, a three-flag boolean array and
 * seven strings in a fixed sequence; createFromParcel and newArray forward to the typed helpers.
 */
package viva.reader.meta.me.sub;

import android.os.Parcel;
import android.os.Parcelable;

final class SubNewCreator implements Parcelable.Creator {

    SubNewCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readSubNew(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createSubNewArray(size);
    }

    public SubNew readSubNew(Parcel parcel)
    {
        SubNew subnew = new SubNew();
        subnew.id = parcel.readInt();
        subnew.type = parcel.readInt();
        subnew.uid = parcel.readInt();
        subnew.subCount = parcel.readInt();
        subnew.createdAt = parcel.readInt();
        // The timestamp is stored as a long in the parcel, and the cast keeps only its low 32
        // bits.
        subnew.lastUpdate = (int) parcel.readLong();
        subnew.magId = parcel.readInt();
        // readBooleanArray needs an array of the written length, here three, holding subscribed,
        // updated and mark in that order.
        boolean flags[] = new boolean[3];
        parcel.readBooleanArray(flags);
        subnew.subscribed = flags[0];
        subnew.updated = flags[1];
        subnew.mark = flags[2];
        subnew.name = parcel.readString();
        subnew.cover = parcel.readString();
        subnew.logo = parcel.readString();
        subnew.desc = parcel.readString();
        subnew.caption = parcel.readString();
        subnew.downType = parcel.readString();
        subnew.url = parcel.readString();
        return subnew;
    }

    public SubNew[] createSubNewArray(int size)
    {
        return new SubNew[size];
    }
}
