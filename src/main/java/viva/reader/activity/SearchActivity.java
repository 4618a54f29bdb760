/*
 * Runs a keyword search by swapping two fragments in one container: a keyword/history fragment
 * while typing and a result fragment once a search returns. searchState records which one is
 * showing (1 or 2), and onBackPressed uses it to step back from results to the keyword screen.
 * runSearch starts a SearchTask that fetches results off the main thread behind a progress dialog
 * and, on code 0, installs the result fragment. A launch with a "text" extra searches at once and
 * skips the keyword fragment.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.search.SearchKeyExFragment;
import viva.reader.fragment.search.SearchResultExFragment;
import viva.reader.meta.search.SearchResultModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, SearchKeyExFragment.SearchKeyItemClickListener {

	EditText keywordInput;
	SearchKeyExFragment keyFragment;
	SearchResultExFragment resultFragment;
	TextView searchButton;
	public static final String SEARCH_AD_ID = "ad_id";
	public static final String SEARCH_AD_SHOW_URL = "ad_show_url";
	private SearchTask searchTask;
	private RelativeLayout inputLayout;
	private String[] searchTypes = {"全部", "频道", "杂志","自媒体", "文章", "图集", "话题"};
	private int searchState = 0;// 1为键盘输入/历史推荐状态，2为搜索结果状态
	private int screenWidth;
	/**
	 * A non-empty launch keyword also makes a back press finish instead of returning to the
	 * keyword screen; finish clears it.
	 */
	private String keyword = null; //用于推荐搜索或历史搜索的关键词记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		searchState = 1;
		Intent intent = getIntent();
		if(intent != null)
		{
			keyword = intent.getStringExtra("text");
		}
		// Must run before initFragment or runSearch, because both use keywordInput.
		initSearch(keyword);
		// With a launch keyword the search starts immediately and keyFragment stays null, so a
		// later back press has no key task to cancel.
		if(!TextUtils.isEmpty(keyword))
		{
			runSearch();
		}else
		{
			initFragment();
		}
		AppUtil.showBlackBackground(this);
	}

	/**
	 * Puts the three ad extras only when searchAd is non-null; onCreate here reads only "text".
	 */
	public static void invoke(Context context, String searchAd,String ad_id,String ad_show_url)
	{
		Intent invoker = new Intent();
		invoker.setClass(context, SearchActivity.class);
		if(searchAd != null)
		{
			invoker.putExtra("search_ad", searchAd);
			invoker.putExtra(SEARCH_AD_ID, ad_id);
			invoker.putExtra(SEARCH_AD_SHOW_URL, ad_show_url);
		}
		context.startActivity(invoker);
	}
	public static void invoke(Context context, String text)
	{
		Intent invoker = new Intent();
		invoker.setClass(context, SearchActivity.class);
		invoker.putExtra("text", text);
		context.startActivity(invoker);
	}
	public void initFragment()
	{
        keywordInput.setFocusable(true);
        keywordInput.requestFocus();
		keyFragment = SearchKeyExFragment.newInstance();
		AppUtil.replaceFrament(R.id.search_fragment,getSupportFragmentManager(),keyFragment, false);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * From results, back returns to a fresh keyword fragment only when there was no launch
	 * keyword. Otherwise, or from the keyword screen, any pending key task is cancelled and the
	 * activity finishes.
	 */
	@Override
	public void onBackPressed() {
		//若是从结果页面返回
		if(searchState == 2 && TextUtils.isEmpty(keyword))
		{
			//key推荐页面
			searchState = 1;
			keyFragment = SearchKeyExFragment.newInstance();
			AppUtil.replaceFrament(R.id.search_fragment,getSupportFragmentManager(), keyFragment, false);
			
		}else
		{
			if (keyFragment!=null) {
				keyFragment.cancelTask();
			}
			finish();
		}
		
	}
	/**
	 * Binds views and listeners; the text watcher is added after setText, so prefilling the launch
	 * keyword does not reach it.
	 */
	public void initSearch(String text)
	{
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		findViewById(R.id.search_back).setOnClickListener(this);
		inputLayout = (RelativeLayout) findViewById(R.id.search_activity_inputkeyword_layout);
		keywordInput = (EditText) findViewById(R.id.search_activity_inputkeyword);
		keywordInput.setOnClickListener(this);
		keywordInput.setOnEditorActionListener(new SearchEditorActionListener2(this));
		searchButton = (TextView) findViewById(R.id.search_activity_search);
		searchButton.setOnClickListener(this);
		findViewById(R.id.search_delete).setOnClickListener(this);
		if(!TextUtils.isEmpty(text)){
			keywordInput.setText(text);
		}
		keywordInput.addTextChangedListener(new SearchTextWatcher2(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			onBackPressed();
			break;
		case R.id.search_delete:
			keywordInput.setText("");
			// The pingback codes are fixed strings passed to PingBackUtil unchanged.
			PingBackUtil.JsonToString(new PingBackBean("011040002", "", "01104", "01104"), this);
			break;
		case R.id.search_activity_search:
			runSearch();
			break;
		case R.id.search_activity_inputkeyword:
			
			keywordInput.setCursorVisible(true);
			break;
		}
	}
	@Override
	public void onSearchKeyItemClick(String key) {
		keywordInput.setText(key);
		// Moves the cursor to the end of the inserted key before searching.
		keywordInput.setSelection(keywordInput.getText().toString().length());
		runSearch();
		PingBackUtil.JsonToString(new PingBackBean("011040003", "", "01104", ""), this);

	}
	
	final void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm!=null) {
			imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Needs a network connection and text that is non-blank after trimming, and shows a toast
	 * otherwise; the task is sent the untrimmed text. Any running task is cancelled first, so only
	 * the newest search can deliver a result. The pingback fires only while the keyword screen is
	 * showing, so a search started from the result screen is not logged.
	 */
	final void runSearch() {
		if (NetworkUtil.isNetConnected(SearchActivity.this)) {
			if (!TextUtils.isEmpty(keywordInput.getText().toString().trim())) {
				keywordInput.setCursorVisible(false);
				hideSoftInput();
				if (searchTask!=null) {
					searchTask.cancel(true);
				}
				searchTask = new SearchTask();
				AppUtil.startTask(searchTask,
						keywordInput.getText().toString());
				if(searchState == 1){
					PingBackUtil.JsonToString(new PingBackBean("011040001", "", "01104", "01105"), SearchActivity.this);
				}
			} else {
				ToastUtils.instance().showTextToast(SearchActivity.this,
						R.string.error_search_edittext);
			}
		} else {
			ToastUtils.instance().showTextToast(SearchActivity.this,
					R.string.error_net);
		}
	}
	/**
	 * onPreExecute shows the dialog on the main thread, doInBackground calls fetchResult on a
	 * worker thread, and onPostExecute hands the result back to the main thread through
	 * handleResult.
	 */
	class SearchTask extends AsyncTask<Object, Void, Result<SearchResultModel>> {
		
		@Override
		protected Result<SearchResultModel> doInBackground(Object... params) {
			return fetchResult(params);
		}

		@Override
		protected void onPostExecute(Result<SearchResultModel> result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			VivaApplication.config.showDialogP(R.string.search_now,
					SearchActivity.this);
		}

		protected Result<SearchResultModel> fetchResult(Object... params) {
			String key = (String) params[0];
			// Sends the key together with two zero arguments to getSearchResult.
			return new HttpHelper().getSearchResult(key, 0, 0);
		}

		
		protected void handleResult(Result<SearchResultModel> result) {
			// The dialog is dismissed before the code is checked, so it also closes on failure;
			// any code other than 0 shows the network error toast.
			VivaApplication.config.dismissDialogP();
			if (result.getCode() == 0) {
				showResult(result);
			} else {
				ToastUtils.instance().showTextToast(SearchActivity.this,
						R.string.error_net);
			}
		}

	}

	private void showResult(Result<SearchResultModel> result) {
		// Setting state 2 is what lets onBackPressed return to the keyword screen.
		searchState = 2;
		resultFragment = SearchResultExFragment.newInstance(result.getData(),keywordInput.getText().toString());
		AppUtil.replaceFrament(R.id.search_fragment,getSupportFragmentManager(),resultFragment, true);
	}

	@Override
	public void finish() {
		// A cancelled AsyncTask skips onPostExecute, so a pending search cannot install results
		// after the screen finishes.
		if(searchTask != null){
			searchTask.cancel(true);
		}
		keyword = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Clears the shared keyword held on the application config when this screen is destroyed.
	    VivaApplication.config.mSearchKeyWord =null;
	}
}
