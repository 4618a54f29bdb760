/*
 * Holds the tag choices as two groups: a list of hot subscriptions, and a list of other tag groups
 * that each carry their own subscriptions.
 */
package viva.reader.meta.guidance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllTagModel implements Serializable{

    private List<Subscription> hot;
    private ArrayList<OtherTagModel> other;

    public List<Subscription> getHot() {
        return hot;
    }

    public void setHot(List<Subscription> hot) {
        this.hot = hot;
    }

    public ArrayList<OtherTagModel> getOther() {
        return other;
    }

    public void setOther(ArrayList<OtherTagModel> other) {
        this.other = other;
    }
}
