/*
 * Holds a city name, its ChildCityName entries and a checked flag. childcitylist stays null until
 * it is set, whereas childNames starts as an empty list.
 */
package viva.reader.meta.city;

import java.io.Serializable;
import java.util.ArrayList;

public class CityName implements Serializable {
    private String cityname;
    private ArrayList<ChildCityName> childcitylist;
    private boolean checked;
    private ArrayList<String> childNames = new ArrayList<String>();



    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public ArrayList<ChildCityName> getChildcitylist() {
        return childcitylist;
    }

    public void setChildcitylist(ArrayList<ChildCityName> childcitylist) {
        this.childcitylist = childcitylist;
    }

    public boolean isCheck() {
        return checked;
    }

    public void setIsCheck(boolean ischeck) {
        this.checked = ischeck;
    }

    /**
     * Returns the live childNames list, not a copy. No setter exists, so callers fill the names by
     * adding to this list directly.
     */
    public ArrayList<String> getChildName() {
        return childNames;
    }



}
