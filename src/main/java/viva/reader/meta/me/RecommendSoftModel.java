/*
 * Holds one recommended app entry: an int id plus name, icon, version, url and desc strings, built
 * from JSON or through setters.
 */
package viva.reader.meta.me;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSoftModel {
    int id;
    String name;
    String icon;
    String version;
    String url;
    String desc;
    
    /**
     * Leaves id at 0 and every string null, for callers that use the setters.
     */
    public RecommendSoftModel(){
		
	}
    /**
     * All six keys are read with strict getters, so any missing key throws JSONException to the
     * caller. version is kept as text and is never compared or parsed here.
     */
    public RecommendSoftModel(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("id");
        this.name = jsonObject.getString("name");
        this.icon = jsonObject.getString("icon");
        this.version = jsonObject.getString("version");
        this.url = jsonObject.getString("url");
        this.desc = jsonObject.getString("desc");
    }
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String  version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
