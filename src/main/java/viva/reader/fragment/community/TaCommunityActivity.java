/*
 * Shows one user's community profile: header with head image, nickname, background and follow
 * button, and four pages (feed, posts, following, fans). onCreate takes the user from the "bundle"
 * extra or the int extra "id" and decides isSelf against the logged-in id. isSelf chooses between
 * the edit menu and the follow button, and between the two profile requests. Callbacks get this
 * activity and refresh the header through updateViews, and results from the gallery or camera are
 * compressed and uploaded. finish returns the row and new follow state when following changed.
 */
package viva.reader.fragment.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.ToastUtils;

/**
 * 一个用户的社区主页：头像、昵称、背景、关注，下面四页为动态、帖子、关注、粉丝。
 * 打开时extra "bundle"里带"id"(用户)和"posititon"(列表里的行)，“我”的入口则直接带int extra "id"；是自己的主页时可以换背景、拍照作背景、改昵称、换头像。
 * 从列表打开并改了关注状态时，带回行号"posititon"和新的状态"friends"。
 */
public class TaCommunityActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public static final String TAG = TaCommunityActivity.class.getSimpleName();
	/** 刷新前的经验值 */
	static int experience;

	/** 资料；userInfo与personInfo是同一份 */
	MeUserInfo personInfo = new MeUserInfo();
	/**
	 * Same object as personInfo; assigning a new object to personInfo would leave userInfo, which
	 * follow() reads, on the old one.
	 */
	MeUserInfo userInfo = personInfo;
	/** 服务器给的关注关系，1为已关注 */
	int friends;
	/** 当前的关注状态，1为已关注 */
	int followState;
	ImageView followButton;
	ImageView bgImageView;
	TextView titleText;
	TextView nicknameView;
	Dialog nicknameDialog;
	EditText nicknameEdit;
	PopupWindow menuPopup;
	ViewPager mViewPager;
	View firstTabIndicator;
	View secondTabIndicator;
	View thirdTabIndicator;
	View fourthTabIndicator;
	View firstHeaderIndicator;
	View secondHeaderIndicator;
	View thirdHeaderIndicator;
	View fourthHeaderIndicator;
	View firstTabIcon;
	View secondTabIcon;
	View thirdTabIcon;
	View fourthTabIcon;
	/**
	 * Built during construction on the main thread; tab changes and the status bar tint are posted
	 * through it.
	 */
	Handler handler = new ActivityHandler(this);
	private Handler toastHandler = new ToastHandler(this);
	private ImageView headView;
	private View menuPanel;
	private int uid;
	private int position;
	private boolean isSelf;
	/**
	 * -1 until the first updateViews, which records the follow state seen at opening.
	 */
	private int startFollowState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ta_community_activity);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		uid = getIntent().getIntExtra("id", 0);
		if (bundle != null) {
			// The "bundle" extra wins over the "id" extra; without it position stays 0.
			uid = bundle.getInt("id");
			position = bundle.getInt("posititon");
		}
		isSelf = uid == Login.getLoginId(this);
		findViewById(R.id.back).setOnClickListener(this);
		bgImageView = (ImageView) findViewById(R.id.ta_community_bg);
		titleText = (TextView) findViewById(R.id.ta_community_title);
		headView = (ImageView) findViewById(R.id.ta_community_head);
		nicknameView = (TextView) findViewById(R.id.ta_community_nickname);
		followButton = (ImageView) findViewById(R.id.ta_community_follow);
		menuPanel = findViewById(R.id.ta_community_menu_panel);
		// The dim panel behind the popup closes it when tapped.
		menuPanel.setOnClickListener(new ClosePopupClickListener(this));
		View menuButton = findViewById(R.id.ta_community_menu);
		if (isSelf) {
			menuButton.setVisibility(View.VISIBLE);
			menuButton.setOnClickListener(this);
			headView.setOnClickListener(this);
		} else {
			followButton.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(this);
		}

		firstTabIndicator = findViewById(R.id.ta_tab_one_indicator);
		secondTabIndicator = findViewById(R.id.ta_tab_two_indicator);
		thirdTabIndicator = findViewById(R.id.ta_tab_three_indicator);
		fourthTabIndicator = findViewById(R.id.ta_tab_four_indicator);
		firstHeaderIndicator = findViewById(R.id.ta_tab_one_header);
		secondHeaderIndicator = findViewById(R.id.ta_tab_two_header);
		thirdHeaderIndicator = findViewById(R.id.ta_tab_three_header);
		fourthHeaderIndicator = findViewById(R.id.ta_tab_four_header);
		firstTabIcon = findViewById(R.id.ta_tab_one_icon);
		secondTabIcon = findViewById(R.id.ta_tab_two_icon);
		thirdTabIcon = findViewById(R.id.ta_tab_three_icon);
		fourthTabIcon = findViewById(R.id.ta_tab_four_icon);
		findViewById(R.id.ta_tab_one).setOnClickListener(this);
		findViewById(R.id.ta_tab_two).setOnClickListener(this);
		findViewById(R.id.ta_tab_three).setOnClickListener(this);
		findViewById(R.id.ta_tab_four).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.ta_community_pager);
		// Keeps all four pages alive, so switching tabs does not rebuild them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new PageAdapter());
		mViewPager.addOnPageChangeListener(this);

		// Posted so the tint runs after onCreate returns.
		handler.post(new StatusBarTintRunnable(this));
		requestUserInfo();
	}

	/**
	 * 自己的主页取完整的个人信息，别人的主页取对方的资料和关注关系
	 */
	private void requestUserInfo() {
		VivaHttpRequest request;
		if (isSelf) {
			// Own profile uses URL_NEW_USER_INFO; another user's uses getCommunityUserInfo with
			// userid.
			request = new VivaHttpRequest(HttpHelper.URL_NEW_USER_INFO + HttpReq.buildPublicParams(this, null, false),
					VivaHttpRequest.GET);
			request.setOnHttpResponse(new PersonInfoCallback(this));
		} else {
			request = new VivaHttpRequest(HttpHelper.URL_PREFIX + "getCommunityUserInfo.json?"
					+ HttpReq.buildPublicParams(this, null, false) + "&userid=" + uid, VivaHttpRequest.GET);
			request.setOnHttpResponse(new UserInfoCallback(this));
		}
		VivaGeneralUtil.sendHttpRequest(this, request);
	}

	/**
	 * 资料到了之后刷新头部
	 */
	void updateViews() {
		showNickname(personInfo.mNickname);
		GlideUtil.loadBGImage(this, personInfo.mBgUrl, R.drawable.vcomm_default_bg, bgImageView, null);
		// Every update takes the server's isFriend as the current follow state.
		followState = personInfo.isFriend;
		// Only the first update fills it, e.g. opened at 0 stays 0 after a later follow sets
		// followState to 1.
		if (startFollowState < 0) {
			startFollowState = followState;
		}
		followButton.setImageResource(followState == 1 ? R.drawable.vcomm_unfollow : R.drawable.vcomm_follow);
		new Handler().post(new CommentTextTask(this, "nickName", personInfo.mNickname));
	}

	void showHeadIcon(String url) {
		GlideUtil.loadUserImg(this, url, 1, headView, personInfo.mType);
	}

	void showNickname(String nickname) {
		nicknameView.setText(nickname);
	}

	/**
	 * 回调在后台线程，提示交给主线程
	 */
	void showTipMessage(int resId) {
		// Message what 0 carries the resolved text; toastHandler shows it.
		toastHandler.obtainMessage(0, getString(resId)).sendToTarget();
	}

	void hideMenuPanel() {
		menuPanel.setVisibility(View.GONE);
	}

	private void showMenuPanel() {
		View menu = LayoutInflater.from(this).inflate(R.layout.ta_community_menu, null, false);
		menu.findViewById(R.id.ta_community_menu_bg).setOnClickListener(new BgPickClickListener(this));
		menu.findViewById(R.id.ta_community_menu_camera).setOnClickListener(new CameraCaptureClickListener(this));
		menu.findViewById(R.id.ta_community_menu_nickname).setOnClickListener(new NicknameEditClickListener(this));
		menu.findViewById(R.id.ta_community_menu_cancel).setOnClickListener(new ClosePopupClickListener(this));
		// Full width, content height, anchored at the bottom over the visible dim panel.
		menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPanel.setVisibility(View.VISIBLE);
		menuPopup.showAtLocation(menuPanel, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 把昵称更新到服务器
	 */
	void updateNickNameHttp(String nickName) {
		String name = nickName;
		try {
			// If encoding fails the raw nickname is sent.
			name = URLEncoder.encode(nickName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		VivaHttpRequest request = new VivaHttpRequest(HttpHelper.URL_CHANGE_NICKNAME
				+ HttpReq.buildPublicParams(this, null, false) + "&nickname=" + name, VivaHttpRequest.GET);
		request.setOnHttpResponse(new NicknameUpdateCallback(this));
		VivaGeneralUtil.sendHttpRequest(this, request);
	}

	/**
	 * 选中一张推荐背景：服务器接受后设为背景
	 */
	void uploadBgImageById(String id, String url) {
		String bgUrl = url;
		try {
			bgUrl = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		VivaHttpRequest request = new VivaHttpRequest(HttpHelper.URL_CHANGE_BG + HttpReq.buildPublicParams(this, null, false)
				+ "&id=" + id + "&url=" + bgUrl, VivaHttpRequest.POST);
		// The callback gets the unencoded URL.
		request.setOnHttpResponse(new BgUrlUpdateCallback(this, url));
		VivaGeneralUtil.sendHttpRequest(this, request);
	}

	private void follow() {
		if (!NetworkUtil.isNetConnected(this)) {
			ToastUtils.instance().showTextToast(R.string.network_not_available);
			return;
		}
		// Disabled before sending so repeated taps do not send a second request.
		followButton.setClickable(false);
		// Toggles: isFriend 0 sends type 1, any other value sends type 0.
		int type = userInfo.isFriend == 0 ? 1 : 0;
		VivaHttpRequest request = new VivaHttpRequest(HttpHelper.URL_PREFIX + "follow.json?"
				+ HttpReq.buildPublicParams(this, null, false) + "&type=" + type + "&userid=" + uid, VivaHttpRequest.GET);
		request.setOnHttpResponse(new FollowCallback(this));
		VivaGeneralUtil.sendHttpRequest(this, request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ta_community_menu:
			showMenuPanel();
			break;
		case R.id.ta_community_follow:
			follow();
			break;
		case R.id.ta_community_head:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// Request code 9 is the head image branch in onActivityResult.
			startActivityForResult(intent, 9);
			break;
		case R.id.ta_tab_one:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.ta_tab_two:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.ta_tab_three:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.ta_tab_four:
			mViewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int page) {
		// Each page posts two runnables: one for the tab strip and one for the header indicator.
		switch (page) {
		case 0:
			handler.post(new SelectFirstTabRunnable(this));
			handler.post(new ShowFirstTabTask(this));
			break;
		case 1:
			handler.post(new SelectSecondTabRunnable(this));
			handler.post(new ShowSecondTabTask(this));
			break;
		case 2:
			handler.post(new SelectThirdTabRunnable(this));
			handler.post(new SelectThirdHeaderTabRunnable(this));
			break;
		case 3:
			handler.post(new SelectFourthTabRunnable(this));
			handler.post(new SelectFourthHeaderTabRunnable(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and photos are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// 8拍照作背景，9从相册选头像
		if (requestCode == 8) {
			// Code 8 reads the photo from PicChooseUtil's temp file, not from the result intent.
			byte[] bytes = readPicture(Uri.fromFile(PicChooseUtil.getPicTempFile()));
			PicChooseUtil.uploadPic(this, bytes, PicChooseUtil.BACKGROUND_UPLOAD_TYPE, new BgUploadCallback(this, bytes));
		} else if (requestCode == 9 && data != null && data.getData() != null) {
			byte[] bytes = readPicture(data.getData());
			PicChooseUtil.uploadPic(this, bytes, PicChooseUtil.HEAD_PORTRAIT_UPLOAD_TYPE, new HeadIconSaveCallback(this, bytes));
		}
	}

	private byte[] readPicture(Uri uri) {
		// REQ_WIDTH_FOR_SAMPLE is used for both required width and height.
		Bitmap bitmap = PicChooseUtil.decodeSampledBitmapFromUri(this, uri, PicChooseUtil.REQ_WIDTH_FOR_SAMPLE,
				PicChooseUtil.REQ_WIDTH_FOR_SAMPLE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90; these bytes are uploaded and also handed to the callback.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Override
	public void finish() {
		// A result is set only when info arrived and the state changed, e.g. 0 at opening and 1
		// now returns "posititon" and "friends" 1.
		if (startFollowState >= 0 && startFollowState != followState) {
			Intent data = new Intent();
			data.putExtra("posititon", position);
			data.putExtra("friends", followState);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}

	/**
	 * 动态、帖子、关注、粉丝，都是这个用户的
	 */
	private class PageAdapter extends FragmentPagerAdapter {

		PageAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int page) {
			// Page 3 and any higher index get the fans fragment.
			Fragment fragment;
			switch (page) {
			case 0:
				fragment = new CommunityTrackFragment();
				break;
			case 1:
				fragment = new CommunityHomepPageFragement();
				break;
			case 2:
				fragment = new CommunityGgBoyFragment();
				break;
			default:
				fragment = new CommunityFansFragment();
				break;
			}
			// CommunityTrackFragment and CommunityUserListFragment read "uid" and "userType" from
			// these arguments.
			Bundle args = new Bundle();
			args.putInt("uid", uid);
			args.putInt("userType", 0);
			args.putBoolean("isFromTaCommunity", true);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
