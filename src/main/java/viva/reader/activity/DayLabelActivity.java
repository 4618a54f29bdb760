/*
 * Shows a daily card with the date, the lunar text, a cover image, a quote and its author, and
 * lets the user share a picture of it. The card's data comes from the intent's CalendarBean or,
 * failing that, from the application config's daily data; if neither is present, the screen
 * finishes. On entry the panel slides up and fades in, and the back key or the close button plays
 * the reverse animation. Sharing captures the card's on-screen rectangle and appends a QR image
 * below it. The result is saved as a JPEG of at most about 500 KB at the share path, and the share
 * menu then opens; onDestroy deletes that file.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import viva.reader.R;
import viva.reader.app.ShareConfig;
import viva.reader.app.VivaApplication;
import viva.reader.bean.CalendarBean;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.ShareModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DataTools;
import viva.reader.util.DeviceUtil;
import viva.reader.util.GuideShowHelper;
import viva.reader.util.GuideShowJudgementUtil;
import viva.reader.util.Log;
import viva.reader.util.ScreenUtil;
import viva.reader.util.SystemBarTintManager;
import viva.reader.util.TopicItemClickUtil;

/**
 * @ClassName: DayLabelActivity
 * @Description: 日签页面
 */
public class DayLabelActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Prefix for the timing log and the tag handed to ShareMenuFragment.newInstance.
	 */
	public static final String TAG = DayLabelActivity.class.getSimpleName();

	private ImageView shareButton, closeButton;
	/**
	 * 主布局
	 */
	ViewGroup rootLayout;
	/**
	 * 动画主布局
	 */
	RelativeLayout animLayout, mainLayout;

	private ImageView matchImage ;

	private TextView yearMonthText, dayText, lunarText;
	/**
	 * 作者和Label内容
	 */
	EditText authorEdit, contentEdit;

	/**
	 * Set by bindCalendar to the last character of the editable content, or "" when the content is
	 * empty.
	 */
	String lastChar = "";

	private ShareMenuFragment shareFragment;

	/**
	 * Set by bindCalendar; the share handler and openPictureContent read its id, coverUrl, action
	 * and link fields.
	 */
	CalendarBean calendar;

	/**
	 * Character budget for the quote, computed in onCreate; content longer than this is cut, and
	 * the end icon is only appended below it.
	 */
	private int maxLength;

	int keyboardOffset = 0;

	/**
	 * 自定义过滤器
	 */
	public class AdnNameLengthFilter implements InputFilter {
		private int maxLength;

		public AdnNameLengthFilter() {
		}

		/**
		 * Under the InputFilter contract, "" rejects the insertion, null accepts it unchanged, and
		 * a subsequence accepts part of it. Example: limit 20, an 18-character field with nothing
		 * selected, and a 5-character paste gives keep = 20 - 18 = 2, so only the first two pasted
		 * characters go in.
		 */
		public CharSequence filter(CharSequence source, int start, int end,
										Spanned dest, int dstart, int dend) {
			// 先判断是否是中文
			if (isChinese(dest.toString()) || isChinese(source.toString())) {
				// This inner maxLength is recomputed on every call and is unrelated to the
				// activity's maxLength.
				maxLength = 20;
			} else {
				maxLength = 40;
			}
			// 剩余可输入的长度
			int keep = maxLength - (dest.length() - (dend - dstart));
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null;
			} else {
				return source.subSequence(start, start + keep);
			}
		}

		/**
		 * Besides ideographs, this also counts CJK punctuation, full-width forms and the General
		 * Punctuation block, so one em dash or curly quote is enough to switch the limit to 20.
		 */
		private boolean isCjkChar(char c) {
			Character.UnicodeBlock ublock = Character.UnicodeBlock.of(c);
			if (ublock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ublock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ublock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ublock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
					|| ublock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ublock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
					|| ublock == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
				return true;
			}
			return false;
		}

		/*
		 * 简单判断是否是中文
		 */
		public boolean isChinese(String str) {
			// Stops at the first matching character; an empty string yields false.
			char[] chars = str.toCharArray();
			boolean isChinese = false;
			for (int i = 0; i < chars.length; i++) {
				if (isCjkChar(chars[i])) {
					isChinese = true;
					break;
				}
			}
			return isChinese;
		}
	}

	/**
	 * 截屏区域
	 */
	private int locX = 0;
	private int locY = 0;
	private int locWidth = 0;
	private int locHeight = 0;

	/**
	 * @Description: 入口
	 * @param context
	 * @param bean
	 */
	public static void invoke(Context context, CalendarBean bean) {
		// A null bean starts nothing.
		if(bean!=null){
			Intent intent = new Intent(context, DayLabelActivity.class);
			intent.putExtra("calendar",bean);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Turns off the system window transition, since the screen runs its own entry animation.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_label);
		AppUtil.showBlackBackground(this);
		if(GuideShowJudgementUtil.isNeedShowDayLabelGuide(this)) {
			showGuide();
		}

		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new DayLabelLayoutListener(this));
		animLayout = (RelativeLayout) findViewById(R.id.ll_anim_layout);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main_layout);

		closeButton = (ImageView) findViewById(R.id.iv_close_btn);
		shareButton = (ImageView) findViewById(R.id.iv_share_btn);

		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);

		tintManager = SystemBarTintManager.createSytemBarTintManager(this);
		if (tintManager != null) {
			tintManager.setStatusBarTintColor(Color.parseColor("#B3000000"));
		}

		matchImage = (ImageView) findViewById(R.id.iv_match_img);
		dayText = (TextView) findViewById(R.id.tv_day_text);
		yearMonthText = (TextView) findViewById(R.id.tv_year_moth_text);
		lunarText = (TextView) findViewById(R.id.tv_lunar_calendar);
		authorEdit = (EditText) findViewById(R.id.tv_author);
		authorEdit.setFilters(new InputFilter[]{new AdnNameLengthFilter()});
		authorEdit.setOnClickListener(this);
		authorEdit.setOnFocusChangeListener(new DayLabelFocusListener(this));

		contentEdit = (EditText) findViewById(R.id.tv_day_label_content);
		// Estimates three lines of characters; the cast truncates after the subtraction. Example:
		// screen width 1080 px at density 3 gives 1080 - 2*66 = 948; 948 / 48 px text size =
		// 19.75, minus 1 gives 18.75, cast to 18, times 3 gives 54. This must run before
		// bindCalendar, which reads maxLength.
		maxLength = (int)((ScreenUtil.getScreenWidth(this)-2*DataTools.dip2px(this, 22))/contentEdit.getTextSize()-1)*3;
		contentEdit.setOnClickListener(DayLabelActivity.this);
		contentEdit.setOnFocusChangeListener(new DayLabelEditFocusListener(this));
		contentEdit.addTextChangedListener(new DayLabelTextWatcher(this));

		/**
		 * 设置字体样式
		 */
		final String filePath = "fonts/FZSSJW.TTF";
		Typeface typeFace = Typeface.createFromAsset(getAssets(), filePath);

		dayText.setTypeface(typeFace);
		yearMonthText.setTypeface(typeFace);
		lunarText.setTypeface(typeFace);
		authorEdit.setTypeface(typeFace);
		contentEdit.setTypeface(typeFace);

		Intent intent = getIntent();
		// The intent extra takes precedence. The config fallback is the only path that sends the
		// pingback, and when it is null the activity finishes and returns before any animation is
		// set up.
		if(intent.getSerializableExtra("calendar")!=null){
			bindCalendar((CalendarBean) intent.getSerializableExtra("calendar"));
		}else{
			if(VivaApplication.config.dailySignatureData==null){
				this.finish();
				return;
			}
			bindCalendar(VivaApplication.config.dailySignatureData);
			PingBackBean  pingBackBean = new PingBackBean("100000000","","10000","");
			PingBackExtra pingBackExtra = new PingBackExtra();
			pingBackExtra.setMap("e1000",""+VivaApplication.config.dailySignatureData.id);
			pingBackBean.setJsonBeanExtra(pingBackExtra);
			PingBackUtil.JsonToString(pingBackBean,DayLabelActivity.this);
		}

		// The panel stays hidden until the entry animation. When the guide is showing,
		// DayLabelRunnable is posted 1000 ms later instead of the animation starting now.
		animLayout.setVisibility(View.GONE);
		if(GuideShowJudgementUtil.isNeedShowDayLabelGuide(this)) {
			new Handler().postDelayed(new DayLabelRunnable(DayLabelActivity.this), 1000);
		}else{
			startEnterAnimation();
		}
		GuideShowJudgementUtil.saveVersionCodeToSP(this);
		CommonUtils.saveShowDailySignatureDate(this);
	}


	/**
	 * 显示日签引导页
	 */
	private void showGuide(){
		// Both guide images are loaded at full screen size, and the pages are added in display
		// order.
		final int screenWidth = DeviceUtil.getScreenWidth(this);
		final int screenHeight = DeviceUtil.getScreenHeight(this);

		GuideShowHelper helper = new GuideShowHelper(this);

		View guidePage1 = helper.inflate(R.layout.guide_layout_01);
		GlideUtil.loadImage(this, R.drawable.guide_day_label_01, 0.0f, R.color.transparent1,
				(ImageView)guidePage1.findViewById(R.id.guide_day_label_layout_01_imageview),screenWidth,screenHeight);
		helper.addPage(true, new GuideShowHelper.TipData(guidePage1));

		View guidePage2 = helper.inflate(R.layout.guide_layout_02);
		GlideUtil.loadImage(this, R.drawable.guide_day_label_02, 0.0f, R.color.transparent1,
				(ImageView)guidePage2.findViewById(R.id.guide_day_label_layout_02_imageview),screenWidth,screenHeight);
		helper.addPage(true, new GuideShowHelper.TipData(guidePage2));

		helper.show();

	}

	/**
	 * A selection of length - 1 places the cursor just before the trailing icon space that
	 * appendEndIcon adds.
	 */
	void setDayLabelText(String dayLabel) {
		contentEdit .setText(dayLabel);
		appendEndIcon(contentEdit);
		contentEdit.setSelection(contentEdit.length() - 1);
	}

	/**
	 * 调用键盘
	 * @return
	 */
	public boolean isSHowKeyboard(Context context,View v){
		// The keyboard is shown only when hideSoftInputFromWindow reports that it actually hid
		// one; the return value says whether that happened.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
			imm.showSoftInput(v, 0);
			return true;
		}
		return false;
	}


	/**
	 * @param activity
	 * @return Bitmap
	 * @Title: captureScreen
	 * @Description: 截取当前屏幕截屏
	 */
	private Bitmap captureScreen(Activity activity, int locX, int locY,
								 int locWidth, int locHeight) {
		// Renders the whole decor view into its drawing cache, copies the requested rectangle out,
		// then frees the cache. createBitmap throws if the rectangle extends past the cache
		// bounds.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), locX, locY,
				locWidth, locHeight);

		view.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * 生成图片，上下拼图
	 */
	private void generateShareImage(Bitmap bitmap) {
		try {
			Bitmap qr = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_qr_code, null);
			// 缩放二维码到和Bitmap一样宽度
			float scale = (float) bitmap.getWidth() / (float) qr.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap scaleQr = Bitmap.createBitmap(qr, 0, 0, qr.getWidth(),
					qr.getHeight(), matrix, false);
			// 上下拼图
			bitmap = concatVertical(bitmap, scaleQr);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			saveBitmapToFile(bitmap);
			// Recycles the combined image; the caller recycles the original capture.
			bitmap.recycle();
		} catch (Exception e) {
		}
	}

	/**
	 * 上下拼图
	 *
	 * @param first  上面的图片
	 * @param second 下面的图片
	 * @return
	 */
	private Bitmap concatVertical(Bitmap first, Bitmap second) {
		// The result takes the first image's width, and the second image is drawn starting at y =
		// first height, so any part of it wider than the first is clipped.
		int width = first.getWidth();
		int height = first.getHeight() + second.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, 0, first.getHeight(), null);
		return result;
	}

	/**
	 * The first compression is at quality 100. Each retry compresses at max and then lowers it by
	 * 4, so the attempts run 100, 100, 96, 92 and so on until the integer KB count is at most 500,
	 * which allows up to 513,023 bytes.
	 */
	private void saveBitmapToFile(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 将bitmap转换为byte[]
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int max = 100;
		int each = 4;
		while (true) {
			if ((baos.toByteArray().length / 1024) <= 500) {
				break;
			} else {
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, max, baos);
				max -= each;
			}
		}
		// These size-limited bytes are the ones written to the file.
		byte[] data = baos.toByteArray();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		// Decoded at full size (sample 1) and re-encoded at quality 100; the file gets the
		// size-limited bytes above.
		Bitmap m = BitmapFactory.decodeStream(in, null, options);
		// 将bitmap转换为byte[]
		baos.reset();
		m.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		FileOutputStream fos = null;
		try {
			// The file's existence later tells onClick to skip regenerating the image.
			fos = new FileOutputStream(ShareConfig.SHARE_IMG_PATH);
			// 写入bitmap
			fos.write(data);
			fos.flush();
			fos.close();
			m.recycle();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * @param mainLayout
	 * @Title: saveLayoutBounds
	 * @Description: 获取制作截屏的参数
	 */
	private void saveLayoutBounds(RelativeLayout mainLayout) {
		// Trims 3 dp from the top and bottom of the layout. At density 3, y moves down by 9 px and
		// the height shrinks by 18 px.
		int[] location = new int[2];
		mainLayout.getLocationOnScreen(location);
		locX = location[0];
		locY = location[1] + DataTools.dip2px(this, 3);
		locHeight = mainLayout.getHeight() - DataTools.dip2px(this, 6);
		locWidth = mainLayout.getWidth();
	}

	/**
	 * 在textView尾部添加end icon
	 * @param tv
	 */
	private void appendEndIcon(TextView tv){
		// Appends a single space carrying IconEndSpan, so the icon counts as one character of the
		// text.
		if(tv.length()<maxLength){
			SpannableString powZero = new SpannableString(" ");
			powZero.setSpan(new IconEndSpan(this, R.drawable.icon_end_text), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(powZero);
		}
	}


	/**
	 * Requires maxLength to be computed already and calendar.lunar to contain a '#' with text
	 * after it.
	 */
	private void bindCalendar(CalendarBean calendar){
		this.calendar = calendar;
		authorEdit.setText(calendar.autor);
		String s = calendar.content;

		if(s.length()>maxLength){
			s=s.substring(0, maxLength);
		}
		// When isUrl is 0 the card is editable. Otherwise both fields lose focusability, the whole
		// quote becomes one clickable span routed through LinkMovementMethod, and the cover image
		// opens the linked content.
		if(calendar.isUrl==0){
			setDayLabelText(s);
			if(s.length() > 0){
				lastChar = s.subSequence(s.length() - 1, s.length()).toString();
			}else{
				lastChar = "";
			}
		}else{
			authorEdit.setFocusable(false);
			contentEdit.setFocusable(false);
			matchImage.setOnClickListener(DayLabelActivity.this);
			final SpannableString spannableString = new SpannableString(s);
			spannableString.setSpan(new DayLabelClickableSpan(this), 0, spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentEdit.setHighlightColor(getResources().getColor(android.R.color.transparent));
			contentEdit.setMovementMethod(LinkMovementMethod.getInstance());
			contentEdit.setText(spannableString);
		}

		// The image spans the screen minus 15 dp on each side, with a 6:5 aspect. Example: 1080 -
		// 2*45 = 990 px wide, so 990*5/6 = 825 px high.
		int width = ScreenUtil.getScreenWidth(this) - DataTools.dip2px(this, 15) * 2;
		int height = width * 5 / 6;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)matchImage.getLayoutParams();
		lp.height = height;
		lp.width = width;
		matchImage.setLayoutParams(lp);

		GlideUtil.loadRoundedCornersTransformationImage(this, calendar.coverUrl
				, R.drawable.img_match, width, height, matchImage);
		float textSize;
		// The length is measured on the whole lunar string, before the split. Lengths 4 and 5 give
		// 12 sp, 6 gives 9 sp, and anything else gives 13 sp.
		switch (calendar.lunar.length()) {
			case 6:
				textSize = 9;
				break;
			case 5:
				textSize = 12;
				break;
			case 4:
				textSize = 12;
				break;
			default:
				textSize = 13;
				break;
		}
		lunarText.setTextSize(textSize);
		lunarText.setText(calendar.lunar.split("#")[1]);

		String[] dates = null;

		// When the date has at least three '-'-separated parts, the first two are joined with '.'
		// for the year-month view and the third is the day. Otherwise the current date, formatted
		// yyyy.MM.dd, supplies its first 7 characters and characters 8 and 9.
		if(calendar.date.contains("-")){
			dates = calendar.date.split("-");
		}

		if(dates != null && dates.length > 2){
			yearMonthText.setText(dates[0] + "." + dates[1]);
			dayText.setText(dates[2]);
		}else{
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

			String dateStr = sdf.format(d);

			yearMonthText.setText(dateStr.substring(0,7));
			dayText.setText(dateStr.substring(8,10));
		}
	}

	/**
	 * 点击配图，打开对应内容
	 */
	final void openPictureContent(){
		// Action 5 carries the url, and action 101 carries the articleId with accessId narrowed to
		// an int tag id. Any other action passes only the action code.
		TopicItem topicItem = new TopicItem();
		topicItem.setAction(calendar.action);
		if(calendar.action==5){
			topicItem.setUrl(calendar.url);
		}else if(calendar.action==101){
			topicItem.setUrl(calendar.articleId);
			topicItem.setTagId((int) calendar.accessId);
		}
		TopicItemClickUtil.onFocusClick(topicItem, DayLabelActivity.this, 0, false,"");
	}

	/**
	 * 加载页面
	 */
	final void startEnterAnimation(){
		// The panel's slide from config.getHeight() to 0 runs 800 ms with overshoot tension 0.8.
		// It is not started here; it is handed to the alpha update listener. The fades run for 300
		// ms.
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(animLayout,
				"translationY", VivaApplication.config.getHeight(), 0);
		translateAnimator.setDuration(800);
		translateAnimator.setInterpolator(new OvershootInterpolator(0.8f));
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout,
				"alpha", 0, 1);
		alphaAnimator.setInterpolator(new LinearInterpolator());
		alphaAnimator
				.addUpdateListener(new DayLabelAnimatorUpdateListener(this, translateAnimator));
		if (tintManager != null) {
			ObjectAnimator statusAlphaAnimator = ObjectAnimator.ofFloat(
					tintManager.getStatusBarTintView(), "alpha", 0, 1);
			statusAlphaAnimator.setInterpolator(new LinearInterpolator());
			AnimatorSet animerSet = new AnimatorSet();
			animerSet.setDuration(300);
			animerSet.playTogether(alphaAnimator, statusAlphaAnimator);
			animerSet.start();
		} else {
			alphaAnimator.setDuration(300);
			alphaAnimator.start();
		}
	}

	/**
	 * 销毁页面
	 */
	private void playExitAnimation() {
		// The slide down, the root fade-out and the status-bar fade-out, when a tint view exists,
		// run together for 500 ms.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout,
				"alpha", 1, 0);
		alphaAnimator.setInterpolator(new AccelerateInterpolator());
		alphaAnimator.addListener(new FadeOutListener(this));

		ObjectAnimator statusAlphaAnimator = null;
		if (tintManager != null) {
			statusAlphaAnimator = ObjectAnimator.ofFloat(
					tintManager.getStatusBarTintView(), "alpha", 1, 0);
			statusAlphaAnimator.setInterpolator(new AccelerateInterpolator());
		}

		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(animLayout,
				"translationY", 0, VivaApplication.config.getHeight());
		translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		AnimatorSet animatorSet = new AnimatorSet();
		if (statusAlphaAnimator != null) {
			animatorSet.playTogether(translateAnimator, alphaAnimator,
					statusAlphaAnimator);
		} else {
			animatorSet.playTogether(translateAnimator, alphaAnimator);
		}

		animatorSet.setDuration(500);
		animatorSet.addListener(new DayLabelAnimatorListener(this));
		animatorSet.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the share menu is shown, back falls through to the default handling; otherwise it
		// is consumed to play the exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && (shareFragment == null || !shareFragment.isShow)) {
			playExitAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Deleting the image forces the next share to capture afresh, and the daily data is
		// cleared from config.
		super.onDestroy();
		File file = new File(ShareConfig.SHARE_IMG_PATH);
		if (file.exists()) {
			file.delete();
		}
		VivaApplication.config.dailySignatureData = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close_btn:
				playExitAnimation();
				break;
			case R.id.rl_main_layout:
				// Tapping the background hides the keyboard of whichever field has focus.
				if (authorEdit.hasFocus()) {
					AndroidUtil.hideSoftInput(this, authorEdit);
				} else if (contentEdit.hasFocus()) {
					AndroidUtil.hideSoftInput(this, contentEdit);
				}
				break;

			case R.id.iv_match_img:
				openPictureContent();
				break;
			case R.id.iv_share_btn:
				// The bounds and capture are only produced when no share image exists yet. An
				// existing file is reused as is.
				File file = new File(ShareConfig.SHARE_IMG_PATH);
				// 获取屏幕截屏
				if (!file.exists()) {
					saveLayoutBounds(mainLayout);
					long startTime = System.currentTimeMillis();
					Bitmap left = captureScreen(DayLabelActivity.this, locX,
							locY, locWidth, locHeight);

					generateShareImage(left);
					left.recycle();
					Log.d(TAG + "_COST_TIME", System.currentTimeMillis() - startTime);
				}
				ShareModel shareModel = new ShareModel(3);
				if(calendar != null){
					shareModel.setDayLabelUrl(calendar.coverUrl);
				}
				// The fragment is created on the first share and reused on later clicks.
				if (shareFragment == null) {
					shareFragment = ShareMenuFragment.newInstance(shareModel,
							TAG, locX, locY, locWidth, locHeight);
				}
				shareModel.picPath = ShareConfig.SHARE_IMG_PATH;
				shareModel.setId(calendar.id+"");
				shareFragment.show(getSupportFragmentManager());
				PingBackBean  pingBackBean = new PingBackBean("100000001","","10000","");
				PingBackExtra pingBackExtra = new PingBackExtra();
				pingBackExtra.setMap("e1000",""+calendar.id);
				pingBackBean.setJsonBeanExtra(pingBackExtra);
				PingBackUtil.JsonToString(pingBackBean,DayLabelActivity.this);
				break;

			default:
				break;
		}

	}

	private class IconEndSpan extends ImageSpan {
		public IconEndSpan(Context context, int resourceId) {
			super(context, resourceId);
		}

		/**
		 * 按字体高度调整图标所在行的高度
		 */
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;

				int top = drHeight / 2 - fontHeight / 4;
				int bottom = drHeight / 2 + fontHeight / 4;

				fm.ascent = -bottom;
				fm.top = -bottom;
				fm.bottom = top;
				fm.descent = top;
			}
			return rect.right;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			Drawable b = getDrawable();
			// The icon is skipped entirely unless x + 25 + its intrinsic width fits inside
			// contentEdit's width. It is placed 25 px past x when the text has more than one
			// character and vertically centred in the line.
			int len = (int) (x + 25 + b.getIntrinsicWidth());
			int[] location = new int[2];
			contentEdit.getLocationOnScreen(location);
			if (len < contentEdit.getWidth()) {
				canvas.save();
				int transY = bottom - top - b.getBounds().bottom;
				transY = transY / 2 + top;
				if (text.length() > 1) {
					canvas.translate(x + 25, transY);
				} else {
					canvas.translate(x, transY);
				}
				b.draw(canvas);
				canvas.restore();
			}
		}
	}
}
