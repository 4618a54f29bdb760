/*
 * Runs a profile screen. onCreate inflates the layout, registers two broadcast receivers and a
 * screen listener, binds the views, and then calls onResume itself, so refreshOnResume runs before
 * the first lifecycle resume. refreshOnResume reloads the stored user from the DAO and fills
 * meUserInfo. It then either requests full user info or only experience and gold over HTTP,
 * depending on the static isGetUserInfo flag, which click handlers set before login. Network
 * callbacks, dialog listeners and handlers are separate classes that hold this activity and call
 * back into its package-private methods. Changing the avatar goes album pick, crop, compress,
 * upload, through onActivityResult and onCompressCompleted.
 */
package viva.reader.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.solnorix.activity.LivePushPersonalVerifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.CategoryActivity;
import viva.reader.activity.FeedbackActivity;
import viva.reader.activity.InterestManagerActivity;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.activity.MyCalendarListActivity;
import viva.reader.activity.SettingActivity;
import viva.reader.activity.TabHome;
import viva.reader.activity.VPlayerActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.bean.OrderInfo;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.article.ArticleSettingFragment;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.fragment.me.data.SourceData;
import viva.reader.fragment.me.data.SourceDataBean;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.receiver.ScreenListener;
import viva.reader.recordset.activity.RecordSetListActivity;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.Log;
import viva.reader.util.LoginUtil;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.util.VivaLog;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.CircularImage;
import viva.reader.widget.MasterTextView;
import viva.reader.widget.ToastUtils;

/**
 * Implements three callbacks on itself: view clicks, dispatched by view id in onClick; theme
 * changes, routed back here through themeListener; and compression completion from PicChooseUtil,
 * which feeds the upload step of the avatar flow.
 */
public class MeActivityMe extends BaseFragmentActivity implements
		View.OnClickListener, ArticleSettingFragment.OnThemeChangedListener, PicChooseUtil.onCompressCompletedListener{
	public static String TAG = MeActivityMe.class.getName();
	private CircularImage headerImage;
	private ImageView upperMiter, middleMiter, meImage;
	private ImageView signImage, signNewDot; //签到 签到更新点
	private RelativeLayout feedbackLayout, settingLayout, liveLayout;
	private ImageView themeToggle;
	TextView userName, userLevel, userGold;
	MasterTextView userTitle;
	CircleProgressBar experienceProgress;
	private LinearLayout administrationLayout, compositionLayout, dayLabelLayout, historyLayout; // 经营 文集 我的标注 浏览记录
	private ImageView administrationMoreHeader;  //经营下方的header条
	private LinearLayout administrationMore; //经营 我关注的杂志 长读号等
	private Button interestButton, magazineButton, changduhaoButton ; //频道管理 杂志订阅 长读号
	private View centerView ;//gridView上面的一条线
	View firstGridItem;
	LinearLayout gridContainer;
	private CircleProgressBar blackCircleProgress; // 页面顶部黑色的背景图
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 * cameraRequestCode is used as the request code of the crop step, so the crop result returns
	 * as the second case. avatarSize is the output width and height handed to cropPic.
	 */
	private final int albumRequestCode = 2, cameraRequestCode = 3, avatarSize = 150;
	private Tencent tencent;
	/**
	 * Seeded from SharedPreferencesUtil.getTheme() in initViews. The theme toggle in onClick flips
	 * it only after applyTheme has been called with the new value.
	 */
	private boolean nightMode;
	SourceData sourceData;
	MeUserInfo meUserInfo ;
	Dialog personDialog,spareDialog;
	private LoginChangedReceiver loginReceiver ;
	EditText nicknameInput;
	TopicItem topicItem = null;
	private ScreenListener screenListener ;
	private ImageView newMessageDot ; // 优秀活动后面的更新点
	UserInfoModel userInfo ;
	boolean hasPendingRefresh = false;
	Timer debounceTimer = null;
	/**
	 * Created during field initialization, so it uses the looper of the thread that constructs the
	 * activity. updateAvatarAndNickname posts MeUserInfoUpdater runnables to it.
	 */
	Handler uiHandler = new MeMessageHandler(this);


    /**
     * True while the management section is expanded. onClick toggles it together with the three
     * views' visibility. refreshOnResume collapses the section and resets this to false unless
     * keepExpanded or wasInBackground is true.
     */
    private Boolean administrationExpanded = false;
    Boolean keepExpanded = false;
    /**
     * Copied from the app-wide isBackground flag in onPause. When that flag was true at pause
     * time, the next refreshOnResume leaves the management section as it was instead of collapsing
     * it.
     */
    private Boolean wasInBackground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_fragment_me_new);
		meUserInfo = new MeUserInfo();
		debounceTimer = new Timer();
		// Points themeListener back at this activity, so applyTheme ends up in this class's
		// onThemeChanged.
		try {
			themeListener = this;
		} catch (ClassCastException e) {
			themeListener = null;
		}
		// 广播初始化
		IntentFilter filter = new IntentFilter(
                ME_REFRESH_ACTION);
		// One filter covers both ME_REFRESH_ACTION and the mine-item action. RefreshReceiver tells
		// them apart by action and by the ME_REFRESH_ALL extra.
		filter.addAction("viva.reader.mine_item_broadcast_final");
		refreshReceiver = new RefreshReceiver();
		// Paired with unregisterReceiver in onDestroy, which also nulls the field so it is not
		// unregistered twice.
		registerReceiver(refreshReceiver, filter);
		//屏幕监听
		initScreenListener();
		/* 初始化我页面*/
		initViews();
		// Registered after initViews, so a login broadcast can only reach refreshOnResume once the
		// views it touches are bound.
		registerLoginReceiver();
	}

	 /**
	  * Listens only for the login-changed action. Each receipt updates the static isMake flag and
	  * reruns refreshOnResume.
	  */
	 private void registerLoginReceiver() {
	    	loginReceiver = new LoginChangedReceiver();
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("viva.reader.login_changed_action_final");
	        registerReceiver(loginReceiver, filter);
	  }
	private void initViews() {
		// Runs only while the copy flag is unset. The first time, it seeds the saved theme from
		// the app config's night mode and sets the flag, so later creations read the saved theme
		// as it is.
		if(!SharedPreferencesUtil.getCopyIsNightModle()){
			SharedPreferencesUtil.setCopyIsNightModle(true);
			SharedPreferencesUtil.setTheme(VivaApplication.config.isNightMode());
		}
		nightMode = SharedPreferencesUtil.getTheme();
		// Resets the static PUSH_SOURCE of both activities to "-1" each time this screen builds
		// its views.
		VPlayerActivity.PUSH_SOURCE = "-1";
		ArticleActivity.PUSH_SOURCE = "-1";

		/*初始化控件及控件属性*/
		signImage = (ImageView) findViewById(R.id.me_layout_sign);
		signNewDot = (ImageView) findViewById(R.id.me_layout_sign_new);
		feedbackLayout = (RelativeLayout) findViewById(R.id.me_layout_feedback);
		settingLayout = (RelativeLayout) findViewById(R.id.me_layout_setting);
		liveLayout = (RelativeLayout) findViewById(R.id.me_layout_live);
		themeToggle = (ImageView) findViewById(R.id.me_layout_changeThem);
		experienceProgress = (CircleProgressBar) findViewById(R.id.me_layout_new_header_experience);
		blackCircleProgress = (CircleProgressBar) findViewById(R.id.me_layout_black_circle);
		headerImage = (CircularImage) findViewById(R.id.me_layout_new_header_image);
		upperMiter = (ImageView) findViewById(R.id.me_layout_new_header_upper_miter);
		middleMiter = (ImageView) findViewById(R.id.me_layout_new_header_middle_milter);
		userName = (TextView) findViewById(R.id.me_layout_new_user_name);
		userLevel = (TextView) findViewById(R.id.me_layout_new_user_lv);
		userTitle = (MasterTextView) findViewById(R.id.me_layout_new_user_title);
		userGold = (TextView) findViewById(R.id.me_layout_new_user_gold);
		meImage = (ImageView) findViewById(R.id.me_layout_me);
		administrationLayout = (LinearLayout) findViewById(R.id.me_layout_administration);
		compositionLayout = (LinearLayout) findViewById(R.id.me_layout_composition);
		dayLabelLayout = (LinearLayout) findViewById(R.id.me_layout_day_label);
		historyLayout = (LinearLayout) findViewById(R.id.me_layout_history);
		administrationMoreHeader = (ImageView) findViewById(R.id.me_layout_administration_more_header);
		administrationMore = (LinearLayout) findViewById(R.id.me_layout_administration_more);
		interestButton = (Button) findViewById(R.id.me_layout_administration_more_interest);
		magazineButton = (Button) findViewById(R.id.me_layout_administration_more_magazine);
		changduhaoButton = (Button) findViewById(R.id.me_layout_administration_more_changduhao);
		centerView = findViewById(R.id.me_layout_center);

		gridContainer = (LinearLayout) findViewById(R.id.new_me_fragment_gv_p_layout);

		// fillGridItems reads sourceData, so it must exist before the call. firstGridItem is read
		// after the container is filled; getChildAt(0) returns null when the data list is empty.
		sourceData = new SourceData();
		fillGridItems();	
		firstGridItem = gridContainer.getChildAt(0);
		// Starts collapsed, which matches the initial administrationExpanded value of false.
		administrationMoreHeader.setVisibility(View.INVISIBLE);
		administrationMore.setVisibility(View.GONE);
		centerView.setVisibility(View.VISIBLE);
		blackCircleProgress.setSignleColor(true, 0XE0000000);
		if(nightMode){
			themeToggle.setSelected(true);
		}else{
			themeToggle.setSelected(false);
		}
		/*设置监听事件*/
		signImage.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		liveLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		themeToggle.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		userName.setOnClickListener(this);
		meImage.setOnClickListener(this);
		administrationLayout.setOnClickListener(this);
		compositionLayout.setOnClickListener(this);
		dayLabelLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		interestButton.setOnClickListener(this);
		magazineButton.setOnClickListener(this);
		changduhaoButton.setOnClickListener(this);
		// bindUpperPropertyInfo calls getUser_type on this record without a check, so the DAO
		// lookup must come first.
		userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));

		// Shows what the database already holds, before any network response arrives.
		bindUpperPropertyInfo();
		// Setting the flag before calling onResume directly makes this first refreshOnResume
		// request full user info. The flag is cleared there, so the lifecycle's own onResume right
		// after fetches only experience and gold.
		isGetUserInfo = true;
		onResume();
	}
	/* 监听当前屏幕状态 */
	private void initScreenListener() {
		// MeScreenStateListener holds this activity. The listener is unregistered in onDestroy.
		screenListener = new ScreenListener(this);
		screenListener.begin(new MeScreenStateListener(this));
	}

	@Override
	public void onResume() {
		refreshOnResume();
        ArticleActivity.commitCollectList(this);
		// The live entry is visible only when the cached user's live field is non-zero.
		if (VivaApplication.getUser(this).live == 0) {
			liveLayout.setVisibility(View.GONE);
		}else {
			liveLayout.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Read after super.onPause, so it captures the background flag as it stands when this
        // activity pauses.
        wasInBackground = VivaApplication.config.isBackground;
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Each resource is released only if still set and then nulled. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the null guards keep
		// a second pass from failing.
		if (debounceTimer != null) {
			debounceTimer.cancel();
			debounceTimer = null;
		}
		if (screenListener != null) {
			screenListener.unregisterListener();
		}
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so the default finish never runs. handleBack chooses
		// between popping a fragment and the tab host's exit handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void handleBack() {
		FragmentManager fm = getSupportFragmentManager();
		// With an empty back stack, the exit goes to TabHome's exitBy2Click, but only when no
		// fragment tagged "update" is present and the tab instance exists; otherwise the key does
		// nothing.
		if (fm.getBackStackEntryCount() == 0) {
			if(fm.findFragmentByTag("update") == null) {
				if (TabHome.tabHomeInstance != null) {
					TabHome.tabHomeInstance.exitBy2Click(this,"01109");
				}
			}
		} else {
			// Before popping the top fragment, two preference flags are recorded for this context.
			SharedPreferencesUtil.setHasShowChangeTheme(this);
			SharedPreferencesUtil.setCurrVersionIsFirstOpen(this);
			fm.popBackStack();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Most entries need a login. When logged out they set isGetUserInfo, so the
		// refreshOnResume after returning from login requests full user info; they also log a
		// pingback and call startLogin.
		switch (v.getId()) {
			case R.id.me_layout_new_header_image:
			case R.id.me_layout_new_user_name:
				/*头像点击*/
				if(!LoginUtil.isLogin(this)){
					isGetUserInfo = true;
					PingBackUtil.JsonToString(new PingBackBean("011090003", "", "01109", "01101"), this);
					startLogin();
				}else{
					showPersonDialog();
				}
				break;
			case R.id.me_layout_sign:
				/*签到 */
                if(!NetworkUtil.isNetConnected(this)){
                	ToastUtils.instance().showTextToast(R.string.network_not_available);
                	return;
                }
                // Only the first tap records the award flag and hides signNewDot. The tab's red
                // point is refreshed only when the latest-activity flag was already clicked too.
                if(!SharedPreferencesUtil.getAwardIdClicked()){
                	SharedPreferencesUtil.setAwardIdClicked(true);
                	signNewDot.setVisibility(View.GONE);
                	if(SharedPreferencesUtil.getLatestActivityTitleClicked()){
                		TabHome.tabHomeInstance.meRedPoint();
                	}
                }
				if(!LoginUtil.isLogin(this)){
					isGetUserInfo = true;
					PingBackUtil.JsonToString(new PingBackBean("011090003", "", "01109", "01101"), this);
					startLogin();
				}else{
					MeHandleFragmentActivity.invoke(this, 2);
				}
				break;
			case R.id.me_layout_changeThem:
				/*改变主题*/
				if (nightMode) {
					PingBackUtil.JsonToString(new PingBackBean("011580001", "", "01158", ""), this);
					applyTheme(false);
					themeToggle.setSelected(false);
                    GetAd.instance().setAdScreenMode(0);
					nightMode = false;
				} else {
					PingBackUtil.JsonToString(new PingBackBean("011580002", "", "01158", ""), this);
					applyTheme(true);
					themeToggle.setSelected(true);
                    GetAd.instance().setAdScreenMode(0);
					nightMode = true;
				}
				break;
			case R.id.me_layout_me:
				/*我*/
				if(!LoginUtil.isLogin(this)){
					isGetUserInfo = true;
					PingBackUtil.JsonToString(new PingBackBean("011090003", "", "01109", "01101"), this);
					startLogin();
				}else{
					// The community page opens with the login id as the "id" extra. The pingback
					// below is logged whether or not the network check passes.
					if (NetworkUtil.isNetConnected(this)) {
						 Intent intent = new Intent(MeActivityMe.this, TaCommunityActivity.class);
						 intent.putExtra("id", Login.getLoginId(VivaApplication.getAppContext()));
						 startActivity(intent);
					}else{
						ToastUtils.instance().showTextToast(R.string.network_not_available);
					}
					PingBackUtil.JsonToString(new PingBackBean("011090016", "", "01109", "01167"), this);
				}
				break;
			case R.id.me_layout_composition:
				/*文集*/
				if(!LoginUtil.isLogin(this)){
					isGetUserInfo = true;
					PingBackUtil.JsonToString(new PingBackBean("011090031", "", "01109", "01101"), this);
					startLogin();
				}else{
					PingBackUtil.JsonToString(new PingBackBean("011090031", "", "01109", "10003"), this);
					RecordSetListActivity.invoke(this);
				}
				break;
			case R.id.me_layout_day_label:
				startActivity(new Intent(this, MyCalendarListActivity.class));
				PingBackUtil.JsonToString(new PingBackBean("011090030", "", "01109", ""), this);
				break;
			case R.id.me_layout_administration:
				/*经营*/
				PingBackUtil.JsonToString(new PingBackBean("011090025", "", "01109", ""), this);
				// Expanded shows the header strip and the button row and hides centerView;
				// collapsed is the reverse. The three visibilities must stay consistent with
				// administrationExpanded.
				if (administrationExpanded) {
					administrationMoreHeader.setVisibility(View.INVISIBLE);
					administrationMore.setVisibility(View.GONE);
					centerView.setVisibility(View.VISIBLE);
				} else {
					administrationMoreHeader.setVisibility(View.VISIBLE);
					administrationMore.setVisibility(View.VISIBLE);
					centerView.setVisibility(View.GONE);
				}
				// 把administrationExpanded的值转换成 ! administrationExpanded
				administrationExpanded = !administrationExpanded;
				break;
			case R.id.me_layout_history:
				/*浏览记录*/
				if(!LoginUtil.isLogin(this)){
					isGetUserInfo = true;
					PingBackUtil.JsonToString(new PingBackBean("011090003", "", "01109", "01101"), this);
					startLogin();
				}else{
					BrowsingHistoryActivity.invoke(this);
				}
				break;
			case R.id.me_layout_administration_more_interest:
				/*频道管理*/
				PingBackUtil.JsonToString(new PingBackBean("011090026", "", "01109", "01108"), this);
				Intent channelIntent = new Intent(this, InterestManagerActivity.class);
				startActivity(channelIntent);
				break;
			case R.id.me_layout_administration_more_magazine:
				/*杂志管理*/
				PingBackUtil.JsonToString(new PingBackBean("011090027", "", "01109", "01154"), this);
				// The list comes from getMagazineSubscriptions and can be null when the user's
				// subscription list is null. CategoryActivity reads the "orderinfo" and
				// "managetypekey" extras; this path uses 102 and the changduhao path uses 103.
				OrderInfo magInfo = new OrderInfo();
				// 设置 我的杂志列表信息
				magInfo.setmList(getMagazineSubscriptions());
				Bundle magBundle = new Bundle();
				magBundle.putSerializable("orderinfo", magInfo);
				magBundle.putInt("managetypekey", 102);
				Intent magIntent = new Intent(this,
                        CategoryActivity.class);
				magIntent.putExtras(magBundle);
				startActivity(magIntent);
				break;
			case R.id.me_layout_administration_more_changduhao:
				/*长读号管理*/
				PingBackUtil.JsonToString(new PingBackBean("011090028", "", "01109", "01165"), this);
				OrderInfo updateInfo = new OrderInfo();
				ArrayList<Subscription> updateList = new ArrayList<Subscription>();
				updateInfo.setmList(updateList);
				// Only subscriptions whose type is 10 are collected. A null or empty user list
				// still opens CategoryActivity with an empty list, and the first-open-interest
				// flag is cleared only when the list has entries.
				ArrayList<Subscription> list = VivaApplication.getUser(this).getmSubScription();
				if (list != null && list.size() > 0) {
					SharedPreferencesUtil.setIsFirstOpenInterest(this, false);
					for (Iterator<Subscription> iterator = list.iterator(); iterator.hasNext();) {
						Subscription subResp = iterator.next();
						if (subResp.getType() == 10) {
							updateList.add(subResp);
						}
					}
				}
				Bundle updateBundle = new Bundle();
				updateBundle.putSerializable("orderinfo", updateInfo);
				updateBundle.putInt("managetypekey", 103);
				Intent updateIntent = new Intent(this,
                        CategoryActivity.class);
				updateIntent.putExtras(updateBundle);
				startActivity(updateIntent);
				break;
		case R.id.me_layout_live:
			// The verify URL is the fixed base followed by the public query parameters built for
			// this context.
			LivePushPersonalVerifyActivity.forward(this, HttpHelper.URL_LIVE_VERIFY_URL+HttpReq.buildPublicParams(this, null, false));
			break;
		case R.id.me_layout_feedback:
			FeedbackActivity.invoke(this);
			break;
		case R.id.me_layout_setting:
			PingBackUtil.JsonToString(new PingBackBean("011090002", "", "01109", "01110"), this);
			SettingActivity.invoke(this);
			break;
		default:
			break;
		}
	}


	/**
	 * 获取杂志订阅列表信息
	 * @return
	 */
	private ArrayList<Subscription> getMagazineSubscriptions() {
		// Picks one of two sources. If no magazine info is stored for the uid and the
		// first-open-magazine flag is already false, the saved key list is merged with the current
		// subscriptions by updateCustomSubscriptions and filtered by saveMagazineSubscriptions.
		// Otherwise the current subscriptions are filtered directly and the first-open flag is
		// cleared. Both paths keep only type-2 entries and save their keys for the uid. The second
		// path returns null when the user's list is null.
		ArrayList<Subscription> list = null;
        ArrayList<Subscription> mlist = new ArrayList<Subscription>();
        int uid = VivaApplication.getUser(this).getUid();
        ArrayList<Subscription> newlist = VivaApplication.getUser(this)
                .getmSubScription();
        boolean hasMag = SharedPreferencesUtil.hasMagInfo(this,uid);
        if (!hasMag && !SharedPreferencesUtil.getIsFirstOpenMagazine(this)) {
            ArrayList<String> magListKey = SharedPreferencesUtil.getMagListKeyByUid(this,
                            uid);
            list = VivaApplication.updateCustomSubscriptions(magListKey,
                    newlist);
            list = saveMagazineSubscriptions(uid, mlist, list);
            Log.i(TAG, "从本地文件中取数据...");
        } else {
            if (newlist != null) {
                SharedPreferencesUtil.setIsFirstOpenMagazine(this, false);
                for (Iterator<Subscription> iterator = newlist.iterator(); iterator
                        .hasNext();) {
                    Subscription subResp = iterator.next();
                    if (subResp.getType() == 2)
                        mlist.add(subResp);
                }
                SharedPreferencesUtil.saveMagListKey(this, uid, mlist);
                list = mlist;
            }
            Log.i(TAG, "从server中取数据...");
        }
        return list;
	}

	/**
	 * 保存订阅
	 * @param uid
	 * @param mlist
	 * @param list
	 */
	private ArrayList<Subscription> saveMagazineSubscriptions(int uid, ArrayList<Subscription> mlist,
			ArrayList<Subscription> list) {
		// Appends the type-2 entries of list to mlist, saves their keys under uid and returns
		// mlist, so the caller's list variable ends up pointing at the filtered result.
		for (Iterator<Subscription> iterator = list.iterator(); iterator
		        .hasNext();) {
		    Subscription subResp = iterator.next();
		    if (subResp.getType() == 2)
		        mlist.add(subResp);
		}
		SharedPreferencesUtil.saveMagListKey(this, uid, mlist);
		list = mlist;
		return list;
	}

    /**
     * Rebuilds the item row from scratch; removeAllViews comes first so repeated calls don't stack
     * duplicates. Each SourceDataBean inflates one item whose id, from 0 to 8, picks the icon; any
     * other id keeps the layout's default. Id 6 also binds newMessageDot and hides that item's
     * divider. Clicks go to a SourceDataClickListener holding the bean.
     */
    final void fillGridItems() {
		gridContainer.removeAllViews();
		ImageView defaultImageView = null;
		int itemCount = sourceData.getData().size();
		for (int i = 0; i < itemCount; i++) {
			SourceDataBean sourceDataBean = sourceData.getData().get(i);
			// Inflating with a null parent drops the XML root's layout params; addView then gives
			// the item the container's default params.
			View defaultView = LayoutInflater.from(this).inflate(R.layout.new_me_fragment_gv_item, null);
			defaultImageView = (ImageView) defaultView.findViewById(R.id.new_me_fragment_item_img);
			TextView defaultTextView = (TextView) defaultView.findViewById(R.id.new_me_fragment_item_tv);
			int id = sourceDataBean.id;
			switch (id) {
				case 0:
					defaultImageView.setBackgroundResource(R.drawable.me_grid_download);
					break;
			case 1:
					defaultImageView.setBackgroundResource(R.drawable.me_grid_pagehome);
					break;
			case 2:
					defaultImageView.setBackgroundResource(R.drawable.me_grid_day_task);
					break;
			case 3:
					defaultImageView.setBackgroundResource(R.drawable.me_grid_property_shop);
					break;
			case 4:
					defaultImageView.setBackgroundResource(R.drawable.me_grid_lucky_turnplate);
					break;
			case 5:
					defaultImageView.setBackgroundResource(R.drawable.me_grid_v_shop_day);
					break;
			case 6:
				// newMessageDot is bound only when an id-6 item exists. refreshOnResume and
				// RefreshReceiver call it without a null check, so the data must contain that item
				// before either runs.
				newMessageDot = (ImageView)defaultView.findViewById(R.id.me_fragment_have_new_message);
				if(!SharedPreferencesUtil.getLatestActivityTitleClicked()){
					newMessageDot.setVisibility(View.VISIBLE);
				}else{
					newMessageDot.setVisibility(View.GONE);
				}
				defaultView.findViewById(R.id.me_divider).setVisibility(View.INVISIBLE);
				defaultImageView.setBackgroundResource(R.drawable.me_grid_excellent_activity);
				break;
			case 7:
				defaultImageView.setBackgroundResource(R.drawable.me_grid_magshow);
				break;
			case 8:
				defaultImageView.setBackgroundResource(R.drawable.me_grid_my_comment);
				break;
			default:
				break;
			}
			defaultTextView.setText(sourceDataBean.name);
			defaultView.setOnClickListener(new SourceDataClickListener(this, sourceDataBean));
			gridContainer.addView(defaultView);
		}
	}
	/**
	 * Public entry point for rebuilding the row, used by refreshOnResume.
	 */
	public void refreshGV() {
		fillGridItems();
	}


	/**
	 * Notifies themeListener first, which restarts the activity, and then switches TabHome's bar
	 * background. TabHome.tabHomeInstance must be non-null here.
	 */
	private void applyTheme(boolean nightMode) {
		if (themeListener != null) {
			themeListener.onThemeChanged(nightMode);
		}
		if (nightMode) {
			TabHome.tabHomeInstance.showTBBlackBackground();
		} else {
			TabHome.tabHomeInstance.showTBWhiteBackground();
		}
		VivaApplication.isFromSettingFragment = false;
	}

	// 选择图片后的处理
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results skip both steps and go straight to super. An album result is
        // cropped 1:1 to avatarSize by avatarSize under cameraRequestCode, so the crop result
        // comes back here as the second case.
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri;
            switch (requestCode) {
                // 相册
                case albumRequestCode:
                    resultUri = PicChooseUtil
                            .getUriFromAlbumResultIntent(this,
                                    intent);
                    // The aspect values are stored in PicChooseUtil so the crop case can read them
                    // again when computing maxheight.
                    PicChooseUtil.setAspectX(1);
                    PicChooseUtil.setAspectY(1);
                    PicChooseUtil.cropPic(this,
                    		resultUri,
                    		PicChooseUtil.getAspectX(),
                    		PicChooseUtil.getAspectY(),
                    		avatarSize,avatarSize,cameraRequestCode);
                    break;
                // 裁剪结果
                case cameraRequestCode:
                    resultUri = PicChooseUtil
                            .getUriFromCameraOrCropResultIntent(this);
                    int maxSize = 700;
                    // Height follows the stored aspect: with X and Y both 1, 700 * 1 / 1 = 700.
                    // The result is handed on through onCompressCompleted, the listener this
                    // activity implements.
                    int maxheight = maxSize * PicChooseUtil.getAspectY() / PicChooseUtil.getAspectX();
                    PicChooseUtil.compressPic(this, resultUri,
                    		PicChooseUtil.getPathFromCameraOrCropResultIntent(), false,
                    		0, 0, maxSize, maxheight);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

	/*
	 * 根据不同的登录状态获取不同的用户信息
	 */
	private void updateUserByLoginType() {
		// 三方登录的时候，如果name为null则需重新从后台拉去信息
		if (userInfo != null) {
			// Every branch makes userName visible. Types 2 to 5 also try to update the avatar and
			// nickname from the stored record, and type 3 first loads the Tencent session. Types 4
			// and 5 update before showUserName, the others after. A null userInfo does nothing.
			int userType = userInfo.getUser_type();
			if (userType == 3) {
				showUserName();
				showQqUserInfo();
			} else if (userType == 2) {
				showUserName();
				showType2UserInfo();
			}
			else if (userType == 4) {
				showType4UserInfo();
				showUserName();
			}
			else if (userType == 5) {
				showType5UserInfo();
				showUserName();
			} else {
				showUserName();
			}
		}
	}

	// 显示 用户名
	private void showUserName() {
		// Guards against being called before initViews has bound the view.
		if(userName != null){
			userName.setVisibility(View.VISIBLE);
		}
	}

	private void showType5UserInfo() {
		// The type 4 and 5 variants recheck the type the caller already matched. Each skips the
		// update when the stored image or name is null.
		if (userInfo.getUser_type() == 5) {
			String image = userInfo.getUser_image();
			String name = userInfo.getUser_name();
			if (image != null && name != null) {
				updateAvatarAndNickname(image, name);
			}
		}
	}

	private void showType4UserInfo() {
		if (userInfo.getUser_type() == 4) {
			String image = userInfo.getUser_image();
			String userId = userInfo.getUser_name();
			if (image != null && userId != null) {
				updateAvatarAndNickname(image, userId);
			}
		}
	}

	private void showType2UserInfo() {
			// Same as the type 4 and 5 variants but without rechecking the type; only the caller's
			// branch selects it.
			String image = userInfo.getUser_image();
			String userId = userInfo.getUser_name();
			if (image != null && userId != null) {
				updateAvatarAndNickname(image, userId);
			}
	}

	// QQ登录
	private void showQqUserInfo() {
		if (userInfo.getUser_type() == 3) {
			tencent = VivaApplication.config.getTencent();
			// Loads the stored open id, access token and expiry into the shared Tencent object
			// before use. When image or name is missing, requestQqUserInfo asks the SDK instead of
			// updating from the record.
			tencent.setOpenId(userInfo.getShare_id());
			tencent.setAccessToken(userInfo.getUser_assesstoken(),
					String.valueOf(userInfo.getUser_expires_in()));
			String image = userInfo.getUser_image();
			String userId = userInfo.getUser_name();
			if (image != null && userId != null) {
				updateAvatarAndNickname(image, userId);
			} else {
				requestQqUserInfo();
			}
		}
	}

	private void startLogin() {
		// Login opens only when AppUtil.isFastClick() returns true and the network is connected.
		// When the first check fails the tap is dropped silently, with no offline toast.
		if(AppUtil.isFastClick()){
			if(NetworkUtil.isNetConnected(this)){
				UserLoginActivityNew.invoke(this);
			}else{
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			}
		}
	}
	private void updateAvatarAndNickname(String image, final String userId) {
		// The displayed nickname is the DAO's nickname for the given value, not that value itself.
		// The view update is posted to uiHandler as a MeUserInfoUpdater instead of running inline.
		String name = DAOFactory.getUserDAO().getNickName(userId);
			uiHandler.post(new MeUserInfoUpdater(this,image,name));
	}

	void loadHeaderImage(String imageUrl) {
		// Chooses one of three images: the unlogin drawable when there is no user or its type is 1
		// or lower, the login drawable when meUserInfo has no image URL, and otherwise
		// meUserInfo.mImgUrl loaded through GlideUtil.
		if (userInfo == null || userInfo.getUser_type() <= 1) {
			headerImage.setImageResource(R.drawable.me_default_img_unlogin);
			return;
		}
		if (TextUtils.isEmpty(meUserInfo.mImgUrl)) {
			headerImage.setImageResource(R.drawable.me_default_img_login);
		} else {
			GlideUtil.loadUserImg(VivaApplication.getAppContext(), meUserInfo.mImgUrl, 1f, headerImage, 2);
		}
	}

	final void setUserNameText(String userName) {
		if (!TextUtils.isEmpty(userName)) {
			this.userName.setVisibility(View.VISIBLE);
			// Every whitespace character is removed, including inner spaces, so "a b" shows as
			// "ab". A null or empty name leaves the view as it was.
			String name = userName.replaceAll("\\s", "");
			this.userName.setText(name);
		}
	}

	// 后台获取个人信息

	private String buildUserInfoUrl() {// 拼接获取个人信息的地址
		// Reloads userInfo as a side effect. thirdname is always appended: it carries the
		// URL-encoded user name only for types 2, 3 and 5 and is empty otherwise. For example, a
		// type-5 user named "a b" yields "&thirdname=a+b". Every Java platform must support UTF-8,
		// so the catch that returns the URL without thirdname isn't reached in practice.
		userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext()));
		String thirdName = "";
		StringBuilder builder = new StringBuilder();
		builder.append(HttpHelper.URL_NEW_USER_INFO);
		builder.append(HttpReq.buildPublicParams(this, null, false));
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_name())) {
			// 对中文进行编码。
			if (userInfo.getUser_type() == 5
					|| userInfo.getUser_type() == 3
					|| userInfo.getUser_type() == 2) {
				try {
					thirdName = URLEncoder.encode(userInfo.getUser_name(),
							"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return builder.toString();
				}
				builder.append("&thirdname=" + thirdName);
			} else {
				builder.append("&thirdname=" + thirdName);
			}
		} else {
			builder.append("&thirdname=" + thirdName);
		}
		return builder.toString();
	}

	private void requestUserInfo() {
		// The response is handled by UserInfoHttpCallback, which holds this activity and updates
		// it through its package-private methods.
		String url = buildUserInfoUrl();
		Log.d("请求个人信息info", "getUserInfo=" + url);
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
		request.setOnHttpResponse(new UserInfoHttpCallback(this));
		VivaGeneralUtil.sendHttpRequest(this, request);
	}


	private void requestQqUserInfo() {// //通过qq来获取用户信息
		// /*通过过期监测，非过期直接获取用户信息*/
		if (tencent.isSessionValid() && tencent.getOpenId() != null) {
			QqUserInfoListener listener = new QqUserInfoListener(this);
			UserInfo info = new UserInfo(this, tencent.getQQToken());
			info.getUserInfo(listener);
		}
	}

	final void refreshUserInfoViews() {
		// Rebinds from the database through bindPersonInfo, then sets the sign state and both
		// miter images. Unlike bindUpperPropertyInfo, a missing miter URL here hides the view with
		// GONE, so it stops taking layout space.
		bindPersonInfo();
		if(meUserInfo.mSignin == 0){
			signImage.setSelected(false);
		}else{
			signImage.setSelected(true);
		}
		if(!TextUtils.isEmpty(meUserInfo.mUpper.mImageUrl)){
			upperMiter.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(VivaApplication.getAppContext(), meUserInfo.mUpper.mImageUrl, 1f, 0, upperMiter, null);
		}else{
			upperMiter.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(meUserInfo.mMiddle.mImageUrl)){
			middleMiter.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(VivaApplication.getAppContext(), meUserInfo.mMiddle.mImageUrl, 1f, 0, middleMiter, null);
		}else{
			middleMiter.setVisibility(View.GONE);
		}
	}
	private void bindPersonInfo(){
		// getPersonInfo fills meUserInfo in place, so it has to run before any of its fields are
		// read below.
		DAOFactory.getUserDAO().getPersonInfo(meUserInfo);
		/* UpdateHeadImage */
		loadHeaderImage(meUserInfo.mImgUrl);
		setUserNameText(meUserInfo.mNickname);
		if(!TextUtils.isEmpty(meUserInfo.mTitle)){
			userTitle.setText(meUserInfo.mTitle);
		}else{
			userTitle.setText("畅读达人");
		}
		userLevel.setText("Lv"+ meUserInfo.mLevel);
		userGold.setText("金币：" + meUserInfo.mCurrency);

		/* 刷新经验 */
		if (userInfo.getUser_type() > 1) {
			int color = CommonUtils.getCurColor(meUserInfo.mLevel);
			userTitle.setProgressNotUi(color);
			experienceProgress.setCircleProgress(meUserInfo.mExperence, false);
		} else {
			userTitle.setProgressNotUi(Color.WHITE);
			experienceProgress.setCircleProgress(meUserInfo.mExperence, true);
		}
	}
	/** 获取exp和gold */
	public void getExpGold() {
		// Sends with the application context, while requestUserInfo passes the activity.
		// CurrencyInfoHttpCallback handles the response.
		String url = HttpHelper.URL_EXP_GOLD
				+ HttpReq.buildPublicParams(this, null, false);
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
		request.setOnHttpResponse(new CurrencyInfoHttpCallback(this));
		VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
	}
	/* 从数据库读取当前用户的属性并刷新界面 */
	private void bindUpperPropertyInfo() {
		// Called once from initViews, so the header first shows the stored values. It needs
		// userInfo loaded beforehand. The header image is touched only when a URL exists, and
		// missing miter URLs leave their views INVISIBLE.
		DAOFactory.getUserDAO().getUpperPropertyItem(meUserInfo);
		if(!TextUtils.isEmpty(meUserInfo.mTitle)){
			userTitle.setText(meUserInfo.mTitle);
		}else{
			userTitle.setText("畅读达人");
		}
		userLevel.setText("Lv"+ meUserInfo.mLevel);
		userGold.setText("金币：" + meUserInfo.mCurrency);
		
		/* 刷新经验 */
		if (userInfo.getUser_type() > 1) {
			int color = CommonUtils.getCurColor(meUserInfo.mLevel);
			userTitle.setProgressNotUi(color);
			experienceProgress.setCircleProgress(meUserInfo.mExperence, false);
		} else {
			userTitle.setProgressNotUi(Color.WHITE);
			experienceProgress.setCircleProgress(meUserInfo.mExperence, true);
		}
		/* UPDATE HEAD & BACKGROUND */
		if(!TextUtils.isEmpty(meUserInfo.mImgUrl)){
			loadHeaderImage(meUserInfo.mImgUrl);
		}
		if(!TextUtils.isEmpty(meUserInfo.mUpper.mImageUrl)){
			upperMiter.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(VivaApplication.getAppContext(), meUserInfo.mUpper.mImageUrl, 1f, 0, upperMiter, null);
		}else{
			upperMiter.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(meUserInfo.mMiddle.mImageUrl)){
			middleMiter.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(VivaApplication.getAppContext(), meUserInfo.mMiddle.mImageUrl, 1f, 0, middleMiter, null);
		}else{
			middleMiter.setVisibility(View.INVISIBLE);
		}
	}

	private void showPersonDialog() {
		// A new Dialog is built on every call, with its width set to the configured screen width
		// minus 10. Its two rows get separate listener classes that hold this activity.
		personDialog = new Dialog(this,R.style.person_info_dialog);
		personDialog.setContentView(R.layout.me_person_change_dialog);
		WindowManager.LayoutParams params = personDialog.getWindow().getAttributes();
		params.width = VivaApplication.config.getWidth()-10;
		personDialog.getWindow().setAttributes(params);
		personDialog.findViewById(R.id.me_person_change_image).setOnClickListener(new DialogDismissClickListener(this));
		personDialog.findViewById(R.id.me_person_change_nickname).setOnClickListener(new NicknameEditClickListener(this));
		personDialog.show();
	}

	final void pickImageFromAlbum() {
		// On Marshmallow and later, URI read and write grant flags are added. The pick result
		// returns to onActivityResult under albumRequestCode.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		if (AppUtil.hasMarshmallow()) {
			pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(pickIntent, albumRequestCode);
	}

	final void changeHeadImage(String imageUrl) {
		// The url parameter is appended as given after the public parameters and sent as a POST;
		// ImageErrorCallback handles the response.
		StringBuilder changImageUrlSB = new StringBuilder();
		changImageUrlSB.append(HttpHelper.URL_CHANGE_IMAGE);
		changImageUrlSB.append(HttpReq.buildPublicParams(this, null,false));
		changImageUrlSB.append("&url=").append(imageUrl);
		String url = changImageUrlSB.toString();
		VivaHttpRequest request = new VivaHttpRequest(url,VivaHttpRequest.POST);
		request.setOnHttpResponse(new ImageErrorCallback(this));
		VivaGeneralUtil.sendHttpRequest(this, request);

	}

	final void changeNickname(String nickname) {
		StringBuilder builder = new StringBuilder();
		builder.append(HttpHelper.URL_CHANGE_NICKNAME);
		builder.append(HttpReq.buildPublicParams(this, null, false));
		try {
			// If encoding fails, the stack trace is printed and the request is still sent, but
			// without the nickname parameter.
			String name = URLEncoder.encode(nickname, "utf-8");
			builder.append("&nickname=" + name); // 根据昵称进行修改
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = builder.toString();
		VivaHttpRequest request = new VivaHttpRequest(url,VivaHttpRequest.GET);
		request.setOnHttpResponse(new NicknameCallback(this));
		VivaGeneralUtil.sendHttpRequest(this, request);
	}


	/**
	 * showTipMessage resolves the string resource first and sends the text as message.obj to this
	 * handler.
	 */
	private Handler tipHandler = new ToastHandler2(this);

	public void showTipMessage(int erroId) {
		String tip = getResources().getString(erroId);
		Message message = Message.obtain();
		message.obj = tip;
		tipHandler.sendMessage(message);
	}
	
	/**
	 * Set to this activity in onCreate. applyTheme skips the notification while it is null.
	 */
	private ArticleSettingFragment.OnThemeChangedListener themeListener = null;
	
	class LoginChangedReceiver extends BroadcastReceiver{
		  @Override
		  public void onReceive(Context context, Intent intent) {
			  String action = intent.getAction();
			  // The static isMake is overwritten on every received broadcast and defaults to true
			  // when the extra is absent. refreshOnResume reads it to decide whether a pending
			  // full user-info fetch is sent.
			  isMake = intent.getBooleanExtra("isMake", true);
			  if(action.equals("viva.reader.login_changed_action_final")){
		            refreshOnResume();
			  }
		  }
	 }
	 
	@Override
	public void onThemeChanged(boolean mode) {
		SharedPreferencesUtil.setTheme(mode);
		VivaApplication.config.setNightMode(false);
		restartSelf(4);
	}

	private RefreshReceiver refreshReceiver = null;

	public static final String ME_REFRESH_ACTION = "me_refresh_action";
	public static final String ME_REFRESH_ALL = "me_refresh_all";
	/**
	 * Static, so these values outlive any one instance and carry over into a recreated activity.
	 */
	public static boolean isGetUserInfo = false;
	public static boolean isMake = true;
	public class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// For the mine-item action only the new-message dot is refreshed from the
			// latest-activity flag; the grid itself is not rebuilt. The ME_REFRESH_ALL check below
			// runs for either action, and the value 1 triggers requestUserInfo.
			if (!TextUtils.isEmpty(action)&& action.equals("viva.reader.mine_item_broadcast_final")) {
				if (gridContainer != null) {
					if (sourceData == null) {
						sourceData = new SourceData();
					}
					if(!SharedPreferencesUtil.getLatestActivityTitleClicked()){
						newMessageDot.setVisibility(View.VISIBLE);
					}else{
						newMessageDot.setVisibility(View.GONE);
					}
				}
			}
			if (intent.getIntExtra(ME_REFRESH_ALL, 0) == 1) {
				intent.putExtra(ME_REFRESH_ALL, 0);
				requestUserInfo();
			}
		}
	}

	private void refreshOnResume() {
		if (gridContainer == null || sourceData == null) {
			refreshGV();
		}
		VivaLog.d(TAG, "onResume()");
		// Both red dots follow their preference flags: each one is shown until its flag records a
		// click.
		if(!SharedPreferencesUtil.getAwardIdClicked()){
			signNewDot.setVisibility(View.VISIBLE);
		}else{
			signNewDot.setVisibility(View.GONE);
		}
		if(SharedPreferencesUtil.getLatestActivityTitleClicked()){
			newMessageDot.setVisibility(View.GONE);
		}else{
			newMessageDot.setVisibility(View.VISIBLE);
		}
		// Collapses the management section on every refresh unless keepExpanded is set or the last
		// pause happened with the app in the background.
		if (!keepExpanded
                && !wasInBackground) {
			administrationMoreHeader.setVisibility(View.INVISIBLE);
			administrationMore.setVisibility(View.GONE);
			centerView.setVisibility(View.VISIBLE);
			administrationExpanded = false;
		}
		// Reloaded on every pass, so a login change seen by LoginChangedReceiver shows the new
		// user. getDbUserInfo fills meUserInfo before updateUserByLoginType and the sign and
		// progress steps read it.
		userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
		CommonUtils.getCommonInstance().getDbUserInfo(meUserInfo);
		updateUserByLoginType();
		// A login-triggered pass clears isGetUserInfo, so only one full fetch happens. If isMake
		// is false, that pass fetches nothing, not even experience and gold.
		if(isGetUserInfo){
			isGetUserInfo = false;
			if(isMake){
				requestUserInfo();
			}
		}else{
			getExpGold();
		}

		if(meUserInfo.mSignin == 0){
			signImage.setSelected(false);
		}else{
			signImage.setSelected(true);
		}
		if (userInfo.getUser_type() > 1) {
			experienceProgress.setCircleProgress(meUserInfo.mExperence, false);
		} else {
			experienceProgress.setCircleProgress(meUserInfo.mExperence, true);
		}
		// For a type-1 user holding gift packs, the config's isReceiveGiftPackage flag is cleared.
		if(userInfo.getUser_type() == 1 && userInfo.isHasGiftPacks()){
			VivaApplication.config.isReceiveGiftPackage = false;
		}
		// Rebinds person info from the database and repaints the sign state and miters as the last
		// step.
		refreshUserInfoViews();
	}

	/**
	 * Last step of the avatar flow: the compressed bytes are uploaded with the request code, and
	 * the upload callback gets the same byte array.
	 */
	@Override
	public void onCompressCompleted(byte[] data, int requestCode) {
		// 上传压缩后的图片
		PicChooseUtil.uploadPic(this,data,requestCode,buildUploadCallback(data));
	}
	
	/**
	 * HeadIconCallback holds this activity and the uploaded bytes for handling the upload
	 * response.
	 */
	private VivaHttpRequest.OnHttpCallback buildUploadCallback(byte[] imageBytes){
		return new HeadIconCallback(this,imageBytes);

	}

}
