/*
 * Serializable holder for one goods item shown with a friend list entry. Community_master_Bean
 * fills imagerUrl from the img key of each goods object. Fields are set by the three-argument
 * constructor or by setters.
 */
package viva.reader.meta.community;

import java.io.Serializable;

public class Community_friendsList_Goods implements Serializable{

	private int id;
	private int type;
	private String imagerUrl;

	public Community_friendsList_Goods() {
		super();
	}

	public Community_friendsList_Goods(int id, int type, String imagerUrl) {
		super();
		this.id = id;
		this.type = type;
		this.imagerUrl = imagerUrl;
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

	public String getImagerUrl() {
		return imagerUrl;
	}

	public void setImagerUrl(String imagerUrl) {
		this.imagerUrl = imagerUrl;
	}

}
