/*
 * Plain holder for an id, a text content, a long date value and a boolean flag exposed as
 * isVIVA/setVIVA. It is filled either by the four-argument constructor or by setters on an
 * instance made with the empty one.
 */
package viva.reader.meta.me.feedback;

public class ChartModel {
	
	public ChartModel() {}
	
	public ChartModel(int id, String content, long date, boolean vivaFlag) {
		this.content = content;
		this.id  = id;
		this.date = date;
		this.vivaFlag = vivaFlag;
	}
	
	/**
	 * Package-private, so classes in this package can assign these fields without the setters.
	 */
	int id;
	String content ;
	long date ;
	boolean vivaFlag ;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	
	public boolean isVIVA() {
		return vivaFlag;
	}
	public void setVIVA(boolean flag) {
		this.vivaFlag = flag;
	}

}
