/*
 * Builds each server call's address, sends it through one HttpReq, and turns the JSON reply into a
 * Result. Most methods start from methodUrl, which joins URL_PREFIX, the method name plus ".json?"
 * and the public parameters, then append their own "&key=value" pairs; a few use HttpReq's own
 * builders or fixed URL constants instead. Each reply goes through newResult for code and message,
 * and data is filled only under that method's own condition, usually code 0 with a data object or
 * array present. The report methods start a thread and return at once, while getArticlePic and
 * getComicDetail also write files.
 */
package viva.reader.network;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.activity.ComicPageActivity;
import viva.reader.app.VivaApplication;
import viva.reader.bean.CalendarBean;
import viva.reader.bean.CommunityUserListModel;
import viva.reader.bean.magshow.MagshowMagzineItem;
import viva.reader.liveroom.bean.LiveInfoModel;
import viva.reader.magazine.Zine;
import viva.reader.meta.Login;
import viva.reader.meta.MediaDiscoverModel;
import viva.reader.meta.MessageListModel;
import viva.reader.meta.UserList;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.GalleryModel;
import viva.reader.meta.comic.ChapterDetailModel;
import viva.reader.meta.comic.ComicDetailModel;
import viva.reader.meta.comic.ComicListModel;
import viva.reader.meta.community.CommunityCommentInfo;
import viva.reader.meta.community.CommunityMessageList;
import viva.reader.meta.community.CommunitySquareAllModel;
import viva.reader.meta.community.CommunityTrackListData;
import viva.reader.meta.community.Community_master_Bean;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.meta.me.MyLuckyGuyModel;
import viva.reader.meta.me.MySignMeta;
import viva.reader.meta.me.MycommentlistModel;
import viva.reader.meta.me.PersonalizedInfo;
import viva.reader.meta.me.RecommendSoftModel;
import viva.reader.meta.me.UserSettingModel;
import viva.reader.meta.me.VShoppingModel;
import viva.reader.meta.me.feedback.FeedBackModel;
import viva.reader.meta.search.SearchKeyModel;
import viva.reader.meta.search.SearchResultModel;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topicfeed.TopicFeedModel;
import viva.reader.meta.topicfeed.TopicGetContentModel;
import viva.reader.meta.vote.VoteTitleModel;
import viva.reader.mine.bean.BindStateBean;
import viva.reader.mine.bean.UnbindDataBean;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.recordset.bean.RecordSetList;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.MD5;

/**
 * 服务器接口：每个方法拼好地址(公共参数见HttpReq)，经HttpReq请求，再把应答
 * {"code":0,"message":"...","data":...}解析成Result
 */
public class HttpHelper {

	public static final String TAG = HttpHelper.class.getName();

	/**
	 * Same base as HttpReq, so addresses built here and in HttpReq share one prefix.
	 */
	public static final String URL_PREFIX = HttpReq.URL_PREFIX;

	/**
	 * Each constant ends in "?", so the public parameters can follow directly and later pairs
	 * start with "&"; for example URL_FEEDBACK + buildPublicParams() gives the same address as
	 * methodUrl("feedback").
	 */
	public static final String URL_SENDEXCEPTION = URL_PREFIX + "sendexception.json?";
	public static final String URL_DISCOVER = URL_PREFIX + "discover.json?";
	public static final String URL_GET_TOPIC_DETAIL = URL_PREFIX + "get_topic_detail.json?";
	public static final String URL_GET_MY_TASK = URL_PREFIX + "get_my_task.json?";
	public static final String URL_TASK_AWARD = URL_PREFIX + "task_award.json?";
	public static final String URL_TOPIC_REPORT = URL_PREFIX + "topic_report.json?";
	public static final String URL_FEEDBACK = URL_PREFIX + "feedback.json?";
	public static final String URL_COMMIT_FEEDBACK = URL_PREFIX + "commit_feedback.json?";
	public static final String URL_PROPERTY_RETRIEVE = URL_PREFIX + "property_retrieve.json?";
	public static final String URL_PROPERTY_BUY = URL_PREFIX + "property_buy.json?";
	public static final String URL_PROPERTY_WEAR = URL_PREFIX + "property_wear.json?";
	public static final String URL_NEW_USER_INFO = URL_PREFIX + "new_user_info.json?";
	public static final String URL_SIGNATURE = URL_PREFIX + "signature.json?";
	public static final String URL_LIVE_VERIFY_URL = URL_PREFIX + "live_verify_url.json?";
	public static final String URL_EXP_GOLD = URL_PREFIX + "exp_gold.json?";
	public static final String URL_CHANGE_IMAGE = URL_PREFIX + "change_image.json?";
	public static final String URL_CHANGE_NICKNAME = URL_PREFIX + "change_nickname.json?";
	public static final String URL_CHANGE_BG = URL_PREFIX + "change_bg.json?";
	public static final String URL_UPLOAD_PIC = URL_PREFIX + "upload_pic.json?";
	public static final String URL_TOPIC_UPLOAD = URL_PREFIX + "topic_upload.json?";
	public static final String URL_CHANGE_TOPIC = URL_PREFIX + "change_topic.json?";
	public static final String URL_DONOTLIKE = URL_PREFIX + "donotlike.json?";
	public static final String URL_GET_PHONE_CODE = URL_PREFIX + "get_phone_code.json?";
	public static final String URL_GET_PHONE_LOGIN = URL_PREFIX + "get_phone_login.json?";
	public static final String URL_AWARD = URL_PREFIX + "award.json?";
	public static final String URL_PERSONAL_INFO = URL_PREFIX + "personal_info.json?";
	public static final String URL_DISCOVER_DETAIL = URL_PREFIX + "discover_detail.json?";
	public static final String URL_MEDIA_CATEGORY = URL_PREFIX + "media_category.json?";
	public static final String URL_UPDATE_TAG_NAME = URL_PREFIX + "update_tag_name.json?";
	/** 编辑文章的网页，后面直接接用户id */
	public static final String URL_GET_CREATE_ARTICLE_URL = URL_PREFIX + "get_create_article_url.json?uid=";

	/**
	 * Created in the constructor from the same context as mContext; every request this helper
	 * makes goes through it.
	 */
	HttpReq mHttpReq;

	private final Context mContext;

	public HttpHelper() {
		// Uses the application context, so a helper can be created where no screen context is at
		// hand.
		this(VivaApplication.getAppContext());
	}

	public HttpHelper(Context context) {
		mContext = context;
		mHttpReq = new HttpReq(context);
	}

	/**
	 * 公共参数，不带前面的?或&
	 */
	public String buildPublicParams() {
		// Uses the helper's own context; getHotArticle, getHistoryList and the collection calls
		// call HttpReq directly instead so that a context passed to them can be used.
		return HttpReq.buildPublicParams(mContext, null, false);
	}

	/**
	 * 发现页缓存文件名，与HttpReq保存发现页时的文件名一致
	 */
	public static String getLoginCacheId() {
		// Only the fixed "login_" prefix is hashed; the login id is appended as it is, so login id
		// 42 gives md5("login_") followed by "42".
		return MD5.md5("login_") + Login.getLoginId(VivaApplication.getAppContext());
	}

	/**
	 * 一条收藏记录：类型-文章id=标记-标签id，标记0为收藏，1为取消收藏
	 */
	public static String buildCollectDetail(String articleId, String articleType, boolean collect, String tagId) {
		StringBuilder detail = new StringBuilder();
		// Example: articleId "123", type "1", collect true, tagId "7" gives "1-123=0-7"; with
		// collect false the same record becomes "1-123=1-7".
		detail.append(articleType).append("-").append(articleId).append("=").append(collect ? 0 : 1).append("-").append(tagId);
		return detail.toString();
	}

	private String methodUrl(String method) {
		// For example methodUrl("getRank") is URL_PREFIX + "getRank.json?" + the public
		// parameters, ready for "&" pairs to follow.
		return URL_PREFIX + method + ".json?" + buildPublicParams();
	}

	private static String encode(String value) {
		// A null value is sent as empty rather than as the text "null" that string concatenation
		// would produce.
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26": "a b&c"
			// is sent as "a+b%26c".
			return URLEncoder.encode(value, VivaHttpRequest.CHARSET_UTF8);
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e);
		}
		// If UTF-8 is reported unsupported, the raw text is sent unchanged.
		return value;
	}

	/**
	 * code和message，data由调用者按接口解析
	 */
	private static <T> Result<T> newResult(JSONObject json) {
		Result<T> result = new Result<T>();
		// A reply without "code" gets -1, so it never passes the code 0 checks; a missing message
		// becomes "". Data is left null for the caller to fill.
		result.setCode(json.optInt("code", -1));
		result.setMsg(json.optString("message"));
		return result;
	}

	private Result<TopicInfo> parseTopicInfo(JSONObject json) {
		// Unlike newResult, this accepts a null reply and returns null, so callers of the topic
		// lists must check for null as well as for the code.
		if (json == null) {
			return null;
		}
		Result<TopicInfo> result = newResult(json);
		if (result.getCode() == 0) {
			// Runs on code 0 even when "data" is absent or not an object, in which case TopicInfo
			// receives null.
			result.setData(new TopicInfo(json.optJSONObject("data"), null, false));
		}
		return result;
	}

	private Result<Void> parseVoid(JSONObject json) {
		// Used by calls whose reply carries no data, where only code and message matter.
		return newResult(json);
	}

	private Result<String> parseString(JSONObject json) {
		Result<String> result = newResult(json);
		if (result.getCode() == 0) {
			// A missing "data" gives "", so a code 0 result then holds an empty string rather than
			// null.
			result.setData(json.optString("data"));
		}
		return result;
	}

	// ---------------------------------------------------------------- 频道、专题、话题

	public Result<TopicInfo> getDataList(Subscription sub, long oldTime, long newTime, long timestamp) {
		// Starts from HttpReq.URL_DATALIST rather than methodUrl, so the public parameters are
		// appended here, before the channel id and type.
		StringBuilder url = new StringBuilder(HttpReq.URL_DATALIST);
		url.append(buildPublicParams());
		url.append("&id=").append(sub.getId()).append("&type=").append(sub.getType());
		url.append("&ot=").append(oldTime).append("&nt=").append(newTime).append("&timestamp=").append(timestamp);
		return parseTopicInfo(mHttpReq.getGetResult(url.toString(), false));
	}

	public Result<TopicInfo> getSelfDataList(Subscription sub, long oldTime, long newTime, long timestamp) {
		// Same query as getDataList sent to getSelfDataList through methodUrl, so the two differ
		// only in endpoint.
		StringBuilder url = new StringBuilder(methodUrl("getSelfDataList"));
		url.append("&id=").append(sub.getId()).append("&type=").append(sub.getType());
		url.append("&ot=").append(oldTime).append("&nt=").append(newTime).append("&timestamp=").append(timestamp);
		return parseTopicInfo(mHttpReq.getGetResult(url.toString(), false));
	}

	public Result<TopicFeedModel> getTopicFeedData(int id, long oldTime, long newTime) {
		// All values are numbers, so no encoding is needed.
		String url = methodUrl("getTopicFeedData") + "&id=" + id + "&ot=" + oldTime + "&nt=" + newTime;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<TopicFeedModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			// If TopicFeedModel throws, the exception is only logged: the result keeps code 0 with
			// null data, so callers must check data too.
			try {
				result.setData(new TopicFeedModel(json.optJSONObject("data")));
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
		}
		return result;
	}

	public Result<TopicGetContentModel> getTopicData(String topicId) {
		String url = methodUrl("getTopicData") + "&topicid=" + topicId;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<TopicGetContentModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new TopicGetContentModel(json.optJSONObject("data")));
		}
		return result;
	}

	/**
	 * follow：1关注，0取消关注
	 */
	public Result<Void> topicFollow(String topicId, int follow) {
		// follow is sent unchecked; values other than 1 and 0 reach the server as they are.
		String url = methodUrl("topicFollow") + "&topicid=" + topicId + "&follow=" + follow;
		return parseVoid(mHttpReq.getGetResult(url, false));
	}

	/**
	 * params为拼好的参数，如"&nt=...&t=..."
	 */
	public Result<TopicInfo> getHotArticle(Context context, String params) {
		// A null context falls back to the helper's own; params is appended raw, so it must start
		// with "&" and hold values that are already encoded.
		String url = URL_PREFIX + "getHotArticle.json?" + HttpReq.buildPublicParams(context != null ? context : mContext, null, false) + params;
		return parseTopicInfo(mHttpReq.getGetResult(url, false));
	}

	public Result<TopicInfo> getSpecialList(String id) {
		// Same parse path as the other topic lists: a null reply gives null, code 0 gives a
		// TopicInfo.
		return parseTopicInfo(mHttpReq.getGetResult(methodUrl("getSpecialList") + "&id=" + id, false));
	}

	public Result<TopicInfo> getMypageantList(String id) {
		return parseTopicInfo(mHttpReq.getGetResult(methodUrl("getMypageantList") + "&id=" + id, false));
	}

	public Result<PersonalizedInfo> getLatestPageant() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getLatestPageant"), false);
		Result<PersonalizedInfo> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			// The model is created first and set as data only after parseJson succeeds, so a parse
			// failure leaves code 0 with null data.
			PersonalizedInfo info = new PersonalizedInfo();
			try {
				info.parseJson(json.optJSONObject("data"));
				result.setData(info);
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
		}
		return result;
	}

	public Result<TopicInfo> getHistoryList(Context context, String timestamp, String sort, String pageSize) {
		// timestamp, sort and pageSize are strings sent as given, without encoding.
		String url = URL_PREFIX + "getHistoryList.json?" + HttpReq.buildPublicParams(context != null ? context : mContext, null, false)
				+ "&timestamp=" + timestamp + "&sort=" + sort + "&pagesize=" + pageSize;
		return parseTopicInfo(mHttpReq.getGetResult(url, false));
	}

	/**
	 * url和stypeid都为空时删除全部
	 */
	public Result<Void> deleteHistory(String url, String stypeid) {
		// url is encoded because it is itself an address whose "?" and "&" would split this query;
		// encode(null) sends it empty, which with an empty stypeid gives the delete-all case.
		String requestUrl = methodUrl("deleteHistory") + "&url=" + encode(url) + "&stypeid=" + stypeid;
		return parseVoid(mHttpReq.getGetResult(requestUrl, false));
	}

	/**
	 * 阅读上报，不等结果
	 */
	public void reportRead(String id, String type, String tagId) {
		// id is encoded while type and tagId go raw. A new thread is started for each call and not
		// kept, so nothing reports whether the request got through.
		String url = methodUrl("reportRead") + "&id=" + encode(id) + "&type=" + type + "&tagid=" + tagId;
		new Thread(new GetReportRunnable(this, url)).start();
	}

	public Result<Void> heat(String articleId, String articleType, String heat, String tagId) {
		// None of the four values are encoded.
		String url = methodUrl("heat") + "&id=" + articleId + "&type=" + articleType + "&heat=" + heat + "&tagid=" + tagId;
		return parseVoid(mHttpReq.getGetResult(url, false));
	}

	public Result<VoteTitleModel> getVote(String voteId) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getVote") + "&id=" + voteId, false);
		Result<VoteTitleModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			try {
				// As elsewhere, a JSONException from the model only gets logged and leaves data
				// null under code 0.
				result.setData(new VoteTitleModel(json.optJSONObject("data")));
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
		}
		return result;
	}

	/**
	 * params以&开头，如"&id=1&encrypt=1&detail=..."
	 */
	public Result<Void> submitVote(String params) {
		// params is appended raw, so any encoding of its values is the caller's job.
		return parseVoid(mHttpReq.getGetResult(methodUrl("submitVote") + params, false));
	}

	public Result<Void> sendWonderfulPartyData(String id) {
		return parseVoid(mHttpReq.getGetResult(methodUrl("sendWonderfulPartyData") + "&id=" + id, false));
	}

	// ---------------------------------------------------------------- 文章、图集、分享

	public Result<GalleryModel> getGallery(String articleId, String articleType, String tagId) {
		String url = methodUrl("getGallery") + "&id=" + articleId + "&type=" + articleType + "&tagid=" + tagId;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<GalleryModel> result = newResult(json);
		// Data is set only when the reply has a "data" object; otherwise a code 0 result carries
		// no gallery.
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new GalleryModel(json.optJSONObject("data")));
		}
		return result;
	}

	/**
	 * data为true表示已收藏
	 */
	public Result<Boolean> getArticleCollectStatus(String articleId, String articleType) {
		String url = methodUrl("getArticleCollectStatus") + "&id=" + articleId + "&type=" + articleType;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<Boolean> result = newResult(json);
		// data is true only when code is 0 and "data" holds true; a failed call or a missing value
		// reads as not collected.
		result.setData(result.getCode() == 0 && json.optBoolean("data"));
		return result;
	}

	/**
	 * 下载图片到缓存目录，返回保存的路径，失败返回null
	 * 
	 * @param useSaved
	 *            已下载过时直接用已有的文件
	 */
	public String getArticlePic(String imageUrl, boolean useSaved) {
		// getExternalCacheDir returns null when shared storage is unavailable, hence the fallback
		// to the internal cache directory.
		File dir = mContext.getExternalCacheDir();
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		// The name is the md5 of the address, so one image address always maps to the same file
		// and a later call can find it.
		File file = new File(dir, MD5.md5(imageUrl) + ".jpg");
		// A zero-length file counts as not saved and is fetched again.
		if (useSaved && file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		try {
			// The image bytes are fetched through NetworkManager directly instead of mHttpReq, and
			// the response is handed to FileSaveCallback for the target file.
			VivaHttpResponse response = NetworkManager.getInstance(mContext, null, null).getHttpResult(
					new VivaHttpRequest(imageUrl, VivaHttpRequest.GET));
			new FileSaveCallback(this, file).OnHttpCallback(response);
		} catch (IOException e) {
			Log.w(TAG, e);
		}
		// The outcome is judged only by whether the file exists after the attempt; an IOException
		// is logged and falls through to this check.
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * 分享上报，不等结果
	 */
	public void reportShare(String id, String type, String tagId) {
		// Same pattern as reportRead, using its own thread class; only id is encoded.
		String url = methodUrl("reportShare") + "&id=" + encode(id) + "&type=" + type + "&tagid=" + tagId;
		new ShareReportThread(this, url).start();
	}

	/**
	 * 用户协议已阅读上报，不等结果
	 */
	public void reportUserAgreementRead() {
		// The request carries nothing beyond the public parameters.
		new Thread(new ReadReportRunnable(this, methodUrl("reportUserAgreementRead"))).start();
	}

	// ---------------------------------------------------------------- 评论

	/**
	 * 发表评论，data为新评论的id
	 * 
	 * @param level
	 *            1评论对象，2回复评论，3回复回复
	 * @param parentId
	 *            level为1时是标签id，否则是被回复的评论id
	 */
	public Result<String> commitComment(String objectId, String objectType, String nickName, String content, String title,
			String magId, String magPage, String source, int level, String parentId, int replyUid, String replyName,
			String replyContent, String contentMeta) {
		// The comment travels in a POST body, not the query; each text value is encoded, while
		// level and replyUid are ints and need none. Example: level 2 with parentId "88" replies
		// to comment 88.
		StringBuilder body = new StringBuilder();
		body.append("objectId=").append(encode(objectId));
		body.append("&objectType=").append(encode(objectType));
		body.append("&nickName=").append(encode(nickName));
		body.append("&content=").append(encode(content));
		body.append("&title=").append(encode(title));
		body.append("&magId=").append(encode(magId));
		body.append("&magPage=").append(encode(magPage));
		body.append("&source=").append(encode(source));
		body.append("&level=").append(level);
		body.append("&parentId=").append(encode(parentId));
		body.append("&replyUid=").append(replyUid);
		body.append("&replyName=").append(encode(replyName));
		body.append("&replyContent=").append(encode(replyContent));
		body.append("&contentMeta=").append(encode(contentMeta));
		// parseString returns the new comment id as data on code 0, or "" when the reply has no
		// data.
		return parseString(mHttpReq.getPostResult(methodUrl("commitComment"), body.toString(), false));
	}

	public Result<CommentListNewModel> getCommentList(String objectId, String objectType, String pageOffset, String pageSize, int sort) {
		// pageOffset and pageSize are strings sent as given; objectType is also passed to the
		// model along with data.
		String url = methodUrl("getCommentList") + "&objectId=" + objectId + "&objectType=" + objectType
				+ "&pageoffset=" + pageOffset + "&pagesize=" + pageSize + "&sort=" + sort;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<CommentListNewModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new CommentListNewModel(json.optJSONObject("data"), objectType));
		}
		return result;
	}

	/**
	 * 一条评论下的回复，data为回复数组
	 */
	public Result<CommunityCommentInfo> getComments(String commentId) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getComments") + "&commentId=" + commentId, false);
		Result<CommunityCommentInfo> result = newResult(json);
		// Here "data" is an array, not an object, so only an array counts.
		if (result.getCode() == 0 && json.optJSONArray("data") != null) {
			result.setData(new CommunityCommentInfo(json.optJSONArray("data")));
		}
		return result;
	}

	public Result<CommunitySquareAllModel> getCommentDetail(String commentId) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getCommentDetail") + "&commentId=" + commentId, false);
		Result<CommunitySquareAllModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new CommunitySquareAllModel(json.optJSONObject("data")));
		}
		return result;
	}

	/**
	 * 点赞，data为是否成功
	 */
	public Result<Boolean> subLike(String commentId) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("subLike") + "&commentId=" + commentId, false);
		Result<Boolean> result = newResult(json);
		// Only success is kept: data is true exactly when code is 0.
		result.setData(result.getCode() == 0);
		return result;
	}

	public Result<MycommentlistModel> getMyCommentlist(String page, String pageSize) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getMyCommentlist") + "&page=" + page + "&pagesize=" + pageSize, false);
		Result<MycommentlistModel> result = newResult(json);
		// The model receives the whole reply rather than its data, and is built whatever the code
		// is.
		result.setData(new MycommentlistModel(json));
		return result;
	}

	// ---------------------------------------------------------------- 订阅、搜索、杂志秀

	public Result<Boolean> submitSub(Subscription subscription) {
		ArrayList<Subscription> list = new ArrayList<Subscription>();
		// Both short forms send the list as normal channels, that is city=0.
		list.add(subscription);
		return submitSub(list, true);
	}

	public Result<Boolean> submitSub(ArrayList<Subscription> list) {
		return submitSub(list, true);
	}

	/**
	 * 提交订阅变化，每项为 id:类型:是否订阅(1/0)，data为是否成功
	 * 
	 * @param isNormal
	 *            false为城市频道
	 */
	public Result<Boolean> submitSub(ArrayList<Subscription> list, boolean isNormal) {
		StringBuilder subs = new StringBuilder();
		for (Subscription subscription : list) {
			// Example: id 5 type 1 subscribed and id 9 type 2 not subscribed give "5:1:1,9:2:0";
			// an empty list gives "".
			if (subs.length() > 0) {
				subs.append(",");
			}
			subs.append(subscription.getId()).append(":").append(subscription.getType()).append(":")
					.append(subscription.isIssubscribed() ? 1 : 0);
		}
		// The joined list is encoded as one value, so ":" and "," travel as %3A and %2C; city is 1
		// only when isNormal is false.
		String body = "subs=" + encode(subs.toString()) + "&city=" + (isNormal ? 0 : 1);
		JSONObject json = mHttpReq.getPostResult(methodUrl("submitSub"), body, false);
		Result<Boolean> result = newResult(json);
		// As in subLike, data just mirrors whether code is 0.
		result.setData(result.getCode() == 0);
		return result;
	}

	public Result<SearchResultModel> getSearchResult(String keyword, int pageIndex, int type) {
		// keyword is encoded since it is free text; pageIndex and type are ints.
		String url = methodUrl("getSearchResult") + "&keyword=" + encode(keyword) + "&pageindex=" + pageIndex + "&type=" + type;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<SearchResultModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			try {
				// The model also receives the helper's context; a JSONException leaves code 0 with
				// null data.
				result.setData(new SearchResultModel(json.optJSONObject("data"), mContext));
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
		}
		return result;
	}

	public Result<ArrayList<SearchKeyModel>> getSearchKey() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getSearchKey"), false);
		Result<ArrayList<SearchKeyModel>> result = newResult(json);
		JSONArray array = json.optJSONArray("data");
		if (result.getCode() == 0 && array != null) {
			// A bad entry ends the loop but keeps the keys read before it, so data may be a
			// shorter list instead of none.
			ArrayList<SearchKeyModel> keys = new ArrayList<SearchKeyModel>();
			try {
				for (int i = 0; i < array.length(); i++) {
					keys.add(new SearchKeyModel(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
			result.setData(keys);
		}
		return result;
	}

	/**
	 * 类目精选，data为{"allnum":总数,"type":订阅类型,"list":[...]}
	 */
	public Result<MediaDiscoverModel> getMdiaCategoryEntryList(int pageIndex, int sortId, String categoryId, String order) {
		// categoryId and order go unencoded.
		String url = methodUrl("getMdiaCategoryEntryList") + "&pageindex=" + pageIndex + "&sortid=" + sortId
				+ "&categoryid=" + categoryId + "&order=" + order;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<MediaDiscoverModel> result = newResult(json);
		JSONObject data = json.optJSONObject("data");
		if (result.getCode() == 0 && data != null) {
			// sortId comes from the request, not the reply, so the model keeps the sort the caller
			// asked for; allnum and type become 0 when missing.
			result.setData(new MediaDiscoverModel(data.optJSONArray("list"), data.optInt("allnum"), sortId, data.optInt("type")));
		}
		return result;
	}

	public Result<MagshowMagzineItem> getMyMagshowList(int pageIndex, int pageSize) {
		String url = methodUrl("getMyMagshowList") + "&pageindex=" + pageIndex + "&pagesize=" + pageSize;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<MagshowMagzineItem> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			// Gson maps the data object straight onto MagshowMagzineItem's fields.
			result.setData(new Gson().fromJson(json.optJSONObject("data").toString(), MagshowMagzineItem.class));
		}
		return result;
	}

	/**
	 * 一期杂志的详情和各页地址，data为{id,type,brandname,name,img,realsize,size,desc,dl,adlist,pages[]}
	 */
	public Result<Zine> getMagDetail(String magId) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getMagDetail") + "&id=" + magId, false);
		Result<Zine> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			try {
				// Zine reads the details and the page addresses; if it throws, code stays 0 with
				// null data.
				result.setData(new Zine(json.optJSONObject("data")));
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
		}
		return result;
	}

	/**
	 * 往期日签，data为日签数组(CalendarBean)
	 */
	public Result<ArrayList<CalendarBean>> getDailySignatureList() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getDailySignatureList"), false);
		Result<ArrayList<CalendarBean>> result = newResult(json);
		JSONArray array = json.optJSONArray("data");
		if (result.getCode() == 0 && array != null) {
			ArrayList<CalendarBean> list = new ArrayList<CalendarBean>();
			// Every element yields a CalendarBean, parsed by the bean itself; optJSONObject gives
			// null for an element that is not an object.
			for (int i = 0; i < array.length(); i++) {
				CalendarBean bean = new CalendarBean();
				bean.parseJson(array.optJSONObject(i));
				list.add(bean);
			}
			result.setData(list);
		}
		return result;
	}

	// ---------------------------------------------------------------- 用户、登录、绑定、设置

	public Result<Login> login(AuthorizeModel authorize) {
		// Login uses HttpReq.URL_GUIDANCE and HttpReq.buildLoginParams instead of methodUrl, so
		// its whole query comes from those helpers.
		String url = HttpReq.URL_GUIDANCE + HttpReq.buildLoginParams(mContext, authorize);
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<Login> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			// Login is given the context and the authorize model as well as data.
			result.setData(new Login(json.optJSONObject("data"), mContext, authorize));
		}
		return result;
	}

	/**
	 * 新浪用户的昵称和头像，写回传入的AuthorizeModel
	 */
	public Result<AuthorizeModel> getSinaImage(AuthorizeModel authorize) {
		// The share id and token are appended without encoding.
		String url = methodUrl("getSinaImage") + "&shareid=" + authorize.getShare_id() + "&token=" + authorize.getToken();
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<AuthorizeModel> result = newResult(json);
		JSONObject data = json.optJSONObject("data");
		if (result.getCode() == 0 && data != null) {
			// Name and image are written into the caller's own object, so data is the very
			// instance passed in, and it changes even if the caller ignores the result.
			authorize.setName(data.optString("name"));
			authorize.setImage(data.optString("image"));
			result.setData(authorize);
		}
		return result;
	}

	/**
	 * 向手机发验证码，与登录取验证码同一接口
	 */
	public Result<Void> getVerifyCode(String phone) {
		// The phone goes through HttpReq.addPhoneParams on the fixed URL_GET_PHONE_CODE address
		// rather than through methodUrl.
		String url = URL_GET_PHONE_CODE + HttpReq.addPhoneParams(mContext, true, true, phone, null, null);
		return parseVoid(mHttpReq.getGetResult(url, false));
	}

	/**
	 * 手机号是否已绑在别的帐号上，是则data带unbindSid和该帐号昵称
	 */
	public Result<UnbindDataBean> validatePhone(String phone) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("validatePhone") + "&phoneno=" + phone, false);
		Result<UnbindDataBean> result = newResult(json);
		// data is read whatever the code is, so a non-zero code such as the already-bound answer
		// still carries unbindSid and the nickname.
		if (json.optJSONObject("data") != null) {
			result.setData(new Gson().fromJson(json.optJSONObject("data").toString(), UnbindDataBean.class));
		}
		return result;
	}

	/**
	 * 绑定帐号；已绑在别的帐号上时返回RESULT_CODE_BOUND，data带unbindSid和昵称
	 */
	public Result<UnbindDataBean> accountBind(String type, String shareId, String unbindSid, String verifyCode) {
		// shareId and unbindSid are encoded, and a null unbindSid is sent empty; type and
		// verifyCode go raw.
		String url = methodUrl("accountBind") + "&type=" + type + "&shareid=" + encode(shareId) + "&unbindsid=" + encode(unbindSid)
				+ "&phonecode=" + verifyCode;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<UnbindDataBean> result = newResult(json);
		// Read regardless of the code for the same reason as in validatePhone: the bound answer
		// carries the data needed to unbind.
		if (json.optJSONObject("data") != null) {
			result.setData(new Gson().fromJson(json.optJSONObject("data").toString(), UnbindDataBean.class));
		}
		return result;
	}

	/**
	 * type：2新浪，3QQ，4手机，5微信
	 */
	public Result<Void> accountUnBind(Integer type) {
		// Only code and message come back for unbinding.
		return parseVoid(mHttpReq.getGetResult(methodUrl("accountUnBind") + "&type=" + type, false));
	}

	public Result<BindStateBean> getUserBindInfo() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getUserBindInfo"), false);
		Result<BindStateBean> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			// Gson fills BindStateBean from the data object.
			result.setData(new Gson().fromJson(json.optJSONObject("data").toString(), BindStateBean.class));
		}
		return result;
	}

	/**
	 * 设置并取回个人设置，-1或空串的项不修改
	 * 
	 * @param regId
	 *            推送注册id
	 */
	public Result<UserSettingModel> SetOrGetUserinfo(int sex, String birthday, String area, String phone, String master,
			String dynamic, String sys, String regId, boolean isSet) {
		StringBuilder url = new StringBuilder(methodUrl("SetOrGetUserinfo"));
		// Every field is sent on each call, so fields to leave alone must carry -1 or "";
		// encode(null) also yields "", which fits that rule.
		url.append("&sex=").append(sex);
		url.append("&birthday=").append(encode(birthday));
		url.append("&area=").append(encode(area));
		url.append("&phone=").append(encode(phone));
		// master, dynamic and sys are appended unencoded, unlike the text fields above.
		url.append("&master=").append(master);
		url.append("&dynamic=").append(dynamic);
		url.append("&sys=").append(sys);
		url.append("&regid=").append(encode(regId));
		// The set flag is 1 when isSet is true and 0 otherwise.
		url.append("&set=").append(isSet ? 1 : 0);
		JSONObject json = mHttpReq.getGetResult(url.toString(), false);
		Result<UserSettingModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new UserSettingModel(json.optJSONObject("data")));
		}
		return result;
	}

	/**
	 * params如"count=3&reason=..."，原文放在请求体里
	 */
	public Result<Void> submitAuth(String params) {
		// params becomes the POST body as given, so the caller must encode its values.
		return parseVoid(mHttpReq.getPostResult(methodUrl("submitAuth"), params, false));
	}

	public Result<String> getToken() {
		// data is the token text on code 0, or "" when it is missing.
		return parseString(mHttpReq.getGetResult(methodUrl("getToken"), false));
	}

	/**
	 * data为商城地址
	 */
	public Result<String> getYouZan() {
		// Same string parse as getToken, here carrying the shop address.
		return parseString(mHttpReq.getGetResult(methodUrl("getYouZan"), false));
	}

	public Result<VShoppingModel> getVshopping(String loginToken, String userType) {
		// loginToken and userType go unencoded.
		String url = methodUrl("getVshopping") + "&token=" + loginToken + "&type=" + userType;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<VShoppingModel> result = newResult(json);
		JSONObject data = json.optJSONObject("data");
		if (result.getCode() == 0 && data != null) {
			// The inner "code" and "url" of the data object fill the model; that inner code is
			// separate from the reply's code checked above.
			result.setData(new VShoppingModel(data.optInt("code"), data.optString("url")));
		}
		return result;
	}

	// ---------------------------------------------------------------- 收藏

	/**
	 * 上传本地收藏记录(见buildCollectDetail)
	 */
	public Result<Void> collect(String[] collects) {
		StringBuilder records = new StringBuilder();
		for (String collect : collects) {
			// Records are joined with commas: ["1-123=0-7", "2-9=1-0"] gives "1-123=0-7,2-9=1-0";
			// an empty array posts "collects=".
			if (records.length() > 0) {
				records.append(",");
			}
			records.append(collect);
		}
		// The joined list is encoded as one value, so "=" and "," are escaped inside the collects
		// field.
		return parseVoid(mHttpReq.getPostResult(methodUrl("collect"), "collects=" + encode(records.toString()), false));
	}

	/**
	 * 我的收藏，每项的url为文章id
	 * 
	 * @param local
	 *            读缓存(requestNet为false时只读缓存)
	 * @param requestNet
	 *            请求网络(CollectionUtil的shouldFetchFromNet)，应答写入缓存
	 */
	public Result<TopicInfo> getNewMyCollection(Context context, boolean local, boolean requestNet, int loadedCount) {
		// A null context falls back to the helper's own for the public parameters.
		String url = URL_PREFIX + "getNewMyCollection.json?" + HttpReq.buildPublicParams(context != null ? context : mContext, null, false)
				+ "&count=" + loadedCount;
		// The second flag is local && !requestNet: local true with requestNet false passes (true,
		// false), while requestNet true always passes false there whatever local is.
		return parseTopicInfo(mHttpReq.getGetResult(url, local && !requestNet, requestNet));
	}

	public Result<TopicInfo> getMyCollectionTwo(Context context, boolean local, boolean requestNet, int start, int end, boolean withMag) {
		String url = URL_PREFIX + "getMyCollectionTwo.json?" + HttpReq.buildPublicParams(context != null ? context : mContext, null, false)
				+ "&start=" + start + "&end=" + end + "&mag=" + (withMag ? 1 : 0);
		// Unlike getNewMyCollection, both flags are passed on unchanged; mag is 1 when withMag is
		// true.
		return parseTopicInfo(mHttpReq.getGetResult(url, local, requestNet));
	}

	// ---------------------------------------------------------------- 文集

	/**
	 * @param local
	 *            先读缓存
	 * @param requestNet
	 *            无缓存时是否请求网络
	 */
	public Result<RecordSetList> getRecordSetList(boolean local, boolean requestNet) {
		// This is the one non-topic call here that returns null when mHttpReq gives no reply.
		JSONObject json = mHttpReq.getGetResult(methodUrl("getRecordSetList"), local, requestNet);
		if (json == null) {
			return null;
		}
		Result<RecordSetList> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new Gson().fromJson(json.optJSONObject("data").toString(), RecordSetList.class));
		}
		return result;
	}

	public Result<ArrayList<RecordSetBean>> getRecordSetBean(String setId, String setType) {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getRecordSetBean") + "&id=" + setId + "&type=" + setType, false);
		Result<ArrayList<RecordSetBean>> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONArray("data") != null) {
			// The token supplies the ArrayList<RecordSetBean> type that Gson needs for a generic
			// list; DataParser.getSimpleRecordSet uses the same token class.
			ArrayList<RecordSetBean> list = new Gson().fromJson(json.optJSONArray("data").toString(),
					new RecordSetBeanListToken(this).getType());
			result.setData(list);
		}
		return result;
	}

	/**
	 * The caller's record sets, for adding the article to one of them.
	 */
	public Result<ArrayList<AlbumSet>> getAlbumSetList(String articleId) {
		// articleId is appended raw.
		JSONObject json = mHttpReq.getGetResult(methodUrl("getAlbumSetList") + "&articleid=" + articleId, false);
		Result<ArrayList<AlbumSet>> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONArray("data") != null) {
			ArrayList<AlbumSet> list = new Gson().fromJson(json.optJSONArray("data").toString(),
					new AlbumSetListToken(this).getType());
			result.setData(list);
		}
		return result;
	}

	/**
	 * data为新建的文集
	 */
	public Result<AlbumSet> createAlbumSet(String name) {
		// The set name is encoded since it is user text.
		JSONObject json = mHttpReq.getGetResult(methodUrl("createAlbumSet") + "&name=" + encode(name), false);
		Result<AlbumSet> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new Gson().fromJson(json.optJSONObject("data").toString(), AlbumSet.class));
		}
		return result;
	}

	public Result<Void> addArticleToAlbumSet(String articleId, String albumSetId) {
		// Neither id is encoded; the reply carries no data.
		String url = methodUrl("addArticleToAlbumSet") + "&articleid=" + articleId + "&setid=" + albumSetId;
		return parseVoid(mHttpReq.getGetResult(url, false));
	}

	/**
	 * 把文章加入文集，data为文章所在的文集
	 */
	public Result<List<AlbumSet>> articleToAlbumSet(String recordId, String... articleIds) {
		StringBuilder ids = new StringBuilder();
		for (String id : articleIds) {
			// Ids are comma-joined: "3" and "8" give "3,8", sent encoded as "3%2C8"; no ids send
			// an empty articleids.
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(id);
		}
		String url = methodUrl("articleToAlbumSet") + "&setid=" + recordId + "&articleids=" + encode(ids.toString());
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<List<AlbumSet>> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONArray("data") != null) {
			// data lists the sets that hold the articles after the call, parsed with the same
			// token as getAlbumSetList.
			List<AlbumSet> list = new Gson().fromJson(json.optJSONArray("data").toString(), new AlbumSetListToken(this).getType());
			result.setData(list);
		}
		return result;
	}

	/**
	 * 我创建的文章
	 * 
	 * @param inRecord
	 *            true时只取recordId文集里的
	 */
	public Result<ArrayList<Article>> getCreateArticleList(boolean inRecord, String recordId) {
		// setid is sent even when inRecord is false; inrecord is 1 or 0.
		String url = methodUrl("getCreateArticleList") + "&inrecord=" + (inRecord ? 1 : 0) + "&setid=" + recordId;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<ArrayList<Article>> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONArray("data") != null) {
			ArrayList<Article> list = new Gson().fromJson(json.optJSONArray("data").toString(), new ArticleListToken(this).getType());
			result.setData(list);
		}
		return result;
	}

	/**
	 * 我收藏的文章
	 * 
	 * @param inRecord
	 *            true时只取recordId文集里的
	 */
	public Result<ArrayList<Article>> getCollectArticleList(boolean inRecord, String recordId) {
		String url = methodUrl("getCollectArticleList") + "&inrecord=" + (inRecord ? 1 : 0) + "&setid=" + recordId;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<ArrayList<Article>> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONArray("data") != null) {
			// Uses ArticleFeedListToken where getCreateArticleList uses ArticleListToken, though
			// both fill an ArrayList<Article>.
			ArrayList<Article> list = new Gson().fromJson(json.optJSONArray("data").toString(), new ArticleFeedListToken(this).getType());
			result.setData(list);
		}
		return result;
	}

	public Result<Void> deleteCreateArticle(String articleId) {
		// Only code and message come back; articleId is not encoded.
		return parseVoid(mHttpReq.getGetResult(methodUrl("deleteCreateArticle") + "&articleid=" + articleId, false));
	}

	/**
	 * status：1发布，2更新
	 */
	public Result<Void> updateCreateArticle(String articleId, String status) {
		// status is sent as given, without checking it against the two documented values.
		String url = methodUrl("updateCreateArticle") + "&articleid=" + articleId + "&status=" + status;
		return parseVoid(mHttpReq.getGetResult(url, false));
	}

	public Result<Void> deleteCreateRecord(String setId) {
		// Deletion by set id; setId goes raw.
		return parseVoid(mHttpReq.getGetResult(methodUrl("deleteCreateRecord") + "&setid=" + setId, false));
	}

	// ---------------------------------------------------------------- 社区

	/**
	 * 社区帖子列表，type：1广场，2好友，3某用户的主页(uid)，4杂志秀；oldTimeStamp为0取最新一页，否则取更早的一页
	 */
	public Result<CommunityMessageList> getCommunityMessageList(int type, int uid, long oldTimeStamp) {
		// userid is sent for every type, even those that do not need it.
		String url = methodUrl("getCommunityMessageList") + "&type=" + type + "&userid=" + uid + "&ot=" + oldTimeStamp;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<CommunityMessageList> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new CommunityMessageList(json.optJSONObject("data")));
		}
		return result;
	}

	public Result<CommunityTrackListData> getDynamic(int uid, int type, long offset, int size) {
		String url = methodUrl("getDynamic") + "&userid=" + uid + "&type=" + type + "&offset=" + offset + "&size=" + size;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<CommunityTrackListData> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new CommunityTrackListData(json.optJSONObject("data")));
		}
		return result;
	}

	private Result<Community_master_Bean> parseMasterBean(JSONObject json) {
		// Shared by the friend, master and fan lists, each of which builds Community_master_Bean
		// from the data object.
		Result<Community_master_Bean> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new Community_master_Bean(json.optJSONObject("data")));
		}
		return result;
	}

	/**
	 * 好友(我关注的人)
	 */
	public Result<Community_master_Bean> getCommunityFriends(int userId, long oldTimeStamp, long newTimeStamp, int type) {
		// Paging uses both ot and nt, unlike getCommunityMessageList which sends only ot.
		String url = methodUrl("getCommunityFriends") + "&userid=" + userId + "&ot=" + oldTimeStamp + "&nt=" + newTimeStamp
				+ "&type=" + type;
		return parseMasterBean(mHttpReq.getGetResult(url, false));
	}

	/**
	 * 达人
	 */
	public Result<Community_master_Bean> getCommunityMaster(int masterId, int masterType) {
		String url = methodUrl("getCommunityMaster") + "&id=" + masterId + "&type=" + masterType;
		return parseMasterBean(mHttpReq.getGetResult(url, false));
	}

	/**
	 * 粉丝
	 */
	public Result<Community_master_Bean> getCommunityVFans(int userId, long oldTimeStamp, long newTimeStamp, int status) {
		String url = methodUrl("getCommunityVFans") + "&userid=" + userId + "&ot=" + oldTimeStamp + "&nt=" + newTimeStamp
				+ "&status=" + status;
		return parseMasterBean(mHttpReq.getGetResult(url, false));
	}

	/**
	 * data为当前用户的排名
	 */
	public Result<Integer> getRank() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getRank"), false);
		Result<Integer> result = newResult(json);
		if (result.getCode() == 0) {
			// optInt gives 0 when data is missing or not a number, so a rank of 0 can mean either.
			result.setData(json.optInt("data"));
		}
		return result;
	}

	/**
	 * type：1关注，0取消关注
	 */
	public Result<Void> follow(int type, int userId) {
		// follow direction and user id are both ints, so no encoding is needed.
		return parseVoid(mHttpReq.getGetResult(methodUrl("follow") + "&type=" + type + "&userid=" + userId, false));
	}

	public Result<CommunityUserListModel> getMycommunityusers() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getMycommunityusers"), false);
		Result<CommunityUserListModel> result = newResult(json);
		if (result.getCode() == 0) {
			// The model gets the whole reply rather than its data object.
			result.setData(new CommunityUserListModel(json));
		}
		return result;
	}

	/**
	 * 点赞或关注某对象的用户
	 */
	public Result<UserList> getUserList(int listType, String objectId, long oldTimestamp, long newTimestamp) {
		// objectId is appended without encoding.
		String url = methodUrl("getUserList") + "&type=" + listType + "&objectId=" + objectId + "&ot=" + oldTimestamp
				+ "&nt=" + newTimestamp;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<UserList> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new UserList(json.optJSONObject("data")));
		}
		return result;
	}

	// ---------------------------------------------------------------- 漫画

	public Result<ComicListModel> getComicList(int group, int pageIndex, int pageSize) {
		// The query comes from HttpReq.addComicListParams rather than buildPublicParams, so any
		// common parameters depend on that helper.
		String url = URL_PREFIX + "getComicList.json?" + HttpReq.addComicListParams(group, pageIndex, pageSize);
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<ComicListModel> result = newResult(json);
		if (result.getCode() == 0) {
			// ComicListModel, like the other comic models, is built from the whole reply.
			result.setData(new ComicListModel(json));
		}
		return result;
	}

	/**
	 * 成功的应答另存为漫画详情页的本地缓存(ComicPageActivity先读它)
	 */
	public Result<ComicDetailModel> getComicDetail(String comicId) {
		String url = URL_PREFIX + "getComicDetail.json?" + HttpReq.addComicDetailParams(comicId);
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<ComicDetailModel> result = newResult(json);
		if (result.getCode() == 0) {
			try {
				// The cache is written before the model is built: the whole reply as UTF-8 bytes
				// under LOCALXMLNAME plus the comic id, for ComicPageActivity to read first. A
				// failed save is only logged and the result still comes back.
				FileUtil.instance().saveXml(ComicPageActivity.LOCALXMLNAME + comicId,
						json.toString().getBytes(VivaHttpRequest.CHARSET_UTF8));
			} catch (UnsupportedEncodingException e) {
				Log.w(TAG, e);
			}
			result.setData(new ComicDetailModel(json));
		}
		return result;
	}

	public Result<ChapterDetailModel> getChapterDetail(String comicId, String chapterId) {
		String url = URL_PREFIX + "getChapterDetail.json?" + HttpReq.addChapterDetailParams(comicId, chapterId);
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<ChapterDetailModel> result = newResult(json);
		if (result.getCode() == 0) {
			// The chapter model also takes the whole reply, built only on code 0.
			result.setData(new ChapterDetailModel(json));
		}
		return result;
	}

	/**
	 * 漫画章节的分享页地址(不发请求)
	 */
	public Object getComicShare(String comicId, String chapterId) {
		// Returns the address as a String typed as Object; nothing is sent.
		return URL_PREFIX + "getComicShare.json?" + HttpReq.addComicShareParams(comicId, chapterId);
	}

	public Result<Void> heatComic(String comicId, String heat) {
		// comicId and heat go raw under the keys comic_id and heat.
		return parseVoid(mHttpReq.getGetResult(methodUrl("heatComic") + "&comic_id=" + comicId + "&heat=" + heat, false));
	}

	// ---------------------------------------------------------------- 消息

	/**
	 * type：4话题消息，其余为系统消息
	 */
	public Result<MessageListModel> getMessageList(int type, long oldTimestamp, long newTimestamp) {
		// The data object, when present under code 0, becomes a MessageListModel.
		String url = methodUrl("getMessageList") + "&type=" + type + "&ot=" + oldTimestamp + "&nt=" + newTimestamp;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<MessageListModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new MessageListModel(json.optJSONObject("data")));
		}
		return result;
	}

	/**
	 * mode：1标记target一条，2标记messageType类的全部
	 */
	public Result<Void> markRead(int mode, int messageType, String target) {
		// target is encoded; mode and messageType are ints.
		String url = methodUrl("markRead") + "&mode=" + mode + "&type=" + messageType + "&target=" + encode(target);
		return parseVoid(mHttpReq.getGetResult(url, false));
	}

	// ---------------------------------------------------------------- 签到、奖品

	public Result<MySignMeta> getSignData() {
		// The sign model is built from the data object on code 0.
		JSONObject json = mHttpReq.getGetResult(methodUrl("getSignData"), false);
		Result<MySignMeta> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new MySignMeta(json.optJSONObject("data")));
		}
		return result;
	}

	/**
	 * 领签到奖品，name、phone、address由调用者编码；data为服务器给的整数
	 */
	public Result<Integer> signAward(String userType, String token, String awardType, String name, String phone, String address) {
		// name, phone and address are appended as given, matching the note above; token, userType
		// and awardType also go raw.
		String url = methodUrl("signAward") + "&type=" + userType + "&token=" + token + "&awardtype=" + awardType
				+ "&name=" + name + "&phone=" + phone + "&address=" + address;
		JSONObject json = mHttpReq.getGetResult(url, false);
		Result<Integer> result = newResult(json);
		// data is set whenever the reply has the key, whatever the code, so a non-zero answer
		// still passes its number back; optInt gives 0 for non-numbers.
		if (json.has("data")) {
			result.setData(json.optInt("data"));
		}
		return result;
	}

	/**
	 * 领抽奖奖品，name、address由调用者编码
	 */
	public Result<Void> getAwardid(String lotteryUid, String awardId, String awardType, String name, String phone, String address,
			String receiveType, String loginToken, String userType) {
		// No value here is encoded by this method, so the caller must supply encoded values.
		String url = methodUrl("getAwardid") + "&letteryuid=" + lotteryUid + "&awardid=" + awardId + "&awardtype=" + awardType
				+ "&name=" + name + "&phone=" + phone + "&address=" + address + "&receivetype=" + receiveType
				+ "&token=" + loginToken + "&type=" + userType;
		return parseVoid(mHttpReq.getGetResult(url, false));
	}

	/**
	 * 抽奖页，data为{"luckyUrl":地址,"code":0可抽,1二维码失效}
	 */
	public Result<MyLuckyGuyModel> luckyGuy() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("luckyGuy"), false);
		Result<MyLuckyGuyModel> result = newResult(json);
		JSONObject data = json.optJSONObject("data");
		if (result.getCode() == 0 && data != null) {
			// The inner code is separate from the reply's code.
			result.setData(new MyLuckyGuyModel(data.optString("luckyUrl"), data.optInt("code")));
		}
		return result;
	}

	// ---------------------------------------------------------------- 反馈、推荐应用

	public Result<ArrayList<FeedBackModel>> feedback() {
		// URL_FEEDBACK plus the public parameters is the same address methodUrl("feedback") would
		// build.
		JSONObject json = mHttpReq.getGetResult(URL_FEEDBACK + buildPublicParams(), false);
		Result<ArrayList<FeedBackModel>> result = newResult(json);
		JSONArray array = json.optJSONArray("data");
		if (result.getCode() == 0 && array != null) {
			ArrayList<FeedBackModel> list = new ArrayList<FeedBackModel>();
			try {
				for (int i = 0; i < array.length(); i++) {
					// As in getSearchKey, a bad entry ends the loop and keeps the items read
					// before it.
					list.add(new FeedBackModel(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
			result.setData(list);
		}
		return result;
	}

	/**
	 * 提交反馈(无图)，与带图的表单同一接口
	 */
	public Result<Void> CommitFeedBack(String content, String contact, String img) {
		// Fields go in a POST body, each encoded; a null img is sent empty.
		String body = "content=" + encode(content) + "&constact=" + encode(contact) + "&img=" + encode(img);
		return parseVoid(mHttpReq.getPostResult(URL_COMMIT_FEEDBACK + buildPublicParams(), body, false));
	}

	public Result<ArrayList<RecommendSoftModel>> getRecommendSoftList() {
		JSONObject json = mHttpReq.getGetResult(methodUrl("getRecommendSoftList"), false);
		Result<ArrayList<RecommendSoftModel>> result = newResult(json);
		JSONArray array = json.optJSONArray("data");
		if (result.getCode() == 0 && array != null) {
			ArrayList<RecommendSoftModel> list = new ArrayList<RecommendSoftModel>();
			try {
				for (int i = 0; i < array.length(); i++) {
					// A bad entry ends the loop, keeping the apps already read.
					list.add(new RecommendSoftModel(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
			result.setData(list);
		}
		return result;
	}

	// ---------------------------------------------------------------- 直播

	/**
	 * 直播间信息(含聊天室各服务地址)
	 */
	public Result<LiveInfoModel> getLiveInfo(String liveId) {
		// liveId is appended raw; the data object becomes the LiveInfoModel.
		JSONObject json = mHttpReq.getGetResult(methodUrl("getLiveInfo") + "&id=" + liveId, false);
		Result<LiveInfoModel> result = newResult(json);
		if (result.getCode() == 0 && json.optJSONObject("data") != null) {
			result.setData(new LiveInfoModel(json.optJSONObject("data")));
		}
		return result;
	}
}
