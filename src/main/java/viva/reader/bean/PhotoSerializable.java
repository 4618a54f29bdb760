/*
 * Serializable wrapper that holds a list of PhotoInfo so the whole list can be passed as one
 * object.
 */
package viva.reader.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoSerializable implements Serializable {
    private List<PhotoInfo> list;

    public List<PhotoInfo> getList() {
        return this.list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}
