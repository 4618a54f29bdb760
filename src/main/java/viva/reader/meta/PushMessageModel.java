/*
 * Carries one push notification: id, action, type id, title, URL, push time, tid, image and
 * message. It can be built from a JSON object or from a string map. The two constructors fill
 * different field sets. The map form never sets image or message, and it copies title and url even
 * when they are absent.
 */
package viva.reader.meta;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class PushMessageModel {

	private int id;
	private int action;
	private int stypeid;
	private String title;
	private String url;
	private long pushTime;
	private int tid;
	private String image; 
	private String message;
	
	public long getPushTime(){
		return pushTime;
	}
	
	public void setPushTime(long time){
		this.pushTime = time;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {

		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getStypeid() {
		return stypeid;
	}

	public void setStypeid(int stypeid) {
		this.stypeid = stypeid;
	}
	
	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	/**
	 * Uses only opt getters, so missing keys give 0 or empty strings; a null object leaves every
	 * field at its default.
	 */
	public PushMessageModel(JSONObject jsonObject) {
		
		if (null != jsonObject) {
			try {
				id = jsonObject.optInt("id");
				action = jsonObject.optInt("action");
				stypeid = jsonObject.optInt("stypeid");
				title = jsonObject.optString("title");
				image = jsonObject.optString("image");
				url = jsonObject.optString("url");
				pushTime = jsonObject.optLong("pushTime");
				message  = jsonObject.optString("message");
				tid = jsonObject.optInt("tid");
			} catch (Exception e) {
			}

		}	
	}
	
	
    /**
     * A map with no entries, or a null map, leaves every field at its default.
     */
    public PushMessageModel(Map<String, String> jsonObject)
    {
        if(null != jsonObject)
        {
            try
            {
                if(jsonObject.size() > 0)
                {
                    // Numeric fields are parsed only when present and non-empty. A non-numeric
                    // value throws NumberFormatException, which ends parsing silently. For
                    // example, {"id":"5","action":"x","title":"T"} leaves id 5, action 0 and title
                    // null, because title comes after the failing line.
                    if(!TextUtils.isEmpty((CharSequence)jsonObject.get("id")))
                        id = Integer.parseInt(jsonObject.get("id"));
                    if(!TextUtils.isEmpty((CharSequence)jsonObject.get("action")))
                        action = Integer.parseInt(jsonObject.get("action"));
                    if(!TextUtils.isEmpty((CharSequence)jsonObject.get("stypeid")))
                        stypeid = Integer.parseInt(jsonObject.get("stypeid"));
                    // Copied as-is, so a missing title or url becomes null here, not an empty
                    // string.
                    title = jsonObject.get("title");
                    url = jsonObject.get("url");
                    if(!TextUtils.isEmpty((CharSequence)jsonObject.get("pushTime")))
                        pushTime = Long.parseLong(jsonObject.get("pushTime"));
                    if(!TextUtils.isEmpty((CharSequence)jsonObject.get("tid")))
                        tid = Integer.parseInt(jsonObject.get("tid"));
                }
            }
            catch(Exception exception) { }
        }
    }
}
