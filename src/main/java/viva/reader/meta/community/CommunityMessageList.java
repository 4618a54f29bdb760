/*
 * Parses one batch of the community message feed from JSON into a list of CommunitySquareAllModel
 * entries, plus the newest and oldest timestamps and, through the second constructor, an update
 * count. For each element of communityMessageList, both parsing constructors read four required
 * nested objects in a fixed order: commentObject, communityUser, likeInfo and
 * communityCommentInfo. Each one is turned into a CommentObjectModel, CommunityUserModel, LikeInfo
 * or CommunityCommentInfo and attached to the entry. A missing required object or array ends the
 * whole parse in the outer JSONException catch and leaves the entry list null.
 */
package viva.reader.meta.community;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.article.CommentListNewModel;

public class CommunityMessageList implements Serializable{
	/**
	 * 新的消息时间戳
	 */
	long newTimeStamp;
	/**
	 * 旧的时间戳
	 */
	long oldTimeStamp;
	/**
	 * 更新数量
	 */
	int updateCount;

	/**
	 * Taken from newTimeStamp with optLong, so it is 0 when that key is absent.
	 */
	public long getNewTimeStamp() {
		return newTimeStamp;
	}

	public void setNewTimeStamp(long newTimeStamp) {
		this.newTimeStamp = newTimeStamp;
	}

	public long getOldTimeStamp() {
		return oldTimeStamp;
	}

	public void setOldTimeStamp(long oldTimeStamp) {
		this.oldTimeStamp = oldTimeStamp;
	}

	/**
	 * Only the two-argument constructor sets this; after the one-argument constructor, or after a
	 * failed parse, it stays 0.
	 */
	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	/**
	 * Null until a parse completes without a JSONException. A successful parse of an empty
	 * communityMessageList gives an empty list.
	 */
	public List<CommunitySquareAllModel> getCommunitySquareAllModels() {
		return communitySquareAllModels;
	}

	public void setCommunitySquareAllModels(List<CommunitySquareAllModel> communitySquareAllModels) {
		this.communitySquareAllModels = communitySquareAllModels;
	}

	/**
	 * Declared after its accessors. Like the other fields it is package-private, so classes in
	 * this package can read it without the getter.
	 */
	List<CommunitySquareAllModel> communitySquareAllModels;
	/**
	 * Leaves every field at its default: both timestamps 0, updateCount 0 and the entry list null.
	 */
	public CommunityMessageList() {
		super();
	}
	/**
	 * A null argument leaves all fields at their defaults. The timestamps are set before any array
	 * is read, so they keep their values even when a later getJSONArray or getJSONObject throws
	 * and the entry list is never set.
	 */
	public CommunityMessageList(JSONObject jsonObject){
		// Reused for each nested object in turn. Each section reassigns it just before reading, so
		// every block below must keep its own reassignment if the blocks are reordered.
		JSONObject jsonObj=null;
        if (jsonObject!=null){
            try {
                List<CommunitySquareAllModel> mCommunitySquareAllModelList=new ArrayList<>();

                // optLong yields 0 for an absent key, so a response without timestamps still
                // parses.
                setNewTimeStamp(jsonObject.optLong("newTimeStamp"));
                setOldTimeStamp(jsonObject.optLong("oldTimeStamp"));
                // Required: a missing communityMessageList throws JSONException and ends the parse
                // here.
                JSONArray jsonArray=jsonObject.getJSONArray("communityMessageList");
                // Entries keep the order of the JSON array; an empty array gives an empty list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    CommunitySquareAllModel bean=new CommunitySquareAllModel();
                    // getJSONObject makes commentObject mandatory for every entry. One entry
                    // without it discards all entries, including those already built, because the
                    // list is published to the instance only after the loop ends.
                    jsonObj=jsonArray.getJSONObject(i).getJSONObject("commentObject");
                    CommentObjectModel commentObjectBean=new CommentObjectModel();
                    commentObjectBean.setCommunityMessageId(jsonObj.optString("communityMessageId"));
                    commentObjectBean.setTemplate(jsonObj.optInt("template"));
                    commentObjectBean.setObjectType(jsonObj.optInt("objectType"));
                    commentObjectBean.setContent(jsonObj.optString("content"));

                    // The inner catch keeps number errors within this field. If any segment, such
                    // as "a:4:100", fails to parse, setContentMeta is skipped and contentMeta
                    // stays null even for segments parsed earlier, while the remaining fields are
                    // still read.
                    try {
                        String contentStr = jsonObj.optString("contentMeta");
                        if(!TextUtils.isEmpty(contentStr)) {
                            // Example: "0:4:100,6:9:200" gives two ranges, (0,4,100) and
                            // (6,9,200). A segment that does not split into exactly three
                            // colon-separated parts, such as "5:8", is skipped without error.
                            String[] groupStr = contentStr.split(",");
                            List<CommentListNewModel.ContentMeta> list = new ArrayList<>(3);
                            for(String s: groupStr) {
                                String[] parts = s.split(":");
                                // String.split drops trailing empty strings, so "1:2:" yields only
                                // two parts and is skipped.
                                if(parts.length == 3) {
                                    int beginIndex = Integer.parseInt(parts[0]);
                                    int endIndex = Integer.parseInt(parts[1]);
                                    // The color is parsed as a long, so a value above the int
                                    // range, such as 3000000000, still parses.
                                    long color = Long.parseLong(parts[2]);
                                    list.add(new CommentListNewModel.ContentMeta(beginIndex, endIndex, color));
                                }
                            }
                            commentObjectBean.setContentMeta(list);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    commentObjectBean.setObjectId(jsonObj.optString("objectId"));
                    commentObjectBean.setObjectTitle(jsonObj.optString("objectTitle"));
                    commentObjectBean.setObjectImg(jsonObj.optString("objectImg"));
                    commentObjectBean.setMagId(jsonObj.optInt("magId"));
                    commentObjectBean.setPageNum(jsonObj.optInt("pageNum"));
                    commentObjectBean.setCreateTime(jsonObj.optLong("createTime"));
                    commentObjectBean.setIssueTime(jsonObj.optLong("issueTime"));
                    commentObjectBean.setStatus(jsonObj.optInt("status"));
                    commentObjectBean.setTagId(jsonObj.optString("tagId"));
                    commentObjectBean.setLinkId(jsonObj.optString("linkId"));
                    commentObjectBean.setStamp(jsonObj.optInt("stamp"));
                    commentObjectBean.setVideoId(jsonObj.optString("videoId"));
                    commentObjectBean.setVideoType(jsonObj.optInt("videoType"));
                    commentObjectBean.setVideoDuration(jsonObj.optInt("videoDuration"));
                    commentObjectBean.setIsSysComment(jsonObj.optInt("isSysComment"));
                    bean.setCommentObject(commentObjectBean);

                    // communityUser is required as well, and so is its goods array; if either is
                    // missing, the whole parse ends in the outer catch.
                    jsonObj=jsonArray.getJSONObject(i).getJSONObject("communityUser");
                    CommunityUserModel communityUserBean=new CommunityUserModel();
                    communityUserBean.setHeadIcon(jsonObj.optString("headIcon"));
                    communityUserBean.setLvl(jsonObj.optInt("lvl"));
                    communityUserBean.setNickName(jsonObj.optString("nickName"));
                    communityUserBean.setUid(jsonObj.optInt("uid"));
                    communityUserBean.setStatus(jsonObj.optInt("status"));
                    communityUserBean.setTitle(jsonObj.optString("title"));
                    JSONArray jsonArr=jsonObj.getJSONArray("goods");
                    List<Goods> mGoodsList=new ArrayList<>();
                    // Copies img, id, type and status of each goods element in array order; absent
                    // keys give an empty string or 0.
                    for (int j = 0; j < jsonArr.length(); j++) {
                        Goods gb=new Goods();
                        gb.setImg(jsonArr.optJSONObject(j).optString("img"));
                        gb.setId(jsonArr.optJSONObject(j).optInt("id"));
                        gb.setType(jsonArr.optJSONObject(j).optInt("type"));
                        gb.setStatus(jsonArr.optJSONObject(j).optInt("status"));
                        mGoodsList.add(gb);
                    }
                    communityUserBean.setGoods(mGoodsList);
                    bean.setCommunityUser(communityUserBean);

                    // likeInfo and its likeUserList array are both required. liked comes from
                    // optBoolean, so an absent key reads as false.
                    jsonObj=jsonArray.getJSONObject(i).getJSONObject("likeInfo");
                    LikeInfo mLikeInfo=new LikeInfo();
                    List<LikeUser> mLikeUserList=new ArrayList<>();
                    mLikeInfo.setLikeCount(jsonObj.optInt("likeCount"));
                    mLikeInfo.setLiked(jsonObj.optBoolean("liked"));
                    // For each liker, uid, headIcon and status are copied in array order.
                    // likeCount is stored as given and is not derived from the size of this list.
                    JSONArray mJSONArray=jsonObj.getJSONArray("likeUserList");
                    for (int j = 0; j < mJSONArray.length(); j++) {
                        LikeUser _b=new LikeUser();
                        _b.setUid(mJSONArray.optJSONObject(j).optInt("uid"));
                        _b.setHeadIcon(mJSONArray.optJSONObject(j).optString("headIcon"));
                        _b.setStatus(mJSONArray.optJSONObject(j).optInt("status"));
                        mLikeUserList.add(_b);
                    }
                    mLikeInfo.setLikeUser(mLikeUserList);
                    bean.setLikeInfo(mLikeInfo);
                    // communityCommentInfo and its commentList are both required. commentCount is
                    // stored as the JSON gives it and is not checked against the list length, so
                    // the two can differ.
                    jsonObj=jsonArray.getJSONObject(i).getJSONObject("communityCommentInfo");
                    // Filled through setters, unlike the CommunityCommentInfo(JSONArray)
                    // constructor, which leaves commentCount at 0.
                    CommunityCommentInfo mCommInfo=new CommunityCommentInfo();
                    List<CommentList> mCommentList=new ArrayList<>();
                    mCommInfo.setCommentCount(jsonObj.optInt("commentCount"));
                    JSONArray mArrayList=jsonObj.getJSONArray("commentList");
                    for (int j = 0; j < mArrayList.length(); j++) {
                        CommentList cl=new CommentList();
                        cl.setCommentContent(mArrayList.optJSONObject(j).optString("commentContent"));

                        // Same range parsing as the message content, with the same result on a bad
                        // number: this comment's contentMeta stays null while its other fields are
                        // still read.
                        try {
                            String contentStr = mArrayList.optJSONObject(j).optString("contentMeta");
                            if(!TextUtils.isEmpty(contentStr)) {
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
                                cl.setContentMeta(list);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        cl.setCommunityCommentId(mArrayList.optJSONObject(j).optString("communityCommentId"));
                        cl.setUid(mArrayList.optJSONObject(j).optInt("uid"));
                        cl.setNickName(mArrayList.optJSONObject(j).optString("nickName"));
                        cl.setReplyUid(mArrayList.optJSONObject(j).optInt("replyUid"));
                        cl.setReplyName(mArrayList.optJSONObject(j).optString("replyName"));
                        cl.setGrade(mArrayList.optJSONObject(j).optInt("grade"));
                        mCommentList.add(cl);
                    }
                    mCommInfo.setCommentList(mCommentList);
                    bean.setCommunityCommentInfo(mCommInfo);
                    // An entry is added only after all four of its parts have parsed.
                    mCommunitySquareAllModelList.add(bean);
                }
                // Reached only if every entry parsed; otherwise the field stays null while the
                // timestamps set above keep their values.
                this.setCommunitySquareAllModels(mCommunitySquareAllModelList);
            } catch (JSONException e) {
                // The error is only printed; callers get no exception and must check
                // getCommunitySquareAllModels for null.
                e.printStackTrace();
            }
        }
	}

    /**
     * Same parse as the one-argument constructor, except that it also stores count as updateCount.
     * Within each comment it reads the plain fields before contentMeta, which does not change the
     * result.
     */
    public CommunityMessageList(JSONObject resultObj, int count) {
        JSONObject jsonObj=null;
        try {
            List<CommunitySquareAllModel> mCommunitySquareAllModelList=new ArrayList<>();

            setNewTimeStamp(resultObj.optLong("newTimeStamp"));
            setOldTimeStamp(resultObj.optLong("oldTimeStamp"));
            // A missing communityMessageList ends parsing here with the timestamps set, the list
            // null and updateCount still 0.
            JSONArray jsonArray=resultObj.getJSONArray("communityMessageList");
            for (int i = 0; i < jsonArray.length(); i++) {
                CommunitySquareAllModel bean=new CommunitySquareAllModel();
                jsonObj=jsonArray.getJSONObject(i).getJSONObject("commentObject");
                CommentObjectModel commentObjectBean=new CommentObjectModel();
                commentObjectBean.setCommunityMessageId(jsonObj.optString("communityMessageId"));
                commentObjectBean.setTemplate(jsonObj.optInt("template"));
                commentObjectBean.setObjectType(jsonObj.optInt("objectType"));


                commentObjectBean.setContent(jsonObj.optString("content"));

                // A bad number here leaves this message's contentMeta null; the rest of the entry
                // is still read.
                try {
                    String contentStr = jsonObj.optString("contentMeta");
                    if(!TextUtils.isEmpty(contentStr)) {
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
                        commentObjectBean.setContentMeta(list);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                commentObjectBean.setObjectId(jsonObj.optString("objectId"));
                commentObjectBean.setObjectTitle(jsonObj.optString("objectTitle"));
                commentObjectBean.setObjectImg(jsonObj.optString("objectImg"));
                commentObjectBean.setMagId(jsonObj.optInt("magId"));
                commentObjectBean.setPageNum(jsonObj.optInt("pageNum"));
                commentObjectBean.setCreateTime(jsonObj.optLong("createTime"));
                commentObjectBean.setIssueTime(jsonObj.optLong("issueTime"));
                commentObjectBean.setStatus(jsonObj.optInt("status"));
                commentObjectBean.setTagId(jsonObj.optString("tagId"));
                commentObjectBean.setLinkId(jsonObj.optString("linkId"));
                commentObjectBean.setStamp(jsonObj.optInt("stamp"));
                commentObjectBean.setVideoId(jsonObj.optString("videoId"));
                commentObjectBean.setVideoType(jsonObj.optInt("videoType"));
                commentObjectBean.setVideoDuration(jsonObj.optInt("videoDuration"));
                commentObjectBean.setIsSysComment(jsonObj.optInt("isSysComment"));
                bean.setCommentObject(commentObjectBean);

                // The sections are read in the same fixed order as in the other constructor, and
                // each reassigns jsonObj first.
                jsonObj=jsonArray.getJSONObject(i).getJSONObject("communityUser");
                CommunityUserModel communityUserBean=new CommunityUserModel();
                communityUserBean.setHeadIcon(jsonObj.optString("headIcon"));
                communityUserBean.setLvl(jsonObj.optInt("lvl"));
                communityUserBean.setNickName(jsonObj.optString("nickName"));
                communityUserBean.setUid(jsonObj.optInt("uid"));
                communityUserBean.setStatus(jsonObj.optInt("status"));
                communityUserBean.setTitle(jsonObj.optString("title"));
                JSONArray jsonArr=jsonObj.getJSONArray("goods");
                List<Goods> mGoodsList=new ArrayList<>();
                for (int j = 0; j < jsonArr.length(); j++) {
                    Goods gb=new Goods();
                    gb.setImg(jsonArr.optJSONObject(j).optString("img"));
                    gb.setId(jsonArr.optJSONObject(j).optInt("id"));
                    gb.setType(jsonArr.optJSONObject(j).optInt("type"));
                    gb.setStatus(jsonArr.optJSONObject(j).optInt("status"));
                    mGoodsList.add(gb);
                }
                communityUserBean.setGoods(mGoodsList);
                bean.setCommunityUser(communityUserBean);


                jsonObj=jsonArray.getJSONObject(i).getJSONObject("likeInfo");
                LikeInfo mLikeInfo=new LikeInfo();
                List<LikeUser> mLikeUserList=new ArrayList<>();
                mLikeInfo.setLikeCount(jsonObj.optInt("likeCount"));
                mLikeInfo.setLiked(jsonObj.optBoolean("liked"));
                JSONArray mJSONArray=jsonObj.getJSONArray("likeUserList");
                for (int j = 0; j < mJSONArray.length(); j++) {
                    LikeUser _b=new LikeUser();
                    _b.setUid(mJSONArray.optJSONObject(j).optInt("uid"));
                    _b.setHeadIcon(mJSONArray.optJSONObject(j).optString("headIcon"));
                    _b.setStatus(mJSONArray.optJSONObject(j).optInt("status"));
                    mLikeUserList.add(_b);
                }
                mLikeInfo.setLikeUser(mLikeUserList);
                bean.setLikeInfo(mLikeInfo);
                jsonObj=jsonArray.getJSONObject(i).getJSONObject("communityCommentInfo");
                CommunityCommentInfo mCommInfo=new CommunityCommentInfo();
                List<CommentList> mCommentList=new ArrayList<>();
                // commentCount is copied as given and not compared with the size of commentList.
                mCommInfo.setCommentCount(jsonObj.optInt("commentCount"));
                JSONArray mArrayList=jsonObj.getJSONArray("commentList");
                for (int j = 0; j < mArrayList.length(); j++) {
                    CommentList cl=new CommentList();
                    cl.setCommentContent(mArrayList.optJSONObject(j).optString("commentContent"));

                    cl.setCommunityCommentId(mArrayList.optJSONObject(j).optString("communityCommentId"));
                    cl.setUid(mArrayList.optJSONObject(j).optInt("uid"));
                    cl.setNickName(mArrayList.optJSONObject(j).optString("nickName"));
                    cl.setReplyUid(mArrayList.optJSONObject(j).optInt("replyUid"));
                    cl.setReplyName(mArrayList.optJSONObject(j).optString("replyName"));
                    cl.setGrade(mArrayList.optJSONObject(j).optInt("grade"));

                    // contentMeta is read after the other comment fields. Because the catch is
                    // local to this block, that order does not change which fields get set.
                    try {
                        String contentStr = mArrayList.optJSONObject(j).optString("contentMeta");
                        if(!TextUtils.isEmpty(contentStr)) {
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

                            cl.setContentMeta(list);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    mCommentList.add(cl);
                }
                mCommInfo.setCommentList(mCommentList);
                bean.setCommunityCommentInfo(mCommInfo);
                mCommunitySquareAllModelList.add(bean);
            }
            // Set before updateCount; both happen only when every entry has parsed.
            this.setCommunitySquareAllModels(mCommunitySquareAllModelList);
            // count comes from the caller, not the JSON, and is stored as it is, with no range
            // check.
            setUpdateCount(count);
        } catch (JSONException e) {
            // After an exception, updateCount stays 0 even though a count was supplied, because
            // the call above is skipped.
            e.printStackTrace();
        }
    }
}
