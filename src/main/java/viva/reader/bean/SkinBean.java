/*
 * Serializable record of a skin file path with a start time and an end time stored as longs. The
 * fields are independent of each other, and both times read 0 until they are set.
 */
package viva.reader.bean;

import java.io.Serializable;

public class SkinBean implements Serializable {
    private String filePath;
    private long realEndTime;
    private long realStartTime;

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getRealStartTime() {
        return this.realStartTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public long getRealEndTime() {
        return this.realEndTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }
}
