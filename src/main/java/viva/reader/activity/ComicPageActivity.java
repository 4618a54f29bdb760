/*
 * Shows one comic's detail page, with its cover, title, status, description and chapter list. It
 * draws a locally cached JSON copy first, then refreshes from a background request whenever the
 * network is up. The chapter order, normal or reversed, is saved per comic in a small file and
 * reapplied on each load. It also starts a download service unless one already runs or its popup
 * was closed earlier that day. It listens for the service's broadcasts to show or dismiss a bottom
 * popup, and unregisters that listener on leaving, pausing or destroying. The read button resumes
 * from a stored chapter and position, or starts from the first chapter.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import viva.reader.R;
import viva.reader.adapter.ComicDetailAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.comic.Chapter;
import viva.reader.meta.comic.Comic;
import viva.reader.meta.comic.ComicDetailModel;
import viva.reader.meta.comic.ComicDownLoad;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.receiver.ScreenListener;
import viva.reader.service.ComicDownloadService;
import viva.reader.util.AppUtil;
import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.ScreenManager;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ListViewForScrollView;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.ViewAllShowLinearLayout;

public class ComicPageActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Key prefix for the cached detail JSON; comicId is appended, so comic "42" is stored under
	 * "comicpage_xml_42".
	 */
	public static String LOCALXMLNAME = "comicpage_xml_";
	private LayoutInflater inflater;
	private Button popDownButton, popCloseButton;
	public PopupWindow popupwindow;
	private View rootView;
	private LinearLayout netErrorLayout;
	private ListViewForScrollView listView;
	private ComicDetailModel detailModel;
	private ComicDetailAdapter adapter;
	ArrayList<Chapter> chapterList;
	/**
	 * In-memory copy of the stored close flag; while true, notify broadcasts no longer open the
	 * popup.
	 */
	boolean popupClosed = false;
	private ScrollView scrollView;
	private TextView readButton, titleText, authorText, timeText, newText,
			themesText, descText, topButton, overlayView;
	private ImageView netErrorImage, coverImage, orderButton, orderGoneButton;
	private TextView netErrorFlushText;
	private ComicDetailTask detailTask;
	private RelativeLayout comicPageTop, topRelativeLayout;
	RelativeLayout topGoneLayout;
	private Button backButton;
	private View progressContainer;
	/**
	 * True while chapterList holds the chapters reversed; persisted under "ComicComicPageOrder"
	 * plus comicId as the text "true" or "false".
	 */
	private boolean reverseOrder;
	private ViewAllShowLinearLayout viewAllLayout;
    String comicId;
	String tagId;
	Comic comic;
	int tagType;
	boolean fromZq;
	/**
	 * Chapter position handed to the reader; set by updateReadButton, either from a stored record
	 * or reset to 0.
	 */
	private int readPosition;
	private String currentChapterId;
	private String imei;
	private ArrayList<ComicDownLoad> downloadList;
	/**
	 * Stored and current values from DateUtil, compared only by string equality to decide whether
	 * a new period has begun.
	 */
	private String savedTime;
	private String currentTime;
	/**
	 * Lets the first onResume, which directly follows onCreate, skip work that onCreate has just
	 * done.
	 */
	private boolean isFirstResume;
	/**
	 * True when the service was already running before this activity's check; the back handlers
	 * stop the service only when this is false.
	 */
	private boolean serviceRunning;
	Intent downloadIntent;
	/**
	 * Tracks downloadReceiver registration, because Android throws IllegalArgumentException when
	 * an unregistered receiver is unregistered.
	 */
	boolean downloadRegistered;
	private ScreenListener screenListener;

	// Starts the download service unless it already runs or the popup was closed today
	private void startDownloadService() {
		// The lookup is by class-name string, so it must match the service's fully qualified name.
		serviceRunning = ComicDownLoadUtil.isServiceRunning(this,
				"viva.reader.service.ComicDownloadService");
		if (serviceRunning) {
			serviceRunning = true;
		} else {
			serviceRunning = false;
			savedTime = SharedPreferencesUtil.getComicCurrentTime(this);
			popupClosed = SharedPreferencesUtil.getComicClose(this);
			currentTime = DateUtil.getCurrentTime();
			downloadIntent = new Intent(this, ComicDownloadService.class);
			// An empty stored time means the service has never been started here: record the time
			// and start it.
			if (savedTime.isEmpty()) {
				SharedPreferencesUtil.setComicCurrentTime(this, currentTime);
				startService(downloadIntent);
			} else {
				// Same day as the last start: start again only if the user has not closed the
				// popup. On a new day the stored closed flag is cleared and the service starts.
				if (savedTime.equals(currentTime)) {
					if (!popupClosed) {
						startService(downloadIntent);
						SharedPreferencesUtil.setComicCurrentTime(this,
								currentTime);
					}
				} else {
					// Both the field and the stored flag are reset so the popup can appear again
					// in the new period.
					popupClosed = false;
					SharedPreferencesUtil.setComicClose(this, false);
					startService(downloadIntent);
					SharedPreferencesUtil.setComicCurrentTime(this, currentTime);
				}
			}
		}
	}

	/**
	 * Builds the download popup and shows it at the bottom of rootView. Both buttons route to
	 * onClick. A non-null popupwindow marks the popup as shown, which downloadReceiver checks so
	 * it never opens a second one.
	 */
	public void initPopWindowView() {
		final View contentView = inflater.inflate(
				R.layout.view_popwindow_comic_download, null);
		popupwindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popDownButton = (Button) contentView
				.findViewById(R.id.pop_comic_down_btn);
		popCloseButton = (Button) contentView
				.findViewById(R.id.pop_comic_down_btnclose);
		final TextView sizeText = (TextView) contentView
				.findViewById(R.id.pop_comic_down_tvsize);
		sizeText.setText("7.5M");
		popDownButton.setOnClickListener(this);
		popCloseButton.setOnClickListener(this);
		// Touches outside do not dismiss the popup; it closes only through its buttons, the back
		// key or a broadcast.
		popupwindow.setOutsideTouchable(false);
		popupwindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.activity_comicpage, null);
		rootView.setBackgroundColor(Color.parseColor("#ffffff"));
		setContentView(rootView);
		Intent comicPageIntent = getIntent();
		// getStringExtra yields null when comicId is absent; a missing tagType falls back to 0 and
		// a missing isFromZQ to false.
		if (comicPageIntent != null) {
			this.comicId = comicPageIntent.getStringExtra("comicId");
			if (comicPageIntent.hasExtra("tagId")) {
				tagId = comicPageIntent.getStringExtra("tagId");
			}
			if (comicPageIntent.hasExtra("tagType")) {
				tagType = comicPageIntent.getIntExtra("tagType", 0);
			} else {
				tagType = 0;
			}
			fromZq = comicPageIntent.getBooleanExtra("isFromZQ", false);
		}
		serviceRunning = true;
		downloadRegistered = false;
		// initViews must run before the order block below, because that block sets backgrounds on
		// orderButton and orderGoneButton.
		initViews();
		// Only the exact text "true" selects reversed order. Any other content, a decode failure
		// that leaves xmlContent as "", or a missing file gives normal order.
		if (FileUtil.instance().getComicXml(
				"ComicComicPageOrder" + comicId) != null) {
			byte[] content = FileUtil.instance().getComicXml(
					"ComicComicPageOrder" + comicId);
			String xmlContent = "";
			try {
				xmlContent = new String(content, VivaHttpRequest.CHARSET_UTF8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (xmlContent.equals("true")) {
				reverseOrder = true;
				orderButton
						.setBackgroundResource(R.drawable.comic_btn_order_down_seleter);
				orderGoneButton
						.setBackgroundResource(R.drawable.comic_btn_order_down_seleter);
			} else {
				reverseOrder = false;
				orderButton
						.setBackgroundResource(R.drawable.comic_btn_order_up_seleter);
				orderGoneButton
						.setBackgroundResource(R.drawable.comic_btn_order_up_seleter);
			}
		} else {
			reverseOrder = false;
			orderButton
					.setBackgroundResource(R.drawable.comic_btn_order_up_seleter);
			orderGoneButton
					.setBackgroundResource(R.drawable.comic_btn_order_up_seleter);
		}
		// reverseOrder must be settled before loadComicDetail, since showComicDetail reverses the
		// list based on it.
		startDownloadService();
		loadComicDetail();
		isFirstResume = true;
		listView.setOnItemClickListener(itemClickListener);
		registerDownloadReceiver();
		startScreenListener();
		// Registered here and released in onDestroy.
		this.registerReceiver(this.closeDialogReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		ScreenManager.addActivityPage(this);
		CommonUtils.getCommonInstance().getTaskData(ComicPageActivity.this);
		AppUtil.showBlackBackground(this);
	}

	/**
	 * Scans the stored reading records. A record counts as this user's when its IMEI or its user
	 * id matches. If such a record is for this comicId, the button switches to the continue state
	 * with that chapter and position and returns early. Every other outcome points at the first
	 * chapter with position 0.
	 */
	private void updateReadButton() {
		this.imei = DeviceUtil.getIMEI(this);
		// The login id is turned into a string so it can be compared with each record's stored
		// userId.
		String userId = String.valueOf(Login.getLoginId(this));
		this.downloadList = ComicDownLoadUtil.getData(this);
		if (this.downloadList != null && this.downloadList.size() > 0) {
			for (int i = 0; i < this.downloadList.size(); i++) {
				if (!this.downloadList.get(i).getIMEI().equals(imei)
						&& !userId
								.equals(this.downloadList.get(i).getUserId())) {
					// Before any detail has loaded chapterList is empty, so currentChapterId keeps
					// its previous value.
					if (chapterList != null && chapterList.size() > 0) {
						currentChapterId = chapterList.get(0).getId();
					}
					readPosition = 0;
					readButton
							.setBackgroundResource(R.drawable.comic_btn_read_seleter);
					readButton.setText("开始阅读");
				} else {
					if (this.downloadList.get(i).getComicId().equals(comicId)) {
						this.currentChapterId = this.downloadList.get(i)
								.getChapterId();
						this.readPosition = this.downloadList.get(i)
								.getPosition();
						readButton
								.setBackgroundResource(R.drawable.comic_btn_read_seleter_blue);
						readButton.setText("继续阅读");
						return;
					} else {
						if (chapterList != null && chapterList.size() > 0) {
							currentChapterId = chapterList.get(0).getId();
						}
						readPosition = 0;
						readButton
								.setBackgroundResource(R.drawable.comic_btn_read_seleter);
						readButton.setText("开始阅读");
					}
				}
			}
		} else {
			if (chapterList != null && chapterList.size() > 0) {
				currentChapterId = chapterList.get(0).getId();
			}
			readPosition = 0;
			readButton.setBackgroundResource(R.drawable.comic_btn_read_seleter);
			readButton.setText("开始阅读");
		}
	}

	/**
	 * Shows the cached copy at once when it parses with code 0, then always starts a network fetch
	 * if connected. Offline, it shows the error layout only when no detail was shown; otherwise it
	 * keeps the cached page and shows a toast.
	 */
	private void loadComicDetail() {
		if (FileUtil.instance().getXml(LOCALXMLNAME + comicId) != null) {
			progressContainer.setVisibility(View.GONE);
			final byte[] bytes = FileUtil.instance().getXml(
					LOCALXMLNAME + comicId);
			JSONObject jsonObject;
			try {
				// Setting the xmlContent field here is what showNetError later checks.
				xmlContent = new String(bytes, VivaHttpRequest.CHARSET_UTF8);
				jsonObject = new JSONObject(xmlContent);
				Result<ComicDetailModel> result = new Result<ComicDetailModel>();
				result.setCode(jsonObject.getInt("code"));
				if (result.getCode() == 0) {
					result.setData(new ComicDetailModel(jsonObject));
					detailModel = result.getData();
					showComicDetail();
				}
			} catch (Exception e) {
				progressContainer.setVisibility(View.VISIBLE);
			}
		} else {
			progressContainer.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		if (NetworkUtil.isNetConnected(this)) {
			detailTask = new ComicDetailTask();
			AppUtil.startTask(detailTask, comicId);
		} else {
			if (adapter == null || detailModel == null) {
				progressContainer.setVisibility(View.GONE);
				showNetError();
			} else {
				ToastUtils.instance().showTextToast(
						R.string.network_not_available);
			}
		}
	}
	private String xmlContent;
	/**
	 * Fills the header from the comic info. isEnd 1 appends an end marker to the title; isNew 2
	 * shows a green label, 1 a red label, and any other value hides the label.
	 */
	private void showComicDetail() {
		this.comic = detailModel.getComicInfo();
		GlideUtil.loadImage(ComicPageActivity.this, comic.getCover(), 0.1f, 0,
				coverImage, null);
		String title = comic.getIsEnd() == 1 ? comic.getName() + "(完)" : comic
				.getName();
		titleText.setText(title);
		authorText.setText(comic.getAuthorName());
		timeText.setText(DateUtil.parserComicTimeLongToMD(comic.getLastTime().longValue()));
		if (comic.getIsNew() == 2) {
			newText.setTextColor(Color.parseColor("#3cca44"));
			newText.setVisibility(View.VISIBLE);
			newText.setText("(全新)");
		} else if (comic.getIsNew() == 1) {
			newText.setTextColor(Color.parseColor("#f03737"));
			newText.setVisibility(View.VISIBLE);
			newText.setText("(更新)");
		} else {
			newText.setVisibility(View.GONE);
		}
		themesText.setText(comic.getThemes());
		descText.setText(comic.getDescription());
		// The list is refilled in place because the adapter holds this same instance from
		// initViews; a new list object would not reach the adapter.
		chapterList.clear();
		chapterList.addAll(detailModel.getChapterList());
		// The app-wide listChapter receives the server order before the local reversal below, so
		// it never depends on reverseOrder.
		if (VivaApplication.listChapter.size() > 0) {
			VivaApplication.listChapter.clear();
		}
		VivaApplication.listChapter.addAll(chapterList);
		if (reverseOrder) {
			Collections.reverse(chapterList);
		}
		adapter.notifyDataSetChanged();
		this.updateReadButton();
		initViewAllShow();
		netErrorLayout.setVisibility(View.GONE);
		viewAllLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides progress and content and shows the error layout, whose image and text retry through
	 * onClick.
	 */
	private void showNetError() {
		if (StringUtil.isEmpty(xmlContent)) {
			netErrorLayout.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			viewAllLayout.setVisibility(View.GONE);
		} else {
			netErrorLayout.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			viewAllLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		this.scrollView = (ScrollView) findViewById(R.id.scrollview);
		this.backButton = (Button) findViewById(R.id.activity_comicpage_back);
		this.viewAllLayout = (ViewAllShowLinearLayout) findViewById(R.id.view_all_show);
		this.progressContainer = findViewById(R.id.progress_container);
		this.netErrorLayout = (LinearLayout) findViewById(R.id.discover_net_error_layout);
		this.netErrorLayout.setVisibility(View.GONE);

		this.netErrorImage = (ImageView) findViewById(R.id.discover_net_error_image);
		this.netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
		netErrorImage.setOnClickListener(this);
		netErrorFlushText.setOnClickListener(this);
		this.listView = (ListViewForScrollView) findViewById(R.id.listview);
		this.comicPageTop = (RelativeLayout) findViewById(R.id.comic_page_top);
		this.topGoneLayout = (RelativeLayout) findViewById(R.id.comicpage_btn_top_relagone);
		this.topRelativeLayout = (RelativeLayout) findViewById(R.id.comicpage_btn_top_rela);
		this.topButton = (TextView) findViewById(R.id.comicpage_btn_top);
		this.coverImage = (ImageView) findViewById(R.id.view_item_comic_cover);
		this.titleText = (TextView) findViewById(R.id.view_item_comic_title);
		this.authorText = (TextView) findViewById(R.id.view_item_comic_author);
		this.timeText = (TextView) findViewById(R.id.view_item_comic_time);
		this.newText = (TextView) findViewById(R.id.view_item_comic_isnew);
		this.themesText = (TextView) findViewById(R.id.view_item_comic_type);
		this.descText = (TextView) findViewById(R.id.view_item_comic_desc);
		this.orderButton = (ImageView) findViewById(R.id.comicpage_btn_order);
		this.orderGoneButton = (ImageView) findViewById(R.id.comicpage_btn_order_gone);
		this.overlayView = (TextView) findViewById(R.id.comicpage_view);
		this.readButton = (TextView) findViewById(R.id.view_item_comic_btn_read);
		backButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		orderGoneButton.setOnClickListener(this);
		readButton.setOnClickListener(this);
		// The adapter is bound to this one list for the activity's lifetime.
		chapterList = new ArrayList<Chapter>();
		adapter = new ComicDetailAdapter(ComicPageActivity.this, chapterList);
		listView.setAdapter(adapter);

		overlayView.setBackgroundColor(Color.parseColor("#30aaaaaa"));
		topGoneLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		topRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		comicPageTop.setBackgroundColor(Color.parseColor("#ffffff"));
		Drawable drawable = getResources().getDrawable(
				R.drawable.comic_chapter_listselector);
		listView.setSelector(drawable);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		titleText.setTextColor(Color.parseColor("#444444"));
		authorText.setTextColor(Color.parseColor("#888888"));
		timeText.setTextColor(Color.parseColor("#888888"));
		themesText.setTextColor(Color.parseColor("#888888"));
		descText.setTextColor(Color.parseColor("#aaaaaa"));
		topButton.setTextColor(Color.parseColor("#aaaaaa"));
	}

	/**
	 * Hands the top bar and the scroll view to viewAllLayout; runs again after each detail
	 * display.
	 */
	private void initViewAllShow() {
		viewAllLayout.initData(topRelativeLayout,
				(ScrollView) findViewById(R.id.scrollview),
				new ComicPageViewSwitchListener(this));
	}

	/**
	 * On back, it releases the download receiver and stops the service if this activity started
	 * it. If the popup is showing, that press only closes it and stores the closed flag; otherwise
	 * the activity finishes. It returns true for every key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.downloadRegistered) {
				this.unregisterDownloadReceiver();
			}
			if (!this.serviceRunning) {
				stopService(downloadIntent);
			}
			if (popupwindow != null && popupwindow.isShowing()) {
				popupClosed = true;
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(this, true);
			} else {
				finish();
			}
		}
		return true;
	}

	@Override
	public void finish() {
		// broadcast task sync
		Intent intent = new Intent();
		// Every finish path, including both back handlers, sends this sync broadcast first.
		intent.setAction("viva_task_sync");
		this.sendBroadcast(intent);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		// Same sequence as the back key in onKeyUp.
		case R.id.activity_comicpage_back:
			if (this.downloadRegistered) {
				this.unregisterDownloadReceiver();
			}
			if (!this.serviceRunning) {
				stopService(downloadIntent);
			}
			if (popupwindow != null && popupwindow.isShowing()) {
				popupClosed = true;
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(this, true);
			} else {
				finish();
			}
			break;
		case R.id.view_item_comic_btn_read:
			// Opens the reader at the chapter and position chosen by updateReadButton.
			ComicPictureActivity.invoke(this,
					currentChapterId, "15", false, tagId,
					comicId, comic, this.readPosition, "" + tagType, fromZq);
			break;
		case R.id.comicpage_btn_order:
		case R.id.comicpage_btn_order_gone:
			// Toggles the icon and the saved flag. Reversing the current list in place is enough,
			// because it always holds the opposite of the target order.
			if (reverseOrder) {
				orderButton
						.setBackgroundResource(R.drawable.comic_btn_order_up_seleter);
				orderGoneButton
						.setBackgroundResource(R.drawable.comic_btn_order_up_seleter);
				reverseOrder = false;
				FileUtil.instance().saveComicXml(
						"ComicComicPageOrder" + comicId, "false");
			} else {
				orderButton
						.setBackgroundResource(R.drawable.comic_btn_order_down_seleter);
				orderGoneButton
						.setBackgroundResource(R.drawable.comic_btn_order_down_seleter);
				reverseOrder = true;
				FileUtil.instance().saveComicXml(
						"ComicComicPageOrder" + comicId, "true");
			}
			Collections.reverse(chapterList);
			adapter.notifyDataSetChanged();
			break;
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			if (this != null) {
				if (NetworkUtil.isNetConnected(this)) {
					// A running fetch is cancelled first so two results do not both update the
					// page.
					if (detailTask != null) {
						detailTask.cancel(true);
					}
					detailTask = new ComicDetailTask();
					AppUtil.startTask(detailTask, comicId);
					netErrorLayout.setVisibility(View.GONE);
					progressContainer.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.instance().showTextToast(
							R.string.network_not_available);
				}
			}
			break;
		// Closes the popup and stores the closed flag, opens a web page, stops the service and
		// sends a pingback.
		case R.id.pop_comic_down_btn:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(this, true);
			}
			Intent intent = new Intent(ComicPageActivity.this,
					WebActivity.class);
			intent.putExtra("url",
					"http://www.u17.com/z/app/mobile/changdu_index.html");
			startActivity(intent);
			stopService(new Intent(ComicPageActivity.this,
					ComicDownloadService.class));
			PingBackUtil.JsonToString(new
			PingBackBean("011740003", "", "01174", ""), this);
			break;
		case R.id.pop_comic_down_btnclose:
			// Receiver release and service stop happen only when the popup was showing; the
			// pingback is sent in either case.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(this, true);
				unregisterDownloadReceiver();
				stopService(new Intent(ComicPageActivity.this,
						ComicDownloadService.class));
			}
			PingBackUtil.JsonToString(new
			PingBackBean("011740004", "", "01174", ""), this);
			break;
		default:
			break;
		}
	}

	/**
	 * position indexes chapterList in its displayed order, so a tap still picks the right chapter
	 * when the list is reversed; the page's readPosition is passed along unchanged.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ComicPictureActivity.invoke(ComicPageActivity.this,
					chapterList.get(position).getId(),"27",false,tagId,comicId, comic,readPosition ,tagType+"",fromZq);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes refresh the read button from the records, re-register the receiver,
		// restart the service if it is not running and not closed, and dismiss a visible popup
		// once the flag says closed.
		if (this.isFirstResume) {
			this.isFirstResume = false;
		} else {
			this.updateReadButton();
			if (!this.downloadRegistered) {
				this.registerDownloadReceiver();
			}
			popupClosed = SharedPreferencesUtil.getComicClose(this);
			if (!ComicDownLoadUtil.isServiceRunning(this,
					"viva.reader.service.ComicDownloadService")) {
				if (!popupClosed) {
					if (downloadIntent == null) {
						downloadIntent = new Intent(this,
								ComicDownloadService.class);
					}
					startService(downloadIntent);
				}
			}
			if (popupClosed) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					SharedPreferencesUtil.setComicClose(this, true);
					if (this.downloadRegistered) {
						this.unregisterDownloadReceiver();
					}
				}
			}
		}
	}

	private void registerDownloadReceiver() {
		IntentFilter intent = new IntentFilter();
		// This action string must match the action the download service broadcasts.
		intent.addAction("ComicDownloadService");
		this.registerReceiver(this.downloadReceiver, intent);
		this.downloadRegistered = true;
	}

	/**
	 * Clears the flag even when nothing was registered, so repeated calls are harmless.
	 */
	final void unregisterDownloadReceiver() {
		if (this.downloadReceiver != null && this.downloadRegistered == true) {
			this.unregisterReceiver(this.downloadReceiver);
		}
		this.downloadRegistered = false;
	}

	/**
	 * A Complete extra dismisses the popup and stops listening. A Notify extra opens the popup
	 * only when none exists and the user has not closed it. Complete wins when both are set.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean notify = intent.getBooleanExtra("Notify", false);
			boolean complete = intent.getBooleanExtra("Complete", false);
			if (complete) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
					unregisterDownloadReceiver();
				}
			} else {
				if (notify) {
					if (popupwindow == null && !popupClosed) {
						initPopWindowView();
					}
				}
			}
		}
	};

	/**
	 * On ACTION_CLOSE_SYSTEM_DIALOGS it stops listening for download broadcasts; onResume
	 * registers again.
	 */
	private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				unregisterDownloadReceiver();
			}
		}
	};

	private void startScreenListener() {
		screenListener = new ScreenListener(this);
		// All three callbacks are empty; the listener is released in onDestroy.
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			@Override
			public void onUserPresent() {
			}

			@Override
			public void onScreenOn() {
			}

			@Override
			public void onScreenOff() {
			}
		});
	}
	@Override
	protected void onDestroy() {
		if (this.downloadRegistered) {
			this.unregisterDownloadReceiver();
		}
		screenListener.unregisterListener();
		ComicPageActivity.this.unregisterReceiver(closeDialogReceiver);
		// Empties the app-wide chapter list that showComicDetail filled.
		VivaApplication.listChapter.clear();
		super.onDestroy();
	}

	/**
	 * Runs the detail request on a worker thread with comicId as params[0], then applies the
	 * result on the UI thread through handleResult.
	 */
	class ComicDetailTask extends AsyncTask<Object, Void, Result<ComicDetailModel>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Result<ComicDetailModel> doInBackground(Object... params) {
			return fetchDetail(params);
		}

		@Override
		protected void onPostExecute(Result<ComicDetailModel> result) {
			handleResult(result);
		}

		protected Result<ComicDetailModel> fetchDetail(Object... params) {
			String comicId = (String) params[0];
			return new HttpHelper().getComicDetail(comicId);
		}

		protected void handleResult(Result<ComicDetailModel> result) {
			progressContainer.setVisibility(View.GONE);
			// A null result, null data or a non-zero code replaces whatever is on screen,
			// including a cached copy, with the error layout.
			if (result == null || result.getData() == null
					|| result.getCode() != 0) {
				showNetError();
				return;
			}
			detailModel = result.getData();
			showComicDetail();
		}
	}
}
