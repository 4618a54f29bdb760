package viva.reader.mine.bean;

import java.io.Serializable;

/**
 * Returned when an account or phone is already bound to another user: the sid that unbinding it
 * needs, and that user's nickname.
 */
public class UnbindDataBean implements Serializable {

    public String unbindSid;
    public String nickName;
}
