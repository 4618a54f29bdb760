/*
 * Holds one list entry parsed from a server JSON object: ids, type name, action code, title,
 * image, link, hot count, time and status. Unlike the other models here it is not Serializable,
 * and its only constructor needs a JSONObject, although that object may be null.
 */
package viva.reader.meta.me;

import org.json.JSONException;
import org.json.JSONObject;

public class WonderfulPartyModel {
    int id;
    int stypeid;
    String stypename;
    int action;
    String title;
    String img;
    String url;
    int hot;
    /**
     * Read with getLong, so the full 64-bit value from the JSON is kept, unlike the int fields.
     */
    long time;
    int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStypeid() {
        return stypeid;
    }

    public void setStypeid(int stypeid) {
        this.stypeid = stypeid;
    }

    public String getStypename() {
        return stypename;
    }

    public void setStypename(String stypename) {
        this.stypename = stypename;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * A null obj leaves every field at its default: 0, or null for the strings. Keys are read in
     * order with throwing getters, and the exception is caught here. The first missing or
     * unconvertible key therefore stops parsing and leaves a partly filled object, not a failure
     * the caller can see. For example, if "img" is absent, id through title are set while img,
     * url, hot, time and status keep their defaults.
     */
    public WonderfulPartyModel(JSONObject obj){
        try {
        if(obj!=null) {
                this.id = obj.getInt("id");
                this.stypeid = obj.getInt("stypeid");
                this.stypename = obj.getString("stypename");
                this.action = obj.getInt("action");
                this.title = obj.getString("title");
                this.img = obj.getString("img");
                this.url = obj.getString("url");
                this.hot = obj.getInt("hot");
                this.time = obj.getLong("time");
                this.status = obj.getInt("status");
        }
        } catch (JSONException e) {
            // The only trace of a parse error is this printed stack trace; the constructor still
            // returns normally.
            e.printStackTrace();
        }
    }
}
