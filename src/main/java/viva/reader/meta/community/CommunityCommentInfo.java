/*
 * Pairs a comment total with the list of comments shown for it. The JSONArray constructor turns
 * each array element into a CommentList, including styled ranges parsed from a comma- and
 * colon-separated string. CommunityMessageList does not use that constructor; it fills an empty
 * instance through the setters.
 */
package viva.reader.meta.community;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import viva.reader.meta.article.CommentListNewModel;

public class CommunityCommentInfo implements Serializable {
    /**
     * 评论总数
     */
    int commentCount;
    /**
     * 评论列表
     */
    List<CommentList> commentList;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    public CommunityCommentInfo() {
        super();
    }

    /**
     * Builds only the comment list; commentCount is not read here and stays 0. An element that is
     * not a JSON object makes getJSONObject throw, the catch skips just that element, and the loop
     * goes on with the next index.
     */
    public CommunityCommentInfo(JSONArray array) {
        List<CommentList> mCommentList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                CommentList bean = new CommentList();
                bean.setCommunityCommentId(array.getJSONObject(i).optString("communityCommentId"));
                bean.setUid(array.getJSONObject(i).optInt("uid"));
                bean.setNickName(array.getJSONObject(i).optString("nickName"));
                bean.setCommentContent(array.getJSONObject(i).optString("commentContent"));
                bean.setReplyUid(array.optJSONObject(i).optInt("replyUid"));
                bean.setReplyName(array.optJSONObject(i).optString("replyName"));
                bean.setGrade(array.optJSONObject(i).optInt("grade"));

                // 格式: begin:end:color，多段以逗号分隔
                String contentStr = array.getJSONObject(i).optString("contentMeta");
                if(!TextUtils.isEmpty(contentStr)) {
                    // Example: "0:4:100,6:9:200" splits into two segments, giving
                    // ContentMeta(0,4,100) and ContentMeta(6,9,200). A segment such as "5:8" has
                    // only two parts and is dropped.
                    String[] groupStr = contentStr.split(",");
                    List<CommentListNewModel.ContentMeta> list = new ArrayList<>(3);
                    for(String s: groupStr) {
                        String[] parts = s.split(":");
                        if(parts.length == 3) {
                            int beginIndex = Integer.parseInt(parts[0]);
                            int endIndex = Integer.parseInt(parts[1]);
                            long color = Long.parseLong(parts[2]);
                            list.add(new CommentListNewModel.ContentMeta(beginIndex, endIndex, color));
                        }
                    }

                    // The list is set only when the string was non-empty; otherwise contentMeta
                    // stays null rather than becoming an empty list.
                    bean.setContentMeta(list);
                }


                mCommentList.add(bean);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        this.setCommentList(mCommentList);
    }
}
