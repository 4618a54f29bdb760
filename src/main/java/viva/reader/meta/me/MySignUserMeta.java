/*
 * Holds one day of the sign list: a day string and a status kept as a string, filled by the
 * constructor or by setters.
 */
package viva.reader.meta.me;

import java.io.Serializable;

public class MySignUserMeta implements Serializable{
    private String date;
    private String status;

    public MySignUserMeta() {
	}
	public MySignUserMeta(String mDate, String mStatus) {
		super();
		this.date = mDate;
		this.status = mStatus;
	}
	public String getmDate() {
		return date;
	}
	public void setmDate(String mDate) {
		this.date = mDate;
	}
	public String getmStatus() {
		return status;
	}
	public void setmStatus(String status) {
		this.status = status;
	}
}
