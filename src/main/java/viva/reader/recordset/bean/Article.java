package viva.reader.recordset.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description: 用户创建或收藏的文章. Read by Gson from the server's JSON, so each field name is
 * its JSON key. check is the row's check state in the choose-articles list, and list carries the
 * checked articles when several are added to a set at once; the server sends neither.
 */
public class Article implements Serializable {

    private String id;
    private int type;           //4 视频
    private String title;
    private String desc;
    private String img;
    private String url;
    private String editurl;     //编辑页链接
    private String author;
    private String videoUrl;
    private long videoDuration;
    private int status;         //2、4 可编辑, 6 待审核
    private long time;
    private boolean check;
    private ArrayList<Article> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEditurl() {
        return editurl;
    }

    public void setEditurl(String editurl) {
        this.editurl = editurl;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public ArrayList<Article> getList() {
        return list;
    }

    public void setList(ArrayList<Article> list) {
        this.list = list;
    }
}
