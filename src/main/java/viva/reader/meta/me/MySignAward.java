package viva.reader.meta.me;

import java.io.Serializable;

/**
 * The sign-in award ("sav") of the sign calendar. Every value is kept as text. Type "2" is a red
 * packet, whose remaining count is resCount.
 */
public class MySignAward implements Serializable {
    private String id;
    private String name;
    private String type;
    private String img;
    private String resCount;
    private String goodsid;
    private String num;

    public MySignAward(String id, String name, String type, String img, String resCount,
            String goodsid, String num) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.img = img;
        this.resCount = resCount;
        this.goodsid = goodsid;
        this.num = num;
    }

    public String getmName() {
        return name;
    }

    public String getmType() {
        return type;
    }

    public String getmImageUrl() {
        return img;
    }

    public String getmRedCount() {
        return resCount;
    }
}
