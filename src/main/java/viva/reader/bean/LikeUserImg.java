/*
 * Serializable record of one liking user's uid, head icon and status, as held in UserInfo's like
 * list. The uid is an int here, while ContactsInfo stores it as a long.
 */
package viva.reader.bean;

import java.io.Serializable;

public class LikeUserImg implements Serializable {
    private String headIcon;
    private int status;
    private int uid;

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getHeadIcon() {
        return this.headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
