/*
 * Collects a feedback message, an optional contact string and at most one photo, then uploads them
 * as a multipart POST. Clicks are dispatched in onClick: the submit button checks the text and
 * starts FeedBackSubmitTask. Its background step shrinks the first chosen photo through getImage,
 * compressImage and bitmapTobyte. It then hands the bytes to submitFeedback, which builds the body
 * and sends the request with a response callback. The submitEnabled flag is cleared before the
 * upload and set again only in fail, so taps during an upload start nothing. Other clicks copy a
 * string and offer to open another app, pick a photo, or switch to the feedback list.
 */
package viva.reader.fragment.me;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import viva.reader.R;
import viva.reader.activity.LoadImgActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.ToastUtils;

/**
 * Listens for clicks and focus changes on its own views and also on the host activity's title bar,
 * which it finds through getActivity().
 */
public class FeedBackInputFragment extends BaseFragment implements android.view.View.OnClickListener, android.view.View.OnFocusChangeListener {
	boolean contentRestoring;
	boolean contactRestoring;
	boolean hasPhoto = false;
	/**
	 * Set by newInstance; being static, one value is shared by every instance and the latest call
	 * wins.
	 */
	private static int sourceType;
	int contentSelectionEnd;
	int contactSelectionEnd;
	String draftText;
	String draftContact;
	PackageInfo appPackageInfo;
	InputMethodManager inputMethodManager;
	/**
	 * Created and shown in onPreExecute; submit dismisses it when reading the photo or building
	 * and sending the request throws.
	 */
	LoadingDialogFragment loadingDialog;

	public static FeedBackInputFragment newInstance(int num) {
		sourceType = num;
		return new FeedBackInputFragment();
	}
	
	private RelativeLayout weixinLayout;
	TextView wordsLabel;
	EditText contentEdit;
	EditText qqEdit;
	Button submitButton;
	private ImageView lookAllView;
	
	ImageView addPicView;
	/**
	 * Replaced with a new list by pickPhoto and filled in onActivityResult; only element 0 is
	 * previewed and uploaded.
	 */
	private ArrayList<String> selectedPhotoPaths;
	private int thumbSize;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The back button and title are looked up in the host activity's layout, so the activity
		// must contain R.id.me_title and R.id.me_center_title.
		Button backBtn = (Button) getActivity().findViewById(R.id.me_title);
		backBtn.setOnClickListener(this);
		TextView title = (TextView) getActivity().findViewById(R.id.me_center_title);
		title.setText(R.string.setting_feedback);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feedback_input, null);
		thumbSize = AndroidUtil.dip2px(getActivity(), 60f);
		submitButton = (Button) v.findViewById(R.id.fragment_feedback_submit);
		submitButton.setOnClickListener(this); 
		weixinLayout = (RelativeLayout)v.findViewById(R.id.rl_wei_xin);
		wordsLabel = (TextView) v.findViewById(R.id.words_label);
		addPicView = (ImageView) v.findViewById(R.id.feed_back_add_pic);
		addPicView.setOnClickListener(this);
		wordsLabel.setText(0 + " " + "/" + " " + 200);
		contentEdit = (EditText) v.findViewById(R.id.words_edit);
		//edit size adapter
		int editHeight = (int) (VivaApplication.config.getHeight() * 0.3);
		RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, editHeight);
		contentEdit.setLayoutParams(editLayoutParams);
		qqEdit = (EditText) v.findViewById(R.id.fragment_feedback_input_remain_qq);
		qqEdit.setOnFocusChangeListener(this);
		qqEdit.setOnClickListener(this);
		qqEdit.addTextChangedListener(qqWatcher);
		weixinLayout.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		contentEdit.addTextChangedListener(contentWatcher);
		contentEdit.setOnFocusChangeListener(this);
		contentEdit.requestFocus();
		contentEdit.clearFocus();
		if (contentEdit.getText() == null || "".equals(contentEdit.getText().toString())) {
			submitButton.setSelected(false);
		}
		
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		lookAllView = (ImageView) v.findViewById(R.id.look_all);
		lookAllView.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			contentEdit.setText("");
			break;
		case R.id.rl_wei_xin:
			PingBackUtil.JsonToString(new PingBackBean("011090024",
					"", "01109", ""), getActivity());
			// Copies the literal to the clipboard and passes the package name on, where it reaches
			// the dialog listener as mark.
			copy("VIVA-GC", "com.tencent.mm");
			break;
		case R.id.feed_back_add_pic:
			// hasPhoto becomes true after the first pick and nothing in this class clears it, so
			// later taps on the picture do nothing.
			if (!hasPhoto) {
				pickPhoto();
			}
			break;
		case R.id.fragment_feedback_submit:
			// submitEnabled is false from onPreExecute until fail runs, so taps during an upload
			// fall through with no effect.
			if (submitEnabled) {
				if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
					// The length check uses trimmed text, so whitespace-only input passes isEmpty
					// above but stops here: "   ab " trims to length 2 and shows the too-short
					// toast.
					if(contentEdit.getText().toString().trim().length()<5){
						ToastUtils.instance().showTextToast(getActivity(), R.string.feed_input_so_low_to_warn);
						return;
					}
					
					// Order matters: submit reads index 0 as the content and index 1 as the
					// contact.
					String[] str = new String[]{contentEdit.getText().toString().trim(), qqEdit.getText().toString().trim()};
					AppUtil.startTask(new FeedBackSubmitTask(), str);
				} else {
					ToastUtils.instance().showTextToast(getActivity(), R.string.feed_input_null_to_warn);
				}
			}
			break;
		case R.id.look_all:
			// Hides the keyboard, then replaces the R.id.feedback container with the feedback list
			// and resets the list state fields.
			inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
			FeedBackFragment	feedBackFragment = FeedBackFragment.newInstance(false);
			AppUtil.replaceFrament(R.id.feedback, getActivity().getSupportFragmentManager(), feedBackFragment, true);
			listVisible = false;
			feedbackPage = 0;
			break;
		case R.id.me_title:
			// The activity is finished only when AppUtil.back returns true.
			if (AppUtil.back(getActivity().getSupportFragmentManager()))
				getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * onPreExecute runs on the main thread before doInBackground, so the flag is cleared and the
	 * dialog shown before any upload work starts.
	 */
	class FeedBackSubmitTask extends AsyncTask
	{
		final FeedBackInputFragment fragment = FeedBackInputFragment.this;

		@Override
		protected Object doInBackground(Object[] params)
		{
			// The return value is always null. The outcome reaches the handler through the callback
			// attached in submitFeedback, or from submit itself when building the upload fails.
			return submit((String[]) params);
		}

		@Override
		protected void onPreExecute()
		{
			submitEnabled = false;
			loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
			loadingDialog.show(getFragmentManager(), "loading");
			loadingDialog.setOnLoadingDimissListener(new FeedBackInputDismissListener(this));
			super.onPreExecute();
		}

		/**
		 * Any exception while reading the photo or building and sending the request is caught
		 * here. The dialog is dismissed and message 2 goes to handler, so the error never leaves
		 * the task.
		 */
		protected Result<Void> submit(String... str)
		{
			try
			{
				String content = str[0];
				String contact = str[1];
				
				byte[] bytes = null;
				// Only the first path is sent; with no pick, bytes stays null and the img part is
				// written with an empty value.
				if (selectedPhotoPaths != null && selectedPhotoPaths.size() > 0) {
					bytes =  getImage(selectedPhotoPaths.get(0));
				}
				
				submitFeedback(content, contact, bytes);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				handler.sendEmptyMessage(2);
			}
			return null;
		}

	}

	/**
	 * Checks getActivity() because the fragment may be detached when the response arrives; it then
	 * pops the back stack and finishes the host activity.
	 */
	public void success(Result<Void> result) {
		if (getActivity() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
			ToastUtils.instance().showTextToast(getActivity(),
					R.string.feedback_success);			
			getFragmentManager().popBackStack();
			getActivity().finish();
		}
	}

	public void fail(Result<Void> result) {
		// Submission is re-enabled before the activity check, so the flag comes back even when
		// detached. The toast says timeout when a network is up and no network otherwise.
		submitEnabled = true;
		submitButton.setClickable(true);
		if (getActivity() != null) {
			if (NetworkUtil.isNetConnected(getActivity()))
				ToastUtils.instance().showTextToast(getActivity(),
						R.string.net_time_out);
			else
				ToastUtils.instance().showTextToast(getActivity(),
						R.string.not_net);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with onResume: the tab bar hidden there is shown again here.
		inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		TabHome.show();
		if (submitButton != null) {
			submitButton.setVisibility(View.GONE);
		}
		
		super.onDestroyView();
	}
	

	/**
	 * Receives message 2 from submit when the upload cannot be built or sent.
	 */
	Handler handler = new FeedBackInputHandler(this);
	Pattern textFilterPattern = Pattern.compile("^[a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]|\u2026|[wap.]|[www.]|[blog.]|[bbs.]|[.com]|[.cn]|[.net]|[.org]|[http://]|[https://]|[ftp://]|[\uff08]|[\u2014\u2014]|[\uff09]|[(]|[)]|[?]|[@]|[(]|[:]|[;]|[\\w]|[\\w-]|[*]|[\\.]|[+]|[-]|[\u201c]|[_]|[=]|[\"]|[\u201d]|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$");
	int feedbackPage = 0;
	boolean submitEnabled = true;
	/**
	 * Matched in onActivityResult to recognise the photo picker's result.
	 */
	private final int photoRequestCode = 2002;
	
	private boolean listVisible = true;
	
	TextWatcher contentWatcher = new FeedBackContentWatcher(this);
	TextWatcher qqWatcher = new FeedBackTitleWatcher(this);
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.fragment_feedback_input_remain_qq:
			
			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		TabHome.hide();
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void copy(String text, String mark) {
		// Uses the content ClipboardManager from API 11 on and the older text ClipboardManager
		// below it; both paths end with the same confirmation dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("simple text", text));

		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
		}
		AlertDialogFragment.newInstance().showView(getFragmentManager(),"微信号复制成功，现在去关注？","取消","关注" ,new FeedBackInputDialogListener(this, mark));
		
		
	}

	/**
	 * mark is a package name. getPackageInfo throws NameNotFoundException when it is not
	 * installed, which shows a toast and stops. Otherwise the first launcher activity of that
	 * package starts in a new task, and if it has none nothing is launched.
	 */
	final void launchApp(String mark) {
		try {
			appPackageInfo = getActivity().getPackageManager().getPackageInfo(mark, 0);
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtils.instance().showTextToast("未安装此应用");
			return;
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		if (appPackageInfo != null) {
			resolveIntent.setPackage(appPackageInfo.packageName);
		}
		PackageManager pManager = getActivity().getPackageManager();

		List apps = pManager.queryIntentActivities(resolveIntent, 0);

		ResolveInfo ri = apps.isEmpty() ? null : (ResolveInfo) apps.iterator().next();
		if (ri != null) {
			String packageName = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			ComponentName cn = new ComponentName(packageName, className);

			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cn);
			getActivity().startActivity(intent);
		}
	}

	private void pickPhoto() {
		// A new empty list is made on each pick and is also sent as the picker's initial
		// selection, so earlier choices are dropped.
		selectedPhotoPaths = new ArrayList<String>();
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoadImgActivity.class);
		intent.putExtra("max_pick_num", 1);
		intent.putStringArrayListExtra("photo_list", selectedPhotoPaths);
		startActivityForResult(intent, photoRequestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Relies on pickPhoto having created selectedPhotoPaths first; a null intent or one
		// without the photo_list extra is ignored.
		if(requestCode == photoRequestCode && data != null && data.hasExtra("photo_list")) {
			selectedPhotoPaths.addAll(data.getStringArrayListExtra("photo_list"));
			// The app-wide path list in config is cleared after the selection has been copied into
			// this fragment's list.
			VivaApplication.config.mPhotoPathList.clear();
			addPicView.invalidate();
			hasPhoto = true;
			loadPreview(selectedPhotoPaths.get(0));
		}
	}

	private void loadPreview(String path) {
		// Remote URLs load without a size limit, while local files are requested at thumbSize on
		// both sides, which is 60 dp converted to pixels.
		if (URLUtil.isNetworkUrl(path)) {
			GlideUtil.loadImage(this, path, 1.f, 0, addPicView, null);
		} else {
			GlideUtil.loadImage(this, path, 1.f, 0, addPicView, null, thumbSize, thumbSize);
		}
	}
	
	private void submitFeedback(String content, String contact, byte[] bytes) {
		// The public query parameters ride on the URL; the form fields go in the body.
		String url = HttpHelper.URL_COMMIT_FEEDBACK + HttpReq.buildPublicParams(getActivity(), null, false);
		
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.POST);
		request.addHeader("ENCTYPE", "multipart/form-data");
		// The boundary "*****" must equal the time constant in buildMultipartBody, or the parts
		// cannot be split.
		request.addHeader("Content-Type", "multipart/form-data;boundary=" + "*****");
		
		byte[] body = buildMultipartBody(content, contact, bytes);
		request.setBody(body);
		
		request.setOnHttpResponse(new FeedBackSubmitCallback(this));
		
		VivaGeneralUtil.sendHttpRequest(getActivity(), request);
	}
	
	/**
	 * Writes eight form parts in a fixed order: platform, channelno, installversion, device, uid,
	 * constact, content and img. Each part is a boundary line, its headers, a blank line, the
	 * value and CRLF, and the body ends with the closing delimiter. Fixed text goes through
	 * writeBytes, the user text through String.getBytes in the platform default charset. If
	 * writing throws, the bytes written so far are returned.
	 */
	private byte[] buildMultipartBody(String content, String contact, byte[] bytes) {
		final String enterflag = "\r\n";
		final String time = "*****";
		final String clientEncodeType = "UTF-8";
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(bos);
			dos.writeBytes("--" + time + enterflag);
			dos.writeBytes("Content-Disposition: form-data; name=\"platform\"" + enterflag);
			dos.writeBytes("Content-Type: text/plain; charset=" + clientEncodeType + enterflag);
			dos.writeBytes(enterflag);
			dos.writeBytes("android");
			dos.writeBytes(enterflag);

			dos.writeBytes("--" + time + enterflag);
			dos.writeBytes("Content-Disposition: form-data; name=\"channelno\"" + enterflag);
			dos.writeBytes("Content-Type: text/plain; charset=" + clientEncodeType + enterflag);
			dos.writeBytes(enterflag);
			dos.writeBytes("12dddd");
			dos.writeBytes(enterflag);

			dos.writeBytes("--" + time + enterflag);
			dos.writeBytes("Content-Disposition: form-data; name=\"installversion\"" + enterflag);
			dos.writeBytes("Content-Type: text/plain; charset=" + clientEncodeType + enterflag);
			dos.writeBytes(enterflag);
			dos.writeBytes("5.5");
			dos.writeBytes(enterflag);

			dos.writeBytes("--" + time + enterflag);
			dos.writeBytes("Content-Disposition: form-data; name=\"device\"" + enterflag);
			dos.writeBytes("Content-Type: text/plain; charset=" + clientEncodeType + enterflag);
			dos.writeBytes(enterflag);
			dos.writeBytes(android.os.Build.BRAND + "-" + android.os.Build.MODEL);
			dos.writeBytes(enterflag);

			dos.writeBytes("--" + time + enterflag);
			dos.writeBytes("Content-Disposition: form-data; name=\"uid\"" + enterflag);
			dos.writeBytes("Content-Type: text/plain" + enterflag);
			dos.writeBytes(enterflag);
			// The login id is turned into text by concatenation with an empty string.
			dos.writeBytes(Login.getLoginId(getActivity()) + "");
			dos.writeBytes(enterflag);

			dos.writeBytes("--" + time + enterflag);
			dos.writeBytes("Content-Disposition: form-data; name=constact" + enterflag);
			dos.writeBytes("Content-Type: text/plain; charset=" + clientEncodeType + enterflag);
			dos.writeBytes(enterflag);
			dos.write(contact.getBytes());
			dos.writeBytes(enterflag);

			dos.writeBytes("--" + time + enterflag);
			dos.writeBytes("Content-Disposition: form-data; name=content" + enterflag);
			dos.writeBytes("Content-Type: text/plain; charset=" + clientEncodeType + enterflag);
			dos.writeBytes(enterflag);
			dos.write(content.getBytes());
			dos.writeBytes(enterflag);

			dos.writeBytes("--" + time + enterflag);
			// This part is always present; when bytes is null its value is empty and only the
			// trailing CRLF follows the blank line.
			dos.writeBytes("Content-Disposition: form-data; name=img;filename=ok.png" + enterflag);
			dos.writeBytes("Content-Type: img/png; charset=" + clientEncodeType + enterflag);
			dos.writeBytes(enterflag);
			if (bytes != null) {
				dos.write(bytes);
			}
			dos.writeBytes(enterflag);

			// The closing delimiter is the boundary with -- added after it.
			dos.writeBytes("--" + time + "--" + enterflag);
			dos.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bos.toByteArray();
	}
	
	/**
	 * Starts at JPEG quality 100 and re-encodes at 90, 80 and so on while the result exceeds 1024
	 * KB. Integer division means 1,049,599 bytes counts as 1024 KB and ends the loop. The final
	 * bytes are decoded back into a new Bitmap.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，把压缩后的数据存放到baos中
		int options = 90;
		while (baos.toByteArray().length / 1024 > 1024) { // 循环判断如果压缩后图片是否大于1024kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	/**
	 * Two-pass decode: bounds first, then a subsampled bitmap. For example, 1920x1080 landscape
	 * gives 1920/480 = 4, 1080x1920 portrait gives 1920/800 = 2 (truncated), a 1920x1920 square
	 * goes by its width, 1920/480 = 4, and a small image gives 1.
	 */
	public byte[] getImage(String path) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(path, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int size = 1;
		float hh = 800f;//这里设置高度为800f
		float ww = 480f;//这里设置宽度为480f
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			size = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			size = (int) (newOpts.outHeight / hh);
		} else {
			size = 1;
		}
		if (size <= 0) size = 1;
		newOpts.inSampleSize = size;//设置缩放比例
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
		//压缩好比例大小后再进行质量压缩
		return bitmapTobyte(compressImage(bitmap));
	}
	
	/**
	 * Re-encodes as PNG, which is lossless and ignores the quality value 80; the format matches
	 * the ok.png filename in the img part.
	 */
	public byte[] bitmapTobyte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);// 把压缩后的数据存放到baos中
		return baos.toByteArray();
	}
}
