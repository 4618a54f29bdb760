/*
 * Rebuilds Download objects from a Parcel for Download.CREATOR, reading fields in the exact order
 * Download.writeToParcel writes them. The raw Creator methods only delegate to the typed
 * readDownload and newDownloadArray.
 */
package viva.reader.download;

import android.os.Parcel;
import android.os.Parcelable;

import viva.reader.meta.brand.MagazineItem;

/**
 * 下载实体的Parcelable.Creator实现类
 * 
 */
final class DownloadCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readDownload(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newDownloadArray(size);
	}

	public Download readDownload(Parcel source) {
		// The constructor stamps the current time, but the downloadTime read a few lines below
		// replaces it with the parceled value.
		Download download = new Download(
				(MagazineItem) source.readSerializable());
		download.setFilesize(source.readLong());
		download.setDownloadSize(source.readLong());
		download.setDownloadTime(source.readLong());
		download.setLastReadTime(source.readLong());
		download.setFinishTime(source.readLong());
		download.setDestMagUri(source.readString());
		download.setDestCoverUri(source.readString());
		download.setStatus(source.readByte());
		download.setPercent(source.readInt());
		download.setGroupName(source.readString());
		download.setPageCount(source.readInt());
		download.setPageLastRead(source.readInt());
		download.setMsgStatus(source.readByte());

		return download;
	}

	public Download[] newDownloadArray(int size) {
		return new Download[size];
	}

}
