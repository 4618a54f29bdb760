/*
 * Builds the editable pages of a magazine show from the chosen template style and photo paths, and
 * shows them in a ViewPager with one fragment per page Bundle. Every change to a page Bundle is
 * followed by setPageData. That method renumbers the pages, rebuilds the shared
 * config.magzineContent, and saves scaled copies of the photos. updatePageViews then rebuilds
 * every fragment from the new data. A bottom strip lists the photos; tapping one inserts it into
 * the current page, and in edit mode each photo gets a delete button instead. Text editing goes
 * through a single shared input panel that remembers the page, key and view being edited. The
 * generate, menu and permission dialogs share one layout and the permission field. Uploading wraps
 * the zipped show in a multipart body, and the result is delivered to a handler that onDestroy
 * clears.
 */
package viva.reader.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.PhotoInfo;
import viva.reader.bean.magshow.MagzineContent;
import viva.reader.fragment.magshow.MagshowBackCoverFragment;
import viva.reader.fragment.magshow.MagshowCoverFragment;
import viva.reader.fragment.magshow.template.MagshowTemp01;
import viva.reader.fragment.magshow.template.MagshowTemp02;
import viva.reader.fragment.magshow.template.MagshowTemp03;
import viva.reader.fragment.magshow.template.MagshowTemp04;
import viva.reader.fragment.magshow.template.MagshowTemp05;
import viva.reader.fragment.magshow.template.MagshowTemp06;
import viva.reader.glideutil.GlideUtil;
import viva.reader.network.HttpHelper;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.BitmapUtil;
import viva.reader.util.MagshowXmlUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.UploadImgUtils;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.KeyboardListenRelativeLayout;
import viva.reader.widget.ToastUtils;

/**
 * 制作杂志秀的第三步：编辑。封面、按模板排好照片的内页和封底左右翻看；点下方的照片放进当前页，
 * 长按页上的照片拖到同页另一张上交换，点文字编辑。生成时页面数据(config.magzineContent)写成xml，
 * 和图片一起压缩上传，成功后进入MagShowFinishActivity。
 * 每页的数据是一个Bundle：template(0封面，1~6模板，7封底)、照片路径、title、text，封面还有time。
 */
public class MagshowMakeActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Template numbers for the cover and back cover; 1 to 6 are the content templates, matching
	 * PageAdapter.getItem.
	 */
	static final int TEMPLATE_COVER = 0;
	static final int TEMPLATE_BACK_COVER = 7;
	/**
	 * Used both in the Content-Type header and inside the body, so the two must stay identical.
	 */
	private static final String BOUNDARY = "*****magshow";
	/**
	 * The bounds passed to BitmapUtil.decodeBitmap when a photo is copied into the show folder.
	 */
	private static final int IMG_WIDTH = 720;
	private static final int IMG_HEIGHT = 960;

	public View top_bar;
	public MagshowCoverFragment coverView;

	ViewPager pager;
	private PageAdapter pagerAdapter;
	private TextView pageNumText;
	ArrayList<Bundle> pageData;
	private Bundle selectedPage;
	private int style;
	/** 已存进杂志秀目录的图片：文件名 -> 原图路径 */
	private final Map<String, String> savedImages = new HashMap<String, String>();

	ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
	int photoCount;
	private LinearLayout photoListView;
	View emptyView;
	TextView photoCountText;
	View tipView;

	View primaryPanel;
	View secondaryPanel;
	boolean secondaryShown = true;
	private EditText inputEdit;
	private Bundle editingPage;
	private String editingKey;
	private TextView editingView;

	Button editButton;
	Button generateButton;
	View uploadButton;
	PopupWindow editPopup;
	PopupWindow permissionPopup;
	Dialog menuDialog;
	Dialog popupDialog;
	Dialog exitDialog;
	private TextView exitText;
	AlertDialog progressDialog;
	AnimationDrawable loadingAnimation;
	private Button imgOneFourth;
	private Button imgTwoFourth;
	private MagshowMakeEditClickListener editDoneListener;

	/** 1 仅自己可见，2 公开 */
	int permission = 2;
	boolean editMode = false;
	boolean cancelled = false;
	/**
	 * setPageData sets this to true after every sync, and uploadFile sets it to false when an
	 * upload starts.
	 */
	boolean contentChanged = true;
	boolean uploadEnabled = true;
	VivaHttpRequest uploadRequest;
	/**
	 * Receives upload results from MagshowHttpCallback and the delayed tip hide; onDestroy removes
	 * everything still queued on it.
	 */
	Handler handler = new MagshowMakeResultHandler(this);

	String sharePath;
	long createTime;
	String logoUrl;
	String shareType;
	String shareId;

	/**
	 * @param style 模板，1~6
	 * @param paths 选中的照片，第一张做封面
	 */
	public static void invoke(Context context, int style, ArrayList<String> paths) {
		Intent intent = new Intent(context, MagshowMakeActivity.class);
		intent.putExtra("style", style);
		intent.putStringArrayListExtra("photo_list", paths);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magshow_make);
		// A missing style falls back to template 1, which has two photo slots.
		style = getIntent().getIntExtra("style", 1);
		ArrayList<String> paths = getIntent().getStringArrayListExtra("photo_list");
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		for (String path : paths) {
			PhotoInfo photo = new PhotoInfo();
			photo.setPath_absolute(path);
			photoList.add(photo);
		}
		// The photo count shown in the strip is kept in this field, separately from photoList.
		photoCount = photoList.size();
		// Pages must exist before the adapter is attached, because getCount reads pageData.
		pageData = buildPages(paths);

		KeyboardListenRelativeLayout root = (KeyboardListenRelativeLayout) findViewById(R.id.magshow_make_root);
		root.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
		top_bar = findViewById(R.id.magshow_make_top_bar);
		pageNumText = (TextView) findViewById(R.id.magshow_make_page_num);
		editButton = (Button) findViewById(R.id.magshow_make_edit);
		generateButton = (Button) findViewById(R.id.magshow_make_generate);
		findViewById(R.id.magshow_make_back).setOnClickListener(this);
		findViewById(R.id.magshow_make_permission).setOnClickListener(this);
		findViewById(R.id.magshow_make_more).setOnClickListener(this);
		editButton.setOnClickListener(this);
		generateButton.setOnClickListener(this);
		tipView = findViewById(R.id.magshow_make_tip);

		primaryPanel = findViewById(R.id.magshow_make_input_zone);
		secondaryPanel = findViewById(R.id.magshow_make_photo_panel);
		inputEdit = (EditText) findViewById(R.id.magshow_make_input);
		inputEdit.setOnKeyListener(new BackKeyListener(this));
		findViewById(R.id.magshow_make_input_ok).setOnClickListener(this);
		photoListView = (LinearLayout) findViewById(R.id.magshow_make_photo_list);
		emptyView = findViewById(R.id.magshow_make_photo_empty);
		photoCountText = (TextView) findViewById(R.id.magshow_make_photo_count);

		pager = (ViewPager) findViewById(R.id.magshow_make_pager);
		pagerAdapter = new PageAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		editDoneListener = new MagshowMakeEditClickListener(this);

		// The strip starts out of edit mode, so tapping a photo inserts it.
		refreshListView(false);
		// Posted on the main looper, so the init task runs only after onCreate has returned.
		new Handler().post(new MagshowMakeInitTask(this));
		AppUtil.showBlackBackground(this);
	}

	/**
	 * 封面用第一张照片，其余照片按模板每页一张或两张，最后是封底。照片不够时也至少有一页内页。
	 */
	private ArrayList<Bundle> buildPages(ArrayList<String> paths) {
		// Worked example with style 1 (two slots) and paths [a,b,c,d]: the cover gets a. The first
		// content page gets b and c, leaving next at 3. Because 3 < 4, a second page gets d and
		// null. The back cover then gives 4 pages in total.
		ArrayList<Bundle> pages = new ArrayList<Bundle>();
		Bundle cover = new Bundle();
		cover.putInt("template", TEMPLATE_COVER);
		cover.putLong("time", System.currentTimeMillis());
		cover.putString("title", "");
		cover.putString("photo_fir", paths.isEmpty() ? null : paths.get(0));
		pages.add(cover);
		String[] keys = photoKeys(style);
		int next = 1;
		// do/while guarantees at least one content page even when zero or one photo was chosen;
		// its slots are then null.
		do {
			Bundle page = new Bundle();
			page.putInt("template", style);
			page.putString("title", "");
			page.putString("text", "");
			for (String key : keys) {
				// next advances only when a photo is used, so a page runs out with null slots
				// instead of an index error.
				page.putString(key, next < paths.size() ? paths.get(next++) : null);
			}
			pages.add(page);
		} while (next < paths.size());
		Bundle backCover = new Bundle();
		backCover.putInt("template", TEMPLATE_BACK_COVER);
		pages.add(backCover);
		return pages;
	}

	/**
	 * 各模板页面数据里照片的键，按在页面上的位置
	 */
	private static String[] photoKeys(int template) {
		// Template 0 maps to photo_fir, templates 3 and 6 to one photo, and the back cover to
		// none. Every other value, including 1, 2, 4 and 5, maps to two photos.
		switch (template) {
		case TEMPLATE_COVER:
			return new String[]{"photo_fir"};
		case 3:
		case 6:
			return new String[]{"photo"};
		case TEMPLATE_BACK_COVER:
			return new String[0];
		default:
			return new String[]{"photo_01", "photo_02"};
		}
	}

	static void setSelectedPage(MagshowMakeActivity activity, Bundle page) {
		activity.selectedPage = page;
	}

	/**
	 * 换上页面数据，并同步到要生成的杂志内容(config.magzineContent)和杂志秀目录里的图片
	 */
	static void setPageData(MagshowMakeActivity activity, ArrayList<Bundle> data) {
		// Content pages are rebuilt from scratch, while the cover fields are overwritten in place.
		// The back cover adds nothing to the content.
		activity.pageData = data;
		MagzineContent content = VivaApplication.config.getMagzineContent();
		content.pages.clear();
		for (int i = 0; i < data.size(); i++) {
			Bundle page = data.get(i);
			// Stamps the current index on each Bundle; restoreLayout later reads it to page back
			// to the text being edited.
			page.putInt("page", i);
			int template = page.getInt("template");
			if (template == TEMPLATE_COVER) {
				content.cover.title = page.getString("title", "");
				content.cover.time = page.getLong("time");
				// With no cover photo, saveImage returns "", so the xml gets an empty image name.
				content.cover.img = activity.saveImage("cover", page.getString("photo_fir"));
			} else if (template != TEMPLATE_BACK_COVER) {
				MagzineContent.MagPageContent pageContent = new MagzineContent.MagPageContent();
				pageContent.template = template;
				String[] keys = photoKeys(template);
				for (int k = 0; k < keys.length; k++) {
					// File names follow page index and slot, so page index 2, second slot, becomes
					// "page2_2.jpg". Moving a photo to another slot therefore saves it again under
					// the new name.
					pageContent.imgs.add(activity.saveImage("page" + i + "_" + (k + 1), page.getString(keys[k])));
				}
				pageContent.title.content = page.getString("title", "");
				pageContent.text.content = page.getString("text", "");
				content.pages.add(pageContent);
			}
		}
		activity.contentChanged = true;
	}

	/**
	 * 把照片缩小存进杂志秀目录(随xml一起压缩上传)，返回xml里用的文件名；没有照片时返回空串
	 */
	private String saveImage(String name, String path) {
		// A null path saves nothing and leaves any earlier cache entry for this name untouched.
		if (path == null) {
			return "";
		}
		if (!path.equals(savedImages.get(name))) {
			MagshowXmlUtil.getInstance().saveMagshowImg(name, BitmapUtil.decodeBitmap(path, IMG_WIDTH, IMG_HEIGHT));
			savedImages.put(name, path);
		}
		return name + ".jpg";
	}

	static void setEditMode(MagshowMakeActivity activity, boolean editMode) {
		activity.editMode = editMode;
		activity.refreshListView(editMode);
	}

	/**
	 * 回到编辑页面的样子：顶栏、下方照片栏；第一次制作时提示怎么用，3秒后消失
	 */
	void updateLayout() {
		top_bar.setVisibility(View.VISIBLE);
		primaryPanel.setVisibility(View.GONE);
		secondaryPanel.setVisibility(View.VISIBLE);
		secondaryShown = true;
		// The first-create flag is set before the tip appears, so the tip is shown only once.
		// HideViewRunnable hides it after 3000 ms unless onDestroy cancels it first.
		if (!SharedPreferencesUtil.getIsFirstCreateMagshow(this)) {
			SharedPreferencesUtil.setIsFirstCreateMagshow(this);
			tipView.setVisibility(View.VISIBLE);
			handler.postDelayed(new HideViewRunnable(this), 3000);
		} else {
			tipView.setVisibility(View.GONE);
		}
	}

	void updatePageViews() {
		// Because getItemPosition returns POSITION_NONE, this recreates every page fragment from
		// its Bundle.
		pagerAdapter.notifyDataSetChanged();
		// Positions are 0-based, so item 0 of 5 pages reads "1/5".
		pageNumText.setText((pager.getCurrentItem() + 1) + "/" + pageData.size());
	}

	void updateButtons() {
		generateButton.setClickable(true);
		// Editing is only offered while at least one photo remains in the strip.
		editButton.setEnabled(!photoList.isEmpty());
		// uploadButton is null until showMenuDialog first builds the menu dialog.
		if (uploadButton != null) {
			uploadButton.setClickable(uploadEnabled);
		}
	}

	/**
	 * 下方照片栏：点照片放进当前页；编辑时每张照片右上角有删除
	 */
	void refreshListView(boolean editing) {
		// The whole strip is rebuilt on each call, so listeners always match the current photoList
		// and mode.
		photoListView.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (PhotoInfo photo : photoList) {
			View item = inflater.inflate(R.layout.item_magshow_make_photo, photoListView, false);
			ImageView image = (ImageView) item.findViewById(R.id.magshow_make_photo_image);
			ImageView shade = (ImageView) item.findViewById(R.id.magshow_make_photo_shade);
			ImageView delete = (ImageView) item.findViewById(R.id.magshow_make_photo_delete);
			ImageView deleteShade = (ImageView) item.findViewById(R.id.magshow_make_photo_delete_shade);
			GlideUtil.loadImage(this, photo.getPath_absolute(), 1.0f, 0, image, 200, 200, null);
			image.setOnTouchListener(new ImageTouchVisibilityListener(this, shade));
			// In edit mode the thumbnail gets no click listener, so tapping it cannot insert the
			// photo while delete buttons are shown.
			if (editing) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new PhotoDeleteClickListener(this, photo));
				delete.setOnTouchListener(new IconTouchVisibilityListener(this, deleteShade));
			} else {
				delete.setVisibility(View.GONE);
				image.setOnClickListener(new ItemClickListener(this, photo.getPath_absolute()));
			}
			photoListView.addView(item);
		}
		emptyView.setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
		// The count comes from photoCount rather than photoList.size().
		photoCountText.setText(String.valueOf(photoCount));
	}

	private Bundle currentPage() {
		// selectedPage is null until a page is selected or setSelectedPage is called; until then
		// the pager's current item is used.
		return selectedPage != null ? selectedPage : pageData.get(pager.getCurrentItem());
	}

	/**
	 * 把照片放进当前页：先放空着的位置，都有照片时换掉第position个(从1起)
	 */
	void insertPhoto(String path, int position) {
		Bundle page = currentPage();
		String[] keys = photoKeys(page.getInt("template"));
		if (keys.length == 0) {
			ToastUtils.instance().showTextToast("封底不能放照片");
			return;
		}
		// Clamps position into 1 to keys.length. With two slots, 5 picks photo_02 and 0 picks
		// photo_01; the first empty slot found below overrides this choice.
		String key = keys[Math.min(Math.max(position, 1), keys.length) - 1];
		for (String k : keys) {
			if (page.getString(k) == null) {
				key = k;
				break;
			}
		}
		// On a one-slot page, such as the cover, the single slot is always replaced.
		page.putString(key, path);
		setPageData(this, pageData);
		updatePageViews();
	}

	/**
	 * 删掉一张照片：页面上用到它的位置都空出来
	 */
	void removePhoto(String path) {
		// Every slot on every page that holds this path is cleared; the path must not be null,
		// since equals is called on it.
		for (Bundle page : pageData) {
			for (String key : photoKeys(page.getInt("template"))) {
				if (path.equals(page.getString(key))) {
					page.putString(key, null);
				}
			}
		}
		setPageData(this, pageData);
		updatePageViews();
	}

	/**
	 * 同页两张照片拖动交换后，交换页面数据里的两张照片，再按新数据重建页面
	 */
	public void swapPhotos(Fragment fragment) {
		if (fragment == null) {
			return;
		}
		// For fragments built by getItem, the arguments are the page Bundle stored in pageData.
		// The swap therefore edits the data itself before it is synced.
		Bundle page = fragment.getArguments();
		String first = page.getString("photo_01");
		page.putString("photo_01", page.getString("photo_02"));
		page.putString("photo_02", first);
		setPageData(this, pageData);
		updatePageViews();
	}

	/**
	 * 页面上的文字：显示页面数据里的内容，点击时编辑
	 */
	public void bindPageText(Bundle page, String key, TextView view) {
		view.setText(page.getString(key));
		view.setOnClickListener(new MagshowTextClickListener(this, page, key));
	}

	/**
	 * 打开输入区编辑一段文字，被编辑的文字显示编辑框背景
	 */
	void showInputZone(Bundle page, String key, TextView view) {
		// Clears the highlight from the previously edited text first, so only one text shows the
		// edit background.
		if (editingView != null) {
			editingView.setBackgroundResource(0);
		}
		editingPage = page;
		editingKey = key;
		editingView = view;
		view.setBackgroundColor(Color.parseColor("#33ff6600"));
		inputEdit.setText(page.getString(key));
		// Puts the cursor at the end of the existing text.
		inputEdit.setSelection(inputEdit.getText().length());
		primaryPanel.setVisibility(View.VISIBLE);
		secondaryPanel.setVisibility(View.GONE);
		AndroidUtil.showSoftInput(this, inputEdit);
	}

	private void applyInput() {
		if (editingPage != null) {
			String text = inputEdit.getText().toString();
			// The confirmed text goes into both the page data and the visible view, and is then
			// synced into the content.
			editingPage.putString(editingKey, text);
			editingView.setText(text);
			setPageData(this, pageData);
		}
		// closePanels clears editingPage, so confirming again without reopening writes nothing.
		closePanels();
		restoreFocus();
	}

	/**
	 * 有照片获得焦点时收起输入区
	 */
	public void hideInputZone() {
		// Only hides the panel; text typed but not confirmed is not written to the page.
		if (primaryPanel.getVisibility() == View.VISIBLE) {
			closePanels();
		}
	}

	/**
	 * 收起键盘和输入区，回到照片栏
	 */
	void closePanels() {
		AndroidUtil.hideSoftInput(this, inputEdit);
		primaryPanel.setVisibility(View.GONE);
		secondaryPanel.setVisibility(View.VISIBLE);
		secondaryShown = true;
		if (editingView != null) {
			editingView.setBackgroundResource(0);
		}
		// editingKey is left as it is; the null editingPage alone stops applyInput and
		// restoreLayout from using it.
		editingPage = null;
		editingView = null;
	}

	void restoreFocus() {
		pager.requestFocus();
	}

	/**
	 * 键盘弹出后翻回正在编辑文字的那一页
	 */
	void restoreLayout() {
		if (editingPage != null) {
			// The index comes from the "page" key written by setPageData; a Bundle never passed
			// through it reads 0, the cover.
			pager.setCurrentItem(editingPage.getInt("page"), false);
		}
	}

	/**
	 * 生成中的进度框，不能点外面取消；关闭按钮和返回键都先问是否取消生成
	 */
	void showProgressDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.magshow_make_progress, null);
		progressDialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so the back key reaches DialogBackKeyListener instead of closing the
		// dialog.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogBackKeyListener(this));
		progressDialog.show();
		// Set after show(), because AlertDialog installs its own layout when it is first shown and
		// would replace content set earlier.
		progressDialog.getWindow().setContentView(view);
		ImageView img = (ImageView) view.findViewById(R.id.make_progress_img);
		((TextView) view.findViewById(R.id.make_progress_text)).setText("生成中");
		((TextView) view.findViewById(R.id.make_progress_text_consuming)).setText("生成相对耗时 请不要放弃");
		img.setImageResource(R.drawable.mag_make_progress);
		loadingAnimation = (AnimationDrawable) img.getDrawable();
		loadingAnimation.start();
		view.findViewById(R.id.make_progress_img_close).setOnClickListener(new DialogCancelClickListener(this));
	}

	/**
	 * 确认框：editing为false时问是否取消生成，为true时问是否放弃这本杂志秀
	 */
	void closeProgressDialog(boolean editing) {
		// This shares the editMode field that setEditMode uses, and records which question the
		// dialog is currently asking.
		editMode = editing;
		// Built once and reused; only the question text changes between calls.
		if (exitDialog == null) {
			exitDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
			View view = LayoutInflater.from(this).inflate(R.layout.magshow_resite_photo, null);
			exitDialog.setContentView(view);
			exitText = (TextView) view.findViewById(R.id.magshow_resit_photo_tv);
			view.findViewById(R.id.magshow_resit_photo_one).setVisibility(View.GONE);
			view.findViewById(R.id.magshow_resit_photo_two).setVisibility(View.GONE);
			view.findViewById(R.id.agree_button).setOnClickListener(new CancelUploadClickListener(this));
			view.findViewById(R.id.no_button).setOnClickListener(new DismissClickListener(this));
		}
		exitText.setText(editing ? "放弃制作这本杂志秀？" : "确定取消生成？");
		exitDialog.show();
	}

	/**
	 * 上传压缩好的杂志秀，结果由MagshowHttpCallback交给handler
	 */
	void uploadFile(byte[] data) {
		// Cleared before the request is sent; any later setPageData marks the content as changed
		// again.
		contentChanged = false;
		// The title is read from the cover fragment's text view, and "" is used when no cover
		// fragment has been set.
		String title = coverView == null ? "" : coverView.mCoverTitle.getText().toString();
		try {
			// URL-encoded as UTF-8, so "my show" becomes "my+show".
			title = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = HttpHelper.URL_PREFIX + "uploadMagshow.json?" + new HttpHelper(this).buildPublicParams()
				+ "&permission=" + permission + "&title=" + title;
		uploadRequest = new VivaHttpRequest(url, VivaHttpRequest.POST);
		uploadRequest.addHeader("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
		uploadRequest.setBody(buildUploadBody(data));
		uploadRequest.setOnHttpResponse(new MagshowHttpCallback(this));
		VivaGeneralUtil.uploadFileRequest(this, uploadRequest, new UploadImgUtils().new TopicUploadCallback());
	}

	static void uploadFile(MagshowMakeActivity activity, byte[] data) {
		activity.uploadFile(data);
	}

	/**
	 * The body is one multipart part: "--" plus the boundary, the part headers, a blank line, the
	 * zip bytes, then the closing boundary ending in "--". The header value omits the leading
	 * dashes, as multipart/form-data requires.
	 */
	private static byte[] buildUploadBody(byte[] zip) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"magshow\"; filename=\"magshowzip.zip\"\r\n"
					+ "Content-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
			out.write(zip);
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * 选择谁可以看的对话框(生成、发布、权限三处)，两个按钮和它们的文字互斥选中
	 */
	private View inflatePermissionView(String okText) {
		View view = LayoutInflater.from(this).inflate(R.layout.magshow_make_permission, null);
		// The public/private buttons start selected from permission, where 2 means public and
		// anything else means private.
		boolean open = permission == 2;
		view.findViewById(R.id.magshow_permission_public).setSelected(open);
		view.findViewById(R.id.magshow_permission_private).setSelected(!open);
		TextView ok = (TextView) view.findViewById(R.id.magshow_permission_ok);
		// A null label hides the confirm button; the permission-only dialog passes null.
		if (okText == null) {
			ok.setVisibility(View.GONE);
		} else {
			ok.setText(okText);
		}
		return view;
	}

	private void showPermissionPopup() {
		// The popup is built once, but the selection is reset from permission on every show,
		// because closing it may have left the buttons out of step with permission.
		if (permissionPopup == null) {
			View view = inflatePermissionView("生成");
			Button imgOneThird = (Button) view.findViewById(R.id.magshow_permission_private);
			Button imgTwoThird = (Button) view.findViewById(R.id.magshow_permission_public);
			imgOneThird.setOnClickListener(new MagshowMakeOptionOneThirdListener(this, imgTwoThird, imgOneThird));
			// The label next to each button gets the same kind of listener as the button, so
			// tapping either one selects that option.
			view.findViewById(R.id.magshow_permission_private_text).setOnClickListener(
					new MagshowMakeOptionOneThirdListener(this, imgTwoThird, imgOneThird));
			imgTwoThird.setOnClickListener(new MagshowMakeOptionTwoThirdListener(this, imgTwoThird, imgOneThird));
			view.findViewById(R.id.magshow_permission_public_text).setOnClickListener(
					new MagshowMakeOptionTwoThirdListener(this, imgTwoThird, imgOneThird));
			view.findViewById(R.id.magshow_permission_ok).setOnClickListener(new MagshowMakeGenerateClickListener(this));
			view.findViewById(R.id.magshow_permission_close).setOnClickListener(
					new MagshowMakeDismissClickListener(this, imgTwoThird, imgOneThird));
			// The last argument makes the popup focusable, so it takes key and touch input while
			// it is shown.
			permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		View content = permissionPopup.getContentView();
		content.findViewById(R.id.magshow_permission_public).setSelected(permission == 2);
		content.findViewById(R.id.magshow_permission_private).setSelected(permission != 2);
		permissionPopup.showAtLocation(pager, Gravity.BOTTOM, 0, 0);
	}

	private void showMenuDialog() {
		if (menuDialog == null) {
			View view = inflatePermissionView("发布");
			Button imgOne = (Button) view.findViewById(R.id.magshow_permission_private);
			Button imgTwo = (Button) view.findViewById(R.id.magshow_permission_public);
			imgOne.setOnClickListener(new MagshowMakeOptionOneListener(this, imgTwo, imgOne));
			view.findViewById(R.id.magshow_permission_private_text).setOnClickListener(
					new MagshowMakeOptionOneAltListener(this, imgTwo, imgOne));
			imgTwo.setOnClickListener(new MagshowMakeOptionTwoListener(this, imgTwo, imgOne));
			view.findViewById(R.id.magshow_permission_public_text).setOnClickListener(
					new MagshowMakeOptionTwoAltListener(this, imgTwo, imgOne));
			// Kept in a field so updateButtons can toggle whether it can be clicked.
			uploadButton = view.findViewById(R.id.magshow_permission_ok);
			uploadButton.setOnClickListener(new UploadClickListener(this));
			view.findViewById(R.id.magshow_permission_close).setOnClickListener(new ToggleSelectClickListener(this, imgTwo, imgOne));
			menuDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
			menuDialog.setContentView(view);
		}
		menuDialog.findViewById(R.id.magshow_permission_public).setSelected(permission == 2);
		menuDialog.findViewById(R.id.magshow_permission_private).setSelected(permission != 2);
		menuDialog.show();
	}

	private void showPopupDialog() {
		if (popupDialog == null) {
			View view = inflatePermissionView(null);
			imgOneFourth = (Button) view.findViewById(R.id.magshow_permission_private);
			imgTwoFourth = (Button) view.findViewById(R.id.magshow_permission_public);
			imgOneFourth.setOnClickListener(new MagshowMakeOptionOneFourthListener(this, imgTwoFourth, imgOneFourth));
			view.findViewById(R.id.magshow_permission_private_text).setOnClickListener(
					new MagshowMakeOptionOneFourthListener(this, imgTwoFourth, imgOneFourth));
			imgTwoFourth.setOnClickListener(new MagshowMakeOptionTwoFourthListener(this, imgTwoFourth, imgOneFourth));
			view.findViewById(R.id.magshow_permission_public_text).setOnClickListener(
					new MagshowMakeOptionTwoFourthListener(this, imgTwoFourth, imgOneFourth));
			view.findViewById(R.id.magshow_permission_close).setOnClickListener(new ClosePopupClickListener(this));
			popupDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
			popupDialog.setContentView(view);
		}
		// resetPopupState reads the two buttons assigned above, so it must not run before this
		// dialog has been built once.
		resetPopupState();
		popupDialog.show();
	}

	/**
	 * 权限对话框的两个按钮按当前的permission选中
	 */
	void resetPopupState() {
		imgTwoFourth.setSelected(permission == 2);
		imgOneFourth.setSelected(permission != 2);
	}

	private void showEditPopup() {
		if (editPopup == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.magshow_make_edit, null);
			view.findViewById(R.id.magshow_edit_done).setOnClickListener(editDoneListener);
			// Created without focus, so the pages and photo strip below stay usable while edit
			// mode is on.
			editPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		editPopup.showAsDropDown(top_bar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magshow_make_back:
			closeProgressDialog(true);
			break;
		case R.id.magshow_make_edit:
			// A second tap on the edit button while the popup is showing runs the same done
			// listener as the popup's own button.
			if (editPopup != null && editPopup.isShowing()) {
				editDoneListener.onClick(v);
			} else {
				editButton.setText("完成");
				setEditMode(this, true);
				showEditPopup();
			}
			break;
		case R.id.magshow_make_generate:
			// Any open text input is closed first, without saving it.
			hideInputZone();
			showPermissionPopup();
			break;
		case R.id.magshow_make_more:
			hideInputZone();
			showMenuDialog();
			break;
		case R.id.magshow_make_permission:
			showPopupDialog();
			break;
		case R.id.magshow_make_input_ok:
			applyInput();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the text input; only when it is already closed does it ask whether to
		// abandon the show.
		if (primaryPanel.getVisibility() == View.VISIBLE) {
			closePanels();
			restoreFocus();
		} else {
			closeProgressDialog(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPage in step with the visible page, so photos tapped in the strip go to
		// this page.
		selectedPage = pageData.get(position);
		pageNumText.setText((position + 1) + "/" + pageData.size());
		hideInputZone();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		// Drops queued upload results and the tip hide before the windows below are dismissed.
		handler.removeCallbacksAndMessages(null);
		// Every popup and dialog that was ever created is dismissed while the activity still
		// exists.
		if (editPopup != null) {
			editPopup.dismiss();
		}
		if (permissionPopup != null) {
			permissionPopup.dismiss();
		}
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 每页按模板建对应的页面，页面数据就是它的参数；数据变了整体重建
	 */
	private class PageAdapter extends FragmentStatePagerAdapter {

		PageAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment receives its page Bundle as arguments, so fragments read and write the
			// same objects held in pageData.
			Bundle page = pageData.get(position);
			Fragment fragment;
			switch (page.getInt("template")) {
			case TEMPLATE_COVER:
				fragment = new MagshowCoverFragment();
				break;
			case 1:
				fragment = new MagshowTemp01();
				break;
			case 2:
				fragment = new MagshowTemp02();
				break;
			case 3:
				fragment = new MagshowTemp03();
				break;
			case 4:
				fragment = new MagshowTemp04();
				break;
			case 5:
				fragment = new MagshowTemp05();
				break;
			case 6:
				fragment = new MagshowTemp06();
				break;
			// Template 7, and any other value not listed, builds a back cover.
			default:
				fragment = new MagshowBackCoverFragment();
				break;
			}
			fragment.setArguments(page);
			return fragment;
		}

		@Override
		public int getCount() {
			return pageData.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged discard and recreate every fragment instead
			// of reusing fragments that hold stale data.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
