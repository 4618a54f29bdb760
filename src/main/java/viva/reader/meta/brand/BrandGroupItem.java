/*
 * Groups magazine items under a year string. toString joins the year with the default identity
 * hash code, so two groups with the same year still give different strings, for example "2014"
 * followed by the hash digits.
 */
package viva.reader.meta.brand;

import java.util.ArrayList;

public class BrandGroupItem {
    private String year;

    private ArrayList<MagazineItem> magaList;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public ArrayList<MagazineItem> getMagaList() {
        return magaList;
    }

    public void setMagaList(ArrayList<MagazineItem> magaList) {
        this.magaList = magaList;
    }

    @Override
    public String toString() {
        return year + hashCode();
    }

}
