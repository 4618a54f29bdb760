/*
 * Brand holds one brand record read from a JSON object in its constructor. The scalar fields are
 * read with opt calls, so a missing key gives 0 for numbers and an empty string for text. When the
 * JSON has "newestItems", newestInfo gets a new TopicInfo whose block list holds one TopicBlock
 * per array element. A JSONException is caught and printed, and any fields set before the failure
 * keep their values.
 */
package viva.reader.meta.brand;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;

public class Brand {
    /**
     * Values that the type field can be compared with; the constructor stores the JSON "type"
     * value as it comes, without checking it against these.
     */
    public static final int TYPE_MAGAZINE_BRAND = 2;
    public static final int TYPE_FAMOUS_BRAND = 8;
    private int id;
    private String name;
    private int type;
    private String logo;
    private String icon;
    private int subcount;
    private String desc;
    private String logoUrl;
    private String shareUrl;
    /**
     * Stays null unless the JSON object contains the "newestItems" key.
     */
    private TopicInfo newestInfo;
    private int publishStatus;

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

    public int getSubcount() {
        return subcount;
    }

    public void setSubcount(int subcount) {
        this.subcount = subcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public TopicInfo getNewestInfo() {
        return newestInfo;
    }

    public void setNewestInfo(TopicInfo newestInfo) {
        this.newestInfo = newestInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public Brand(JSONObject jsonObject) {
        try {
            setId(jsonObject.optInt("id"));
            setName(jsonObject.optString("name"));
            setType(jsonObject.optInt("type"));
            setLogo(jsonObject.optString("logo"));
            setIcon(jsonObject.optString("icon"));
            // The JSON key is "subCount" in camel case, while the field is all lower case.
            setSubcount(jsonObject.optInt("subCount"));
            setDesc(jsonObject.optString("desc"));
            setLogoUrl(jsonObject.optString("logoUrl"));
            setShareUrl(jsonObject.optString("shareUrl"));
            setPublishStatus(jsonObject.optInt("publishStatus"));
            // newestInfo and its empty list are created before the array is read. If "newestItems"
            // is not an array, getJSONArray throws, and newestInfo is left non-null with an empty
            // block list.
            if (jsonObject.has("newestItems")) {
                newestInfo = new TopicInfo();
                newestInfo.setTopicBlockList(new ArrayList<TopicBlock>());
                JSONArray jsonArray = jsonObject.getJSONArray("newestItems");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element becomes a TopicBlock, passing null as the second argument.
                        // If an element is not an object, the loop stops, and the blocks added
                        // before it stay in the list.
                        newestInfo.getTopicBlockList().add(new TopicBlock(jsonArray.getJSONObject(i), null));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
