/*
 * Serializable wrapper that holds a list of AlbumInfo so the whole list can be passed as one
 * object.
 */
package viva.reader.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoFolderSerializable implements Serializable {
    private List<AlbumInfo> list;

    public List<AlbumInfo> getList() {
        return this.list;
    }

    public void setList(List<AlbumInfo> list) {
        this.list = list;
    }
}
