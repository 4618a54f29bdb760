/*
 * Serializable data holder for one user's album-set ("文集") overview: a permission flag, counts of
 * created and collected articles and sets, the two lists of AlbumSet items the user created or
 * collected, and the link used to start creating a new set. It has no logic; each getter returns
 * the field as last set, so the lists and the URL stay null until a setter or deserialization
 * fills them.
 */
package viva.reader.recordset.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description: 文集列表
 */
public class RecordSetList implements Serializable{
    /**
     * Values meant for permission; nothing here checks that permission holds one of them, and an
     * unset int field reads 0, the same as RECORD_SET_PERMISSIONS_NO.
     */
    public static final int RECORD_SET_PERMISSIONS_YES = 1;   //文集权限，有
    public static final int RECORD_SET_PERMISSIONS_NO = 0;    //文集权限，没有

    private int uid;
    private int permission;    //权限，1代表有，0代表无
    /**
     * The count fields are independent of the list fields; nothing here keeps
     * myCreateCollectedworksCount equal to the size of myCreateCollectedworks.
     */
    private int myCreateArticleCount;
    private int myCollectArticleCount;
    private int myCreateCollectedworksCount;    //我创建的文章集合(文集)
    private int myCollectedworksMagazineCount;    //我收藏的杂志集(文集)
    private List<AlbumSet> myCreateCollectedworks;    //我创建的文章集合(文集)
    private List<AlbumSet> myCollectCollectedworksMagazine;    //我收藏的杂志集(文集)
    private String createUrl;         //新建文集跳转链接

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getMyCreateArticleCount() {
        return myCreateArticleCount;
    }

    public void setMyCreateArticleCount(int myCreateArticleCount) {
        this.myCreateArticleCount = myCreateArticleCount;
    }

    public int getMyCollectArticleCount() {
        return myCollectArticleCount;
    }

    public void setMyCollectArticleCount(int myCollectArticleCount) {
        this.myCollectArticleCount = myCollectArticleCount;
    }

    public int getMyCreateCollectedworksCount() {
        return myCreateCollectedworksCount;
    }

    public void setMyCreateCollectedworksCount(int myCreateCollectedworksCount) {
        this.myCreateCollectedworksCount = myCreateCollectedworksCount;
    }

    public int getMyCollectedworksMagazineCount() {
        return myCollectedworksMagazineCount;
    }

    public void setMyCollectedworksMagazineCount(int myCollectedworksMagazineCount) {
        this.myCollectedworksMagazineCount = myCollectedworksMagazineCount;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by every
     * other holder of this object.
     */
    public List<AlbumSet> getMyCreateCollectedworks() {
        return myCreateCollectedworks;
    }

    public void setMyCreateCollectedworks(List<AlbumSet> myCreateCollectedworks) {
        this.myCreateCollectedworks = myCreateCollectedworks;
    }

    public List<AlbumSet> getMyCollectCollectedworksMagazine() {
        return myCollectCollectedworksMagazine;
    }

    public void setMyCollectCollectedworksMagazine(List<AlbumSet> myCollectCollectedworksMagazine) {
        this.myCollectCollectedworksMagazine = myCollectCollectedworksMagazine;
    }

    public String getCreateUrl() {
        return createUrl;
    }

    public void setCreateUrl(String createUrl) {
        this.createUrl = createUrl;
    }
}
