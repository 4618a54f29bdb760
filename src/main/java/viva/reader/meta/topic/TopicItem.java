/*
 * Represents one entry of a topic or feed list as a mutable bean. It is filled either by one of
 * its JSON constructors or field by field through setters, and toJson writes part of it back out.
 * The constructors differ in how much they read. The single-argument one parses a few string
 * fields, and the three-argument one reads image and link fields. The six- and seven-argument ones
 * read the full record, including a nested userInfo object with its like list. No field is checked
 * after parsing, so missing keys leave zero, empty or null values.
 */
package viva.reader.meta.topic;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.model.AdData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.bean.LikeUserImg;
import viva.reader.bean.UserInfo;
import viva.reader.meta.topicfeed.TopicContentModel;

/**
 * Implements Serializable, but serializing an instance succeeds at runtime only if the AdData,
 * TopicContentModel and UserInfo objects it holds are serializable as well.
 */
public class TopicItem implements Serializable {
    /**
     * Never read from JSON; it changes only through setShowNewMessage.
     */
    private boolean showNewMessage;
    public final static String SIGN_RECOMMEND = "1";
    /**
     * Values for the status field, matching its comment: 1 not yet started, 2 started, 3 over.
     */
    public static final int TYPE_ACTIVITY_STATUS_WILL_BEGINNING = 1;
    public static final int TYPE_ACTIVITY_STATUS_BEGINNING = 2;
    public static final int TYPE_ACTIVITY_STATUS_OVER = 3;

    /**
     * Content-kind codes. Several values repeat across groups: TYPE_AUDIO and TYPE_STYPEID_VIDEO
     * are both 4, and TYPE_VIDEO and TYPE_STYPEID_TUJI are both 3. A raw number therefore only
     * means something together with the field it came from.
     */
    public final static int TYPE_STYPEID_FORCE_RECOMMEND = 101; // 强推
    public final static int TYPE_STYPEID_ZHIXUN  = 1; // 咨询
    public final static int TYPE_STYPEID_MAGAZINE = 2; // 杂志
    public final static int TYPE_STYPEID_TUJI  = 3; // 图集
    public final static int TYPE_STYPEID_VIDEO = 4; // 视频
    public final static int TYPE_STYPEID_MINGREN = 8; // 名人
    public final static int TYPE_STYPEID_ZHUANTI = 5; // 专题
    public final static int TYPE_TOPIC_LINK = 6; // 专题跳转
    public final static int TYPE_ARTICLE = 7; // 文章
    public final static int TYPE_STYPEID_ZIMEITI = 10; // 自媒体
    public final static int TYPE_AUDIO = 4; // 音频
    public final static int TYPE_VIDEO = 3; // 视频

    /**
     * TYPE_STYPEID_ACTIVITY shares 6 with TYPE_TOPIC_LINK, and TYPE_STYPEID_AD_BUSINESS shares 7
     * with TYPE_ARTICLE.
     */
    public final static int TYPE_STYPEID_ACTIVITY = 6; // 活动
    public final static int TYPE_STYPEID_AD_BUSINESS = 7; // 商业广告

    public final static int TYPE_STYPEID_AD_BUSINESSS_TUIGUANG = 12;// 推广
    public final static int TYPE_STYPEID_AD_BUSINESSS_NOTHING = 13;// 选自媒体

    public final static int TYPE_STYPEID_COMIC = 15;// 漫画
    public final static int TYPE_STYPEID_LIVE = 18;// 直播
    public final static int TYPE_STYPEID_YOUZAN = 19;// 有赞
    public final static int TYPE_STYPEID_RECORDSET = 20;// 集锦
    
    public final static int TYPE_STYPEID_XUANKAN = 9; //选刊

    public final static int MAG_ID_MAGAZINE = -6;//杂志
    public final static int XINGQU_ID_MAGAZINE = -2;//杂志
    public final static int XINGQU_ID_CHANGDU = -3;//畅读
    public final static int XINGQU_ID_HOTREADER = -5;//热点关注(对应stypeid = 1)

    public final static int XINGQU_ID_LIVE = 163;//ccLive
    public final static int XINGQU_ID_SHUANGCHUANGZHOU = 631589;//（双创周）

    /**
     * Action codes, which overlap too: TYPE_CHANGDU and TYPE_OPEN_COVER_FLOW are both 13, and
     * TYPE_OUT_LINK and TYPE_TELEPHONE reuse the small values 1 and 2.
     */
    public final static int TYPE_TELEPHONE = 2; // 电话
	public final static int TYPE_OPEN_RECORDSET_ATION = 120; //打开集锦
	public final static int TYPE_OPEN_YOUZAN_ACTION = 119;//有赞
    public final static int TYPE_CHANGDU = 13; //畅读
    public final static int TYPE_DOWNLOAD_XK = 12;
    public final static int TYPE_OPEN_COMIC_ACTION = 111;//漫画
    public final static int TYPE_STYPEID_ZHUANQUAD = 10; // 知识解码
    public final static int TYPE_OPEN_TOPIC_ACTION = 112;// 开话题
    public final static int TYPE_OUT_LINK = 1;// 外链
    public final static int TYPE_IN_LINK = 5;// 内链
    public final static int TYPE_VOTE_LINK = 15;// 外链投票
    public final static int TYPE_OPEN_COVER_FLOW = 13;  //日报
    public final static int TYPE_OPEN_ACTIVITY_ACTION = 105;  //活动
    /**
     * An absent action key parses as 0 in every constructor, and 0 equals TYPE_OPEN_MAG, not this
     * -1 marker.
     */
    public final static int TYPE_OPEN_NONE_ACTION = -1;  //无动作标示
    public final static int TYPE_OPEN_ZHIXUN_ACTION = 101;    //资讯
    public final static int TYPE_OPEN_MAG = 0;     //杂志
    public final static int TYPE_OPEN_TUJI_ACTION = 102;   //图集
    public final static int TYPE_OPEN_VIDEO_ACTION = 103;  //视频
    public final static int TYPE_OPEN_ZHUANTI_ACTION = 104;    //专题
    public final static int TYPE_OPEN_CAPTION_ACTION = 106;    //评论
    public final static int TYPE_OPEN_SELF_CAPTION_ACTION = 107;   //独立的评论
    public final static int TYPE_OPEN_FEED_ACTION = 108;   //独立的动态
    public final static int TYPE_OPEN_CHANGDU_ACTION = 109;   //独立的畅读
    public final static int TYPE_OPEN_COMMENT_DETAIL = 116;    //独立的评论详情
    public final static int TYPE_OPEN_LIVE_ACTION = 115;   //直播
    public final static int TYPE_OPEN_SYSTEM_MESSAGE_LIST = 118;    //系统通知列表细节
    public final static int TYPE_OPEN_DYNAMIC_MESSAGE_LIST = 117;   //动态通知列表细节
	public final static int TYPE_OPEN_XK_DETAIL = 11;	//打开选刊详情
    public final static int TYPE_OPEN_ZINE_LIST = 8;
    public final static int SELF_MEDIA = 30004;//自媒体固定id
    public final static int SELF_MEDIA_DISCOVER = 30005;//发现页自媒体id

    /**
     * The multi-argument constructors fill this from the id key, but the single-argument
     * constructor fills it from tagid.
     */
    private int id;       //数据ID
    private int stypeId;  //分栏ID
    private String stypeName; //栏目名称
    /**
     * Compared against the action codes above. optInt turns a missing key into 0.
     */
    private int action;   //动作
    private int subCount; //是否关注
    /**
     * No constructor sets this, so it is false until setIsread is called.
     */
    private boolean read;    //是否读取过
    private String title;  //  标题
    private String subtitle;  //副标题
    private String img;  //图片
    private String img02;
    private String img03;
    /**
     * The six- and seven-argument constructors assign this only when a fileurl key exists, so
     * there it can stay null while other strings default to empty text.
     */
    private String fileUrl;//文件地址
    private String mimg;//中号图片地址
    private String bigImg;//大图地址
    private String url;  //链接地址
    private String ext;  //扩展字段
    private String desc;  //描述
    private int hot;      //热度
    private long time;   //时间戳
    private String source;  //内容来源
    private int picCount; //图片数量
    private int imgWidth; //图片宽度
    private int imgHeight; //图片高度
    private int status; //状态 1:即将开始 2:已开始  3:已结束
    /**
     * Receives the lastType argument of the JSON constructors; it is not read from the JSON
     * itself.
     */
    private int template;
    private String blockTitle;
    private String blockMore;
    /**
     * Set from a constructor argument, never from obj.
     */
    private String blockId;
    /**
     * Supplied by the caller of the six- and seven-argument constructors rather than parsed.
     */
    private int count;
    private AdData adData;
    /**
     * Set only by the seven-argument constructor or setTagId. The single-argument constructor puts
     * its tagid into id instead.
     */
    private int tagId;
    private TopicContentModel contentModel;
    private UserInfo userInfo;

    private int commentCount; // 评论数量
    private int followCount; // 关注数量
    /**
     * Kept as an int: 0 means not followed and 1 means followed, per its comment.
     */
    private int isFollowed; // 是否关注、0:未关注,1:已关注
    private int isAnonymous; // 是否匿名
    private String channels; // 动态冠画面内容

    private int uid;
    /**
     * Stored as long and parsed with optLong, while setDocs only accepts an int.
     */
    private long docs;
    /**
     * Read by every JSON constructor with optInt, so it is 0 when the key is absent.
     */
    private int corner;

    private boolean collected;
    private boolean checked;

    public boolean isShowCollect() {
		return showCollect;
	}

	/**
	 * Has no JSON source; only setShowCollect changes it.
	 */
	private boolean showCollect;// 打标机会

	/**
	 * Becomes true only when a full-record constructor sees a nonzero artificial key. There is no
	 * setter, and getTitleInList reads it.
	 */
	private boolean artificial;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setShowCollect(boolean showCollect) {
		this.showCollect = showCollect;
	}
	
	public boolean isCollect(){
		return collected;
	}

	public void setCollect(boolean isCollect) {
		this.collected = isCollect;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	/**
	 * Leaves every field at its default: 0, false or null.
	 */
	public TopicItem() {
		artificial = false;
    }

    /**
     * Wraps an already built content model; all other fields keep their defaults.
     */
    public TopicItem(TopicContentModel contentModel) {
        artificial = false;
        this.setContentModel(contentModel);
    }

    /**
     * Parses a short record whose numbers may arrive as text. action, stypeid and tagid are parsed
     * only when non-empty. A non-numeric value throws NumberFormatException, which the catch only
     * logs. Fields assigned after the failing one then keep their defaults; for example, a bad
     * action leaves title, url and everything after unset.
     */
    public TopicItem(JSONObject object) {
        artificial = false;
        try {
            // optString returns empty text for a missing key, so the empty check skips parsing and
            // action stays 0.
            if (!TextUtils.isEmpty(object.optString("action"))) {
                action = Integer.parseInt(object.optString("action"));
            }
            title = object.optString("title");
            url = object.optString("url");
            if (!TextUtils.isEmpty(object.optString("stypeid"))) {
                stypeId = Integer.parseInt(object.optString("stypeid"));
            }
            fileUrl = object.optString("fileurl");
            // The parsed tagid goes into id, not into tagId.
            if (!TextUtils.isEmpty(object.optString("tagid"))) {
                id = Integer.parseInt(object.optString("tagid"));
            }
            corner = object.optInt("corner");

            artificial = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the few fields an image or link cell uses. Missing keys give 0 or empty text. lastType
     * becomes template, and the third argument is stored in blockId.
     */
    public TopicItem(JSONObject obj, int lastType, String blockTitle) {
        artificial = false;
        this.id = obj.optInt("id");
        this.stypeId = obj.optInt("stypeid");
        this.action = obj.optInt("action");
        this.title = obj.optString("title");
        this.imgWidth = obj.optInt("imgWidth");
        this.imgHeight = obj.optInt("imgHeight");
        this.img = obj.optString("img");
        this.url = obj.optString("url");
        this.blockId = blockTitle;
        this.template = lastType;
        this.checked = false;
        this.corner = obj.optInt("corner");
    }

    /**
     * Reads the full record. Missing int and long keys give 0 and missing string keys give empty
     * text, except fileUrl as noted at its field. count, lastType and the three block strings come
     * from the caller rather than from obj.
     */
    public TopicItem(JSONObject obj, int lastType, String blockTitle, String blockMore, String blockId, int count) {
        artificial = false;
        id = obj.optInt("id");
        stypeId = obj.optInt("stypeid");
        stypeName = obj.optString("stypename");
        action = obj.optInt("action");
        subCount = obj.optInt("subCount");
        checked = false;
        title = obj.optString("title");
        subtitle = obj.optString("subtitle");
        img = obj.optString("img");
        mimg = obj.optString("mimg");
        bigImg = obj.optString("bigimg");
        url = obj.optString("url");
        ext = obj.optString("ext");
        desc = obj.optString("desc");
        hot = obj.optInt("hot");
        time = obj.optLong("time");
        source = obj.optString("source");
        picCount = obj.optInt("piccount");
        imgWidth = obj.optInt("imgWidth");
        imgHeight = obj.optInt("imgHeight");
        status = obj.optInt("status");
        img02 = obj.optString("img02");
        img03 = obj.optString("img03");
        uid = obj.optInt("uid");
        docs = obj.optLong("docs");
        corner = obj.optInt("corner");
        if (obj.has("fileurl")) {
            fileUrl = obj.optString("fileurl");
        }
        // Any nonzero artificial value, such as 2, counts as true. An absent key keeps the false
        // set at the top.
        if (obj.has("artificial")) {
            if (obj.optInt("artificial") == 0) {
                artificial = false;
            } else {
                artificial = true;
            }
        }
        this.count = count;
        this.template = lastType;
        this.blockTitle = blockTitle;
        this.blockMore = blockMore;
        this.blockId = blockId;
        // Unlike the opt reads, getJSONObject, getJSONArray, getInt and getString throw when a key
        // is missing or has the wrong type. Any such failure, for example a like entry without
        // headIcon, jumps to the catch before setUserInfo, so userInfo stays null.
        if (obj.has("userInfo")) {
            try {
                JSONObject userInfoObject = obj.getJSONObject("userInfo");
                // The list is created before the optional array is read, so an absent likeUserList
                // still yields an empty list, not null.
                ArrayList<LikeUserImg> likeUserImgList = new ArrayList<LikeUserImg>();
                if (userInfoObject.has("likeUserList")) {
                    JSONArray userList = userInfoObject.getJSONArray("likeUserList");
                    int length = userList.length();
                    for (int i = 0; i < length; i++) {
                        LikeUserImg likeUserImg = new LikeUserImg();
                        // Each like entry must carry uid, headIcon and status, or the whole
                        // userInfo is dropped.
                        likeUserImg.setUid(userList.getJSONObject(i).getInt("uid"));
                        likeUserImg.setHeadIcon(userList.getJSONObject(i).getString("headIcon"));
                        likeUserImg.setStatus(userList.getJSONObject(i).getInt("status"));
                        likeUserImgList.add(likeUserImg);
                    }
                }
                UserInfo userInfoData = new UserInfo();
                // userCount is optional; when absent, the like count keeps whatever a new UserInfo
                // starts with.
                if (userInfoObject.has("userCount")) {
                    userInfoData.setLikeCount(userInfoObject.getInt("userCount"));
                }
                // type is required: without it the catch runs and no UserInfo is stored even if
                // the like list parsed.
                userInfoData.setType(userInfoObject.getInt("type"));
                userInfoData.setLikeUserList(likeUserImgList);
                setUserInfo(userInfoData);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // These reads sit outside the try, so they are filled even when userInfo parsing fails.
        commentCount = obj.optInt("commentCount");
        followCount = obj.optInt("followCount");
        isFollowed = obj.optInt("isFollowed");
        isAnonymous = obj.optInt("isAnonymous");
        channels = obj.optString("channels");
    }

    /**
     * Repeats the six-argument parsing and additionally stores tagId, so a change to one parsing
     * body needs the same change here.
     */
    public TopicItem(JSONObject obj, int lastType, String blockTitle, String blockMore, String blockId, int count, int tagId) {
        artificial = false;
        this.tagId = tagId;
        id = obj.optInt("id");
        stypeId = obj.optInt("stypeid");
        stypeName = obj.optString("stypename");
        action = obj.optInt("action");
        subCount = obj.optInt("subCount");
        checked = false;
        title = obj.optString("title");
        subtitle = obj.optString("subtitle");
        img = obj.optString("img");
        mimg = obj.optString("mimg");
        bigImg = obj.optString("bigimg");
        url = obj.optString("url");
        ext = obj.optString("ext");
        desc = obj.optString("desc");
        hot = obj.optInt("hot");
        time = obj.optLong("time");
        source = obj.optString("source");
        picCount = obj.optInt("piccount");
        imgWidth = obj.optInt("imgWidth");
        imgHeight = obj.optInt("imgHeight");
        status = obj.optInt("status");
        img02 = obj.optString("img02");
        img03 = obj.optString("img03");
        uid = obj.optInt("uid");
        docs = obj.optLong("docs");
        corner = obj.optInt("corner");
        if (obj.has("fileurl")) {
            fileUrl = obj.optString("fileurl");
        }
        if (obj.has("artificial")) {
            if (obj.optInt("artificial") == 0) {
                artificial = false;
            } else {
                artificial = true;
            }
        }
        this.count = count;
        this.template = lastType;
        this.blockTitle = blockTitle;
        this.blockMore = blockMore;
        this.blockId = blockId;
        if (obj.has("userInfo")) {
            try {
                JSONObject userInfoObject = obj.getJSONObject("userInfo");
                ArrayList<LikeUserImg> likeUserImgList = new ArrayList<LikeUserImg>();
                if (userInfoObject.has("likeUserList")) {
                    JSONArray userList = userInfoObject.getJSONArray("likeUserList");
                    int length = userList.length();
                    for (int i = 0; i < length; i++) {
                        LikeUserImg likeUserImg = new LikeUserImg();
                        likeUserImg.setUid(userList.getJSONObject(i).getInt("uid"));
                        likeUserImg.setHeadIcon(userList.getJSONObject(i).getString("headIcon"));
                        likeUserImg.setStatus(userList.getJSONObject(i).getInt("status"));
                        likeUserImgList.add(likeUserImg);
                    }
                }
                UserInfo userInfoData = new UserInfo();
                if (userInfoObject.has("userCount")) {
                    userInfoData.setLikeCount(userInfoObject.getInt("userCount"));
                }
                userInfoData.setType(userInfoObject.getInt("type"));
                userInfoData.setLikeUserList(likeUserImgList);
                setUserInfo(userInfoData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        commentCount = obj.optInt("commentCount");
        followCount = obj.optInt("followCount");
        isFollowed = obj.optInt("isFollowed");
        isAnonymous = obj.optInt("isAnonymous");
        channels = obj.optString("channels");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Getter and setter names use lowercase spellings such as getStypeid that differ from the
     * field names; callers and toJson go through these names.
     */
    public int getStypeid() {
        return stypeId;
    }

    public void setStypeid(int stypeid) {
        this.stypeId = stypeid;
    }


    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getPiccount() {
        return picCount;
    }

    public void setPiccount(int piccount) {
        this.picCount = piccount;
    }

    public String getStypename() {
        return stypeName;
    }

    public void setStypename(String stypename) {
        this.stypeName = stypename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImage02() {
        return img02;
    }

    public void setImage02(String img02) {
        this.img02 = img02;
    }

    public String getImage03() {
        return img03;
    }

    public void setImage03(String img03) {
        this.img03 = img03;
    }

    public String getFileurl() {
        return fileUrl;
    }

    public void setFileurl(String fileurl) {
        this.fileUrl = fileurl;
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String mimg) {
        this.mimg = mimg;
    }

    public String getBigimg() {
        return bigImg;
    }

    public void setBigimg(String bigimg) {
        this.bigImg = bigimg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getImgwidth() {
        return imgWidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgWidth = imgwidth;
    }

    public int getImgheight() {
        return imgHeight;
    }

    public void setImgheight(int imgheight) {
        this.imgHeight = imgheight;
    }

    /**
     * Reports the read field, which stays false unless setIsread was called.
     */
    public boolean isIsread() {
        return read;
    }

    public void setIsread(boolean isread) {
        this.read = isread;
    }

    public String getBlocktitle() {
        return this.blockTitle;
    }

    public void setBlocktitle(String blocktitle) {
        this.blockTitle = blocktitle;
    }

    public String getBlockmore() {
        return blockMore;
    }

    public void setBlockmore(String blockmore) {
        this.blockMore = blockmore;
    }

    public String getBlockid() {
        return this.blockId;
    }

    public void setBlockid(String blockid) {
        this.blockId = blockid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public TopicContentModel getContentModel() {
        return contentModel;
    }

    public void setContentModel(TopicContentModel contentModel) {
        this.contentModel = contentModel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getCommentCount() {
        return commentCount;
    }
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
    public int getFollowCount() {
        return followCount;
    }
    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
    public int getIsFollowed() {
        return isFollowed;
    }
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }
    public int getIsAnonymous() {
        return isAnonymous;
    }
    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
    public String getChannels() {
        return channels;
    }
    public void setChannels(String channels) {
        this.channels = channels;
    }
	/**
	 * Returns corner, which is 0 when the JSON had no corner key or the short constructor failed
	 * before reading it.
	 */
	public int getConer() {
		return corner;
	}

    public long getDocs() {
        return docs;
    }
    /**
     * The int argument widens to the long field, so values beyond the int range can only arrive
     * through the JSON constructors.
     */
    public void setDocs(int docs) {
        this.docs = docs;
    }
	
	 public void setConer(int corner) {
			this.corner = corner;
		}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	/**
	 * 获取标题显示在 feedlist上
	 */
	public String getTitleInList(Context context) {
		// Fetches the resource text even when artificial is false. Example: with artificial true
		// and title T, the result is that text followed by T; with artificial false, it is T
		// alone.
		String titleInList = context.getString(viva.reader.R.string.feedlist_title_isartificial);
		return artificial ? titleInList + title : title;
	}

    public boolean isShowNewMessage() {
        return showNewMessage;
    }

    public void setShowNewMessage(boolean showNewMessage) {
        this.showNewMessage = showNewMessage;
    }

    public boolean isArtificial() {
        return artificial;
    }

    /**
     * Writes a subset of fields under the lowercase keys the full constructors read, so the
     * six-argument constructor can parse the output back. Fields left out, such as uid, docs,
     * corner, img02, img03 and artificial, come back as 0, empty or false. The title is written
     * under both name and title, and the ext key carries the channels value.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", getId());
            object.put("name", getTitle());
            object.put("imgWidth", getImgwidth());
            object.put("imgHeight", getImgheight());
            object.put("img", getImg());
            object.put("bigimg", getBigimg());
            object.put("mimg", getMimg());
            object.put("url", getUrl());
            object.put("ext", getChannels());
            object.put("desc", getDesc());
            object.put("hot", getHot());
            object.put("time", getTime());
            object.put("source", getSource());
            object.put("piccount", getPiccount());
            object.put("status", getStatus());
            object.put("action", getAction());
            object.put("title", getTitle());
            object.put("subtitle",getSubtitle());
            object.put("stypename", getStypename());
            object.put("stypeid", getStypeid());
            object.put("fileurl", getFileurl());
            object.put("subCount",getSubCount());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
