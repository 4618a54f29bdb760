/*
 * Contact entry for a pinyin-indexed list, which hands its nickname to the index base as the
 * target text. A true top flag turns off both pinyin conversion and suspension display for the
 * entry. Identity rests on uid alone.
 */
package viva.reader.bean;

import java.io.Serializable;
import java.util.List;

import viva.reader.indexLib.IndexBar.bean.BaseIndexPinyinBean;
import viva.reader.meta.community.Goods;

public class ContactsInfo extends BaseIndexPinyinBean implements Serializable {
    private String headIcon;
    private int lvl;
    private String nickName;
    private long uid;
    private int status;
    private String title;
    private List<Goods> goods;
    private boolean top;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return this.uid;
    }

    public String getNickName() {
        return this.nickName;
    }

    /**
     * Returns this so the call can be chained with setTop.
     */
    public ContactsInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public int getLvl() {
        return this.lvl;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getHeadIcon() {
        return this.headIcon;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public List<Goods> getGoods() {
        return this.goods;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isTop() {
        return this.top;
    }

    public ContactsInfo setTop(boolean top) {
        this.top = top;
        return this;
    }

    @Override
    public String getTarget() {
        return this.nickName;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !this.top;
    }

    @Override
    public boolean isShowSuspension() {
        return !this.top;
    }

    /**
     * Two contacts are equal when their uids match, whatever their names or other fields. List
     * contains and indexOf therefore treat same-uid entries as the same contact.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && (o instanceof ContactsInfo) && ((ContactsInfo) o).getUid() == this.uid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits the way Long.hashCode does, consistent with equals.
        // uid 5 gives 5, and uid 4294967297 gives (4294967297 ^ 1) cast to int, which is 0.
        return (int) (this.uid ^ (this.uid >>> 32));
    }
}
