/*
 * Serializable pairing of a ContactsInfo user with a friends count and a followTime long, filled
 * by CommunityUserListModel's parser. Fields that are not set stay 0 or null.
 */
package viva.reader.bean;

import java.io.Serializable;

public class CommunityUserModel implements Serializable {
    private int friends;
    private long followTime;
    private ContactsInfo user;

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public int getFriends() {
        return this.friends;
    }

    public void setFollowTime(long followTime) {
        this.followTime = followTime;
    }

    public long getFollowTime() {
        return this.followTime;
    }

    public void setUser(ContactsInfo user) {
        this.user = user;
    }

    public ContactsInfo getUser() {
        return this.user;
    }
}
