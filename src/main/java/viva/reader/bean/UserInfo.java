/*
 * Serializable like summary made of a like count, a list of LikeUserImg and an int type. The count
 * is stored separately from the list, so nothing here keeps it equal to the list's size. The list
 * is null until it is set.
 */
package viva.reader.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {
    private int likeCount;
    private ArrayList<LikeUserImg> likeUserList;
    private int type;

    public int getLikeCount() {
        return this.likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<LikeUserImg> getLikeUserList() {
        return this.likeUserList;
    }

    public void setLikeUserList(ArrayList<LikeUserImg> likeUserList) {
        this.likeUserList = likeUserList;
    }
}
