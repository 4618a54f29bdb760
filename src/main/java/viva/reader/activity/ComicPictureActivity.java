/*
 * Displays one comic chapter as a swipeable series of page images followed by one extra page, with
 * a title, a page counter, and collect, share, save-image and comment controls. onCreate reads the
 * launch extras, wires the views and starts background work: ChapterDetailTask loads the chapter,
 * and its result builds ComicPagerAdapter and reveals the bars, or shows the retry layout on
 * failure, while CommentListTask fills in the comment count and preview list. A download service
 * and its popup are gated by a persisted closed flag, which is set whenever the popup is
 * dismissed. Receivers and a screen listener registered in onCreate are released in onDestroy. The
 * shared VivaApplication.newestList is replaced with this chapter's newest list on load and again
 * on destroy.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.ContactsInfo;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.fragment.comic.ComicArticleMoreFragment;
import viva.reader.fragment.comic.ComicPicturePageFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.comic.ChapterDetail;
import viva.reader.meta.comic.ChapterDetailModel;
import viva.reader.meta.comic.ChapterItem;
import viva.reader.meta.comic.Comic;
import viva.reader.meta.comic.NewestListItem;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.receiver.ScreenListener;
import viva.reader.service.ComicDownloadService;
import viva.reader.store.VivaDBContract;
import viva.reader.util.AppUtil;
import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.util.ScreenManager;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.CollectMenu;
import viva.reader.widget.CustomViewPager;
import viva.reader.widget.ToastUtils;
import viva.reader.zoom.ImageViewTouch;

/**
 * Acts as the pager's page listener and touch listener, the click handler for the bars, popup and
 * retry views, and the listener for the bar show and hide animations.
 */
public class ComicPictureActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,View.OnTouchListener, Animation.AnimationListener {

	public static final String TAG = ComicPictureActivity.class.getSimpleName();

	public static final String KEY_ID = "id";
	public static final String KEY_TYPE = "type";

	/**
	 * Set by the adapter when it builds the extra page; it stays null until then, which is why the
	 * relay methods near the end check it.
	 */
	public ComicArticleMoreFragment mArticleMoreFragment;
	private LinearLayout bottomBarContainer;
	private RelativeLayout titleContainer;
	private TextView titleView;

	private TextView pageIndexView;
	private ViewGroup progressContainer;
	private CustomViewPager viewPager;
	private ImageView netErrorImage;
	private RelativeLayout netConnectionLayout;
	private TextView netErrorFlushText;
	private TextView commentCountView;
	private CollectMenu collectMenu;
	/**
	 * Last comment count stored by setCommentCount, capped at 1000000.
	 */
	private int commentCount;
	private ViewGroup bottomCommentBar;
	private String articleId;
	private String articleType;
	private String tagId;
	private String action;
	private boolean fromSource;
	private ArrayList<ChapterItem> chapterItems;
	private ArrayList<NewestListItem> newestItems;
	private ComicPagerAdapter pagerAdapter;
	/**
	 * Index last passed to updatePageIndex; it sets the counter when the chapter finishes loading.
	 */
	private int currentPage;
	private ChapterDetailTask chapterDetailTask;
	private ChapterDetailModel chapterDetailModel;
	private ChapterDetail chapterDetail;
	private Comic comic;
	private TopicItem topicItem;
	/**
	 * True until the first onPageSelected call, so the page-turn ping-back is skipped for that
	 * first call.
	 */
	private boolean firstPage = true;

	public CommentListNewModel newModel = new CommentListNewModel();
	/**
	 * Static, so it outlives this instance; quitArticleActivity writes the extra page's heat
	 * number into it when the ids match, then clears it.
	 */
	private static TopicItem cachedTopicItem;
	ArticleCommentBar commentBar;
	private boolean openFromPush;
	/**
	 * True while the user has tapped the bars away; onPageSelected uses it to keep that state
	 * across page turns.
	 */
	private boolean barsHidden;
	/**
	 * Set at the end of onCreate so the first onResume does not repeat the comment load and
	 * service start that onCreate already did.
	 */
	private boolean resumeSkipped;
	/**
	 * Previous selected position, -1 before any selection; it lets onPageSelected detect a step
	 * back from the extra page.
	 */
	private int lastSelectedPage = -1;
	private String nickname = "";
	/**
	 * When this is true at chapter load, showChapterDetail marks the collect menu as collected.
	 */
	boolean collected;

	private TextView goldNumberText;
	private TextView expNumberText;
	LinearLayout goldAnimationLayout;
	LinearLayout expAnimationLayout;
	private PicAnimationReceiver animationReceiver;
	/**
	 * Builds the intent with genIntent and starts the activity right away.
	 */
	public static void invoke(Context context, String articleId,
			String articleType, boolean from, String tagId,String comicId,Comic comic,int position,String tagType,boolean fromZq) {
		context.startActivity(genIntent(context, articleId, articleType, from,
				tagId,comicId,comic,position,tagType,fromZq));
	}

	/**
	 * Packs the launch arguments under the keys that onCreate reads back; the Comic travels in a
	 * Bundle as a Serializable. position is later handed to the download utility and the extra
	 * page.
	 */
	public static Intent genIntent(Context context, String articleId,
			String articleType, boolean from, String tagId,String comicId,Comic comic,int position,String tagType,boolean fromZq) {
		Intent intent = new Intent(context, ComicPictureActivity.class);
		intent.putExtra(KEY_ID, articleId);
		intent.putExtra(KEY_TYPE, articleType);
		intent.putExtra("from", from);
		intent.putExtra("tagid", tagId);
		intent.putExtra("comicId", comicId);
		intent.putExtra("position", position);
		intent.putExtra("tagType",tagType);
		intent.putExtra("isFromZQ",fromZq);
		Bundle bundle=new Bundle();
		bundle.putSerializable("comic", comic);
		intent.putExtras(bundle);
		
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate. When the application is not marked running, action
		// defaults to the ODP view action; a non-null intent action below overrides it. finish
		// uses a non-empty action, together with the push flag, to open the interest page.
		if (!VivaApplication.isRunning) {
			action = "viva.intent.action.odp_view";
		}
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_comic_picture, null);
		setContentView(rootView);
		ScreenManager.addActivityPic(this); 
		goldAnimationLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_gold);
		expAnimationLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_experence);
		goldNumberText = (TextView) findViewById(R.id.me_layout_ani_gold_number);
		expNumberText = (TextView) findViewById(R.id.me_layout_ani_exp_number);
		
		// Share-reward broadcasts trigger the +3 animation through PicAnimationReceiver; the
		// receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("share_ani_action");
		animationReceiver = new PicAnimationReceiver();
		registerReceiver(animationReceiver,filter);
		
		Intent intent = getIntent();
		if (intent.getAction() != null) {
			action = intent.getAction();
		}
		articleId = intent.getStringExtra(KEY_ID);
		articleType = intent.getStringExtra(KEY_TYPE);
		fromSource = intent.getBooleanExtra("from", false);
		openFromPush = intent.getBooleanExtra("content_open_from_push", false);
		tagId = intent.getStringExtra("tagid");
		comicId = intent.getStringExtra("comicId");
		position = intent.getIntExtra("position", 0);
		comic =  (Comic) intent.getSerializableExtra("comic");
		tagType = intent.getStringExtra("tagType");
		fromZQ = intent.getBooleanExtra("isFromZQ", false);
		// Starts false; registerDownloadReceiver, called later in onCreate, sets it true.
		downloadRegistered = false;
		// Compared with cachedTopicItem in quitArticleActivity; it is null when the launcher
		// supplied no topic item.
		topicItem = (TopicItem) intent.getSerializableExtra("topic_item");
		
		titleContainer = (RelativeLayout) findViewById(R.id.title_container);
		titleView = (TextView) findViewById(R.id.title);
		pageIndexView = (TextView) findViewById(R.id.page_index);
		
		netConnectionLayout = (RelativeLayout)findViewById(R.id.net_connection_layout);
		netConnectionLayout.setVisibility(View.GONE);
		netErrorImage = (ImageView)findViewById(R.id.discover_net_error_image);
		netErrorFlushText = (TextView)findViewById(R.id.discover_net_error_flush_text);
		netErrorImage.setOnClickListener(this);
		netErrorFlushText.setOnClickListener(this);
		
		progressContainer = (ViewGroup) findViewById(R.id.progress_container);
		bottomBarContainer = (LinearLayout) findViewById(R.id.bottom_bar_container);
		// The bars stay hidden until the chapter loads; showChapterDetail makes them visible.
		bottomBarContainer.setVisibility(View.INVISIBLE);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.comment).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);

		commentCountView = (TextView) findViewById(R.id.magazine_comment_count);
		commentCountView.setVisibility(View.GONE);
		collectMenu = (CollectMenu) findViewById(R.id.collect);
		collectMenu.setOnClickListener(this);
		findViewById(R.id.download).setOnClickListener(this);
		
		if(fromSource){
		}

		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
		// The comment bar has to exist before any task result arrives, because setCommentCount and
		// the click handlers use commentBar.
		initCommentBar();
		// The chapter load goes through startTask and the collected check through
		// startUnImportTask. The comment list is requested only when a network is connected.
		chapterDetailTask = new ChapterDetailTask();
		AppUtil.startTask(chapterDetailTask);
		AppUtil.startUnImportTask(new ComicPictureCollectCheckTask(ComicPictureActivity.this));
		if (NetworkUtil.isNetConnected(this)) {
			AppUtil.startTask(new CommentListTask());
		}
		// Must follow reading comicId and position from the intent, because both are passed on to
		// the download utility.
		setupDownloadData();
		startDownloadService();
		
		registerDownloadReceiver();
		initScreenListener();
		registerReceiver(closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
		resumeSkipped=true;
		// Reports the read for this article id and type as soon as the screen is created, whether
		// or not the chapter loads.
		new HttpHelper().reportRead(articleId, articleType, "");

		AppUtil.showBlackBackground(this);
	}
	/**
	 * Starts ComicDownloadService only when it is not already running and the user has not closed
	 * the download popup; starting it also records the current time in preferences.
	 */
	private void startDownloadService(){
		
		comicClosed = SharedPreferencesUtil.getComicClose(this);
		serviceIntent = new Intent(this, ComicDownloadService.class);
		if (!ComicDownLoadUtil.isServiceRunning(this, "viva.reader.service.ComicDownloadService")&& !comicClosed) {
			startService(serviceIntent);
			SharedPreferencesUtil.setComicCurrentTime(this, DateUtil.getCurrentTime());
		}
	}

	private boolean fromZQ;
	private int position;
	String comicId;
	private String tagType;
	public PopupWindow popupwindow;
	private View rootView;
	/**
	 * Hands the device IMEI, login id, comic id, article id and position to ComicDownLoadUtil
	 * before the service starts in onCreate.
	 */
	private void setupDownloadData(){
		ComicDownLoadUtil.setData(this, DeviceUtil.getIMEI(this), String.valueOf(Login.getLoginId(this)), comicId, articleId, position);
	}


	/**
	 * Shows the retry layout and hides the progress view and both bars; tapping the retry views
	 * restarts the loads.
	 */
	private void showNetError() {
		netConnectionLayout.setVisibility(View.VISIBLE);
		progressContainer.setVisibility(View.GONE);
		bottomBarContainer.setVisibility(View.GONE);
		titleContainer.setVisibility(View.GONE);
	}

	/**
	 * Called only for a result whose data is non-null. Order matters: chapterItems must be set
	 * before the adapter is built, because its constructor reads their size, and chapterDetail
	 * must be set before updatePageIndex reads its count.
	 */
	private void showChapterDetail(Result<ChapterDetailModel> result) {
		bottomCommentBar.setVisibility(View.VISIBLE);
		if(collected){
			collectMenu.setCollected(true, true);
		}
		chapterDetailModel = result.getData();
		chapterDetail = chapterDetailModel.getDetail();
		chapterItems = chapterDetailModel.getItems();
		newestItems = chapterDetailModel.getNewestList();
		// The shared newest list is replaced with this chapter's newest items, not merged with
		// them.
		VivaApplication.newestList.clear();
		VivaApplication.newestList.addAll(newestItems);
		pagerAdapter = new ComicPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// When countTask returns false for the read task, the read reward animation plays.
		boolean isReading = CommonUtils.getCommonInstance().countTask(this, CommonUtils.TaskType.task_read);
		if(!isReading){
			showPicAnimation(CommonUtils.CommonAction.common_read);
		}
		bottomBarContainer.setVisibility(View.VISIBLE);
		titleContainer.setVisibility(View.VISIBLE);
		netConnectionLayout.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
		
		// Uses currentPage, which is 0 unless a page was selected earlier, so a 24-page chapter
		// shows "1 / 24".
		updatePageIndex(currentPage);
		String title = chapterDetail.getTitle();
		title = title == null ? "" : title;
		titleView.setText(title);
	}
	@Override
	public void finish() {
		quitArticleActivity();
		if (openFromPush&&!TextUtils.isEmpty(action)) {
			openFromPush = false;
			action = null;
			InterestPageFragmentActivity.invokeFromOdp(this);
		}
		super.finish();
		CommentActivity.clearUserInput(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			PingBackUtil.JsonToString(new PingBackBean("011250001", "", "01174", ""), this);
			if (downloadRegistered) {
				unregisterDownloadReceiver();
			}
			// Back first closes a showing download popup and persists the closed flag; it finishes
			// the activity only when no popup is showing.
			if (popupwindow!=null&&popupwindow.isShowing()) {
				comicClosed = true;
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(this, true);
			}else {
				finish();
			}
			break;
		case R.id.share:
			if (downloadRegistered) {
				unregisterDownloadReceiver();
			}
			PingBackUtil.JsonToString(new PingBackBean("011250005", "", "01174", ""), this);
			intentToShare(false, 0);
			break;
		case R.id.download:
			// Saving is allowed only while VivaApplication.isFinish is true; otherwise a wait
			// message is shown.
			if (VivaApplication.isFinish) {
				saveCurrentImage();
				PingBackUtil.JsonToString(new PingBackBean("011250008", "01174", "01174", ""), this);
			}else {
				ToastUtils.instance().showTextToast("请等待内容加载完成");
			}
			break;
		case R.id.comment_menu_commit_num_l:
			intentToComment(false);
			commentBar.HideInputManager();
			PingBackUtil.JsonToString(new PingBackBean("011250003", "", "01174", "01177"), this);
			if (downloadRegistered) {
				unregisterDownloadReceiver();
			}
			break;
		case R.id.comment_menu_commit:
			submitComment();
			break;
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			if(this == null){
				return; 
			}
			// Retry cancels any running chapter task before starting a new one. A cancelled
			// AsyncTask skips onPostExecute, so only the newest result reaches showChapterDetail.
			if(NetworkUtil.isNetConnected(this)){
				if (chapterDetailTask != null) {
					chapterDetailTask.cancel(true);
				}
				chapterDetailTask = new ChapterDetailTask();
				AppUtil.startTask(chapterDetailTask);
				AppUtil.startTask(new CommentListTask());
				netConnectionLayout.setVisibility(View.GONE);
				progressContainer.setVisibility(View.VISIBLE);
			}else{
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			}
			
			break;
		case R.id.collect:
			// Requests the opposite of the menu's current state. The reward check below reads the
			// state after the call, so the +1 animation plays only if the menu now reads
			// collected.
			if (chapterDetail != null) {
				boolean isCollected = collectMenu.isCollected();
				CommonUtils.handleCollect(this, collectMenu,!isCollected, comicId,
						String.valueOf(chapterDetail.getType()),
						getSupportFragmentManager(), true,
						1,tagId,false);
				PingBackUtil.JsonToString(new PingBackBean("011250004", "", "01174", ""), this);
			}
			if (collectMenu.isCollected()) {
				goldNumberText.setText("+1");
				expNumberText.setText("+1");
				showPicAnimation(CommonUtils.CommonAction.common_collect);
			}
			break;
		case R.id.share_picture:
			intentToShare(false,0);
			break;
		// The download button closes the popup for good, opens the download page in WebActivity
		// and stops the download service.
		case R.id.pop_comic_down_btn:
			if (popupwindow!=null&&popupwindow.isShowing()) {
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(this, true);
			}
			Intent intent = new Intent(ComicPictureActivity.this,WebActivity.class);
			intent.putExtra("url", "http://www.u17.com/z/app/mobile/changdu_index.html");
			startActivity(intent);
			stopService(new Intent(ComicPictureActivity.this, ComicDownloadService.class));
			PingBackUtil.JsonToString(new PingBackBean("011740003","", "01174", ""), this);
			break;
		// Stops the service and unregisters the receiver only if the popup was showing; the
		// ping-back is sent either way.
		case R.id.pop_comic_down_btnclose:
			if (popupwindow!=null&&popupwindow.isShowing()) {
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(this,true);
				unregisterDownloadReceiver();
				stopService(new Intent(ComicPictureActivity.this, ComicDownloadService.class));
			}
			PingBackUtil.JsonToString(new PingBackBean("011740004","", "01174", ""), this);
			break;
		default:
			break;
		}

	}
	/**
	 * Indexes chapterItems with the pager's current item, so it must not run on the extra page,
	 * whose index equals chapterItems.size(); onPageSelected disables the download button there.
	 * The image is saved from its Glide cache file path, and the source url is passed along too.
	 */
	private void saveCurrentImage() {
		int currenPositon = viewPager.getCurrentItem();
		ChapterItem item = chapterItems.get(currenPositon);
		String url = item.getImg();
		String realUrl = GlideUtil.getImageCacheFile(url).getAbsolutePath();
		VPlayerGalleryActivity.saveImg(this,realUrl,url);
	}
	/**
	 * Builds a share model from the chapter and the comic. The title is the comic name in
	 * book-title marks followed by the chapter title; the content is the comic description or the
	 * configured default; the picture is the first page's cached image. Nothing is shared when the
	 * chapter has no pages. With isDirectShare, CommonUtils.share sends straight to toShareType;
	 * otherwise the share menu opens.
	 */
	public void intentToShare(boolean isDirectShare,int toShareType){
		if (chapterDetail == null) {
			ToastUtils.instance().showTextToast(R.string.data_error);
			return;
		}
		ShareModel shareModel = new ShareModel(1);
		shareModel.setId(chapterDetail.getId());
		shareModel.setType(String.valueOf(chapterDetail.getType()));
		shareModel.title = "《"+comic.getName()+"》"+chapterDetail.getTitle();
		
		if (chapterItems.size() > 0) {
			if (TextUtils.isEmpty(comic.getDescription())) {
				shareModel.content = VivaApplication.config.adShareDefaultContent;
			} else {
				shareModel.content = comic.getDescription();
			}
			ChapterItem item = chapterItems.get(0);
			String pic = item.getImg();
			shareModel.picPath = GlideUtil.getImageCacheFile(pic).getAbsolutePath();
			// The share link is obtained on the calling thread and cast to String.
			Object shareLink=new HttpHelper().getComicShare(comicId,chapterDetail.getId());
			shareModel.link = (String) shareLink;
			shareModel.imageUrl = pic;
			if (isDirectShare) {
				CommonUtils.share(shareModel, this,toShareType);
			} else {
				ShareMenuFragment.newInstance(shareModel, TAG).show(getSupportFragmentManager());
			}
		}
	}

	/**
	 * Requires a loaded chapterDetail. articleType is overwritten with "15" before CommentActivity
	 * opens, so later comment-list loads and submits use that type. sendBroadcast is true only
	 * after a successful submit.
	 */
	public void intentToComment(boolean sendBroadcast) {
		String title = chapterDetail.getTitle();
		articleType = "15";
		CommentActivity.invoke(this, articleId, articleType, "01127", title,tagId,newModel,4,sendBroadcast);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		if (resumeSkipped) {
			resumeSkipped=false;	
		}else {
			if (NetworkUtil.isNetConnected(this)) {
				AppUtil.startTask(new CommentListTask());
			}
			comicClosed = SharedPreferencesUtil.getComicClose(this);
			if (!ComicDownLoadUtil.isServiceRunning(this, "viva.reader.service.ComicDownloadService")&& !comicClosed) {
				startService(new Intent(ComicPictureActivity.this, ComicDownloadService.class));
			}	
		}
		// Every resume, like every stop, cancels the gold and experience reward animations and
		// hides their layouts.
		if(goldAnimationLayout != null){
			goldAnimationLayout.clearAnimation();
			goldAnimationLayout.setVisibility(View.INVISIBLE);
		}
		if(expAnimationLayout != null){
			expAnimationLayout.clearAnimation();
			expAnimationLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	protected void onStop() {
		if(goldAnimationLayout != null){
			goldAnimationLayout.clearAnimation();
			goldAnimationLayout.setVisibility(View.INVISIBLE);
		}
		if(expAnimationLayout != null){
			expAnimationLayout.clearAnimation();
			expAnimationLayout.setVisibility(View.INVISIBLE);
		}
		// Also closes any task prompt dialog shown by CommonUtils before stopping.
		CommonUtils.getCommonInstance().closeTaskPromptDialog();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(animationReceiver);
		// Rewrites the shared list with this chapter's items. addAll copies the elements, so
		// clearing newestItems afterwards leaves the shared list filled.
		if(VivaApplication.newestList!=null&&newestItems!=null){
			VivaApplication.newestList.clear();
			VivaApplication.newestList.addAll(newestItems);
			newestItems.clear();
		}
		screenListener.unregisterListener();
		unregisterReceiver(closeDialogReceiver);
		if (downloadRegistered) {
			unregisterDownloadReceiver();
		}
		super.onDestroy();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updatePageIndex(position);
		if (!firstPage) {
			PingBackUtil.JsonToString(new PingBackBean("011250007", "", "01174", "01174"), this);
		}
		firstPage = false;
		if (isLastPage()) {
			findViewById(R.id.share).setEnabled(false);
			findViewById(R.id.comment).setEnabled(false);
			findViewById(R.id.download).setEnabled(false);
			collectMenu.setEnabled(false);
			hideBottomBars(false);
		} else {
			findViewById(R.id.share).setEnabled(true);
			findViewById(R.id.comment).setEnabled(true);
			findViewById(R.id.download).setEnabled(true);
			collectMenu.setEnabled(true);
			if (barsHidden) {
				hideBottomBars(false);
			} else {
				showBottomBars(false);
			}
		}
		// A step back from the extra page to the last picture, for example from position 24 to 23
		// with 25 adapter pages, applies the barsHidden state once more.
		if (lastSelectedPage == pagerAdapter.getCount() - 1
				&& position == pagerAdapter.getCount() - 2) {
			if (barsHidden) {
				hideBottomBars(false);
			} else {
				showBottomBars(false);
			}
		}
		// On picture pages, the view tagged with the item is given the pager if it is an
		// ImageViewTouch; any other tagged view type is ignored through the caught
		// ClassCastException.
		if (!isLastPage() && chapterItems != null) {
			ChapterItem item = chapterItems.get(position);
			if (item != null) {
				try {
					ImageViewTouch imageViewTouch = (ImageViewTouch) viewPager
							.findViewWithTag(item);
					if (imageViewTouch != null) {
						imageViewTouch.setViewPager(viewPager);
					}
				} catch (ClassCastException e) {
				}
			}
		}
		lastSelectedPage = position;
	}

	/**
	 * True on the extra page that follows the pictures, at index chapterItems.size().
	 */
	private boolean isLastPage() {
		return viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
	}
	/**
	 * When the comment bar is not hidden, toggles the bars with animation and then flips
	 * barsHidden; otherwise it only hides the keyboard. The soft input is closed in both cases.
	 */
	public void handlePictureClick() {
		PingBackUtil.JsonToString(new PingBackBean("011250006", "", "01174", "01177"), this);
		if (!commentBar.isHide()) {
			if (barsHidden) {
				showBottomBars(true);
				commentBar.HideInputManager();
			} else {
				hideBottomBars(true);
				commentBar.HideInputManager();
			}
			barsHidden = !barsHidden;
		}else{
			commentBar.HideInputManager();
		}
	}
	/**
	 * Serves one ComicPicturePageFragment per chapter item and one ComicArticleMoreFragment after
	 * them, so getCount is the item count plus one: with 20 items, positions 0 to 19 are pictures
	 * and 20 is the extra page. The count is fixed when the adapter is built, so a new chapter
	 * result needs a new adapter, as showChapterDetail creates.
	 */
	private class ComicPagerAdapter extends FragmentStatePagerAdapter {

		private int pageCount;
		FragmentManager fragmentManager;

		public ComicPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			this.fragmentManager = fragmentManager;
			pageCount = chapterItems.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// The extra page is also stored in mArticleMoreFragment; fromZQ only decides the last
			// flag passed to newInstance.
			if (position == pageCount) {
				if (fromZQ) {
					fragment = mArticleMoreFragment = ComicArticleMoreFragment.newInstance(chapterDetail, true,
							TAG, "", "", tagId, ComicPictureActivity.this.position, comic, tagType,true);
				}else {
					fragment = mArticleMoreFragment = ComicArticleMoreFragment.newInstance(chapterDetail, true,
							TAG, "", "", tagId, ComicPictureActivity.this.position, comic, tagType,false);
				}
				
			} else {
				ChapterItem chapterItem = chapterItems.get(position);
				fragment = ComicPicturePageFragment.newInstance(chapterItem,
						true);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return pageCount + 1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			fragmentManager.beginTransaction().detach((Fragment) object);
		}
	}

	/**
	 * Loads the chapter by comicId and articleId off the main thread. Back on the main thread it
	 * hides the progress view and shows the chapter, or shows the retry layout when the result or
	 * its data is null.
	 */
	class ChapterDetailTask extends AsyncTask<Void, Void, Result<ChapterDetailModel>> {

		@Override
		protected Result<ChapterDetailModel> doInBackground(Void... params) {
			HttpHelper httpHelper = new HttpHelper();
			return httpHelper.getChapterDetail(comicId,articleId);
		}

		@Override
		protected void onPostExecute(Result<ChapterDetailModel> result) {
			progressContainer.setVisibility(View.GONE);
			if (result != null && result.getData() != null) {
				showChapterDetail(result);
			} else {
				showNetError();
			}
		}
	}
	/**
	 * Plays the gold and experience animation for the given action in the two reward layouts and
	 * returns what CommonUtils reports.
	 */
	public boolean showPicAnimation(CommonUtils.CommonAction action){
		return CommonUtils.getCommonInstance().aniCommonAction(this, action,goldAnimationLayout,expAnimationLayout);
	}
	/**
	 * Plays the +3 share reward when a "share_ani_action" broadcast arrives; it is registered from
	 * onCreate until onDestroy.
	 */
	public class PicAnimationReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("share_ani_action".equals(action)){
				goldNumberText.setText("+3");
				expNumberText.setText("+3");
				showPicAnimation(CommonUtils.CommonAction.common_share);
			}
		}
	}

	/**
	 * When the extra page exists and both topic items are set, copies the page's heat number into
	 * the static cached item if their ids match. It then clears the cache either way, so the cache
	 * is written at most once.
	 */
	public void quitArticleActivity() {
        if (mArticleMoreFragment != null && topicItem!=null && cachedTopicItem!=null) {
        	if (topicItem.getId()==cachedTopicItem.getId()) {
        		cachedTopicItem.setHot(mArticleMoreFragment.getHeatNumber());
            }
        	cachedTopicItem = null;
        }
	}

	public String getArticleId() {
		return articleId;
	}

	public String getArticleType() {
		return articleType;
	}
	/**
	 * Stores the count capped at 1000000, so 2500000 is stored as 1000000, while 0 and anything
	 * lower are kept as given. The comment bar receives the argument as passed.
	 */
	public void setCommentCount(int count) {
		if (count == 0) {
			commentCount = 0;
		} else if (count > 1000000) {
			commentCount = 1000000;
		} else if (count <= 1000000) {
			commentCount = count;
		}
		commentBar.setCount(count);

	}

	/**
	 * Requests the first comment page for the current article id and type. A null or empty result
	 * sets the count to 0 and keeps the previous preview list.
	 */
	class CommentListTask extends AsyncTask<Void, Void, Result<CommentListNewModel>> {

		@Override
		protected Result<CommentListNewModel> doInBackground(Void... params) {
			HttpHelper helper = new HttpHelper();

			Result<CommentListNewModel> comment =  helper.getCommentList(articleId, articleType, "1", "1", 3);
			
			return comment;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Result<CommentListNewModel> result) {
			int count = 0;
			if (result != null && result.getData() != null) {
				count = result.getData().getCommentCount();
				newModel.setListNewModelItems(result.getData().getListNewModelItems());
			}
			setCommentCount(count);
		}

	}
	
	ScreenListener screenListener;
	@Override
	protected void onPause() {
		if (popupwindow!=null&&popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
			comicClosed = true;
			SharedPreferencesUtil.setComicClose(this, true);
		}
		super.onPause();
	}
	/**
	 * Listens for "ComicDownloadService" broadcasts through downloadReceiver and marks it
	 * registered for the unregister checks.
	 */
	private void registerDownloadReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ComicDownloadService");
		this.registerReceiver(downloadReceiver, intentFilter);
		downloadRegistered = true;
	}
	/**
	 * Unregisters once and drops the receiver reference, then clears the flag; later calls skip
	 * the unregister because the reference is null.
	 */
	final void unregisterDownloadReceiver() {
		if (downloadReceiver!=null) {
			this.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		downloadRegistered =false;
	}
	
	
	/**
	 * Creates the download popup full width and content height (-1 and -2 are the match-parent and
	 * wrap-content sizes) and shows it at the bottom of the root view. Both buttons route to
	 * onClick, which also closes the popup.
	 */
	public void initPopWindowView(){
		View view = LayoutInflater.from(this).inflate(R.layout.view_popwindow_comic_download,null);
		popupwindow = new PopupWindow(view,-1,-2);
		popupDownloadButton = (Button) view.findViewById(R.id.pop_comic_down_btn);
		popupCloseButton = (Button) view.findViewById(R.id.pop_comic_down_btnclose);
		TextView textSize = (TextView) view.findViewById(R.id.pop_comic_down_tvsize);
		textSize.setText("7.5M");
		popupDownloadButton.setOnClickListener(this);
		popupCloseButton.setOnClickListener(this);
		popupwindow.setOutsideTouchable(false);
		popupwindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		
	}
	private BroadcastReceiver downloadReceiver = new ComicPictureDownloadReceiver(this);
	
	private BroadcastReceiver closeDialogReceiver = new ComicPictureHomeKeyReceiver(this);
	private Button popupCloseButton;
	private Button popupDownloadButton;
	private Intent serviceIntent;
	 /**
	  * True while downloadReceiver is registered; it is checked before each unregister.
	  */
	 boolean downloadRegistered;
	 /**
	  * In-memory copy of the persisted closed flag; once the user closes the popup, the service is
	  * not started again.
	  */
	 boolean comicClosed = false;
	
	/**
	 * The screen listener started here is released in onDestroy.
	 */
	private void initScreenListener(){
		screenListener = new ScreenListener(this);
		screenListener.begin(new ComicPictureScreenListener(this));
	}
	
	/**
	 * The counter is 1-based and uses the chapter's reported count, so page 0 of 24 reads "1 /
	 * 24"; chapterDetail must already be loaded.
	 */
	private void updatePageIndex(int page) {
		currentPage = page;
		int count = chapterDetail.getCount();
		pageIndexView.setText((page + 1) + " / " + count);
	}
	/**
	 * Visibility changes at once. With fromClick the same loaded animation runs on all three
	 * views; page turns pass false, so the bars change without animation. hideBottomBars mirrors
	 * this.
	 */
	private void showBottomBars(boolean fromClick) {
		titleContainer.setVisibility(View.VISIBLE);
		bottomBarContainer.setVisibility(View.VISIBLE);
		commentBar.setVisibility(View.VISIBLE);
		if (fromClick) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.picture_layer_in);
			titleContainer.startAnimation(animation);
			bottomBarContainer.startAnimation(animation);
			commentBar.startAnimation(animation);
			animation.setAnimationListener(this);
		}
	}

	private void hideBottomBars(boolean fromClick) {
		titleContainer.setVisibility(View.GONE);
		bottomBarContainer.setVisibility(View.GONE);
		commentBar.setVisibility(View.GONE);
		if (fromClick) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.picture_layer_out);
				titleContainer.startAnimation(animation);

			bottomBarContainer.startAnimation(animation);
			commentBar.startAnimation(animation);

			animation.setAnimationListener(this);
		}
	}
	
	/**
	 * Replaces any children of the bottom holder with a fresh comment bar that starts at count 0
	 * for this article, and routes the bar's clicks through ComicPictureCommentClickListener.
	 */
	private void initCommentBar(){
		bottomCommentBar = (ViewGroup) findViewById(R.id.bottom_comment_bar);
		bottomCommentBar.removeAllViews();
		commentBar = (ArticleCommentBar) getLayoutInflater().inflate(R.layout.article_comment_menu, null, false);
		bottomCommentBar.addView(commentBar);
		this.commentBar.setData(0, articleId, 0, this, "#2B2B2B");
		this.commentBar.setCommentOnClickListener(new ComicPictureCommentClickListener(this));
	}

	/**
	 * Blank or whitespace-only text shows a prompt instead of submitting.
	 */
	final void submitComment() {
		String content = commentBar.getContent();
		if (!TextUtils.isEmpty(content.trim()) && content != null) {
			AppUtil.startTask(new CommitCommentTask(content));
			PingBackUtil.JsonToString(new PingBackBean("011730001", "", "01121", ""), this);
		} else {
			Toast.makeText(this, R.string.input_comment_articlecotent, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Captures the text and the @-contacts from the comment bar when it is built and shows a
	 * loading dialog while it runs. The dialog is dismissed with state loss allowed, because the
	 * activity may have saved its state by then.
	 */
	private class CommitCommentTask extends AsyncTask<Void, Void, Result<String>> {
		String content;
		List<ContactsInfo> atContacts;
		DialogFragment dialogFragment;
        long startTime = 0;
		public CommitCommentTask(String content) {
			this.content = content;
			atContacts = commentBar.getAtContactsList();
		}

		@Override
		protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            dialogFragment = AppUtil.showLoadingDialog(getSupportFragmentManager());
		}

		@Override
		protected Result<String> doInBackground(Void... params) {
			Cursor cursor = null;
			String loginName = null;
			try {
				// The nickname comes from the local user table row whose user_id matches the login
				// id. It stays null when no row is found or the query throws, and the cursor is
				// closed in every case.
				String uid = Login.getLoginId(VivaApplication.getAppContext()) + "";
				cursor = getContentResolver()
						.query(VivaDBContract.USER_URI, null, "user_id =?", new String[] { uid },null);
				if (null != cursor && cursor.moveToFirst()) {
					loginName = cursor.getString(cursor
							.getColumnIndex("nickname"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			nickname = loginName;
			// articleType must hold an integer string here. Type 6 is sent as 3, and that change
			// stays in the field.
			if (Integer.parseInt(articleType) == 6) {
				articleType="3";
			}
			String atList = "";
			// The mention metadata is built only when the bar supplied a contacts list.
			if (atContacts != null){
				atList = StringUtil.getContentMeta(atContacts, this.content);
			} 
			
			HttpHelper httpHelper = new HttpHelper();
			return httpHelper.commitComment(articleId, articleType, nickname, content, chapterDetail.getTitle(),"","","",1,tagId,0,"","", atList);
		}

		@Override
		protected void onPostExecute(Result<String> result) {
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
			// Code 0 clears the input and opens the comment list with a broadcast. -1605 and -1611
			// clear the input and show the banned or not-allowed message. Any other code, or a
			// null result, shows the failure message and keeps the text.
			if (result != null && result.getCode() == 0) {
				commentBar.HideInputManager();
				commentBar.clearText();
				intentToComment(true);
				atContacts.clear();
			} else if (result != null && result.getCode() == -1605) {
				commentBar.HideInputManager();
				commentBar.clearText();
				if (ComicPictureActivity.this.getApplicationContext() != null) {
					Toast.makeText(ComicPictureActivity.this.getApplicationContext(), R.string.commentbanned, Toast.LENGTH_SHORT).show();
				}
			}else if (result != null && result.getCode() == -1611) {
				commentBar.HideInputManager();
				commentBar.clearText();
				if (ComicPictureActivity.this.getApplicationContext() != null) {
					Toast.makeText(ComicPictureActivity.this.getApplicationContext(), R.string.commentcannot, Toast.LENGTH_SHORT).show();
				}
			} else {
				if (ComicPictureActivity.this.getApplicationContext() != null) {
					Toast.makeText(ComicPictureActivity.this.getApplicationContext(), R.string.commentfail, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		commentBar.HideInputManager();
		return false;
	}
	/**
	 * This method and the next two forward to the extra page only once it has been created.
	 */
	public void showAnimation(){
		if (mArticleMoreFragment!=null) {
			mArticleMoreFragment.showAnimation();
		}
	}
	public void setHotNum(){
		if (mArticleMoreFragment!=null) {
			mArticleMoreFragment.setHotNum();
		}
	}
	public void pauseMusic(){
		if (mArticleMoreFragment!=null) {
			mArticleMoreFragment.pauseMusic();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			List<ContactsInfo> selectedContacts = data != null ? (List<ContactsInfo>) data
					.getSerializableExtra("selected_contacts") : null;
			List<ContactsInfo> contactList = null;
			if (selectedContacts != null)
				contactList = selectedContacts;
			commentBar.setCommentText(contactList);
		}
	}
}
