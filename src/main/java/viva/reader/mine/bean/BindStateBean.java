package viva.reader.mine.bean;

import java.io.Serializable;

/**
 * The account's binding state: the bound phone number, and 1 for each third-party account
 * (qq, sina, wechat) that is bound.
 */
public class BindStateBean implements Serializable {

    public String phone;
    public int qq;
    public int sina;
    public int wechat;
}
