/*
 * Shows a topic article as a web page above a paged comment list inside one custom scroll view,
 * with a comment bar at the bottom. onCreateView binds the views, builds and loads the web view,
 * starts a first comment load and adds the comment bar. Each comment load runs on a
 * CommentLoadTask that takes the fragment's offset and pageSize when it starts; its result
 * replaces or extends commentItems, which the adapter reads directly. Reaching the bottom sets the
 * shared loading flag, moves offset forward one page and posts a delayed runnable to the handler,
 * while the new and hot tabs reset paging and reload with sort type 4 or 5. onDestroyView clears
 * pending handler work and tears the views down.
 */
package viva.reader.fragment.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.CommentListNewModel.CommentListNewModelItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.CustomScrollView;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.topic.TopicLineLayoutForListView;

public class TopicArticleFragement extends BaseFragment implements View.OnClickListener, CustomScrollView.OnScrollChangedListener 
{
	private CustomScrollView scrollView;
	private LinearLayout contentLayout;
	private FrameLayout webContainer;
	private TopicLineLayoutForListView listView;
	private FrameLayout commentBarContainer;
	ArticleCommentBar commentBar;

	private TextView allCommentsText, hintText, newText, hotText;
	private LinearLayout footer;

	private WebView webView;
	private WebSettings webSettings;
	private CommentAdapter2 adapter;

	/**
	 * Delayed runnables from onPageFinished and the scroll callbacks are posted here, so
	 * onDestroyView can drop all of them at once.
	 */
	private Handler handler = new TopicArticleHandler(this);
	private List<CommentListNewModelItem> commentItems = new ArrayList<CommentListNewModelItem>();
	/**
	 * Start index and length of the next page, read when a task starts; e.g. first load uses
	 * offset 0, a bottom trigger makes it 20, and a failed load-more steps it back to 0.
	 */
	private Integer offset = 0, pageSize = 20;
	/**
	 * Set by a bottom trigger and cleared only when a load-more result is handled, so one bottom
	 * does not queue several loads.
	 */
	boolean loading = false;

	ViewGroup progressContainer;

	/**
	 * 4 is the default and set by the new tab, 5 by the hot tab; the value is passed unchanged
	 * into the request.
	 */
	int sortType = 4;
	/**
	 * Stays -1 without arguments; with arguments but no "topicId" key, Bundle.getInt gives 0.
	 */
	int topicId = -1;

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView()
	{
		// Pending callbacks are removed before the views below are cleared, so none of them runs
		// against emptied containers.
		handler.removeCallbacksAndMessages(null);
		loading = false;
		listView.removeAllViews();
		scrollView.removeAllViews();
		// The web view is detached from its container before destroy is called on it.
		webContainer.removeAllViews();
		webView.destroy();
		commentBarContainer.removeAllViews();

		super.onDestroyView();
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
	}

	/**
	 * Binds every view field and click listener; onCreateView calls it before any other method
	 * that reads these fields.
	 */
	public  void autoLoad_fragment_topic_article(View v)
	{
		scrollView=(CustomScrollView)v.findViewById(R.id.fragment_topic_article_scrollview);
		contentLayout=(LinearLayout)v.findViewById(R.id.fragment_topic_article_layout);
		webContainer=(FrameLayout)v.findViewById(R.id.fragment_topic_article_content_webview);
		listView=(TopicLineLayoutForListView)v.findViewById(R.id.fragment_topic_article_xlistview);
		commentBarContainer=(FrameLayout)v.findViewById(R.id.fragment_topic_article_commentbar);
		allCommentsText=(TextView)v.findViewById(R.id.fragment_topic_article_text);;
		hintText=(TextView)v.findViewById(R.id.fragment_topic_article_hint_text);
		newText=(TextView)v.findViewById(R.id.fragment_topic_article_new_text);
		hotText=(TextView)v.findViewById(R.id.fragment_topic_article_hot_text);;
		footer=(LinearLayout)v.findViewById(R.id.fragment_topic_article_footer);
		progressContainer=(ViewGroup)v.findViewById(R.id.progress_container);

		v.findViewById(R.id.back).setOnClickListener(this); 
		v.findViewById(R.id.share).setOnClickListener(this); 
		v.findViewById(R.id.pop_window).setOnClickListener(this); 

		newText.setTextColor(Color.RED);
		hotText.setTextColor(Color.RED);
		newText.setOnClickListener(this);
		hotText.setOnClickListener(this);

		// Scroll callbacks from this view drive the bottom-of-list paging in onScrollChanged and
		// onTouchScrollChanged.
		scrollView.setOnScrollChangedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_article, null, false);
		autoLoad_fragment_topic_article(view);

		adapter=new CommentAdapter2();

		Bundle bundle = getArguments();
		if(bundle != null)
			topicId = bundle.getInt("topicId");

		// initWebView must come first because loadWebView adds and loads the webView field; the
		// first comment load is a refresh, so its result replaces the list.
		initWebView();
		loadWebView(); 
		loadComments(false,true, sortType, topicId);
		addCommentBar(commentBarContainer); 

		return view;
	}

	/**
	 * The two flags choose how handleResult merges the result; offset and pageSize are handed to
	 * the task as params[0] and params[1] at this moment.
	 */
	final void loadComments(boolean isLoadMore,final boolean isRefresh, int sort_type, int topic_id)
	{
		CommentLoadTask task = new CommentLoadTask(isLoadMore,isRefresh, sort_type, topic_id);
		AppUtil.startTask(task, new Integer[]{offset,pageSize});
	}

	/**
	 * Reads commentItems from the fragment, so new data shows once handleResult gives the adapter
	 * to the list view again.
	 */
	class CommentAdapter2 extends BaseAdapter
	{
		final TopicArticleFragement fragment = TopicArticleFragement.this;

		@Override
		public int getCount() 
		{
			return commentItems == null ? 0 : commentItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			// position + 1 > size is the same as position >= size, so any position at or past the
			// end yields null.
			return commentItems == null || ( (position+1) > commentItems.size() ) ? null : commentItems.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Returns null once the fragment is no longer attached to an activity.
			return (getActivity() == null) ? null : getCommentView(position,convertView);
		}

		protected View getCommentView(int position, View convertView)
		{
			View itemView = convertView;

			// A recycled row view is reused as is; a new HideInputClickListener is set on every
			// call.
			if(itemView == null)
				itemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_article_comment, null, false);

			itemView.setOnClickListener(new HideInputClickListener(this));

			return itemView;
		}


	}

	class ArticleWebViewClient extends WebViewClient 
	{
		final TopicArticleFragement fragment = TopicArticleFragement.this;

		@Override 
		public void onPageStarted(WebView view, String url,Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);        	
		}

		@Override   
		public void onLoadResource(WebView view, String url) 
		{
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Posted through the fragment handler, 800 ms after the page finishes, so
			// onDestroyView can still cancel it.
			handler.postDelayed(new HideViewRunnable(this), 800);
			webSettings.setBlockNetworkImage(false);//页面加载完后，打开图片的显示
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/* 资源加载进度发生改变 */
	private class ArticleChromeClient extends WebChromeClient 
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}
	}


	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() 
	{
		webView = new WebView(getActivity());

		webSettings = webView.getSettings();

		webView.setFocusable(false);  
		webView.setFocusableInTouchMode(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置布局

		webView.setHorizontalScrollBarEnabled(false); // 水平滚动条不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直滚动条不显示

		webView.setWebViewClient(new ArticleWebViewClient());
		webView.setWebChromeClient(new ArticleChromeClient());

		webSettings.setJavaScriptEnabled(true); // 支持Js
		webSettings.setAppCacheEnabled(true);

		// The cache mode is picked once here: online uses the default policy, offline prefers
		// cached copies.
		if(NetworkUtil.isNetConnected(getActivity()))
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);

		// Database and app cache share one directory under the app's private files directory.
		String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()+ "/webcache";
		webSettings.setDatabasePath(cacheDirPath);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAllowFileAccess(true); 

		webSettings.setBlockNetworkImage(true);//在加载页面完成后再显示图片
	}

	private void loadWebView() 
	{
		// Clearing first keeps a single web view in the container if this runs again.
		webContainer.removeAllViews();
		webContainer.addView(webView);
		String aa = "http://www.baidu.com";
		webView.loadUrl(aa);  
	}

	private void addCommentBar(FrameLayout container)
	{
		// Clearing first keeps only one comment bar in the container.
		commentBarContainer.removeAllViews();
		commentBar = (ArticleCommentBar)LayoutInflater.from(getActivity()).inflate(R.layout.article_comment_menu, null, false);
		commentBarContainer.addView(commentBar);
	}

	/**
	 * Params are offset and page size; runs the request off the main thread and hands the result
	 * to handleResult on it.
	 */
	private class CommentLoadTask extends AsyncTask<Integer, Void, Result<CommentListNewModel>>
	{
		private boolean isLoadMore = false;
		private boolean isRefresh = false;
		/**
		 * Snapshot of the sort and topic at creation; these shadow the fragment fields, so later
		 * tab taps do not change a task already running.
		 */
		private int sortType = -1;
		private int topicId  = -1;

		public CommentLoadTask(boolean isLoadMore,final boolean isRefresh, int sort_type, int topic_id)
		{
			this.isLoadMore = isLoadMore;
			this.isRefresh = isRefresh;
			this.sortType = sort_type;
			this.topicId = topic_id;
		}

		@Override
		protected Result<CommentListNewModel> doInBackground(Integer... params) 
		{
			return requestComments(params);
		}

		@Override
		protected void onPostExecute(Result<CommentListNewModel> result) 
		{
			handleResult(result);
		}

		protected Result<CommentListNewModel> requestComments(Integer... params)
		{
			// params[0] is the offset and params[1] the page size, both sent as strings.
			return new HttpHelper().getCommentList(
					topicId+"", "", params[0]+"", params[1]+"",sortType);
		}

		/**
		 * A null result, null data or null list returns early; for a load-more it also clears the
		 * loading flag and steps the offset back. A refresh replaces the list, and a load-more
		 * appends to it.
		 */
		protected void handleResult(Result<CommentListNewModel> result)
		{
			super.onPostExecute(result);
			if(result == null || result.getData() == null || result.getData().getListNewModelItems() == null)
			{
				if(isLoadMore)
				{
					loading=false;
					// Undoes the step taken by the bottom trigger, e.g. 20 back to 0, so the next
					// trigger asks for the same page again.
					offset=offset-pageSize;
					footer.setVisibility(View.GONE);
				}
				return;
			}

			// The initial load and tab taps pass only isRefresh; bottom triggers are expected to
			// pass only isLoadMore.
			if(isRefresh)
			{
				commentItems.clear();
				commentItems.addAll(result.getData().getListNewModelItems());
				listView.setRefershAdapter(adapter);
			}
			if(isLoadMore)
			{
				commentItems.addAll(result.getData().getListNewModelItems());
				loading=false;
				footer.setVisibility(View.GONE);
				listView.setLoadMoerAdapter(adapter);
			}
			allCommentsText.setText("全部评论");
			// The count comes from the result data, not from the size of commentItems.
			hintText.setText("（"+result.getData().getCommentCount()+"条评论）");
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.share:
			PingBackUtil.JsonToString(new PingBackBean("011210007",  "", "01121", "01122"),getActivity());
			break;
		case R.id.pop_window:

			break;
		case R.id.fragment_topic_article_new_text:
			// Paging restarts at the first page before the request is built, since the task reads
			// offset and pageSize when it starts.
			offset = 0;
			pageSize = 20;
			sortType = 4;
			loadComments(false,true,sortType, topicId);
			break;
		case R.id.fragment_topic_article_hot_text:
			offset = 0;
			pageSize = 20;
			sortType = 5;
			loadComments(false,true,sortType, topicId);
			break;
		}
	}

	/**
	 * Bottom is reached when the scrolled-to bottom edge (scrollY plus visible height) meets the
	 * first child's measured height. The loading flag blocks repeat triggers until the load-more
	 * result, failed or not, clears it.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		if (scrollView != null) 
		{    
			// 判断scollview完整呈现的高度
			int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();      
			// 判断scrollview已近显示高度
			int scrollViewHeight = scrollView.getScrollY() + scrollView.getHeight();      
			// 两者的差值比听的话那么说明已经移动到底部，接下来加载新的资源啦      
			if ((contentHeight <= scrollViewHeight) && !loading) 
			{        
				loading=true;
				footer.setVisibility(View.VISIBLE);
				// The offset moves forward before the delayed runnable runs, e.g. 0 to 20 with the
				// default page size.
				offset=offset+pageSize;

				// Two seconds after the bottom is reached, the RefreshRunnable is run through the
				// handler.
				handler.postDelayed(new RefreshRunnable(this),2000);
			}  
		}  
	}

	/**
	 * Same bottom test as onScrollChanged, but it posts a ReloadRunnable; both share the loading
	 * flag, so only the first to see the bottom triggers.
	 */
	@Override
	public void onTouchScrollChanged(int l, int t, int oldl, int oldt) 
	{
		if (scrollView != null) 
		{    
			// 判断scollview完整呈现的高度
			int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();      
			// 判断scrollview已近显示高度
			int scrollViewHeight = scrollView.getScrollY() + scrollView.getHeight();      
			// 两者的差值比听的话那么说明已经移动到底部，接下来加载新的资源啦      
			if ((contentHeight <= scrollViewHeight) && !loading) 
			{        
				loading=true;
				footer.setVisibility(View.VISIBLE);
				offset=offset+pageSize;

				handler.postDelayed(new ReloadRunnable(this),2000);
			}  
		}  
	}

}
