package viva.reader.bean;

import java.io.Serializable;

/**
 * One picture on the device: its absolute path and whether the user has picked it.
 */
public class PhotoInfo implements Serializable {

    private String path_absolute;

    /** 是否选中 */
    public boolean isChecked = false;

    public String getPath_absolute() {
        return this.path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
