package viva.reader.recordset.bean;

import java.io.Serializable;

/**
 * description: 文集列表的一行, holding up to three sets side by side; an empty slot stays null.
 */
public class RecordSetGroup implements Serializable {

    private AlbumSet leftSet;
    private AlbumSet middleSet;
    private AlbumSet rightSet;

    public AlbumSet getLeftSet() {
        return leftSet;
    }

    public void setLeftSet(AlbumSet leftSet) {
        this.leftSet = leftSet;
    }

    public AlbumSet getMiddleSet() {
        return middleSet;
    }

    public void setMiddleSet(AlbumSet middleSet) {
        this.middleSet = middleSet;
    }

    public AlbumSet getRightSet() {
        return rightSet;
    }

    public void setRightSet(AlbumSet rightSet) {
        this.rightSet = rightSet;
    }
}
