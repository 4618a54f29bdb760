package viva.reader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One picture folder: its name, the path of the picture shown as its cover, and its pictures.
 */
public class AlbumInfo implements Serializable {

    private String path_absolute;
    private String name_album;
    private List<PhotoInfo> list;

    public String getPath_absolute() {
        return this.path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getName_album() {
        return this.name_album;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public List<PhotoInfo> getList() {
        return this.list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}
