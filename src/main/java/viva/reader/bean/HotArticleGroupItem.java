/*
 * Named group of TopicItem entries with plain getters and setters.
 */
package viva.reader.bean;

import java.util.ArrayList;

import viva.reader.meta.topic.TopicItem;

public class HotArticleGroupItem {
    private String groupName;
    private ArrayList<TopicItem> itemList;

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<TopicItem> getItemList() {
        return this.itemList;
    }

    public void setItemList(ArrayList<TopicItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        // Appends Object's identity hash, since hashCode is not overridden here. Two groups both
        // named "Hot" therefore give different strings, and a null name prints as "null".
        return this.groupName + hashCode();
    }
}
