/*
 * Category entry with an int id, stored in mId, and a name.
 */
package viva.reader.bean;

public class SelfMediaCategoryEntry {
    private int mId;
    private String name;

    public int getId() {
        return this.mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Yields text such as SelfMediaCategoryEntry [mId=3, name=null] when no name has been set.
        return "SelfMediaCategoryEntry [mId=" + this.mId + ", name=" + this.name + "]";
    }
}
