/*
 * Plain holder for three strings, id, name and iconUrl, with no validation.
 */
package viva.reader.meta.article;

import java.io.Serializable;

public class NewMeta_Brand_Mag implements Serializable{

	private String id;
	private String name;
	private String iconUrl;
	
	/**
	 * NewsModel creates an empty instance up front and fills it through the setters only when the
	 * response has brandInfo.
	 */
	public NewMeta_Brand_Mag(){}
	
	public NewMeta_Brand_Mag(String id,String name,String iconUrl){
		this.id = id;
		this.name = name;
		this.iconUrl = iconUrl;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
}
