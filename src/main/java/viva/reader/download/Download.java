/*
 * Holds one magazine download's state: the magazine item, sizes, percent, timestamps, target file
 * paths, page counters, a lifecycle status and a separate message status that tells listeners what
 * changed. It travels between components as a Parcelable, written by writeToParcel and rebuilt by
 * DownloadCreator in the same field order. Equality is by magazine item id, so collection lookups
 * and removals match any Download for the same magazine.
 */
package viva.reader.download;

import android.os.Parcel;
import android.os.Parcelable;

import viva.reader.meta.brand.MagazineItem;
import viva.reader.util.FileUtil;

public class Download implements Parcelable {
	/**
	 * Lifecycle values for status are 100 and 102 to 105, while the 11 to 14 values below are
	 * message codes for msgStatus, so the two sets never overlap.
	 */
	public static final byte DOWNLOADING = 100; // 正在下载

	public static final byte REMOVE = 11; // 移除下载

	public static final byte FREE_SPACE = 12; // 空间释放

	public static final byte UPDATE_VIEW = 13; // 更新界面

	public static final byte FAILED_REMOVE = 14; // 移除下载失败

	public static final byte STOP = 102; // 停止下载

	public static final byte FINISH = 103; // 已下载完成 可以阅读

	public static final byte ERROR = 104; // 下载失败

	public static final byte WAITING = 105;

	public static final int MAGAZINE_TYPE_XUAN = 1;

	private byte status = WAITING;
	
	/**
	 * Starts at 0, which matches none of the message codes.
	 */
	private byte msgStatus = 0;

	private long filesize;

	/**
	 * Package-private, so code in this package may set it directly as well as through setPercent.
	 */
	int percent;
	private long downloadSize;
	private long downloadTime = 0;
	private long lastReadTime = 0;
	private long finishTime;

	private MagazineItem magItem = null;

	private String destMagUri;

	private String destCoverUri;

	String groupName = "lumo";

	/**
	 * Selection flag. It is not written to the parcel, so a parceled copy always comes back
	 * unchecked.
	 */
	boolean checked;
	
	private int pageCount; // 杂志总页数
	private int pageLastRead; // 用户上次阅读页码

	public Download(MagazineItem magItem) {
		this.magItem = magItem;
		// Set to the creation time here. DownloadCreator and AddDownloadThread later overwrite it.
		downloadTime = System.currentTimeMillis();
	}
	
	public byte getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(byte msgStatus) {
		this.msgStatus = msgStatus;
	}

	/**
	 * Builds the local path from the last segment of the item's URL: a URL ending in
	 * /issues/m12.zip gives the vmag download directory plus /m12.zip. A URL with no slash is used
	 * whole because lastIndexOf returns -1 and -1 + 1 is 0. Nothing changes when the item or its
	 * URL is null.
	 */
	public void resetMagUri() {
		if (magItem != null && magItem.getUrl() != null)
			destMagUri = FileUtil.instance().getVmagDownload().getPath()
					+ "/"
					+ magItem.getUrl()
							.substring(magItem.getUrl().lastIndexOf("/") + 1);
	}

	public MagazineItem getMagItem() {
		return magItem;
	}

	public void setMagItem(MagazineItem magItem) {
		this.magItem = magItem;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getDestMagUri() {
		return destMagUri;
	}

	public void setDestMagUri(String destMagUri) {
		this.destMagUri = destMagUri;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public long getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public String getDestCoverUri() {
		return destCoverUri;
	}

	public void setDestCoverUri(String destCoverUri) {
		this.destCoverUri = destCoverUri;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean getCheckState() {
		return checked;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(magItem);
		dest.writeLong(filesize);
		dest.writeLong(downloadSize);
		dest.writeLong(downloadTime);
		dest.writeLong(lastReadTime);
		dest.writeLong(finishTime);
		dest.writeString(destMagUri);
		dest.writeString(destCoverUri);
		dest.writeByte(status);
		dest.writeInt(percent);
		dest.writeString(groupName);
		dest.writeInt(pageCount);
		dest.writeInt(pageLastRead);
		dest.writeByte(msgStatus);
	}

	public static final Creator<Download> CREATOR = new DownloadCreator();

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageLastRead() {
		return pageLastRead;
	}

	public void setPageLastRead(int pageLastRead) {
		this.pageLastRead = pageLastRead;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof Download){
			Download download = (Download) o;
			
			// Compares the magazine ids with equals, so both downloads need a magItem with a
			// non-null id. Any other kind of object falls back to Object identity.
			return download.getMagItem().getId().equals(magItem.getId());		
		}
		return super.equals(o);
	}

}
