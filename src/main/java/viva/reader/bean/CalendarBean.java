/*
 * Serializable record of one calendar entry, filled from a JSON object by parseJson.
 */
package viva.reader.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CalendarBean implements Serializable {
    public int action;
    public long accessId;
    public String articleId;
    public String autor;
    public String content;
    public String coverUrl;
    public String date;
    public int id;
    public int isUrl;
    public String lunar;
    public String url;

    /**
     * Uses the org.json opt getters, so a missing key yields 0 or an empty string instead of
     * throwing. The JSON keys differ from the field names: "author" fills autor, "picurl" fills
     * coverUrl and "rdate" fills date.
     */
    public void parseJson(JSONObject obj) {
        this.id = obj.optInt("id");
        this.content = obj.optString("content");
        this.autor = obj.optString("author");
        this.coverUrl = obj.optString("picurl");
        this.date = obj.optString("rdate");
        this.lunar = obj.optString("lunarDate");
        this.isUrl = obj.optInt("isUrl");
        this.url = obj.optString("url");
        this.action = obj.optInt("action");
        this.articleId = obj.optString("articleId");
        this.accessId = obj.optLong("accessId");
    }
}
