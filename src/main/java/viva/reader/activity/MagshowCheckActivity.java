/*
 * Shows one magazine show in a WebView, loading the page URL built from the id in the launching
 * intent, with the title and image from the same intent. When the page finishes loading, a task
 * posted to the activity's handler hides the loading view. onDestroy clears that handler first, so
 * a late task cannot run on a torn-down screen. Share reuses the page URL as the link, and make
 * starts the creation flow. A static field holds the latest created instance and is cleared only
 * while it still points at this one.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.meta.ShareModel;
import viva.reader.network.HttpHelper;
import viva.reader.util.AppUtil;

/**
 * 查看一本杂志秀(社区、消息、我的杂志秀、生成完成页都从这里进)，页面由服务器按杂志秀id给出。
 * 可以分享，也可以从这里开始做一本自己的。
 */
public class MagshowCheckActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String TAG = "MagshowCheckActivity";

	public static MagshowCheckActivity instance;

	View loadingView;
	private WebView webView;
	private String magshowId;
	private String title;
	private String img;
	private final Handler handler = new Handler();

	/**
	 * Any of the three extras may be null; onClick turns a null title or img into "" when sharing.
	 */
	public static void invoke(Context context, String id, String title, String img) {
		Intent intent = new Intent(context, MagshowCheckActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("img", img);
		context.startActivity(intent);
	}

	/**
	 * 杂志秀的页面地址，也是它的分享地址
	 */
	static String getCheckUrl(String id) {
		// The id is concatenated as is, so "123" gives URL_PREFIX + "getMagshowPage.json?id=123",
		// and a null id gives "id=null".
		return HttpHelper.URL_PREFIX + "getMagshowPage.json?id=" + id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the layout is set up, so the reference exists even while the rest of
		// onCreate runs.
		instance = this;
		setContentView(R.layout.activity_magshow_check);
		magshowId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		img = getIntent().getStringExtra("img");

		findViewById(R.id.magshow_check_back).setOnClickListener(this);
		findViewById(R.id.magshow_check_share).setOnClickListener(this);
		findViewById(R.id.magshow_check_make).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.magshow_check_title);
		// An empty or missing title keeps whatever text the layout already shows.
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		loadingView = findViewById(R.id.magshow_check_loading);
		webView = (WebView) findViewById(R.id.magshow_check_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CheckWebViewClient());
		webView.loadUrl(getCheckUrl(magshowId));
		AppUtil.showBlackBackground(this);
	}

	private class CheckWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Posted through the activity's handler rather than run directly, so
			// removeCallbacksAndMessages in onDestroy can drop it.
			handler.post(new MagshowCheckHideProgressTask(MagshowCheckActivity.this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magshow_check_back:
			finish();
			break;
		case R.id.magshow_check_share:
			ShareModel model = new ShareModel(ShareModel.SHARE_TYPE_PICTURE);
			model.title = title == null ? "" : title;
			// The share text repeats the title, which is already "" when no title was passed.
			model.content = model.title;
			model.link = getCheckUrl(magshowId);
			model.imageUrl = img == null ? "" : img;
			model.setId(magshowId);
			ShareMenuFragment.newInstance(model, TAG).show(getSupportFragmentManager());
			break;
		case R.id.magshow_check_make:
			// 从查看页开始做的，做完时连这个查看页一起关掉(MagShowFinishCleanupTask)
			VivaApplication.config.isFromMaszineShow = false;
			MagShowCreateActivity.invoke(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending hide tasks are removed before the WebView is destroyed.
		handler.removeCallbacksAndMessages(null);
		webView.destroy();
		// A newer instance may already have replaced the static reference, and it must not be
		// cleared.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
