/*
 * A serializable pair of an int code and a URL string, set by the two-argument constructor or by
 * the setters. The no-argument constructor leaves code at 0 and url null.
 */
package viva.reader.meta.me;

import java.io.Serializable;

public class VShoppingModel implements Serializable {

    private int code;
    private String url;

    public VShoppingModel() {
    }

    public VShoppingModel(int code, String url) {
        this.code = code;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
