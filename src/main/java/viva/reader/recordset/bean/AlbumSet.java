package viva.reader.recordset.bean;

import java.io.Serializable;

/**
 * description: 文集. Read by Gson from the server's JSON, so each field name is its JSON key.
 * selected is the check state of the choose-a-set dialog and is not sent by the server.
 */
public class AlbumSet implements Serializable {

    private String id;
    private String title;
    private String img;
    private int type;           //20 代表文章集合
    private int count;          //文章数
    private String tagId;
    private int usable;         //1 可用, 0 不可用
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A set's name is its title.
     */
    public String getName() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTagId() {
        return tagId;
    }

    public int getUsable() {
        return usable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A set is the same set wherever it was loaded: the list finds a set another screen chose by its id. */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof AlbumSet && id != null && id.equals(((AlbumSet) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
