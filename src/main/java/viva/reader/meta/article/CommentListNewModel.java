/*
 * Parses comment cards from a server JSON response into CommentListNewModelItem objects, each with
 * its author, likes, nested replies and optional mention ranges. One constructor takes the bare
 * card array, and the other takes an object carrying commentCount and commentCardList; both then
 * run the same per-card parsing. A reply target (replyCommentVo) is read only when the type
 * argument equals "17". A JSONException stops the loop but keeps the cards already parsed, while a
 * bad mention triple only drops that card's or reply's mention list.
 */
package viva.reader.meta.article;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommentReplyCommentVo;
import viva.reader.meta.community.CommunityCommentInfo;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.community.Goods;
import viva.reader.meta.community.LikeInfo;
import viva.reader.meta.community.LikeUser;

public class CommentListNewModel implements Serializable {
    /**
     * Null until one of the JSON constructors runs; the no-argument constructor leaves it null.
     */
    List<CommentListNewModelItem> listNewModelItems;
    /**
     * Filled from the commentCount key only by the JSONObject constructor, or through the setter.
     * The array constructor leaves it at 0.
     */
    int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentListNewModelItem> getListNewModelItems() {
        return listNewModelItems;
    }

    public void setListNewModelItems(List<CommentListNewModelItem> listNewModelItems) {
        this.listNewModelItems = listNewModelItems;
    }

    /**
     * Empty model for callers that fill it through the setters, so both fields start at null and
     * 0.
     */
    public CommentListNewModel() {
    }


    /**
     * Builds the list from a bare array of comment cards, and jsonArray must not be null. type is
     * only dereferenced when a card has a replyCommentVo key, because obj.has is checked first, so
     * a null type fails only on such a card.
     */
    public CommentListNewModel(JSONArray jsonArray, String type) {
        // Created before the try, so that if a JSONException stops parsing, the list still holds
        // every card completed so far instead of being null.
        listNewModelItems = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                CommentListNewModelItem newModelItem = new CommentListNewModelItem();
                // getJSONObject throws if an element is not an object, which ends parsing for this
                // card and all later ones.
                JSONObject obj = jsonArray.getJSONObject(i);
                // optString returns "" for a missing key instead of throwing, so id and content
                // are never null.
                newModelItem.setId(obj.optString("id"));
                newModelItem.setContent(obj.optString("content"));
                try {
                    // contentMeta is a comma-separated list of start:end:uid triples. For example,
                    // "3:8:1001,10:15:42" yields two ContentMeta entries, (3,8,1001) and
                    // (10,15,42), while a piece such as "3:8" has only two parts and is skipped.
                    String cm = obj.optString("contentMeta");
                    // An empty or missing contentMeta leaves the item's mention list null rather
                    // than empty.
                    if (!TextUtils.isEmpty(cm)) {
                        String meta[] = cm.split(",");
                        List<ContentMeta> metaList = new ArrayList<>(3);
                        for (String m : meta) {
                            String items[] = m.split(":");
                            if (items.length == 3) {
                                // A non-numeric part throws NumberFormatException, which is caught
                                // below. setContentMeta is then never reached, so the card loses
                                // its whole mention list but the rest of the card is still parsed.
                                int start = Integer.parseInt(items[0]);
                                int end = Integer.parseInt(items[1]);
                                long uid = Long.parseLong(items[2]);
                                metaList.add(new ContentMeta(start, end, uid));
                            }
                        }
                        newModelItem.setContentMeta(metaList);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // optLong and optInt give 0 when the key is absent.
                newModelItem.setCreatedAt(obj.optLong("createdAt"));
                newModelItem.setStamp(obj.optInt("stamp"));
                // communityUser, likeInfo and communityCommentInfo, and the arrays inside them,
                // are read with getJSONObject or getJSONArray. If any of them is missing,
                // JSONException ends parsing, and this card is not added because the add comes
                // last.
                JSONObject commentUse = obj.getJSONObject("communityUser");
                CommunityUserModel communityUser = new CommunityUserModel();
                communityUser.setHeadIcon(commentUse.optString("headIcon"));
                communityUser.setLvl(commentUse.optInt("lvl"));
                communityUser.setNickName(commentUse.optString("nickName"));
                communityUser.setUid(commentUse.optInt("uid"));
                communityUser.setStatus(commentUse.optInt("status"));
                communityUser.setTitle(commentUse.optString("title"));
                // goods must be present as an array; an empty array gives an empty goods list.
                JSONArray goodsArray = commentUse.getJSONArray("goods");
                List<Goods> goods = new ArrayList<>();
                for (int j = 0; j < goodsArray.length(); j++) {
                    Goods good = new Goods();
                    // Every goods element must be a JSON object. Otherwise optJSONObject yields
                    // null and the chained call throws NullPointerException, which the
                    // JSONException catch does not handle.
                    good.setImg(goodsArray.optJSONObject(j).optString("img"));
                    good.setId(goodsArray.optJSONObject(j).optInt("id"));
                    good.setType(goodsArray.optJSONObject(j).optInt("type"));
                    good.setStatus(goodsArray.optJSONObject(j).optInt("status"));
                    goods.add(good);
                }
                communityUser.setGoods(goods);
                newModelItem.setCommunityUser(communityUser);
                JSONObject likeInfoObj = obj.getJSONObject("likeInfo");
                LikeInfo likeInfo = new LikeInfo();
                List<LikeUser> likeUsers = new ArrayList<>();
                // optBoolean makes liked false when the key is absent.
                likeInfo.setLikeCount(likeInfoObj.optInt("likeCount"));
                likeInfo.setLiked(likeInfoObj.optBoolean("liked"));
                // likeUserList must be present, and each of its elements must be an object, as
                // with goods.
                JSONArray likeUserArray = likeInfoObj.getJSONArray("likeUserList");
                for (int k = 0; k < likeUserArray.length(); k++) {
                    LikeUser liekUser = new LikeUser();
                    liekUser.setUid(likeUserArray.optJSONObject(k).optInt("uid"));
                    liekUser.setHeadIcon(likeUserArray.optJSONObject(k).optString("headIcon"));
                    liekUser.setStatus(likeUserArray.optJSONObject(k).optInt("status"));
                    likeUsers.add(liekUser);
                }
                likeInfo.setLikeUser(likeUsers);
                newModelItem.setLikeInfo(likeInfo);
                // Nested replies to this card. The reply commentCount is taken from its key, not
                // from the size of commentList.
                JSONObject communityCommentInfoObj = obj.getJSONObject("communityCommentInfo");
                CommunityCommentInfo commentInfo = new CommunityCommentInfo();
                List<CommentList> commentLists = new ArrayList<>();
                commentInfo.setCommentCount(communityCommentInfoObj.optInt("commentCount"));
                JSONArray commentArray = communityCommentInfoObj.getJSONArray("commentList");
                for (int l = 0; l < commentArray.length(); l++) {
                    CommentList communityComment = new CommentList();
                    communityComment.setCommentContent(commentArray.optJSONObject(l).optString("commentContent"));
                    communityComment.setCommunityCommentId(commentArray.optJSONObject(l).optString("communityCommentId"));
                    communityComment.setUid(commentArray.optJSONObject(l).optInt("uid"));
                    communityComment.setNickName(commentArray.optJSONObject(l).optString("nickName"));
                    communityComment.setReplyUid(commentArray.optJSONObject(l).optInt("replyUid"));
                    communityComment.setReplyName(commentArray.optJSONObject(l).optString("replyName"));
                    communityComment.setGrade(commentArray.optJSONObject(l).optInt("grade"));
                    // Replies get the same start:end:uid mention parsing as the card, and one bad
                    // triple drops that reply's whole mention list.
                    try {
                        String cm = commentArray.optJSONObject(l).optString("contentMeta");
                        if (!TextUtils.isEmpty(cm)) {
                            String meta[] = cm.split(",");
                            List<ContentMeta> metaList = new ArrayList<>(3);
                            for (String m : meta) {
                                String items[] = m.split(":");
                                if (items.length == 3) {
                                    int start = Integer.parseInt(items[0]);
                                    int end = Integer.parseInt(items[1]);
                                    long uid = Long.parseLong(items[2]);
                                    metaList.add(new ContentMeta(start, end, uid));
                                }
                            }
                            communityComment.setContentMeta(metaList);

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    commentLists.add(communityComment);
                }
                commentInfo.setCommentList(commentLists);
                newModelItem.setCommunityCommentInfo(commentInfo);
                // The reply target is read only for type "17". For any other type, commentVo stays
                // null even when the key is present.
                if (obj.has("replyCommentVo") && type.equals("17")) {
                    JSONObject replyCommentVoObj = obj.optJSONObject("replyCommentVo");
                    // optJSONObject returns null when the value is not an object, for example JSON
                    // null, and commentVo then stays null.
                    if (replyCommentVoObj != null) {
                        CommentReplyCommentVo commentVo = new CommentReplyCommentVo();
                        commentVo.setCommunityCommentId(replyCommentVoObj.optString("communityCommentId"));
                        commentVo.setUid(replyCommentVoObj.optInt("uid"));
                        commentVo.setNickName(replyCommentVoObj.optString("nickName"));
                        // The head icon is read from the lowercase key "headicon", unlike the
                        // "headIcon" key used for users and likers.
                        commentVo.setHeadIcon(replyCommentVoObj.optString("headicon"));
                        commentVo.setCommentContent(replyCommentVoObj.optString("commentContent"));
                        commentVo.setReplyId(replyCommentVoObj.optInt("replyId"));
                        commentVo.setReplyUid(replyCommentVoObj.optInt("replyUid"));
                        commentVo.setReplyName(replyCommentVoObj.optString("replyName"));
                        commentVo.setGrade(replyCommentVoObj.optInt("grade"));
                        commentVo.setCreatedAt(replyCommentVoObj.optLong("createdAt"));
                        newModelItem.setCommentVo(commentVo);
                    }
                }
                // A card reaches the list only after all of its parts parsed without a
                // JSONException.
                listNewModelItems.add(newModelItem);
            }
            // Stores the same list object that the field already refers to.
            setListNewModelItems(listNewModelItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same card parsing as the array constructor, but the cards come from commentCardList inside
     * the object, and the total commentCount is read first. As before, type is only dereferenced
     * for cards that carry replyCommentVo.
     */
    public CommentListNewModel(JSONObject jsonObject, String type) {
        listNewModelItems = new ArrayList<>();
        try {
            // Set before commentCardList is read, so the count is kept even if the list key is
            // missing and parsing stops.
            setCommentCount(jsonObject.optInt("commentCount"));
            // A missing commentCardList throws JSONException, which leaves listNewModelItems empty
            // but non-null.
            JSONArray commentCardList = jsonObject.getJSONArray("commentCardList");
            for (int i = 0; i < commentCardList.length(); i++) {
                CommentListNewModelItem newModelItem = new CommentListNewModelItem();
                JSONObject obj = commentCardList.getJSONObject(i);
                newModelItem.setId(obj.optString("id"));
                newModelItem.setContent(obj.optString("content"));
                try {
                    // Same start:end:uid mention format and same failure rule as in the array
                    // constructor.
                    String cm = obj.optString("contentMeta");
                    if (!TextUtils.isEmpty(cm)) {
                        String meta[] = cm.split(",");
                        List<ContentMeta> metaList = new ArrayList<>(3);
                        for (String m : meta) {
                            String items[] = m.split(":");
                            if (items.length == 3) {
                                int start = Integer.parseInt(items[0]);
                                int end = Integer.parseInt(items[1]);
                                long uid = Long.parseLong(items[2]);
                                metaList.add(new ContentMeta(start, end, uid));
                            }
                        }
                        newModelItem.setContentMeta(metaList);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                newModelItem.setCreatedAt(obj.optLong("createdAt"));
                newModelItem.setStamp(obj.optInt("stamp"));
                // As in the array constructor, a missing communityUser, likeInfo or
                // communityCommentInfo ends parsing here, and only the earlier cards are kept.
                JSONObject commentUse = obj.getJSONObject("communityUser");
                CommunityUserModel communityUser = new CommunityUserModel();
                communityUser.setHeadIcon(commentUse.optString("headIcon"));
                communityUser.setLvl(commentUse.optInt("lvl"));
                communityUser.setNickName(commentUse.optString("nickName"));
                communityUser.setUid(commentUse.optInt("uid"));
                communityUser.setStatus(commentUse.optInt("status"));
                communityUser.setTitle(commentUse.optString("title"));
                JSONArray goodsArray = commentUse.getJSONArray("goods");
                List<Goods> goods = new ArrayList<>();
                for (int j = 0; j < goodsArray.length(); j++) {
                    Goods good = new Goods();
                    good.setImg(goodsArray.optJSONObject(j).optString("img"));
                    good.setId(goodsArray.optJSONObject(j).optInt("id"));
                    good.setType(goodsArray.optJSONObject(j).optInt("type"));
                    good.setStatus(goodsArray.optJSONObject(j).optInt("status"));
                    goods.add(good);
                }
                communityUser.setGoods(goods);
                newModelItem.setCommunityUser(communityUser);
                JSONObject likeInfoObj = obj.getJSONObject("likeInfo");
                LikeInfo likeInfo = new LikeInfo();
                List<LikeUser> likeUsers = new ArrayList<>();
                likeInfo.setLikeCount(likeInfoObj.optInt("likeCount"));
                likeInfo.setLiked(likeInfoObj.optBoolean("liked"));
                JSONArray likeUserArray = likeInfoObj.getJSONArray("likeUserList");
                for (int k = 0; k < likeUserArray.length(); k++) {
                    LikeUser liekUser = new LikeUser();
                    liekUser.setUid(likeUserArray.optJSONObject(k).optInt("uid"));
                    liekUser.setHeadIcon(likeUserArray.optJSONObject(k).optString("headIcon"));
                    liekUser.setStatus(likeUserArray.optJSONObject(k).optInt("status"));
                    likeUsers.add(liekUser);
                }

                likeInfo.setLikeUser(likeUsers);
                newModelItem.setLikeInfo(likeInfo);
                JSONObject communityCommentInfoObj = obj.getJSONObject("communityCommentInfo");
                CommunityCommentInfo commentInfo = new CommunityCommentInfo();
                List<CommentList> commentLists = new ArrayList<>();
                commentInfo.setCommentCount(communityCommentInfoObj.optInt("commentCount"));
                JSONArray commentArray = communityCommentInfoObj.getJSONArray("commentList");
                for (int l = 0; l < commentArray.length(); l++) {
                    CommentList communityComment = new CommentList();
                    communityComment.setCommentContent(commentArray.optJSONObject(l).optString("commentContent"));
                    communityComment.setCommunityCommentId(commentArray.optJSONObject(l).optString("communityCommentId"));
                    communityComment.setUid(commentArray.optJSONObject(l).optInt("uid"));
                    communityComment.setNickName(commentArray.optJSONObject(l).optString("nickName"));
                    communityComment.setReplyUid(commentArray.optJSONObject(l).optInt("replyUid"));
                    communityComment.setReplyName(commentArray.optJSONObject(l).optString("replyName"));
                    communityComment.setGrade(commentArray.optJSONObject(l).optInt("grade"));
                    try {
                        String cm = commentArray.optJSONObject(l).optString("contentMeta");
                        if (!TextUtils.isEmpty(cm)) {
                            String meta[] = cm.split(",");
                            List<ContentMeta> metaList = new ArrayList<>(3);
                            for (String m : meta) {
                                String items[] = m.split(":");
                                if (items.length == 3) {
                                    int start = Integer.parseInt(items[0]);
                                    int end = Integer.parseInt(items[1]);
                                    long uid = Long.parseLong(items[2]);
                                    metaList.add(new ContentMeta(start, end, uid));
                                }
                            }
                            communityComment.setContentMeta(metaList);

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    commentLists.add(communityComment);
                }
                commentInfo.setCommentList(commentLists);
                newModelItem.setCommunityCommentInfo(commentInfo);
                // Same type "17" gate as the array constructor, with the same rule that a null
                // type fails only on cards that have this key.
                if (obj.has("replyCommentVo") && type.equals("17")) {
                    JSONObject replyCommentVoObj = obj.optJSONObject("replyCommentVo");
                    if (replyCommentVoObj != null) {
                        CommentReplyCommentVo commentVo = new CommentReplyCommentVo();
                        commentVo.setCommunityCommentId(replyCommentVoObj.optString("communityCommentId"));
                        commentVo.setUid(replyCommentVoObj.optInt("uid"));
                        commentVo.setNickName(replyCommentVoObj.optString("nickName"));
                        commentVo.setHeadIcon(replyCommentVoObj.optString("headicon"));
                        commentVo.setCommentContent(replyCommentVoObj.optString("commentContent"));
                        commentVo.setReplyId(replyCommentVoObj.optInt("replyId"));
                        commentVo.setReplyUid(replyCommentVoObj.optInt("replyUid"));
                        commentVo.setReplyName(replyCommentVoObj.optString("replyName"));
                        commentVo.setGrade(replyCommentVoObj.optInt("grade"));
                        commentVo.setCreatedAt(replyCommentVoObj.optLong("createdAt"));
                        newModelItem.setCommentVo(commentVo);
                    }

                }
                // Added only after every required part of the card parsed.
                listNewModelItems.add(newModelItem);
            }
            setListNewModelItems(listNewModelItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One start:end:uid triple parsed from contentMeta. Values are stored exactly as parsed, and
     * nothing here checks that startIndex is at most endIndex or that they fit the content.
     */
    public static class ContentMeta implements Serializable {
        private int startIndex;
        private int endIndex;
        private long uid;

        public ContentMeta(int startIndex, int endIndex, long uid) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.uid = uid;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public long getUid() {
            return uid;
        }
    }

    /**
     * One comment card as parsed above. The parsers in this class never set position, so it stays
     * 0 until a caller sets it.
     */
    public static class CommentListNewModelItem implements Serializable {
        private String id;
        private String content;
        /**
         * Null when the card had no contentMeta or when one of its triples failed to parse.
         */
        private List<ContentMeta> contentMeta;
        private long createdAt;
        private int stamp;
        /**
         * These three are package-private and always set by both parsers for every card they add.
         */
        CommunityUserModel communityUser;
        LikeInfo likeInfo;
        CommunityCommentInfo communityCommentInfo;
        private int position;
        /**
         * Set only for type "17" with a replyCommentVo object, and null otherwise.
         */
        private CommentReplyCommentVo commentVo;

        public void setContentMeta(List<ContentMeta> meta) {
            this.contentMeta = meta;
        }

        public List<ContentMeta> getContentMeta() {
            return contentMeta;
        }

        public int getStamp() {
            return stamp;
        }

        public void setStamp(int stamp) {
            this.stamp = stamp;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public CommunityUserModel getCommunityUser() {
            return communityUser;
        }

        public void setCommunityUser(CommunityUserModel communityUser) {
            this.communityUser = communityUser;
        }

        public LikeInfo getLikeInfo() {
            return likeInfo;
        }

        public void setLikeInfo(LikeInfo likeInfo) {
            this.likeInfo = likeInfo;
        }

        public CommunityCommentInfo getCommunityCommentInfo() {
            return communityCommentInfo;
        }

        public void setCommunityCommentInfo(CommunityCommentInfo communityCommentInfo) {
            this.communityCommentInfo = communityCommentInfo;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public CommentReplyCommentVo getCommentVo() {
            return commentVo;
        }

        public void setCommentVo(CommentReplyCommentVo commentVo) {
            this.commentVo = commentVo;
        }
    }
}
