/*
 * Shared singleton state plus static helpers used across many pages. In the daily-task flow,
 * getTaskData saves the server response in a file per account and parses it. getEverydayTasks
 * rereads that file whenever no list is held, and countTask advances progress on the held list,
 * showing a two-second prompt when a task completes. Other helpers record and submit collections,
 * pick a share channel from a button id, read share flags from link parameters, map settings and
 * levels to colors, and post comments or collection additions as form-encoded requests. The task
 * lists, the ad flag and the prompt dialog live on the single instance, so every getCommonInstance
 * caller shares them.
 */
package viva.reader.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.WBShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.fragment.me.data.TaskBean;
import viva.reader.meta.CommentModel;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.recordset.bean.Article;
import viva.reader.share.QqZoneShare;
import viva.reader.share.TencentShare;
import viva.reader.share.WxShare;
import viva.reader.store.VivaDBContract;
import viva.reader.widget.CollectMenu;

/**
 * 各页面共用的功能：金币/经验任务的统计和动画、收藏、快捷分享、阅读背景颜色、计数显示等。
 */
public class CommonUtils {
	private static final String TAG = "CommonUtils";

	/** 金币和经验动画对应的行为 */
	public enum CommonAction {
		common_read, common_share, common_comment, common_collect, common_heat, common_sign
	}

	/**
	 * 每日任务的种类，值为任务列表中的actionType
	 */
	public enum TaskType {
		task_read(1), task_follow(4), task_book(5), task_advertisment(6), task_section_read(7), task_section_share(8);

		/**
		 * Compared with EveryDayTask.actionType in countTask to find the matching task.
		 */
		final int actionType;

		TaskType(int actionType) {
			this.actionType = actionType;
		}
	}

	/** 文章二维码在图片缓存目录中的文件名 */
	public static final String QR_CODE = "article_qr_code.png";

	private static final String TASK_FILE = "task_list";
	private static final String KEY_DAILY_SIGNATURE_DATE = "daily_signature_date";

	/** 阅读背景(0 black1, 1 day, 2 black, 3 black2, 4 black3)对应的正文背景色 */
	private static final String[] ARTICLE_BACKGROUND = { "#f4f4f4", "#ffffff", "#1e1e1e", "#e9dfc7", "#cce8cf" };
	/** 与正文背景配套的菜单栏颜色 */
	private static final String[] ARTICLE_MENU_BACKGROUND = { "#ebebeb", "#f7f7f7", "#2a2a2a", "#ded3b8", "#bfdcc2" };

	/** 用户等级对应的颜色，每5级一档 */
	private static final int[] LEVEL_COLORS = { 0xff8fc31f, 0xff22ac38, 0xff00a0e9, 0xff1d2088, 0xff920783, 0xffe4007f, 0xffe60012 };

	private static CommonUtils instance;

	/** 发现页中打开的自媒体，订阅状态变化时同步更新 */
	public Subscription mediaDiscoverItem;

	/**
	 * Assigned only through synAllTask; countTask changes its items in place.
	 */
	private List<TaskBean.EveryDayTask> everydayTasks;
	private List<TaskBean.RewardTask> rewardTasks;
	/**
	 * Set by setIfAdShow and read by aniCommonAction.
	 */
	private boolean ifAdShow;
	/**
	 * The prompt currently on screen, or null; showTaskDialog replaces it and
	 * closeTaskPromptDialog clears it.
	 */
	private Dialog taskPromptDialog;
	/**
	 * Bound to the main looper, so the delayed dismissal runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Lazy singleton; synchronized so that racing first calls share one instance.
	 */
	public static synchronized CommonUtils getCommonInstance() {
		if (instance == null) {
			instance = new CommonUtils();
		}
		return instance;
	}

	/**
	 * 启动时上传本地记录：1 收藏记录，2 订阅变化
	 */
	public static void UpLoadMessage(int type) {
		// Any type other than 1 or 2 does nothing.
		if (type == 1) {
			AppUtil.startUnImportTask(new Runnable() {
				@Override
				public void run() {
					CollectionUtil.submitCollect(VivaApplication.getAppContext());
				}
			});
		} else if (type == 2) {
			Login.commitUserSubWithTask();
		}
	}

	/**
	 * 取最近一次定位结果作为经纬度；没有定位权限或没有结果时保持原值
	 */
	public void setBdLocation() {
		Context context = VivaApplication.getAppContext();
		// Without coarse location permission the stored coordinates stay as they were.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		// Only the network provider's last cached fix is read; no new location request is made, so
		// this can be null.
		Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			VivaApplication.getInstance().setTitude(location.getLatitude());
			VivaApplication.getInstance().setGitude(location.getLongitude());
		}
	}

	public void setIfAdShow(boolean ifAdShow) {
		this.ifAdShow = ifAdShow;
	}

	/**
	 * 从本地用户表读出JsonDataParser.saveUserInfo写入的用户信息：昵称(无则用户名)、头像、类型、称号、背景、
	 * 等级、金币、经验、签到和两个挂件
	 */
	public void getDbUserInfo(MeUserInfo meUserInfo) {
		Context context = VivaApplication.getAppContext();
		// Filters by the login id, so only the current account's row is read.
		Cursor c = context.getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?",
				new String[] { String.valueOf(Login.getLoginId(context)) }, null);
		if (c == null) {
			return;
		}
		// Only the first matching row is used; with no row the passed object is left unchanged.
		if (c.moveToFirst()) {
			String nickname = c.getString(c.getColumnIndex("nickname"));
			meUserInfo.mNickname = nickname != null ? nickname : c.getString(c.getColumnIndex("user_name"));
			meUserInfo.mImgUrl = c.getString(c.getColumnIndex("user_image"));
			meUserInfo.mType = c.getInt(c.getColumnIndex("user_type"));
			meUserInfo.mTitle = c.getString(c.getColumnIndex("user_title"));
			meUserInfo.mBgUrl = c.getString(c.getColumnIndex(VivaDBContract.VivaUser.PERSON_BG));
			meUserInfo.mLevel = c.getInt(c.getColumnIndex("lvl"));
			meUserInfo.mCurrency = c.getInt(c.getColumnIndex("currency"));
			meUserInfo.mExperence = c.getInt(c.getColumnIndex("exp_scores"));
			meUserInfo.mSignin = c.getInt(c.getColumnIndex("sig_days"));
			// mUpper and mMiddle must already be non-null on the passed object.
			meUserInfo.mUpper.mPropertyId = c.getString(c.getColumnIndex(VivaDBContract.VivaUser.MITER_UP_ID));
			meUserInfo.mUpper.mName = c.getString(c.getColumnIndex(VivaDBContract.VivaUser.MITER_UP_NAME));
			meUserInfo.mUpper.mImageUrl = c.getString(c.getColumnIndex(VivaDBContract.VivaUser.MITER_UP_URL));
			meUserInfo.mUpper.mType = c.getInt(c.getColumnIndex(VivaDBContract.VivaUser.MITER_UP_TYPE));
			meUserInfo.mMiddle.mPropertyId = c.getString(c.getColumnIndex(VivaDBContract.VivaUser.MITER_MIDDLE_ID));
			meUserInfo.mMiddle.mName = c.getString(c.getColumnIndex(VivaDBContract.VivaUser.MITER_MIDDLE_NAME));
			meUserInfo.mMiddle.mImageUrl = c.getString(c.getColumnIndex(VivaDBContract.VivaUser.MITER_MIDDLE_URL));
			meUserInfo.mMiddle.mType = c.getInt(c.getColumnIndex(VivaDBContract.VivaUser.MITER_MIDDLE_TYPE));
		}
		c.close();
	}

	// ---------------------------------------------------------------- 任务

	/**
	 * 保存任务列表接口的应答原文
	 */
	public void writeTaskFile(String content) {
		try {
			// The name is TASK_FILE plus the login id, e.g. "task_list123" for id 123, so each
			// account keeps its own copy; getEverydayTasks reads the same name.
			FileUtil.instance().saveXml(TASK_FILE + Login.getLoginId(VivaApplication.getAppContext()),
					content.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e);
		}
	}

	public synchronized void synAllTask(List<TaskBean.EveryDayTask> tasks, String body) {
		// Replaces the held daily list; synchronized on this instance like getEverydayTasks and
		// the counting block in countTask.
		everydayTasks = tasks;
	}

	public synchronized void synAllTask(List<TaskBean.RewardTask> tasks) {
		rewardTasks = tasks;
	}

	/**
	 * 向服务器取任务列表，结果存入任务文件并更新本地的任务进度
	 */
	public void getTaskData(Context context) {
		String url = HttpHelper.URL_GET_MY_TASK + HttpReq.addTaskParams(context, -1, -1);
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET, new VivaHttpRequest.OnHttpCallback() {
			@Override
			public void OnHttpCallback(VivaHttpResponse response) {
				// Non-200 responses and empty bodies leave both the file and the held lists
				// untouched.
				if (response.getResponseCode() != 200 || response.getBytes() == null) {
					return;
				}
				String content = new String(response.getBytes());
				if (TextUtils.isEmpty(content)) {
					return;
				}
				// Saved before parsing, so a later getEverydayTasks can read the file even if this
				// parse fails.
				writeTaskFile(content);
				parseTaskContent(content);
			}
		});
		VivaGeneralUtil.sendHttpRequest(context, request);
	}

	private void parseTaskContent(String content) {
		try {
			// Only a top-level "data" member is passed on to TaskBean; malformed JSON is logged
			// and otherwise ignored.
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				new TaskBean().getData(jsonObject.getString("data"));
			}
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}

	private synchronized List<TaskBean.EveryDayTask> getEverydayTasks() {
		// The file is read only while no list is held; once a list is set, it takes precedence
		// over the file.
		if (everydayTasks == null) {
			byte[] data = FileUtil.instance().getXml(TASK_FILE + Login.getLoginId(VivaApplication.getAppContext()));
			if (data != null) {
				parseTaskContent(new String(data));
			}
		}
		return everydayTasks;
	}

	public boolean countTask(Context context, TaskType type) {
		// A null section matches tasks of any section.
		return countTask(context, type, null);
	}

	/**
	 * 记一次任务进度。返回true表示不再播放金币动画：没有这项任务、任务已完成，或本次刚好完成(此时弹出任务完成提示)；
	 * 返回false表示记了一次进度、任务还没完成。sectionId不为空时只统计该栏目的任务。
	 */
	public boolean countTask(Context context, TaskType type, String sectionId) {
		List<TaskBean.EveryDayTask> tasks = getEverydayTasks();
		// No list in memory or from the file is treated like "no such task", so no animation
		// plays.
		if (tasks == null) {
			return true;
		}
		// Locked so that two callers cannot both increment the same task and both see it complete.
		synchronized (this) {
			for (TaskBean.EveryDayTask task : tasks) {
				if (task.actionType != type.actionType) {
					continue;
				}
				// With a section id, tasks whose actionInfo differs are skipped.
				if (sectionId != null && !sectionId.equals(task.actionInfo)) {
					continue;
				}
				if (task.status == 1) {
					return true;
				}
				// Example: with completeCondition 3, a count of 2 becomes 3, status is set to 1,
				// the prompt shows and true is returned; the next call hits status 1 and also
				// returns true.
				task.completeCount++;
				if (task.completeCount >= task.completeCondition) {
					task.status = 1;
					if (context instanceof Activity) {
						showTaskDialog((Activity) context, task.title);
					}
					return true;
				}
				// Only the first matching unfinished task is counted per call.
				return false;
			}
		}
		// Reached when no task matches the type and section.
		return true;
	}

	/**
	 * 弹出任务完成的提示，两秒后自动关闭
	 */
	public void showTaskDialog(Activity activity, String tips) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Closes any earlier prompt first, so at most one is on screen.
		closeTaskPromptDialog();
		TextView textView = new TextView(activity);
		textView.setText(tips);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		int padding = AndroidUtil.dip2px(activity, 15);
		textView.setPadding(padding, padding, padding, padding);
		textView.setBackgroundColor(0xcc000000);
		Dialog dialog = new Dialog(activity, R.style.Loading_Dialog);
		dialog.setContentView(textView);
		dialog.setCanceledOnTouchOutside(true);
		// Stored so that closeTaskPromptDialog and the delayed runnable can dismiss it.
		taskPromptDialog = dialog;
		dialog.show();
		// After 2000 ms this closes whichever prompt is current at that moment.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				closeTaskPromptDialog();
			}
		}, 2000);
	}

	public void closeTaskPromptDialog() {
		if (taskPromptDialog != null) {
			if (taskPromptDialog.isShowing()) {
				// dismiss can throw IllegalArgumentException when the window is no longer
				// attached; it is logged instead.
				try {
					taskPromptDialog.dismiss();
				} catch (IllegalArgumentException e) {
					Log.w(TAG, e);
				}
			}
			// Cleared so later calls do nothing until a new prompt is shown.
			taskPromptDialog = null;
		}
	}

	/**
	 * 播放金币和经验的上浮动画。只有正式帐号(类型大于1)播放；有广告要显示时热度动画让给广告。
	 * 播放了返回true。
	 */
	public boolean aniCommonAction(Activity activity, CommonAction action, LinearLayout goldLayout,
			LinearLayout expLayout) {
		// A missing or finishing activity gets no animation and false.
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		if (ifAdShow && action == CommonAction.common_heat) {
			return false;
		}
		// A logged-out user gets no animation and false.
		if (!VivaApplication.config.isLogin()) {
			return false;
		}
		// The gold layout starts at once and the experience layout 200 ms later.
		startFlyAnimation(goldLayout, 0);
		startFlyAnimation(expLayout, 200);
		return true;
	}

	private static void startFlyAnimation(final View view, long startOffset) {
		if (view == null) {
			return;
		}
		AnimationSet set = new AnimationSet(true);
		// Moves the view up by 1.5 times its own height while it fades from opaque to transparent
		// over 1500 ms.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.5f);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		set.setDuration(1500);
		set.setStartOffset(startOffset);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The view is visible only while the animation runs and stays invisible
				// afterwards.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// Cancels a running animation, so a repeated call restarts from the start.
		view.clearAnimation();
		view.startAnimation(set);
	}

	// ---------------------------------------------------------------- 收藏、分享

	/**
	 * 收藏或取消收藏：记入本地收藏表(flag为1时提示结果)，更新收藏按钮；submit为true时马上同步到服务器
	 */
	public static void handleCollect(final Activity activity, CollectMenu collectMenu, boolean collect, String id,
			String type, FragmentManager fm, boolean isFavoritePerson, int flag, String tagId, boolean submit) {
		// The local record comes first, then the button state, then the optional upload, so the
		// upload sees the new record.
		CollectionUtil.cancleCollect(activity, collect, id, type, fm, isFavoritePerson, flag, tagId);
		if (collectMenu != null) {
			collectMenu.setCollected(collect, true);
		}
		if (submit) {
			AppUtil.startUnImportTask(new Runnable() {
				@Override
				public void run() {
					CollectionUtil.submitCollect(VivaApplication.getAppContext());
				}
			});
		}
	}

	/**
	 * 不经分享面板直接分享。shareButtonId为底部三个快捷分享按钮之一：左微信好友，中朋友圈，右新浪微博；
	 * 也可以是ShareMenuFragment的平台常量。
	 */
	public static void share(ShareModel shareModel, FragmentActivity activity, int shareButtonId) {
		// Returns without sharing when there is no network.
		if (!NetworkUtil.showToastIfNetDisable(activity)) {
			return;
		}
		// The centre button passes true as WxShare's second argument and this WeChat case passes
		// false; an id that matches no branch shares nothing.
		if (shareButtonId == R.id.bottom_left_share || shareButtonId == viva.reader.fragment.ShareMenuFragment.WEIXIN) {
			new WxShare(activity, false, shareModel, false).share();
		} else if (shareButtonId == R.id.bottom_center_share) {
			new WxShare(activity, true, shareModel, false).share();
		} else if (shareButtonId == R.id.bottom_right_share || shareButtonId == viva.reader.fragment.ShareMenuFragment.SINA) {
			WBShareActivity.invoke(activity, shareModel);
		} else if (shareButtonId == viva.reader.fragment.ShareMenuFragment.QQZONE) {
			new QqZoneShare(activity, shareModel).share();
		} else if (shareButtonId == viva.reader.fragment.ShareMenuFragment.TENCENT) {
			new TencentShare(shareModel, activity).share();
		} else if (shareButtonId == viva.reader.fragment.ShareMenuFragment.QFRIEND) {
			new viva.reader.share.QqFriendShare(activity, shareModel).share();
		}
	}

	/**
	 * 视频文章分享图的路径(由BitmapUtil.getVideoShareImg生成)
	 */
	public static String getViodePic(String id) {
		// The file name is the MD5 of the id, inside the image cache directory.
		return new File(FileUtil.instance().getImgDir(), MD5.md5(id)).getAbsolutePath();
	}

	/**
	 * 链接参数showShareBtn为0或false时不显示分享按钮
	 */
	public static boolean showShareBtn(String url) {
		String value = getQueryParameter(url, viva.reader.Config.SHOW_SHARE_BTN);
		// A missing parameter gives null, so the button is shown by default.
		return !("0".equals(value) || "false".equalsIgnoreCase(value));
	}

	/**
	 * 链接参数sharePage为1或true时分享页面本身的地址
	 */
	public static boolean shareHomePage(String url) {
		String value = getQueryParameter(url, viva.reader.Config.SHARE_PAGE_TYPE);
		// A missing parameter gives null, so the default is false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	private static String getQueryParameter(String url, String key) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			// Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs; that
			// case counts as an absent parameter.
			return Uri.parse(url).getQueryParameter(key);
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- 日签

	public static boolean hasShowDailySignature(Context context) {
		// True once any date has been saved; the stored date is not compared with today.
		return PreferenceManager.getDefaultSharedPreferences(context).contains(KEY_DAILY_SIGNATURE_DATE);
	}

	public static void saveShowDailySignatureDate(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Formatted as yyyyMMdd in the default time zone; apply writes to disk asynchronously.
		editor.putString(KEY_DAILY_SIGNATURE_DATE, new SimpleDateFormat("yyyyMMdd").format(new Date()));
		editor.apply();
	}

	// ---------------------------------------------------------------- 显示

	/**
	 * 当前阅读背景的正文颜色，如"#ffffff"
	 */
	public static String getArticleThemeBackGroundColor(Context context) {
		return ARTICLE_BACKGROUND[getBackgroundIndex(context)];
	}

	/**
	 * 当前阅读背景的菜单栏颜色
	 */
	public static String getArticleMenuThemeBackGroundColor(Context context) {
		return ARTICLE_MENU_BACKGROUND[getBackgroundIndex(context)];
	}

	private static int getBackgroundIndex(Context context) {
		int index = SharedPreferencesUtil.getWhiteBackgound(context);
		if (index < 0 || index >= ARTICLE_BACKGROUND.length) {
			// An out-of-range setting falls back to index 1, i.e. "#ffffff" and "#f7f7f7".
			index = 1;
		}
		return index;
	}

	/**
	 * 评论楼层的背景
	 */
	public static int getComment_container(Context context) {
		// Returns the same drawable whatever the context.
		return R.drawable.white_comment_container_one;
	}

	/**
	 * 评论印章的图片。资源中没有印章图片，返回0(不显示)
	 */
	public static int setCommentStamp(int stamp) {
		return 0;
	}

	/**
	 * 一百万及以上按万计(调用处加"万"字)，以下原样返回
	 */
	public static int getCount(int count) {
		if (count >= 1000000) {
			// Integer division truncates: 1,234,567 gives 123, while 999,999 is returned
			// unchanged.
			return count / 10000;
		}
		return count;
	}

	/**
	 * 用户等级对应的颜色
	 */
	public static int getCurColor(int level) {
		// Levels 1 to 5 map to index 0 and 6 to 10 to index 1; zero or negative levels map to 0;
		// level 40 gives 7, which is clamped to 6.
		int index = level <= 0 ? 0 : (level - 1) / 5;
		if (index >= LEVEL_COLORS.length) {
			index = LEVEL_COLORS.length - 1;
		}
		return LEVEL_COLORS[index];
	}

	/**
	 * 按订阅列表查出标签的类型，不在订阅中时为0
	 */
	public static int getTagType(String tagId) {
		if (TextUtils.isEmpty(tagId)) {
			return 0;
		}
		Context context = VivaApplication.getAppContext();
		Login user = VivaApplication.getUser(context);
		if (user == null || user.getmSubScription() == null) {
			return 0;
		}
		for (Subscription subscription : user.getmSubScription()) {
			// Subscription ids are compared as strings, and the first match wins.
			if (tagId.equals(String.valueOf(subscription.getId()))) {
				return subscription.getType();
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- 文集页的请求

	/**
	 * 在文集页发表评论(回复时带上被回复的评论)，返回应答原文，失败返回null
	 */
	public static String postComment(Context context, String token, int uid, String articleId, String content,
			CommentModel replyTo, String title, int type, String atUids) {
		StringBuilder body = new StringBuilder();
		// Every string value goes through encode, so null sends an empty value and "a b&c" becomes
		// "a+b%26c"; numeric fields are appended as they are.
		body.append("token=").append(encode(token));
		body.append("&uid=").append(uid);
		body.append("&articleId=").append(encode(articleId));
		body.append("&content=").append(encode(content));
		body.append("&title=").append(encode(title));
		body.append("&type=").append(type);
		body.append("&atUids=").append(encode(atUids));
		// The reply fields are sent only when replying to an existing comment.
		if (replyTo != null) {
			body.append("&replyId=").append(encode(replyTo.id));
			body.append("&replyFsid=").append(encode(replyTo.fsid));
			body.append("&replyLvl=").append(replyTo.lvl);
			body.append("&replyUid=").append(replyTo.uid);
			body.append("&replyName=").append(encode(replyTo.name));
			body.append("&replyContent=").append(encode(replyTo.content));
		}
		// Public parameters go in the query string and the form fields in the POST body.
		String url = HttpReq.URL_PREFIX + "postComment.json?" + HttpReq.buildPublicParams(context, null, false);
		return request(context, url, body.toString());
	}

	/**
	 * 把文章加入简版文集，返回应答原文，失败返回null
	 */
	public static String addArcticleToSimpleRecorset(Context context, String setId, Article article) {
		// Null ids become empty values through encode.
		String body = "setid=" + encode(setId) + "&articleid=" + encode(article.getId());
		String url = HttpReq.URL_PREFIX + "addArcticleToSimpleRecorset.json?" + HttpReq.buildPublicParams(context, null, false);
		return request(context, url, body);
	}

	private static String request(Context context, String url, String body) {
		byte[] bytes = new HttpReq(context).getHttpData(url, VivaHttpRequest.POST, body);
		// A null response from HttpReq becomes a null result.
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, VivaHttpRequest.CHARSET_UTF8);
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e);
			return null;
		}
	}

	private static String encode(String value) {
		if (value == null) {
			// Null becomes an empty string, so the field is still sent as "key=".
			return "";
		}
		try {
			return URLEncoder.encode(value, VivaHttpRequest.CHARSET_UTF8);
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 were reported unsupported, the raw value is sent without encoding.
			return value;
		}
	}
}
