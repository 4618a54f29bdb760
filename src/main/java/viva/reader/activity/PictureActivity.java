/*
 * Shows a picture gallery article in a swipeable pager, loading the gallery, the comment list and
 * the collect status on background tasks, and wiring the share, collect, download, comment and
 * description controls. onCreate reads the article id, type and origin flags from the intent,
 * builds the comment bar and starts GalleryLoadTask. When that task returns, handleGalleryResult
 * fills galleryModel, galleryMeta and galleryList, and only then installs GalleryPagerAdapter. The
 * adapter serves one PicturePageFragment per image plus a trailing ArticleMoreFragment.
 * onPageSelected keeps the page index, the description and the toolbar state in step with the
 * current page, and a broadcast receiver registered in onCreate and unregistered in onDestroy
 * plays the share reward animation.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.ContactsInfo;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.fragment.article.ArticleMoreFragment;
import viva.reader.fragment.article.PicturePageFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.GalleryList;
import viva.reader.meta.article.GalleryListItem;
import viva.reader.meta.article.GalleryMeta;
import viva.reader.meta.article.GalleryModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.store.VivaDBContract;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.CommonUtils.CommonAction;
import viva.reader.util.CommonUtils.TaskType;
import viva.reader.util.StringUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.CollectMenu;
import viva.reader.widget.CustomViewPager;
import viva.reader.widget.ToastUtils;
import viva.reader.zoom.ImageViewTouch;

/**
 * Acts as its own listener for page changes, clicks, touches on the pager and layer animations;
 * the three animation callbacks and the two scroll callbacks are empty.
 */
public class PictureActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, View.OnTouchListener, Animation.AnimationListener {

	/**
	 * Extra keys for the gallery type and id; onCreate reads them back through the literal strings
	 * "type" and "id", so these values must stay equal to those strings.
	 */
	public static final String KEY_TYPE = "type";
	public static final String KEY_ID = "id";
	public static final String TAG = PictureActivity.class.getSimpleName();
	/**
	 * Broadcast action that PicAnimationReceiver reacts to; a sender must use exactly this string
	 * to trigger the share reward animation.
	 */
	private static final String SHARE_PICTURE = "share_ani_action";
	/**
	 * Static, so it outlives the intent: genIntent stores the caller's TopicItem here, and
	 * quitArticleActivity writes the heat number into it when its id matches topicItem, then
	 * clears it.
	 */
	private static TopicItem sharedTopicItem;
	private CustomViewPager viewPager;
	private ViewGroup progressContainer;
	private RelativeLayout netErrorLayout;
	private ImageView netErrorImage;
	private TextView netErrorFlushText;

	private ImageView pageIndexImage;
	private TextView pageIndexText;
	private TextView titleText;
	private TextView descText;
	private View bottomFloatLayer;

	ArticleCommentBar commentBar;

	private GalleryPagerAdapter pagerAdapter;
	private ViewGroup commentBarContainer;
	private LinearLayout bottomBarContainer;
    private RelativeLayout topBar;
	/**
	 * galleryModel, galleryMeta and galleryList stay null until a gallery loads; share and collect
	 * check galleryMeta before using them.
	 */
	private GalleryModel galleryModel;
	private GalleryMeta galleryMeta;
	private GalleryList galleryList;
	/**
	 * Updated by showPageIndex on first load and on every page selection.
	 */
	private int currentPage;
	String articleId;
	private String articleType;
	private String tagType;
	private CollectMenu collectMenu;
	private TextView commentCountText;
	private int commentCount;
	private ShareMenuFragment shareMenu;
	private TextView goldNumberText,expNumberText;
	LinearLayout goldAnimLayout,expAnimLayout;
	private boolean fromZQ;
	private boolean fromHome;
	/**
	 * 是不是从内容推送进来的
	 */
	private boolean fromPush;
	/**
	 * Set in onCreate only when VivaApplication.isRunning is false; finish needs both this and
	 * fromPush before it opens the home screen, then nulls it so that happens once.
	 */
	private String odpAction;

	/**
	 * Suppresses the swipe pingback for the first onPageSelected call, so only later page changes
	 * are logged.
	 */
	private boolean firstSelection = true;
	public CommentListNewModel newModel = new CommentListNewModel();// 评论列表
	/**
	 * Written by the collect-status task and read both in that task's onPostExecute and in
	 * handleGalleryResult, so the menu is marked whichever of the two finishes last.
	 */
	boolean initialCollected; // 是否收藏
	private String tagId; // 兴趣的 id

	/**
	 * Filled by CommentSubmitTask from the local user table just before a comment is sent; may
	 * become null.
	 */
	private String userNickname = "";

    /**
	 *
	 * @param context
	 * @param id
	 * @param type
	 * @param fromHome
	 *            是否从首页跳转过来
	 * @param tagId
	 */
	public static void invoke(Context context, String id, String type,
			boolean fromHome, String tagId) {
		// Delegates with no topic item, fromZQ false and no tagType, so onCreate reads those
		// extras back as null and false.
		invoke(context, id, type, fromHome, tagId, null, false, null);
	}

	/**
	 * 打开图集详情
	 *
	 * @param context
	 * @param id
	 * @param type
	 * @param fromHome
	 *            是否从首页进入到详情
	 * @param tagId
	 *            兴趣id
	 * @param topicItem
	 *            话题item
	 * @param fromZQ
	 *            是否从知圈跳转过来
	 * @param tagType
	 */
	public static void invoke(Context context, String id, String type,
			boolean fromHome, String tagId, TopicItem topicItem,
			boolean fromZQ, String tagType) {
		// Building the intent also stores topicItem in the static sharedTopicItem as a side
		// effect.
		Intent intent = genIntent(context, id, type, fromHome, tagId,
				topicItem, fromZQ, tagType);
		context.startActivity(intent);
	}

	/**
	 * The extra names "from", "tagid", "isFromZQ", "tagType" and "topic_item" must match what
	 * onCreate reads. The topic item is put into the intent and also kept in sharedTopicItem, even
	 * if the intent is never started.
	 */
	public static Intent genIntent(Context context, String id, String type,
			boolean fromHome, String tagId, TopicItem topicItem,
			boolean fromZQ, String tagType) {
		Intent intent = new Intent(context, PictureActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra("from", fromHome);
		intent.putExtra("tagid", tagId);
		intent.putExtra("isFromZQ", fromZQ);
		intent.putExtra("tagType", tagType);
		if (topicItem != null) {
			intent.putExtra("topic_item", topicItem);
			sharedTopicItem = topicItem;
		}
		return intent;
	}

	/**
	 * Shorter variant without fromZQ, tagType or topic item; onCreate then falls back to false for
	 * fromZQ and to null for the other two.
	 */
	public static Intent genIntent(Context context, String id, String type,
			boolean fromHome, String tagId) {
		Intent intent = new Intent(context, PictureActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra("from", fromHome);
		intent.putExtra("tagid", tagId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// odpAction is set only when the application was not already running; finish checks it
		// together with fromPush.
		if (VivaApplication.isRunning) {
		} else {
			odpAction = "viva.intent.action.odp_view";
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_new);
		goldAnimLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_gold);
        expAnimLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_experence);
        goldNumberText = (TextView) findViewById(R.id.me_layout_ani_gold_number);
        expNumberText = (TextView) findViewById(R.id.me_layout_ani_exp_number);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        // Registered here and unregistered in onDestroy. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so these two calls
        // must stay paired.
        IntentFilter filter = new IntentFilter(SHARE_PICTURE);
        animationReceiver = new PicAnimationReceiver();
        registerReceiver(animationReceiver, filter);
		Intent intent = getIntent();
		articleId = intent.getStringExtra("id");
		articleType = intent.getStringExtra("type");
		fromZQ = intent.getBooleanExtra("isFromZQ", false);
		fromHome = intent.getBooleanExtra("from", false);
		// Neither genIntent overload sets this extra, so it is false unless the launching code
		// adds "content_open_from_push" itself.
		fromPush = intent.getBooleanExtra("content_open_from_push", false);
		tagId = intent.getStringExtra("tagid");
		tagType = intent.getStringExtra("tagType");
		// topicItem is the copy read back from the intent; quitArticleActivity compares its id
		// with the static sharedTopicItem.
		topicItem = (TopicItem) intent.getSerializableExtra("topic_item");
		progressContainer = (ViewGroup) findViewById(R.id.progress_container);

		netErrorLayout = (RelativeLayout) findViewById(R.id.net_connection_layout);
		netErrorImage = (ImageView) findViewById(R.id.discover_net_error_image);
		netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
		netErrorImage.setOnClickListener(this);
		netErrorFlushText.setOnClickListener(this);

		bottomFloatLayer = findViewById(R.id.bottom_float_layer);
		bottomFloatLayer.setOnClickListener(this);
		pageIndexImage = (ImageView) findViewById(R.id.page_index_num_image);
		bottomBarContainer = (LinearLayout) findViewById(R.id.bottom_bar_container);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.comment).setVisibility(View.GONE);
		findViewById(R.id.share).setOnClickListener(this);

		commentCountText = (TextView) findViewById(R.id.magazine_comment_count);
		commentCountText.setVisibility(View.GONE);

		collectMenu = (CollectMenu) findViewById(R.id.collect);
		collectMenu.setOnClickListener(this);

		findViewById(R.id.download).setOnClickListener(this);
		if (fromHome) {
		}
		pageIndexText = (TextView) findViewById(R.id.page_index);
		titleText = (TextView) findViewById(R.id.title);
		descText = (TextView) findViewById(R.id.desc);
		descText.setOnClickListener(this);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);

		// The comment bar is built before any task starts, because the tasks' callbacks use
		// commentBar and commentBarContainer.
		initCommentBar();

		// The gallery load starts without a network check; when the result is null or has no data,
		// onGalleryLoaded shows the network failure layout.
		AppUtil.startTask(new GalleryLoadTask());

		if (NetworkUtil.isNetConnected(this)) {
			AppUtil.startTask(new CommentCountTask());
			// Only with a network connection: fetches the collect status in the background and
			// runs CollectionCheckRunnable on that same background thread.
			AppUtil.startUnImportTask(new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					HttpHelper httpHelper = new HttpHelper();
					Result<Boolean> collectedRes = httpHelper.getArticleCollectStatus(articleId, articleType);
					// A null result or non-TRUE data counts as not collected.
					initialCollected = collectedRes != null && Boolean.TRUE.equals(collectedRes.getData());
					new CollectionCheckRunnable(PictureActivity.this).run();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// Only marks the menu as collected; a false status leaves the menu unchanged.
					if (initialCollected) {
						collectMenu.setCollected(true, true);
					}
				}

			});
		}
		// Reports the read on every creation, whether or not a connection was detected above.
		new HttpHelper().reportRead(articleId, articleType, "");
		AppUtil.showBlackBackground(this);


	}
    /**
     * 设置评论数量
     * @param x
     */
	public void setCommentCount(int x){
		// commentCount keeps the value CommonUtils.getCount returns, while the comment bar is
		// given the raw x.
		commentCount = x;
		commentCount = CommonUtils.getCount(commentCount);
		commentBar.setCount(x);
	}
	/**
	 * Shows the fail back row and the error layout; the net_fail_back button shares the back
	 * branch in onClick.
	 */
	private void showNetFailLayout() {
		findViewById(R.id.net_fail_back_LinearLayout).setVisibility(
				View.VISIBLE);
		findViewById(R.id.net_fail_line).setVisibility(View.VISIBLE);
		findViewById(R.id.net_fail_back).setOnClickListener(this);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Set first in finish so that a gallery result arriving after the user leaves is dropped by
	 * handleGalleryResult.
	 */
	private boolean finishing;

	/**
	 * Precondition: result and its data are non-null, which onGalleryLoaded checks before calling.
	 */
	private void handleGalleryResult(Result<GalleryModel> result) {
		if (finishing) {
			return;
		}
		netErrorLayout.setVisibility(View.GONE);
		// The comment bar's container starts gone and shows once a gallery is loaded, as the comic
		// page's does: a comment sent before then has no galleryMeta to send with.
		// showBottomLayer/hideBottomLayer toggle only the bar inside it.
		commentBarContainer.setVisibility(View.VISIBLE);

        // initialCollected is read here and again when the collect status arrives, whichever
        // comes last.
        if (initialCollected) {
            collectMenu.setCollected(true, true);
        }

		// Assumes the model carries both gallery data and a gallery list; showPageIndex and the
		// adapter dereference them right after.
		galleryModel = result.getData();
		galleryMeta = galleryModel.getGalleryData();
		galleryList = galleryModel.getGalleryList();
		// Downloads every gallery image through Glide; share and save later read the image files
		// through GlideUtil.getImageCacheFile.
		if (!finishing) {
			GlideUtil.downLoadOnly(this, galleryList);
		}
		// On a first load currentPage is 0, so the index reads "1 / count"; on a retry it keeps
		// the page last shown.
		showPageIndex(currentPage);
		String title = galleryMeta.getTitle();
		if (title == null) {
			title = "";
		}
		titleText.setText(title);
		if (!TextUtils.isEmpty(galleryMeta.getTag())
				|| !TextUtils.isEmpty(galleryMeta.getSource())
				|| !TextUtils.isEmpty(galleryMeta.getAuthor())
				|| 0 < galleryMeta.getTime()) {
		}
		collapseDescText();
		// The adapter can only be created now, because its pageCount field is read from
		// galleryList when it is constructed.
		pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Plays the read reward animation when countTask returns false for the read task.
		if (!CommonUtils.getCommonInstance().countTask(this, TaskType.task_read)) {
			showPicAnimation(CommonAction.common_read);
		}
	}
    /**
     * 描述文字收起为两行
     */
	private void collapseDescText() {
		// Collapsed state: two lines, with the overflow ellipsized at the end.
		descText.setMaxLines(2);
		descText.setEllipsize(TextUtils.TruncateAt.END);
	}
    /**
     * 描述文字展开
     */
	private void expandDescText() {
		// Ellipsize is left at END, so a description longer than 16 lines is still cut.
		descText.setMaxLines(16);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键监听
		// Back first closes a visible share menu by popping its back stack, otherwise it finishes;
		// the key is consumed in both cases.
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

	// PictureActivity 返回首页的判断
	@Override
	public void finish() {
		finishing = true;
		// Runs before super.finish so the heat number is written back to the shared topic item
		// while the more-fragment still exists.
		quitArticleActivity();
		// Both flags are cleared before the home screen opens, so a second finish call does not
		// launch it again.
		if (fromPush && !TextUtils.isEmpty(odpAction)) {
			fromPush = false;
			odpAction = null;
			InterestPageFragmentActivity.invokeFromOdp(this);
		}
		// A page opened from an H5 link goes to the interest page when the home tab is not
		// running; the flag is reset in every case.
		if (VivaApplication.config.isFromH5Link
				&& !VivaApplication.isTabHomeRunning) {
			InterestPageFragmentActivity.invokeFromHtml(this);
		}
		VivaApplication.config.isFromH5Link = false;
		super.finish();
		// Runs after super.finish: the comment bar text and CommentActivity's stored input are
		// cleared so a draft does not carry over to the next article.
		commentBar.clearText();
		CommentActivity.clearUserInput(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.back:
		case R.id.net_fail_back:
			// Each button branch logs its own pingback before acting.
			PingBackBean pingBackBean = new PingBackBean("011250001", "", "01125", "");
			PingBackUtil.JsonToString(pingBackBean, this);
			finish();
			break;
		case R.id.share:
            PingBackBean  pingBackBeanShare = new PingBackBean("011250005", "", "01125", "");
            PingBackUtil.JsonToString(pingBackBeanShare, this);
            intentToShare(false,0);
			break;
		// The float layer and the description text share one toggle: descExpanded flips and the
		// indicator icon swaps between picture_pickup and picture_unfoid.
		case R.id.bottom_float_layer:
			if (!descExpanded) {
				Log.d(TAG, "expand desc");
				pageIndexImage
						.setBackgroundResource(R.drawable.picture_pickup);
				expandDescText();
			} else {
				Log.d(TAG, "narrow desc");
				pageIndexImage
						.setBackgroundResource(R.drawable.picture_unfoid);
				collapseDescText();
			}
			descExpanded = !descExpanded;
			break;
		case R.id.desc:
			if (!descExpanded) {
				Log.d(TAG, "expand desc" + descText.isInTouchMode());
				pageIndexImage
						.setBackgroundResource(R.drawable.picture_pickup);
				expandDescText();
			} else {
				Log.d(TAG, "narrow desc" + descText.isInTouchMode());
				pageIndexImage
						.setBackgroundResource(R.drawable.picture_unfoid);
				collapseDescText();
			}
			descExpanded = !descExpanded;
			break;
		case R.id.download:
			// Saves only when VivaApplication.isFinish is true; otherwise a toast asks the user to
			// wait for loading to finish.
			if (VivaApplication.isFinish) {
				saveCurrentImage();
                PingBackBean pingBackBeanDownload = new PingBackBean("011250008", "01125", "01125", "");
                PingBackUtil.JsonToString(pingBackBeanDownload, this);
			} else {
				ToastUtils.instance().showTextToast("请等待内容加载完成");
			}
			break;
		// Tapping the comment count opens the comment list without scrolling and hides the
		// keyboard.
		case R.id.comment_menu_commit_num_l:
			// 评论
			intentToComment(false);

			commentBar.HideInputManager();
			break;
		case R.id.comment_menu_commit:
			submitComment();
			break;
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			// Retry needs a connection: it hides the error layout, shows the progress view and
			// starts a fresh gallery load.
			if (!NetworkUtil.isNetConnected(this)) {
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			} else {
				netErrorLayout.setVisibility(View.GONE);
				progressContainer.setVisibility(View.VISIBLE);
				AppUtil.startTask(new GalleryLoadTask());
			}
			break;
		case R.id.collect:
            // Collecting needs loaded metadata and passes the opposite of the menu's current state
            // to handleCollect.
            if (galleryMeta != null) {
                boolean collected = collectMenu.isCollected();
                CommonUtils.handleCollect(this , collectMenu, !collected, galleryMeta.getId(), galleryMeta.getType(), getSupportFragmentManager(), true, 1, tagId,false);
                PingBackBean pingBackBeanCollect = new PingBackBean("011250004", "", "01125", "");
                PingBackUtil.JsonToString(pingBackBeanCollect, this);
            }
            // Reads the menu state after handleCollect returns; when it reports collected, the +1
            // gold and experience animation plays.
            if (collectMenu.isCollected()) {
				goldNumberText.setText("+1");
				expNumberText.setText("+1");
				showPicAnimation(CommonAction.common_collect);
			}
			break;
		case R.id.share_picture:
			intentToShare(false,0);
			break;
		}
	}

	/**
	 * When commentBar.isHide() is false, each call flips layerHidden and animates the top bar,
	 * comment bar and float layer in or out; when it is true, only the keyboard is dismissed.
	 */
	public void handlePictureClick() {
		PingBackBean  pingBackBeanClick = new PingBackBean("011250006", "", "01125", "01125");
		PingBackUtil.JsonToString(pingBackBeanClick, this);
		if (!commentBar.isHide()) {
			if (layerHidden) {
				showBottomLayer(true);
				onBottomLayerShown();
				commentBar.HideInputManager();
			} else {
				hideBottomLayer(true);
				onBottomLayerHidden();
				commentBar.HideInputManager();
			}
			layerHidden = !layerHidden;
		} else {
			commentBar.HideInputManager();
		}
	}

	/**
	 * Uses the current pager index into galleryList. onPageSelected disables download on the
	 * trailing page, which keeps the index below the list size, and the image URL doubles as the
	 * file name.
	 */
	private void saveCurrentImage() {
        int index = viewPager.getCurrentItem();
        String url = galleryList.get(index).getImg();
        String name = url;
        VPlayerGalleryActivity.saveImg(this, GlideUtil.getImageCacheFile(url).getAbsolutePath(),
                name);
	}

	/**
     *
     * @param flaot
     *            是否是浮动层分享
     * @param place
     *            第几个分享按钮
     */
	public void intentToShare(boolean flaot, int place) {
		// Without loaded metadata only a data error toast is shown.
		if (galleryMeta == null) {
			ToastUtils.instance().showTextToast(R.string.data_error, Toast.LENGTH_LONG);
		} else {
			ShareModel shareModel = new ShareModel(1);
			shareModel.setId(galleryMeta.getId());
			shareModel.setType(galleryMeta.getType());
			shareModel.title = galleryMeta.getTitle();
			// Share text is the first image's description, or the configured default when the list
			// is empty or that description is empty.
			if (galleryList.size() > 0) {
				GalleryListItem galleryListItem = galleryList.get(0);
				if (TextUtils.isEmpty(galleryListItem.getDesc())) {
					shareModel.content = VivaApplication.config.adShareDefaultContent;
				} else {
					shareModel.content = galleryListItem.getDesc();
				}
			} else {
				shareModel.content = VivaApplication.config.adShareDefaultContent;
			}

            String imgUrl;
            // A floating share always uses the first image; otherwise the current page is used,
            // and the trailing page (index equal to the list size) returns without sharing.
            if (flaot) {
                if (galleryList.size() <= 0) {
                    return;
                }
                imgUrl = galleryList.get(0).getImg();
            } else {
                int page = viewPager.getCurrentItem();
                if (page >= galleryList.size()){
                    return;
                }
                imgUrl = galleryList.get(page).getImg();
            }
            shareModel.picPath = GlideUtil.getImageCacheFile(imgUrl).getAbsolutePath();

			// Appends with "&", so the meta URL is expected to carry a query already. For example,
			// "u?a=1" with id 42 and type 3 becomes
			// "u?a=1&installversion=<sVersion>&id=42&type=3&action=102&share=true".
			String url = galleryMeta.getUrl()
					+ "&installversion=" + VivaApplication.sVersion
					+ "&id=" + galleryMeta.getId()
                    + "&type=" + galleryMeta.getType() + "" + "&action=102" + "&share=true";
            shareModel.link = url;

			shareModel.imageUrl = imgUrl;
			// A floating share goes straight to CommonUtils.share with the button position;
			// otherwise a ShareMenuFragment is shown and kept in shareMenu so the back key can
			// close it.
			if (flaot) {
				CommonUtils.share(shareModel, this,place);
			} else {
				shareMenu = ShareMenuFragment.newInstance(shareModel, TAG);
				shareMenu.show(getSupportFragmentManager());
			}
		}
	}

	public void intentToComment(boolean scroll) {
		String title = "";
		if (galleryMeta != null) {
			title = galleryMeta.getTitle();
		}

		// Type "6" is rewritten to "3" in the field itself, so the comment tasks started
		// afterwards also send "3".
		if (Integer.parseInt(articleType) == 6) {
			articleType = "3";
		}
		// Passes newModel, which holds the comments preloaded by CommentCountTask.
		CommentActivity.invoke(this, articleId, articleType, "01127", title, tagId ,newModel,
				2,scroll);
	}

	/**
	 * Fetches the comment list and updates the count; a null result or null data sets the count to
	 * 0 and leaves newModel's items unchanged.
	 */
	class CommentCountTask extends AsyncTask<Void, Void, Result<CommentListNewModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Result<CommentListNewModel> doInBackground(Void... params) {
			return loadCommentList(params);
		}

		@Override
		protected void onPostExecute(Result<CommentListNewModel> result) {
			onCommentListLoaded(result);
		}

		protected Result<CommentListNewModel> loadCommentList(Void... params) {
            HttpHelper httpHelper = new HttpHelper();
			return httpHelper.getCommentList(articleId, articleType, "1", "1", 3);
		}

        protected void onCommentListLoaded(Result<CommentListNewModel> result) {
            int count = 0;
			if (result != null && result.getData() != null) {
				count = result.getData().getCommentCount();
				newModel.setListNewModelItems(result.getData().getListNewModelItems());
			}
            setCommentCount(count);
		}
	}

	/**
	 * Loads the gallery in the background and hands the result to handleGalleryResult on the main
	 * thread.
	 */
	class GalleryLoadTask extends AsyncTask<Void, Void, Result<GalleryModel>> {

		@Override
		protected Result<GalleryModel> doInBackground(Void... params) {
			return loadGallery(params);
		}

		@Override
		protected void onPostExecute(Result<GalleryModel> result) {
			onGalleryLoaded(result);
		}

		protected Result<GalleryModel> loadGallery(Void... params) {
            HttpHelper httpHelper = new HttpHelper();
			return httpHelper.getGallery(articleId, articleType, tagId);
		}

		protected void onGalleryLoaded(Result<GalleryModel> result) {
			// The progress view is hidden on both success and failure.
			progressContainer.setVisibility(View.GONE);
			if (result == null || result.getData() == null) {
				showNetFailLayout();
				return;
			}
			handleGalleryResult(result);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count is refreshed on every resume, so new comments show after returning from
		// CommentActivity; on first start this runs alongside the task started in onCreate.
		if (NetworkUtil.isNetConnected(this)) {
			AppUtil.startTask(new CommentCountTask());
		}
		// Resets the reward animation layouts so a half-played animation does not stay on screen
		// after returning.
		if(goldAnimLayout != null){
			goldAnimLayout.clearAnimation();
			goldAnimLayout.setVisibility(View.INVISIBLE);
		}
		if(expAnimLayout != null){
			expAnimLayout.clearAnimation();
			expAnimLayout.setVisibility(View.INVISIBLE);
		}

	}
	@Override
	protected void onStop() {
		if(goldAnimLayout != null){
			goldAnimLayout.clearAnimation();
			goldAnimLayout.setVisibility(View.INVISIBLE);
		}
		if(expAnimLayout != null){
			expAnimLayout.clearAnimation();
			expAnimLayout.setVisibility(View.INVISIBLE);
		}
		// Closes the task prompt dialog before the activity stops.
		CommonUtils.getCommonInstance().closeTaskPromptDialog();
		super.onStop();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 200 with RESULT_OK shows the recommend toast; result code 100, for any
		// request, carries selected @ contacts into the comment input, and null data passes null.
		if (resultCode == RESULT_OK) {
			if (requestCode == 200) { // 推荐
				ToastUtils.instance().showTextToast(PictureActivity.this, R.string.topic_tuijian);
			}
		} else if (resultCode == 100) { // @我传回的消息 需要拼到输入框
			Serializable serializable = (data != null ? data
					.getSerializableExtra("selected_contacts") : null);
			List<ContactsInfo> atContacts = (serializable != null ? (List<ContactsInfo>) serializable : null);
			commentBar.setCommentText(atContacts);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(animationReceiver);
		if (progressContainer != null) {
			progressContainer.removeAllViews();
		}
		if (commentBarContainer != null) {
			commentBarContainer.removeAllViews();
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
		// Runs for every position, the trailing page included. With 5 images the trailing position
		// 5 sets "6 / 5", but that page hides the index text.
		showPageIndex(position);
		// 滑动到下一页就加入pingback
		if (!firstSelection) {
            PingBackBean pingBackBeanSlide = new PingBackBean("011250007", "", "01125", "01125");
            PingBackUtil.JsonToString(pingBackBeanSlide, this);
		}
		firstSelection = false;
		// On the trailing page every control is hidden and share, comment, download and collect
		// are disabled.
		if (isLastPage()) {
			bottomFloatLayer.setVisibility(View.GONE);
			pageIndexText.setVisibility(View.GONE);
			bottomBarContainer.setVisibility(View.GONE);
			commentBar.setVisibility(View.GONE);
			findViewById(R.id.share).setEnabled(false);
			findViewById(R.id.comment).setEnabled(false);
			findViewById(R.id.download).setEnabled(false);
			collectMenu.setEnabled(false);
		} else {
			bottomBarContainer.setVisibility(View.VISIBLE);
			pageIndexText.setVisibility(View.VISIBLE);
			findViewById(R.id.share).setEnabled(true);
			findViewById(R.id.comment).setEnabled(true);
			findViewById(R.id.download).setEnabled(true);
			collectMenu.setEnabled(true);
			// Not the last page means position is below pageCount, so this index is within
			// galleryList.
			GalleryListItem item = galleryList.get(position);
			if (item != null && !TextUtils.isEmpty(item.getDesc())) {
				descText.setText(item.getDesc());
				descText.setVisibility(View.VISIBLE);
			} else {
				descText.setVisibility(View.GONE);
			}
		}
		// adjacent is the trailing page's index. With 5 images the count is 6 and adjacent is 5,
		// so moving from 5 back to 4 reapplies the layer state that the trailing page hid, without
		// animation.
		int adjacent = pagerAdapter.getCount() - 1;
		if (lastPageIndex == adjacent && position == adjacent - 1) {
			if (layerHidden) {
				hideBottomLayer(false);
				onBottomLayerHidden();
			} else {
				showBottomLayer(false);
				onBottomLayerShown();
			}
		}
		// Finds the page's view by its tag, the gallery item, and links it to the pager; a tagged
		// view that is not an ImageViewTouch is skipped through the ClassCastException.
		if (!isLastPage() && galleryList != null) {
			Object tag = galleryList.get(position);
			if (tag != null) {
				try {
					ImageViewTouch imageView = (ImageViewTouch) viewPager
							.findViewWithTag(tag);
					if (imageView != null) {
						imageView.setViewPager(viewPager);
					}
				} catch (ClassCastException e) {
				}
			}
		}
		// Starts at -1, so the first selection never matches the trailing-page check above.
		lastPageIndex = position;
	}

	/**
	 * The count shown comes from galleryMeta.getCount, not from the pager, which has one more
	 * page.
	 */
	private void showPageIndex(int position) {
		currentPage = position;
		int count = galleryMeta.getCount();
		pageIndexText.setText((position + 1) + " / " + count);
	}

	/**
	 * layerHidden starts false (controls visible); descExpanded starts false (description
	 * collapsed).
	 */
	private boolean layerHidden;
	private boolean descExpanded;
	private int lastPageIndex = -1;

	/**
	 * Visibility is set first, and the same animation instance runs on all three views; the
	 * listener is attached after the start, and its callbacks are empty.
	 */
	private void showBottomLayer(boolean hasAnimation) {
		bottomFloatLayer.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
		commentBar.setVisibility(View.VISIBLE);
		if (hasAnimation) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.picture_layer_in);
			topBar.startAnimation(anim);
			commentBar.startAnimation(anim);
			bottomFloatLayer.startAnimation(anim);
			anim.setAnimationListener(this);
		}
	}

	/**
	 * Sets all three views to GONE and, when animated, plays picture_layer_out on them.
	 */
	private void hideBottomLayer(boolean hasAnimation) {
		bottomFloatLayer.setVisibility(View.GONE);
		topBar.setVisibility(View.GONE);
        commentBar.setVisibility(View.GONE);
		if (hasAnimation) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.picture_layer_out);
			topBar.startAnimation(anim);
			commentBar.startAnimation(anim);
			bottomFloatLayer.startAnimation(anim);
			anim.setAnimationListener(this);
		}
	}

	private void onBottomLayerHidden() {
	}

	private void onBottomLayerShown() {
	}

	/**
	 * Needs pagerAdapter to be set, which holds whenever onPageSelected fires, since the pager has
	 * no pages before the adapter exists.
	 */
	private boolean isLastPage() {
		return viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
	}

	/**
	 * Returns aniCommonAction's result; the callers shown here ignore it.
	 */
	public boolean showPicAnimation(CommonAction action) {
		return CommonUtils.getCommonInstance().aniCommonAction(this, action,goldAnimLayout,
				expAnimLayout);
	}

	/**
	 * Does nothing until the trailing more-fragment has been created; sharedTopicItem is cleared
	 * only when both topic items are present.
	 */
	public void quitArticleActivity() {
		if (mArticleMoreFragment != null) {
			if (null != topicItem && null != sharedTopicItem) {
				if (topicItem.getId() == sharedTopicItem.getId()) {
					sharedTopicItem.setHot(mArticleMoreFragment.getHeatNumber());
				}
				sharedTopicItem = null;
			}
		}
	}

	/**
	 * pageCount is captured from galleryList at construction; getCount adds one for the trailing
	 * ArticleMoreFragment at position pageCount.
	 */
	private class GalleryPagerAdapter extends FragmentStatePagerAdapter {
		private int pageCount = galleryList.size();

		public GalleryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == pageCount) {
				Fragment fragment;
				int type = -1;
				// An empty tagType gives -1; otherwise it must parse as an integer.
				if (!TextUtils.isEmpty(tagType)) {
					type = Integer.parseInt(tagType);
				}
				// The two branches differ only in the last argument, which mirrors fromZQ.
				if (!fromZQ) {
					fragment = ArticleMoreFragment.newInstance(galleryModel,
							true, TAG, galleryModel.getGalleryData().getTitle(),
							galleryModel.getGalleryData().getSource(), tagId,
							type, false);
				} else {
					fragment = ArticleMoreFragment.newInstance(galleryModel,
							true, TAG, galleryModel.getGalleryData().getTitle(),
							galleryModel.getGalleryData().getSource(), tagId,
							type, true);
				}
				// FragmentStatePagerAdapter can call getItem again after a page is destroyed, so
				// this field always points at the most recently created more-fragment.
				mArticleMoreFragment = (ArticleMoreFragment) fragment;
				return fragment;
			} else {
				return PicturePageFragment.newInstance(galleryList.get(position),true);
			}
		}

		@Override
		public int getCount() {
			return pageCount + 1;
		}
	}

	/**
	 * Null until the trailing page is built; quitArticleActivity, showAnimation, setHotNum and
	 * pauseMusic check it before use.
	 */
	public ArticleMoreFragment mArticleMoreFragment;
	private TopicItem topicItem;
	private PicAnimationReceiver animationReceiver;

	public String getArticleId() {
		return articleId;
	}

	public String getArticleType() {
		return articleType;
	}


	/**
	 * Clears the container before inflating, so a repeated call leaves a single comment bar. The
	 * bar starts with count 0 and a dark background colour, and its clicks go to
	 * CommentBarClickListener.
	 */
	private void initCommentBar() {
		commentBarContainer = (ViewGroup) findViewById(R.id.bottom_comment_bar);
		commentBarContainer.removeAllViews();

		commentBar = (ArticleCommentBar) getLayoutInflater().inflate(R.layout.article_comment_menu, null, false);
		commentBarContainer.addView(commentBar);
		commentBar.setData(0, articleId, 0,PictureActivity.this,"#2B2B2B");

		commentBar.setCommentOnClickListener(new CommentBarClickListener(this));
	}
    /**
     * 提交评论
     */
    final void submitComment() {

        String content = commentBar.getContent();
        if (TextUtils.isEmpty(content.trim()) ||  content == null) {
            Toast.makeText(this,
                    R.string.input_comment_articlecotent, Toast.LENGTH_SHORT)
                    .show();
        } else {
            AppUtil.startTask(new CommentSubmitTask(content));
            PingBackBean mPingBackBean = new PingBackBean("011730001", "", "01121", "");
            PingBackUtil.JsonToString(mPingBackBean, this);
        }
    }

    /*
     * 此task首先查询user表得到userNickname的值，之后将userNickname传进去
     */
    private class CommentSubmitTask extends AsyncTask<Void, Void, Result<String>> {

        String content;
        DialogFragment loadingDialog;
        List<ContactsInfo> atContacts;
        long startTime;

        public CommentSubmitTask(String content) {
            super();
            this.content = content;
            // The @ contacts are captured on the main thread when the task is built, before the
            // input is cleared.
            atContacts = commentBar.getAtContactsList();
        }

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            // The loading dialog shown here is dismissed in onCommentSent whatever the result.
            loadingDialog = AppUtil.showLoadingDialog(getSupportFragmentManager());
        }

        @Override
        protected Result<String> doInBackground(Void... params) {
            return sendComment(params);
        }

        @Override
        protected void onPostExecute(Result<String> result) {
            onCommentSent(result);
        }

        protected Result<String> sendComment(Void... params) {
            Cursor cursor = null;
            String user_id = "";
            String nickname = null;
            try {
                // The login id is concatenated to "" to get a string for the user_id query; the
                // nickname comes from the first row, any exception leaves it null, and the cursor
                // is closed in finally.
                user_id = user_id + Login.getLoginId(VivaApplication.getAppContext());
                cursor = getContentResolver().query(VivaDBContract.USER_URI,
                        null, "user_id =?",
                        new String[] { user_id }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                    }
                }
            } catch (Exception e) {
                nickname = null;
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            userNickname = nickname;

            // Same rewrite of type "6" to "3" as in intentToComment, applied to the shared field.
            if (Integer.parseInt(articleType) == 6) {
                articleType = "3";
            }
            String contentMeta = "";

            // Without @ contacts, contentMeta stays empty.
            if (atContacts != null) {
                contentMeta = StringUtil.getContentMeta(atContacts, content);
            }
            HttpHelper httpHelper = new HttpHelper();
           return httpHelper.commitComment(articleId, articleType, userNickname,
                    content, galleryMeta.getTitle(), "" , "", galleryModel.getGalleryData().getSource(), 1, tagId, 0, "", "", contentMeta);
        }

        protected void onCommentSent(Result<String> result) {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            // Code 0 clears the input and opens the comment list scrolled. Codes -1605 and -1611
            // clear the input and show their own toasts. Any other code, or a null result, keeps
            // the text and shows the failure toast.
            if (result != null && result.getCode() == 0) {
                commentBar.HideInputManager();
                commentBar.clearText();
                intentToComment(true);
                if (atContacts != null) atContacts.clear();
            } else if (result != null && result.getCode() == -1605) {
                /*
                 * 评论被禁
                 */
                commentBar.HideInputManager();
                commentBar.clearText();
                if (getApplicationContext() != null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.commentbanned, Toast.LENGTH_SHORT)
                            .show();
                }

            } else if (result != null && result.getCode() == -1611) {
                commentBar.HideInputManager();
                commentBar.clearText();
                if (getApplicationContext() != null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.commentcannot, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                if (getApplicationContext() != null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.commentfail, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the pager hides the keyboard; returning false lets the pager still handle
        // the touch.
        commentBar.HideInputManager();
        return false;
    }
	/**
	 * Shows +3 gold and experience, then plays the share animation when the share action arrives.
	 */
	public class PicAnimationReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (SHARE_PICTURE.equals(action)) {
				goldNumberText.setText("+3");
				expNumberText.setText("+3");
				showPicAnimation(CommonAction.common_share);
			}
		}

	}
	/**
	 * These three methods forward to the trailing more-fragment only once it has been created.
	 */
	public void showAnimation(){
		if(mArticleMoreFragment != null){
			mArticleMoreFragment.showAnimation();
		}
	}
	public void setHotNum(){
		if(mArticleMoreFragment != null){
			mArticleMoreFragment.setHotNum();
		}
	}

	public void pauseMusic(){
		if(mArticleMoreFragment != null){
			mArticleMoreFragment.pauseMusic();
		}
	}
}
