/*
 * Parses one block of the discover banner from JSON. The block's id, name, template, more-link and
 * count are read first. Each entry of its "items" array then becomes a TopicItem that carries
 * those block values with it.
 */
package viva.reader.meta.discover;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.topic.TopicItem;

/**
 * 发现1级banner下面的内容
 *
 */
public class BannerBlockModel {

    private int id; // 专题/卡片集合ID

    private String name; // 专题/卡片集合名称

    private int template;// 模板样式

    private String more; // 更多链接url

    private int count; // 最多展示个数

    private ArrayList<TopicItem> bannerItemModels;//2级内容

    /**
     * The setters must run before the loop, because every TopicItem takes template, name, more,
     * the id as a string and the count from this object. A missing key or wrong type stops parsing
     * at that point and is only logged, so the object keeps whatever was already set. The item
     * list is allocated before "items" is read, so after such a failure it is empty rather than
     * null.
     */
    public BannerBlockModel(JSONObject json){
        try {
            setId(json.getInt("id"));
            setName(json.getString("name"));
            setTemplate(json.getInt("templet"));
            setMore(json.getString("more"));
            setCount(json.getInt("count"));
            bannerItemModels = new ArrayList<TopicItem>();
            JSONArray items = json.getJSONArray("items");
            if (items != null){
                for (int i = 0; i < items.length(); i++){
                    TopicItem bannerItemModel = new TopicItem(items.getJSONObject(i), template,name,more, String.valueOf(id), getCount());
                    bannerItemModels.add(bannerItemModel);
                }
            }
            setBannerItemModels(bannerItemModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<TopicItem> getBannerItemModels() {
        return bannerItemModels;
    }

    public void setBannerItemModels(ArrayList<TopicItem> bannerItemModels) {
        this.bannerItemModels = bannerItemModels;
    }
}
