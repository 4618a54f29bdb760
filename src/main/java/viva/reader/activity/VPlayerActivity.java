package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.model.AdData;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.fragment.article.ArticleSettingFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.magazine.PageAdFragment;
import viva.reader.magazine.VPlayerPageFragment;
import viva.reader.magazine.Zine;
import viva.reader.magazine.newmag.NewZine;
import viva.reader.meta.Login;
import viva.reader.meta.PushMessageModel;
import viva.reader.meta.ShareModel;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.CommonUtils.CommonAction;
import viva.reader.util.CommonUtils.TaskType;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.CollectMenu;
import viva.reader.widget.ToastUtils;

/**
 * 杂志阅读: pages through one magazine issue, online (its pages come with the magazine details,
 * with the page ads between them) or downloaded (read from its folder). Each page is a
 * VPlayerPageFragment. The bars offer settings, share, collect and a comment bar for the page in
 * front. Leaving an online issue keeps its page as the bookmark; leaving a downloaded one stores
 * the page in the download table.
 */
public class VPlayerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	public static final String TAG = VPlayerActivity.class.getSimpleName();

	/**
	 * Where the issue was opened from, for the read pingback; "3" from a focus item.
	 */
	public static String SOURCE = "-1";

	/**
	 * "2" when opened from a push, which then wins over SOURCE.
	 */
	public static String PUSH_SOURCE = "-1";

	public static PushMessageModel pushMessage = null;

	private static final String KEY_URL = "url";
	private static final String KEY_TAG_ID = "tagid";
	private static final String KEY_FROM_ZQ = "isFromZQ";
	private static final String KEY_MAGAZINE = "magazine";
	private static final String KEY_PATH = "path";
	private static final String KEY_PAGE = "page";

	ArticleCommentBar commentBar;

	MagazineItem magazine;

	/**
	 * "magazineId:page" of the page in front.
	 */
	String articleId;

	/**
	 * The comment object type of a magazine page.
	 */
	String sessionId = "2";

	/**
	 * The nickname a comment is sent with.
	 */
	String sessionKey;

	final Handler resultHandler = new CommentResultHandler(this);

	/**
	 * True between onResume and onPause.
	 */
	boolean active;

	MagPagerAdapter pageAdapter;

	String magazineId;

	/**
	 * The collected pages, by "magazineId:page".
	 */
	final List<String> pendingCollected = new ArrayList<String>();

	CollectMenu collectBar;

	/**
	 * 0 a downloaded issue, 1 online.
	 */
	int magazineMode;

	public CommentListNewModel newModel = new CommentListNewModel();

	private final Handler uiHandler = new Handler();
	private ViewPager viewPager;
	private TextView pageIndexText;
	private ViewGroup progressContainer;
	private View netErrorLayout;
	private ViewGroup commentBarContainer;
	private LinearLayout goldAnimLayout, expAnimLayout;
	private ShareMenuFragment shareMenu;

	private Zine zine;
	private String tagId;
	private boolean fromZQ;
	private boolean fromPush;
	private String odpAction;
	private long startTime;
	/**
	 * The page to open first and the page in front, from 1.
	 */
	private int startPage = 1;
	private int currentPage = 1;

	/**
	 * Opens an issue online. url is the issue id, or "id:page" to open at a page.
	 */
	public static void invokeOnline(Context context, String url, String tagId, boolean fromZQ) {
		Intent intent = genIntent(context, url, tagId);
		intent.putExtra(KEY_FROM_ZQ, fromZQ);
		context.startActivity(intent);
	}

	/**
	 * Opens a downloaded issue from its folder, at page (from 1; 0 opens the first page).
	 */
	public static void invokeLocal(Context context, MagazineItem item, String path, int page) {
		Intent intent = new Intent(context, VPlayerActivity.class);
		intent.putExtra(KEY_MAGAZINE, item);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_PAGE, page);
		context.startActivity(intent);
	}

	public static Intent genIntent(Context context, String url, String tagId) {
		Intent intent = new Intent(context, VPlayerActivity.class);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_TAG_ID, tagId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!VivaApplication.isRunning) {
			odpAction = "viva.intent.action.odp_view";
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vplayer);
		pageID = "01129";
		startTime = System.currentTimeMillis();

		viewPager = (ViewPager) findViewById(R.id.vplayer_pager);
		viewPager.setOnPageChangeListener(this);
		pageIndexText = (TextView) findViewById(R.id.page_index);
		progressContainer = (ViewGroup) findViewById(R.id.progress_container);
		netErrorLayout = findViewById(R.id.net_connection_layout);
		findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		collectBar = (CollectMenu) findViewById(R.id.collect);
		collectBar.setOnClickListener(this);
		goldAnimLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_gold);
		expAnimLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_experence);

		Intent intent = getIntent();
		tagId = intent.getStringExtra(KEY_TAG_ID);
		fromZQ = intent.getBooleanExtra(KEY_FROM_ZQ, false);
		fromPush = intent.getBooleanExtra("content_open_from_push", false);
		String path = intent.getStringExtra(KEY_PATH);
		if (path != null) {
			magazineMode = 0;
			magazine = (MagazineItem) intent.getSerializableExtra(KEY_MAGAZINE);
			magazineId = magazine.getId();
			startPage = Math.max(intent.getIntExtra(KEY_PAGE, 0), 1);
		} else {
			magazineMode = 1;
			String url = intent.getStringExtra(KEY_URL);
			String[] parts = url == null ? new String[] { "" } : url.trim().split(":");
			magazineId = parts[0];
			if (parts.length > 1) {
				try {
					startPage = Math.max(Integer.parseInt(parts[1]), 1);
				} catch (NumberFormatException e) {
					startPage = 1;
				}
			}
		}
		articleId = magazineId + ":" + startPage;
		initCommentBar();

		if (magazineMode == 0) {
			zine = new NewZine(path, magazine.getBrandname());
			showPages();
		} else {
			AppUtil.startTask(new MagazineLoadTask());
		}
		new HttpHelper().reportRead(magazineId, "2", tagId == null ? "" : tagId);
		AppUtil.showBlackBackground(this);
	}

	private void initCommentBar() {
		commentBarContainer = (ViewGroup) findViewById(R.id.bottom_comment_bar);
		commentBarContainer.removeAllViews();
		commentBar = (ArticleCommentBar) getLayoutInflater().inflate(R.layout.article_comment_menu, null, false);
		commentBarContainer.addView(commentBar);
		commentBar.setData(0, articleId, 0, this, "#2B2B2B");
		commentBar.setCommentOnClickListener(new CommentMenuClickListener(this));
	}

	/**
	 * Loads the details and pages.
	 */
	class MagazineLoadTask extends AsyncTask<Void, Void, Result<Zine>> {

		@Override
		protected void onPreExecute() {
			progressContainer.setVisibility(View.VISIBLE);
			netErrorLayout.setVisibility(View.GONE);
		}

		@Override
		protected Result<Zine> doInBackground(Void... params) {
			return new HttpHelper().getMagDetail(magazineId);
		}

		@Override
		protected void onPostExecute(Result<Zine> result) {
			progressContainer.setVisibility(View.GONE);
			if (isFinishing()) {
				return;
			}
			if (result == null || result.getCode() != 0 || result.getData() == null) {
				netErrorLayout.setVisibility(View.VISIBLE);
				return;
			}
			zine = result.getData();
			magazine = zine.getMagazineItem(2);
			showPages();
		}
	}

	private void showPages() {
		if (zine.getPageCount() == 0) {
			netErrorLayout.setVisibility(View.VISIBLE);
			return;
		}
		List<AdData> ads = null;
		if (magazineMode == 1) {
			ads = GetAd.instance().getMagData(this, magazineId);
		}
		pageAdapter = new MagPagerAdapter(getSupportFragmentManager(), ads);
		viewPager.setAdapter(pageAdapter);
		int startIndex = Math.min(startPage, zine.getPageCount()) - 1;
		int position = pageAdapter.getPosition(startIndex);
		viewPager.setCurrentItem(position, false);
		// setCurrentItem does not report the first page, so it is shown here.
		onPageSelected(position);
		AppUtil.startUnImportTask(new Runnable() {
			@Override
			public void run() {
				new CollectionCheckRunnable2(VPlayerActivity.this).run();
				// The check points the collect bar at each collected page it finds; afterwards it is
				// set back to the page in front.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (pageAdapter != null) {
							articleId = pageAdapter.getArticleId(currentPage - 1);
							collectBar.setCollected(pendingCollected.contains(articleId), true);
						}
					}
				});
			}
		});
		if (!CommonUtils.getCommonInstance().countTask(this, TaskType.task_read)) {
			showVplAnimation(CommonAction.common_read);
		}
	}

	@Override
	public void onPageSelected(int position) {
		int pageIndex = pageAdapter.getPageIndex(position);
		if (pageIndex < 0) {
			// An ad page: nothing to comment on or collect.
			commentBarContainer.setVisibility(View.GONE);
			collectBar.setEnabled(false);
			pageIndexText.setVisibility(View.GONE);
			return;
		}
		commentBarContainer.setVisibility(View.VISIBLE);
		collectBar.setEnabled(true);
		pageIndexText.setVisibility(View.VISIBLE);
		currentPage = pageIndex + 1;
		articleId = pageAdapter.getArticleId(pageIndex);
		pageIndexText.setText(currentPage + " / " + pageAdapter.getPageCount());
		collectBar.setCollected(pendingCollected.contains(articleId), true);
		if (NetworkUtil.isNetConnected(this)) {
			AppUtil.startTask(new CommentCountTask(articleId));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Loads the comment count of a page, and its latest comments for the comment screen.
	 */
	class CommentCountTask extends AsyncTask<Void, Void, Result<CommentListNewModel>> {
		final String pageId;

		CommentCountTask(String pageId) {
			this.pageId = pageId;
		}

		@Override
		protected Result<CommentListNewModel> doInBackground(Void... params) {
			return new HttpHelper().getCommentList(pageId, sessionId, "1", "1", 3);
		}

		@Override
		protected void onPostExecute(Result<CommentListNewModel> result) {
			// A late answer for a page no longer in front is dropped.
			if (!pageId.equals(articleId)) {
				return;
			}
			int count = 0;
			if (result != null && result.getData() != null) {
				count = result.getData().getCommentCount();
				newModel.setListNewModelItems(result.getData().getListNewModelItems());
			}
			commentBar.setCount(count);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting:
			ArticleSettingFragment.showSettingPanel(true, getSupportFragmentManager(), this, TAG);
			break;
		case R.id.share:
			intentToShare();
			break;
		case R.id.collect:
			if (pageAdapter == null) {
				break;
			}
			boolean collect = !collectBar.isCollected();
			CommonUtils.handleCollect(this, collectBar, collect, articleId, sessionId, getSupportFragmentManager(),
					true, 1, tagId, false);
			if (collect) {
				if (!pendingCollected.contains(articleId)) {
					pendingCollected.add(articleId);
				}
				showVplAnimation(CommonAction.common_collect);
			} else {
				pendingCollected.remove(articleId);
			}
			break;
		case R.id.discover_net_error_flush_text:
			if (!NetworkUtil.isNetConnected(this)) {
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			} else {
				AppUtil.startTask(new MagazineLoadTask());
			}
			break;
		default:
			break;
		}
	}

	private void intentToShare() {
		if (magazine == null || zine == null) {
			ToastUtils.instance().showTextToast(R.string.data_error, Toast.LENGTH_LONG);
			return;
		}
		ShareModel shareModel = new ShareModel(1);
		shareModel.setId(magazineId);
		shareModel.setType(sessionId);
		shareModel.title = magazine.getBrandname() + " " + magazine.getCatpion();
		shareModel.content = TextUtils.isEmpty(magazine.getDesc()) ? VivaApplication.config.adShareDefaultContent
				: magazine.getDesc();
		shareModel.imageUrl = magazine.getImg();
		String page = zine.getPage(currentPage - 1);
		shareModel.link = magazineMode == 1 ? page : magazine.getUrl();
		String picture = zine.getFirstImgFromPage(currentPage - 1);
		if (picture != null) {
			shareModel.picPath = picture;
		}
		shareMenu = ShareMenuFragment.newInstance(shareModel, TAG);
		shareMenu.show(getSupportFragmentManager());
	}

	/**
	 * Opens the comments of the page in front; scroll goes straight to them.
	 */
	public void intentToComment(boolean scroll) {
		String title = magazine == null ? "" : magazine.getBrandname() + "-第" + currentPage + "页";
		CommentActivity.invoke(this, articleId, sessionId, title, magazineId, String.valueOf(currentPage),
				magazine == null ? "" : magazine.getBrandname(), scroll, tagId, newModel, 3, false);
	}

	/**
	 * Sends the comment bar's text as a comment on the page in front.
	 */
	final void submitComment() {
		String content = commentBar.getContent();
		if (content == null || TextUtils.isEmpty(content.trim())) {
			Toast.makeText(this, R.string.input_comment_articlecotent, Toast.LENGTH_SHORT).show();
			return;
		}
		if (magazine == null) {
			return;
		}
		sessionKey = DAOFactory.getUserDAO().getNickName(Login.getLoginId(this) + "");
		AppUtil.startUnImportTask(new CommitCommentRunnable(this, content, "", currentPage));
	}

	/**
	 * Plays the gold and experience animation of the action; true when it played.
	 */
	public boolean showVplAnimation(CommonAction action) {
		return CommonUtils.getCommonInstance().aniCommonAction(this, action, goldAnimLayout, expAnimLayout);
	}

	private VPlayerPageFragment currentPageFragment() {
		if (pageAdapter != null && pageAdapter.currentFragment instanceof VPlayerPageFragment) {
			return (VPlayerPageFragment) pageAdapter.currentFragment;
		}
		return null;
	}

	/**
	 * The heat button was let go: the page in front shows its count.
	 */
	public void showAnimation() {
		VPlayerPageFragment fragment = currentPageFragment();
		if (fragment != null) {
			uiHandler.post(new ShowAnimationRunnable(this, fragment));
		}
	}

	/**
	 * One heat for the page in front, while the heat button is held.
	 */
	public void setHotNum() {
		VPlayerPageFragment fragment = currentPageFragment();
		if (fragment != null) {
			fragment.setHotNum();
		}
	}

	public void pauseMusic() {
		VPlayerPageFragment fragment = currentPageFragment();
		if (fragment != null) {
			fragment.pauseMusic();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
		// Back from the comments screen the page in front counts its comments again; not before the
		// issue has loaded, nor on an ad page, which hides the bar.
		if (pageAdapter != null && commentBarContainer.getVisibility() == View.VISIBLE
				&& NetworkUtil.isNetConnected(this)) {
			AppUtil.startTask(new CommentCountTask(articleId));
		}
		if (goldAnimLayout != null) {
			goldAnimLayout.clearAnimation();
			goldAnimLayout.setVisibility(View.INVISIBLE);
		}
		if (expAnimLayout != null) {
			expAnimLayout.clearAnimation();
			expAnimLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		active = false;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareMenu != null && shareMenu.isShow) {
				shareMenu.getFragmentManager().popBackStack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 100 && data != null) {
			// The @ contacts picked on the contact screen go into the comment bar.
			commentBar.setCommentText((List) data.getSerializableExtra("selected_contacts"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		if (pageAdapter != null) {
			if (magazineMode == 0) {
				DAOFactory.getDownloadDAO().postUpdateDownload(magazineId, currentPage, pageAdapter.getPageCount());
			} else {
				SharedPreferencesUtil.setBookmark(this, VivaApplication.getUser(this).getUid(), magazineId, currentPage);
			}
		}
		if (pushMessage != null && PUSH_SOURCE.equals("2")) {
			PingBackBean bean = new PingBackBean("00021010", "", "", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e65", String.valueOf(pushMessage.getId()));
			extra.setMap("e44", pushMessage.getTitle());
			extra.setMap("e28", (System.currentTimeMillis() - startTime) + "");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, this);
		}
		SOURCE = "-1";
		PUSH_SOURCE = "-1";
		// Opened from a push while the app was not running: the home screen follows.
		if (fromPush && !TextUtils.isEmpty(odpAction)) {
			fromPush = false;
			odpAction = null;
			InterestPageFragmentActivity.invokeFromOdp(this);
		}
		if (VivaApplication.config.isFromH5Link && !VivaApplication.isTabHomeRunning) {
			InterestPageFragmentActivity.invokeFromHtml(this);
		}
		VivaApplication.config.isFromH5Link = false;
		super.finish();
		commentBar.clearText();
	}

	@Override
	protected void onDestroy() {
		uiHandler.removeCallbacksAndMessages(null);
		resultHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The pages of the issue, with the page ads after the page each names.
	 */
	class MagPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * A page index (Integer) or an ad (AdData) per pager position.
		 */
		private final List<Object> items = new ArrayList<Object>();

		Fragment currentFragment;

		MagPagerAdapter(FragmentManager fm, List<AdData> ads) {
			super(fm);
			for (int i = 0; i < zine.getPageCount(); i++) {
				items.add(i);
				if (ads != null) {
					for (AdData ad : ads) {
						if (ad.mag_page == i + 1) {
							items.add(ad);
						}
					}
				}
			}
		}

		@Override
		public Fragment getItem(int position) {
			Object item = items.get(position);
			if (item instanceof AdData) {
				return PageAdFragment.newInstance((AdData) item);
			}
			int index = (Integer) item;
			return VPlayerPageFragment.newInstance(zine.getPage(index), index + 1, magazineId, tagId, fromZQ);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			currentFragment = (Fragment) object;
		}

		/**
		 * The number of magazine pages, ads left out.
		 */
		int getPageCount() {
			return zine.getPageCount();
		}

		/**
		 * The id of a page (index from 0): "magazineId:page".
		 */
		String getArticleId(int pageIndex) {
			return magazineId + ":" + (pageIndex + 1);
		}

		int getPosition(int pageIndex) {
			return Math.max(items.indexOf(Integer.valueOf(pageIndex)), 0);
		}

		/**
		 * The page index at a pager position, -1 for an ad.
		 */
		int getPageIndex(int position) {
			Object item = items.get(position);
			return item instanceof Integer ? (Integer) item : -1;
		}
	}
}
