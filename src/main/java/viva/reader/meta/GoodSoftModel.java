package viva.reader.meta;

/**
 * One recommended app row: its cover picture, description, download count and time.
 */
public class GoodSoftModel {
    private String img;
    private String desc;
    private String count;
    private String time;

    public GoodSoftModel(String img, String desc, String count, String time) {
        this.img = img;
        this.desc = desc;
        this.count = count;
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public String getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
