/*
 * Describes one tag group with an id, a name, a description of untyped value, two icon strings and
 * the subscriptions under it; its identity is its id alone.
 */
package viva.reader.meta.guidance;

import java.io.Serializable;
import java.util.List;

public class OtherTagModel implements Serializable {

    private int id;

    private String name;

    private Object desc;

    private String icon1;

    private String icon2;

    private List<Subscription> subscriptionList;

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

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public List<Subscription> getSubscriptionList() {
        return subscriptionList;
    }

    public void setSubscriptionList(List<Subscription> subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    /**
     * Two groups are equal when their ids match, even if names, icons or subscription lists
     * differ, so contains on a list or a HashSet treats a refreshed copy of a group as the one
     * already held.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof OtherTagModel && id == ((OtherTagModel)o).getId()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the id itself, which keeps hashing consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
