package viva.reader.recordset.bean;

import java.io.Serializable;

/**
 * description: 文集里的一篇文章. Read by Gson from the server's JSON, so each field name is its
 * JSON key. pageIndex is the page the reader shows it on and is set by the app.
 */
public class RecordSetBean implements Serializable {

    private String id;
    private int type;           //4 视频
    private String uid;
    private String tagid;
    private String title;
    private String desc;
    private String img;
    private String url;
    private String editurl;
    private String author;
    private String videoUrl;
    private long videoDuration;
    private int commentcount;
    private boolean change;
    private int pageIndex;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getEditurl() {
        return editurl;
    }

    public String getAuthor() {
        return author;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public boolean isChange() {
        return change;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
