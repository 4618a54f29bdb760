/*
 * Parses a top-level discover set from JSON into its id, name, sort order and child count. Each
 * entry of its "subscribes" array becomes a BannerBlockModel, which in turn parses its own items.
 * Parsing errors are logged, not thrown, at both levels.
 */
package viva.reader.meta.discover;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现可分割专题集合（1级）
 *
 */
public class BannerSetModel implements Serializable{
    private int id; // 当前卡级ID

    private String name; // 当前卡级名称

    private int seq; // 排序序号

    private int childrenCount; // 子节点个数

    private ArrayList<BannerBlockModel> bannerBlockModels;

    /**
     * Each BannerBlockModel catches its own JSON errors, so a block with bad fields is still
     * added, partly filled. Only an entry that is not a JSON object, or a missing "subscribes"
     * array, stops this loop, leaving the blocks added so far. childrenCount is taken from the
     * JSON and is not checked against the list size.
     */
    public BannerSetModel(JSONObject json){
       try {
           setId(json.getInt("id"));
           setName(json.getString("name"));
           setSeq(json.getInt("seq"));
           setChildrenCount(json.getInt("childrenCount"));
           bannerBlockModels = new ArrayList<BannerBlockModel>();
           JSONArray subscribes = json.getJSONArray("subscribes");
           if (subscribes != null){
               for (int i = 0; i < subscribes.length(); i++){
                    BannerBlockModel bannerBlockModel = new BannerBlockModel(subscribes.getJSONObject(i));
                   bannerBlockModels.add(bannerBlockModel);
               }
           }
           setBannerBlockModels(bannerBlockModels);
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }

    public ArrayList<BannerBlockModel> getBannerBlockModels() {
        return bannerBlockModels;
    }

    public void setBannerBlockModels(ArrayList<BannerBlockModel> bannerBlockModels) {
        this.bannerBlockModels = bannerBlockModels;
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

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }
}
