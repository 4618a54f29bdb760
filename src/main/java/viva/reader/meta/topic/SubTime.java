/*
 * Serializable holder for three long values, oldtime, newtime and time; each defaults to zero, and
 * no method here relates one to another.
 */
package viva.reader.meta.topic;

import java.io.Serializable;

public class SubTime implements Serializable {
	private long oldtime;
	private long newtime;
	private long time;
	public long getOldtime() {
		return oldtime;
	}
	public void setOldtime(long oldtime) {
		this.oldtime = oldtime;
	}
	public long getNewtime() {
		return newtime;
	}
	public void setNewtime(long newtime) {
		this.newtime = newtime;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	
}
