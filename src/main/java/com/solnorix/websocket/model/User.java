package com.solnorix.websocket.model;

import java.io.Serializable;

/**
 * The sender of a chat message, filled by Gson from the field names.
 */
public class User implements Serializable {

    /** 用户ID */
    public String userId;
    /** 角色, "GENERAL" for an ordinary user */
    public String role;
}
