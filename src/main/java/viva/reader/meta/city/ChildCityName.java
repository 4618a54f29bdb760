/*
 * Holds one child city name with a checked flag. isCheck and setIsCheck read and write that flag;
 * the fields are package-private.
 */
package viva.reader.meta.city;

import java.io.Serializable;

public class ChildCityName implements Serializable {
    String childName;
    boolean checked;

    public boolean isCheck() {
        return checked;
    }

    public void setIsCheck(boolean ischeck) {
        this.checked = ischeck;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }


}
