/*
 * Serializable id and name pair, as returned by ArticleMoreMetaInterface.getContentFootVo; unset
 * fields stay 0 and null.
 */
package viva.reader.meta.article;

import java.io.Serializable;

public class ContentFootVo implements Serializable {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
