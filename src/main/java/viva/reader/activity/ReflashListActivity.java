/*
 * Shows a pull-to-refresh list of topic content for one request id, loaded in the background and
 * flattened into display rows, with ad rows spliced in and, on action 104 pages, inline feed video
 * playback. initViewsAndLoad reads the intent extras and starts a ReflashTask, which picks the
 * HttpHelper call by action; onTopicInfoLoaded then hands the result to handleTopicInfo. That
 * method merges blocks into topicBlocks, flattens them into listItems with buildListItems, binds a
 * new adapter and calls loadAds, while placeAdData inserts ad rows into listItems and the adapter
 * together. play, closePlayer and onScroll share currentPosition and the feed coordinates that
 * keep the floating player over its row.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerFeedView;
import com.solnorix.player.widget.VivaPlayerView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.adapter.TopicInfoListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.NetHelper;
import viva.reader.util.ScreenUtil;
import viva.reader.util.SystemBarTintManager;
import viva.reader.util.VideoHelper;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

public class ReflashListActivity extends BaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener, XListView.IXListViewListener {
	
    /**
     * Replaced on every load: ReflashTask.onPreExecute and handleTopicInfo each build a new
     * adapter around listItems.
     */
    TopicInfoListAdapter adapter;
    /**
     * Set only on action 104 pages, where the video views are prepared.
     */
    int statusBarTop;
	XListView listView;
	/**
	 * Gate for pull-to-refresh: cleared while a task runs, set again in onTopicInfoLoaded and
	 * onResume, so overlapping pulls start no second request.
	 */
	boolean canRefresh = false;
	/**
	 * mergeBlocks may swap this for the server's own list, so other code should not keep a
	 * reference to it.
	 */
	private ArrayList<TopicBlock> topicBlocks = new ArrayList<TopicBlock>();//topic info list from network
	private RelativeLayout titleBar;
	private LinearLayout videoLayout;//视频container
	private VivaPlayerView playerView;
	private Button backButton;
	public static final String TAG = ReflashListActivity.class.getSimpleName();
	private ShareMenuFragment shareFragment;
	private String shareUrl, description;
	private boolean hideShare = false;
	private ImageView shareButton;
	private String requestId;
	private int requestType;
	private int action;
	/**
	 * Mixed display rows: String[] {name, more} headers, whole TopicBlock rows and single
	 * TopicItem rows. It is null until the first buildListItems, and the same instance is reused
	 * afterwards.
	 */
	private ArrayList<Object> listItems;
	private ViewGroup progressContainer;
	private ImageView errorImage;
	private TextView errorText;
	private View signProgressBar;
	
	private String title = "";//传递过来的title,用于分享
	private String remoteName="";
	public static long lastgetADTim=0;
	private Handler handler = new Handler();
	List<AdData> adDatas = null;
	List<AdData> specialAdDatas = null;
	TopicItem adTopicItem = null;//用于存储远程拿的广告信息
	String adImageUrl = null;//用于存储远程拿的广告图片url
	/**
	 * Posted 60 s after a pull-to-refresh starts and removed when the load completes, so it runs
	 * only if a refresh never finishes.
	 */
	private Runnable refreshStopRunnable = new RefreshStopRunnable(this);
	private boolean openedFromPush;
	/**
	 * Row of the playing feed video; -1 means nothing is playing.
	 */
	private int currentPosition = -1;
	private int feedX,feedY,feedWidth,feedTop;
	private Window window;

	private VivaPlayerFeedView feedView;

	/**
	 * Server timestamp from the last load; static, so all instances share it.
	 */
	public static long timestamp = 0;

	private ReflashShareReceiver shareReceiver;
	/**
	 * Set only when the app was not running at creation; finish uses it together with
	 * openedFromPush to decide whether to open the home page.
	 */
	private String pushAction;
	/**
	 * 表明该reflashlist是否可看
	 */
	public static boolean reflashIsView=false;

	int lastVisibleIndex=0;


	/**
	 * Created only for action 104 and used throughout as the switch for the video features (player
	 * setup, closing on scroll or reload, mobile-data warning).
	 */
	public Subscription mTempTagModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Marks a cold start (app not yet running) so that finish can open the home page
		// afterwards.
		if(!VivaApplication.isRunning){
			pushAction = "viva.intent.action.odp_view";
		}
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_reflash);
		IntentFilter shareFilter = new IntentFilter("share_ani_action");
		shareReceiver = new ReflashShareReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		registerReceiver(shareReceiver, shareFilter);
		initViewsAndLoad();
		AppUtil.showBlackBackground(ReflashListActivity.this);
		
	}

	ReflashTask currentTask = null;//current task for loading;
	
	private void initViewsAndLoad(){
		titleBar = (RelativeLayout)findViewById(R.id.activity_reflash_top);
		reflashIsView=true;
		backButton =(Button)findViewById(R.id.activity_reflash_back);
		backButton.setOnClickListener(this);
		// The starting intent must carry extras, as invoke and getIntent build them; a null Bundle
		// fails on the next line.
		Bundle extras = getIntent().getExtras();
		openedFromPush = getIntent().getBooleanExtra("content_open_from_push", false);
		requestId = extras.getString("requestid");
		requestType = extras.getInt("requesttype");
		title = extras.getString("title");
		action = extras.getInt("action");
		// On action 104 requestId must be a decimal integer, since Integer.valueOf throws
		// otherwise. Any other action shows the centre title and hides sharing.
		if(action == 104){
			mTempTagModel = new Subscription();
			mTempTagModel.setTagId(Integer.valueOf(requestId));
		}else{
			findViewById(R.id.activity_reflash_center_title).setVisibility(View.VISIBLE);
			hideShare = true;
		}
		// Video views and the window are prepared only for tag pages, and play depends on
		// videoLayout being set here.
		if(mTempTagModel != null){
			 videoLayout = (LinearLayout)findViewById(R.id.channel_layout_video);
			 window = getWindow();
			 statusBarTop = getVisibleTop();
		  }
		shareButton = (ImageView)findViewById(R.id.activity_reflash_share);
		progressContainer = (ViewGroup)findViewById(R.id.activity_reflash_progress_container);
		signProgressBar = findViewById(R.id.sign_progressbar);
		if(hideShare) shareButton.setVisibility(View.GONE);
			else shareButton.setOnClickListener(this);

		listView = (XListView)findViewById(R.id.activity_reflash_refreshlistview);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);//pull to refresh loadmore event
		listView.setPullRefreshEnable(true);
		listView.setShowFooter(false);
		listView.setOnScrollListener(this);
		
		// Without a network, no request is made and the error panel with its retry controls is
		// shown instead.
		if(NetworkUtil.isNetConnected(this)){
			currentTask = new ReflashTask(false);
			AppUtil.startTask(currentTask, new Integer[]{action});
		}else{
			showNetError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_reflash_back:
			if(action == 104){   // 只有104的页面需要发pingback
				PingBackUtil.JsonToString(new PingBackBean("011360001", "", "01135", ""), this);
			}
			this.finish();
			break;
		case R.id.activity_reflash_share:
			ShareModel model = new ShareModel(1);
			model.setId(requestId);
			model.setType("6");
			// Title fallback: the title passed in, then the name returned by the server, then a
			// fixed default text.
			if(TextUtils.isEmpty(title)) {
				if(TextUtils.isEmpty(remoteName)) {
					title = "\u8bf7\u6233\u8fd9\u4e2a\u94fe\u63a5--\u6765\u81ea\u7545\u8bfb";
				}else {
					title = remoteName;
				}
				
			}
			model.title = title;
			
			// A description equal to the text "null" counts as missing.
			if(TextUtils.isEmpty(description) || description.equals("null")) {
				model.content = VivaApplication.config.adShareDefaultContent;
			}else {
				model.content = description;
			}
			model.picPath = "";
			// Picks ? or & depending on whether shareUrl already has a query, e.g. a url without a
			// query gets "?uid=" and one with "?a=1" gets "&uid=".
			model.link = shareUrl+(shareUrl.contains("?")?"&uid=":"?uid=")+Login.getLoginId(ReflashListActivity.this)+"&id="+requestId+"&action="+104+"&type="+6+"&platform=android&installversion="+VivaApplication.sVersion;
			model.imageUrl = null;
			shareFragment = ShareMenuFragment.newInstance(model,TAG);
			shareFragment.show(getSupportFragmentManager());
			break;
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			// Retry from the error panel: hide the panel, show the spinner and start a full load;
			// when still offline the toast appears and the task's null result brings the panel
			// back.
			progressContainer.setVisibility(View.GONE);
			signProgressBar.setVisibility(View.VISIBLE);
			AppUtil.startTask(new ReflashTask(false), new Integer[]{action});
			if(!NetworkUtil.isNetConnected(this)) ToastUtils.instance().showTextToast(R.string.network_not_available);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, e.g. first 3 with 5 visible gives 7.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		// An ad video scrolled out of view is stopped and its view released.
		if(adapter != null && adapter.getAdFeedView() != null && !adapter.getAdFeedView().isShown()) {//如果广告不在显示区域
			adapter.getAdFeedView().stop();
			adapter.destoryFeedView();
		}
			// Only on tag pages with an inline (not full screen) video: keep the floating player
			// aligned with its feed view while scrolling.
			if(currentPosition != -1 && !VideoHelper.isFeedFullScreen && feedView != null && mTempTagModel != null) {
	    	int[] location = new int[2];
	    	feedView.getLocationOnScreen(location);
	    	//处理悬浮窗口放大的时候滑动
	    	if(titleBarHeight == 0){
	    		titleBarHeight = this.getTitleBar() + ScreenUtil.getStatusHeight(this);
	    	}
	    	int top = location[0];
	    	int left = location[1] - titleBarHeight;
	    	relayoutPlayer(feedX, feedY, left, top);
			// Closes the player when its row leaves the screen, with -1 offsets for the list's
			// header row: first 3 and last 7 close it when currentPosition is below 2 or above 6.
			if(currentPosition < firstVisibleItem - 1 || currentPosition > lastVisibleIndex - 1) {//头尾假数据
				closePlayer();
				}
			}
		}
	
	private void loadAds(String requestId) {
		// Ad lists from a previous load are emptied before a new request.
		if(adDatas != null) adDatas.clear();//用完之后及时清空
		if(specialAdDatas != null) specialAdDatas.clear();//用完之后及时清空
		AdManager adManager = GetAd.instance().getAdManager();
		// With an AdManager the ads arrive through AdDataListener. Without one, the image that
		// handleTopicInfo removed from the top placeholder item is restored. adapter must exist
		// here, which handleTopicInfo ensures by building it before calling this.
		if(adManager != null) {//如果现色拿到广告管理类
			adManager.getSpecialDatas(GetAd.instance().getapiEnd(), "cd", GetAd.instance().getUserInfo(), requestId, new AdDataListener(this));
		} else {//如果没有，使用远程拿到的广告设置
			if(adTopicItem != null && !TextUtils.isEmpty(adImageUrl)) {
				adTopicItem.setImg(adImageUrl);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Swaps a leading placeholder item (template 115 or 211) for a feed ad row (template 10003)
	 * built from the first adDatas entry. Then each special ad (template 10001) is inserted at its
	 * 1-based position, counted over content rows. Every change is made to both the adapter and
	 * listItems, so the two stay in step.
	 */
	final void placeAdData(){
		//connect adData of feed ad and special ad datas to topicItem which is holding a place in listItems
		if(topicBlocks != null && topicBlocks.size() > 0){
			if(adDatas != null && adDatas.size() > 0) {
				Object firstItem = listItems.get(0);
				// Header followed by placeholder: both rows are removed and the new ad block takes
				// the header's name, so the title is shown with the ad.
				if(firstItem != null && firstItem instanceof String[]){
					Object secondItem = listItems.get(1);
					if(secondItem != null && secondItem instanceof TopicItem){
						if(((TopicItem)secondItem).getTemplate() == 115 || ((TopicItem)secondItem).getTemplate() == 211){
							ArrayList<TopicBlock> block = new ArrayList<TopicBlock>();
							TopicBlock tb = new TopicBlock();
							tb.setTemplate(10003);
							ArrayList<TopicItem> items = new ArrayList<TopicItem>();
							TopicItem ti = new TopicItem();
							ti.setTemplate(10003);
							ti.setAdData(adDatas.get(0));
							items.add(ti);
							tb.setTopicItems(items);
							tb.setName(((String[])firstItem)[0]);
							block.add(tb);
							adapter.removeTopicTitle(((String[])firstItem)[0]);
							adapter.removeTopicAdData((TopicItem)secondItem);
							listItems.remove(firstItem);
							listItems.remove(secondItem);
							adapter.appendData(block,0);
							listItems.add(0, ti);
							adapter.notifyDataSetChanged();
						}
					}
				}else if(firstItem != null && firstItem instanceof TopicItem){
					if(((TopicItem)firstItem).getTemplate() == 115 || ((TopicItem)firstItem).getTemplate() == 211){
						ArrayList<TopicBlock> block = new ArrayList<TopicBlock>();
						TopicBlock tb = new TopicBlock();
						tb.setTemplate(10003);
						ArrayList<TopicItem> items = new ArrayList<TopicItem>();
						TopicItem ti = new TopicItem();
						ti.setTemplate(10003);
						ti.setAdData(adDatas.get(0));
						items.add(ti);
						tb.setTopicItems(items);
						block.add(tb);
						adapter.removeTopicAdData((TopicItem)firstItem);
						listItems.remove(firstItem);
						adapter.appendData(block,0);
						listItems.add(0, ti);
						adapter.notifyDataSetChanged();
					}
				}
			}
			if(specialAdDatas != null && specialAdDatas.size() > 0) {
				// Each special ad rescans the current rows, so ads inserted earlier count toward
				// later positions.
				for(int i = 0; i < specialAdDatas.size(); i++) {//多组特殊广告处理
					AdData adData = specialAdDatas.get(i);
					ArrayList<TopicBlock> ab = new ArrayList<TopicBlock>();
					TopicBlock tb = new TopicBlock();
					tb.setTemplate(10001);
					ArrayList<TopicItem> tis = new ArrayList<TopicItem>();
					TopicItem ti = new TopicItem();
					ti.setTemplate(10001);
					ti.setAdData(adData);
					tis.add(ti);
					tb.setTopicItems(tis);
					ab.add(tb);
					// count is the number of content items seen so far; topCount is the number of
					// block and item rows seen, headers excluded.
					int count = 0;
					int topCount = 0;
					boolean hasBanner = false;
					for(int j = 0; j < listItems.size(); j++) {
						Object temp = listItems.get(j);
						if(temp instanceof TopicBlock){
							// A banner block (101 or 201) makes the placeholder sit at the second
							// row rather than the first.
							if(((TopicBlock)temp).getTemplate() == 101 || ((TopicBlock)temp).getTemplate() == 201){
								hasBanner = true;
							}
							topCount++;
						}else if(temp instanceof TopicItem){
							if(hasBanner){
								// An item counts unless it is the feed ad (10003) or a placeholder
								// (115/211) in the first content slot, which is topCount 1 after a
								// banner and 0 without one.
								if(((TopicItem)temp).getTemplate()!= 10003 && (((TopicItem)temp).getTemplate() != 115 && ((TopicItem)temp).getTemplate() != 211 || topCount != 1)){
									count++;
								}
							}else {
								if(((TopicItem)temp).getTemplate()!= 10003 && (((TopicItem)temp).getTemplate() != 115 && ((TopicItem)temp).getTemplate() != 211 || topCount != 0)){
									count++;
								}
							}
							topCount++;
						}
						// Position 1 also goes in front of a first item that is itself counted.
						if(count == adData.position - 1 || adData.position == 1 && j == 0) {		
							Object tempObj  = j > 0 ? listItems.get(j - 1) : null;
							// Normally the ad goes right after row j. Example: position 3 over
							// item rows A, B, C with no banner reaches count 2 at j=1, so it lands
							// at index 2, ahead of C. When position is 1 and the first row is a
							// counted item, pos is -1 and the ad goes to index 0.
							int pos = count == adData.position - 1 ? j : j - 1;
							// After a banner, when the previous row is a header, the ad is placed
							// right after that header, ahead of row j.
							if(hasBanner && tempObj instanceof String[]){
								pos = j-1;
							}
							adapter.appendData(ab, pos + 1);
							listItems.add(pos+1,ti);
							adapter.notifyDataSetChanged();
							// One insertion per ad; if the count never reaches the position, that
							// ad is not placed.
							break;
						}
					}
				}
			}	
		}
	}
	/**
	 * Flattens blocks into display rows. The existing list is cleared rather than replaced, so an
	 * adapter already holding listItems sees the new rows.
	 */
	private void buildListItems(List<TopicBlock> list){
		if(listItems == null){
			listItems = new ArrayList<Object>();
		}else{
			listItems.clear();
		}
		for(TopicBlock block : list){
			if(block == null){
				continue;
			}
			// A header row is added only for named blocks that have items and whose template
			// hasTemplate accepts.
			if(block.getName() != null && !"".equals(block.getName())){
				if(block.getTopicItems() != null && block.getTopicItems().size() > 0){
					if(hasTemplate(block.getTemplate()))
					listItems.add(new String[]{block.getName(),block.getMore()});
				}
			}
			// Templates listed here stay as one whole-block row; the others are split into one row
			// per item.
			switch(block.getTemplate()){//判断topicblock模板
			case 101:
			case 201:
			case 208:
			// Added even when empty; removeEmptyBlocks drops those afterwards.
			case 20000:
				listItems.add(block);
				break;
			// Each item is inserted at index 0, so these rows end up first and in reverse order:
			// items a, b become b, a.
			case 122://列表头广告模板
				for(int i = 0; i < block.getTopicItems().size(); i++) {
					TopicItem item = block.getTopicItems().get(i);
					listItems.add(0, item);
				}
				break;
			case 151:
				if(block.getTopicItems().size()>0) {
					listItems.add(block);
				}
				break;
			case 216:
			case 217:
				if(block.getTopicItems().size()>0) {
					listItems.add(block);
				}
				break;
			case 20003:
				if(block.getTopicItems().size()>0) {
					listItems.add(block);
				}
				break;
			case 20005:
				if(block.getTopicItems().size()>0) {
					listItems.add(block);
				}
				break;
				
			// One row per non-null item. The continue for a single null item simply moves on to
			// the next block.
			default:
				if(block.getTopicItems().size() > 1){
					for(int i = 0; i < block.getTopicItems().size(); i++) {
						TopicItem item = block.getTopicItems().get(i);
						if(item == null) continue;
						listItems.add(item);
					}
				}else if(block.getTopicItems().size() == 1){
					TopicItem item = block.getTopicItems().get(0);
					if(item == null) continue;
					listItems.add(item);
				}
				break;
			}
		}
		removeEmptyBlocks();//去除没有东西的数据
	}
	
	/**
	 * Removes only TopicBlock rows with null or empty items; header and item rows are kept.
	 */
	private void removeEmptyBlocks() {//去除没有东西的数据
		Iterator<Object> iterator = listItems.iterator();
		while(iterator.hasNext()) {
			Object item = iterator.next();
			if(item instanceof TopicBlock) {
				TopicBlock block = (TopicBlock) item;
				if(block.getTopicItems() != null && block.getTopicItems().size() != 0) {
					continue;
				}
				iterator.remove();
			}
		}
	}
	/**
	 * Returns true when template equals the value of a public int field declared on TopicBlock.
	 * Each caught reflection failure prints its trace and yields false. It runs once for each
	 * named block in buildListItems.
	 */
	private boolean hasTemplate(int template) {
		String className = "viva.reader.meta.topic.TopicBlock";
		try {
			Class<?> classType = Class.forName(className);
			classType.newInstance();
			Field[] fs = classType.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];
				f.setAccessible(true);
				if (f.getType() == int.class&& Modifier.isPublic(f.getModifiers())) {
					if (template == f.getInt(f.getName())) {
						return true;
					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}
	private void handleTopicInfo(Result<TopicInfo> result, boolean reset){
		// A visible spinner means this is the first response: the progress panel is cleared and
		// the share button shown unless sharing is hidden.
		if(signProgressBar.isShown()) {
			progressContainer.removeAllViews();
			signProgressBar.setVisibility(View.GONE);
			if(!hideShare) shareButton.setVisibility(View.VISIBLE);
		}	
		if(result.getData() != null){
			// The only caller in this class passes false.
			if(reset){
				topicBlocks.clear();
				listView.setPullLoadEnable(false);	
			}
			if(result.getData() == null){
				adapter = new TopicInfoListAdapter(this, listItems,"");
				listView.setAdapter(adapter);
				if(NetworkUtil.isNetConnected(this)){
					ToastUtils.instance().showTextToast(this, R.string.network_not_available);
					}	
			} else {
				shareUrl = result.getData().getShareUrl();//接口返回的分享链接，用于频道分享的时候
				description = result.getData().getDesc();
				timestamp = result.getData().getTimestamp();
				// Status 0 is a full replacement; mergeBlocks then prepends blocks for status 1 or
				// takes the server list for other statuses.
				if((result.getData() != null && result.getData().getStatus() == 0)){
					 topicBlocks.clear();
				}
				mergeBlocks(result.getData().getTopicBlockList(), result.getData().getStatus());
				if(topicBlocks.size() > 0) {
					TopicBlock block = topicBlocks.get(0);
					// The top placeholder's image is removed and kept in adImageUrl, so the row
					// stays blank until loadAds restores it or placeAdData replaces the row.
					if ((block.getTemplate() == 115 || block.getTemplate()==211)&& block.getTopicItems().size() > 0) {
						adTopicItem = block.getTopicItems().get(0);
						adImageUrl = adTopicItem.getImg();
						adTopicItem.setImg("");
					}
				}
				// The banner goes first, but only on a full (status 0) load with a nonzero
				// template.
				if(( result.getData() != null && result.getData().getBannerBlock() != null
						&& result.getData().getBannerBlock().getTemplate() != 0 && result.getData().getStatus() == 0)){
					topicBlocks.add(0,result.getData().getBannerBlock());
				}
				// Order matters: rows are built before the adapter, and the adapter exists before
				// loadAds, which may notify it.
				buildListItems(topicBlocks);
				adapter = new TopicInfoListAdapter(this, listItems,  "");
				loadAds(requestId);
				listView.setAdapter(adapter);
				// An empty result adds the no-message view as the list's empty view.
				if(topicBlocks.isEmpty()) {
					noMessage(action);
				}
				remoteName = result.getData().getName();
			}
		}
	}
	
	/**
	 * refresh is true for pull-to-refresh, which keeps the current list on screen, and false for
	 * the first load, retries and load-more, which clear blocks and show the loading state.
	 */
	class ReflashTask extends AsyncTask<Integer,Void,Result<TopicInfo>>{
		final ReflashListActivity activity = ReflashListActivity.this;
		boolean refresh = false; 
		public ReflashTask(boolean refresh){
			this.refresh = refresh;
		}
		@Override
		protected Result<TopicInfo> doInBackground(Integer... params) {
			return fetchTopicInfo(params);
		}

		@Override
		protected void onPostExecute(Result<TopicInfo> result) {
			onTopicInfoLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			if(!refresh){
				topicBlocks.clear();
				// Rebinds an adapter over the old listItems, which still holds the previous rows
				// until buildListItems refills it.
				adapter = new TopicInfoListAdapter(ReflashListActivity.this, listItems,  "");
				listView.setAdapter(adapter);
				listView.setPullLoadEnable(false);
			}
			if(!refresh && !signProgressBar.isShown())listView.startLoading();
			// Blocks further pulls until onTopicInfoLoaded sets the flag again.
			canRefresh = false;
			super.onPreExecute();
		}

		/**
		 * execute action request
		 */
		protected Result<TopicInfo> fetchTopicInfo(Integer... params) {
			HttpHelper httphelper = new HttpHelper();
			// 104 and 105 choose the endpoint; any other action yields null, which
			// onTopicInfoLoaded shows as a network error.
			if (params[0] == 104) {
				return (httphelper.getSpecialList(requestId));
			} else if (params[0] == 105) {
				return (httphelper.getMypageantList(requestId));
			}
			return null;
		}
		
		void onTopicInfoLoaded(Result<TopicInfo> result){
			// Posted 800 ms later; refreshStopRunnable is removed so the 60 s timeout does not
			// also fire.
			handler.postDelayed(new LoadStopRunnable(this), 800);
			// The player is closed before the rows change, since its position would no longer
			// match a row.
			if(mTempTagModel != null){
				closePlayer();
				}
			canRefresh = true;
			handler.removeCallbacks(refreshStopRunnable);
			if (result != null && result.getData() != null) {
				handleTopicInfo(result, false);
				} else {
					showNetError();
				}
			super.onPostExecute(result);
		}
	}

	/**
	 * Offline with data already shown: only a toast. With no blocks: the progress panel is
	 * replaced by the failure view, whose image and text retry through onClick.
	 */
	private void showNetError(){
		if(!NetworkUtil.isNetConnected(this) && topicBlocks.size()>0) {
			ToastUtils.instance().showTextToast(R.string.network_not_available);
		}
		if(topicBlocks.size()<=0) {
			progressContainer.removeAllViews();
			shareButton.setVisibility(View.GONE);
			if(signProgressBar.isShown()) {
				signProgressBar.setVisibility(View.GONE);
				progressContainer.setVisibility(View.VISIBLE);
			}	
			View View = getLayoutInflater().inflate(R.layout.net_connection_failed, progressContainer, false);
			errorImage = (ImageView)View.findViewById(R.id.discover_net_error_image);
			errorText =(TextView)View.findViewById(R.id.discover_net_error_flush_text);
			errorImage.setOnClickListener(this);
			errorText.setOnClickListener(this);
			progressContainer.addView(View);
			progressContainer.setVisibility(View.VISIBLE);
		}	
	}
	/**
	 * Each call adds another inflated layout to the list's parent; the text is set only for action
	 * 104, otherwise the layout's default text stays.
	 */
	public void noMessage(int type) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.channel_no_message, null);
		TextView tv = (TextView) layout.findViewById(R.id.comment_nomessage);
		if(type == 104) {
			tv.setText(R.string.channel_no_mess);
		}
		((ViewGroup)listView.getParent()).addView(layout);
		listView.setEmptyView(layout);
	}

	/**
	 * Sets the extras initViewsAndLoad reads, except requesttype, which then reads as 0.
	 */
	public static void invoke(Context context, int action,String requestId,boolean isFromOdp, String title){
		Intent intent = new Intent();
		intent.setClass(context, ReflashListActivity.class);
		Bundle extras = new Bundle();
		extras.putString("requestid", requestId);
		extras.putInt("action", action);
		extras.putBoolean("isfromodp", isFromOdp);
		extras.putString("title", title);
		intent.putExtras(extras);
		context.startActivity(intent);
	}
	
	/**
	 * Same as the other invoke, but also passes requesttype.
	 */
	public static void invoke(Context context,int requestType, String requestId,boolean isFromOdp, String title, int action){
		Intent intent = new Intent();
		intent.setClass(context, ReflashListActivity.class);
		Bundle extras = new Bundle();
		extras.putString("requestid", requestId);
		extras.putInt("requesttype", requestType);
		extras.putBoolean("isfromodp", isFromOdp);
		extras.putString("title", title);
		extras.putInt("action", action);
		intent.putExtras(extras);
		context.startActivity(intent);
	}
	/**
	 * Create a intent for ReflashLishActivity
	 */
	public static Intent getIntent(Context context,int action,String requestId,boolean isFromOdp){
		// NEW_TASK lets a non-Activity context start this page. No title is passed, so sharing
		// falls back to the server name.
		Intent intent = new Intent(context,ReflashListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle extras = new Bundle();
		extras.putString("requestid", requestId);
		extras.putInt("action", action);
		extras.putBoolean("isfromodp", isFromOdp);
		intent.putExtras(extras);
		return intent;
	}
	/**
	 * Create a intent for ReflashLishActivity from push
	 */
	public static Intent getIntentFromPush(Context context,int action,String requestId,boolean isFromOdp){
		// Builds the same intent as getIntent. Neither sets content_open_from_push, so
		// openedFromPush stays false for both.
		Intent intent = new Intent(context,ReflashListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle extras = new Bundle();
		extras.putString("requestid", requestId);
		extras.putInt("action", action);
		extras.putBoolean("isfromodp", isFromOdp);
		intent.putExtras(extras);
		return intent;
	}

	@Override
	public void onRefresh(XListView view) {
		// Offline pulls end at once; online pulls start a request only when canRefresh is set,
		// together with the 60 s timeout.
		if(!NetworkUtil.isNetConnected(this)) {
			listView.stopRefresh();
		} else {
		if(canRefresh){
			canRefresh = false;
			currentTask = new ReflashTask(true);
			AppUtil.startTask(currentTask,new Integer[]{action});
			handler.postDelayed(refreshStopRunnable, 60*1000);}
		}
	}

	@Override
	public void onLoadMore(XListView view) {
		
			// Pull-load is disabled in initViewsAndLoad, so this runs only if it is enabled
			// elsewhere. An id of -2 opens TabHome; any other id scrolls to the top and reloads
			// unless a refresh is running. requestId must be numeric.
			if(requestId!=null && !TextUtils.isEmpty(requestId)){
				if(Integer.valueOf(requestId) == -2){
					TabHome.invoke(this, false, 3);
				}else {
					if(listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
						listView.setSelection(0);
						if(!listView.mPullRefreshing) AppUtil.startTask(new ReflashTask(false), new Integer[]{action});
					}
				}
			}
	}
	
	/**
	 * Null blocks or status -1 leave the list unchanged. Status 1 inserts each new block at index
	 * 1, or at 0 while the list is empty, and removes it from the incoming list: [X, Y] plus [a,
	 * b] becomes [X, b, a, Y]. Any other status makes topicBlocks the incoming list itself.
	 */
	private void mergeBlocks(ArrayList<TopicBlock> blocks,int status){
		if(blocks != null && status != -1){
				Iterator<TopicBlock> iterator = blocks.iterator();
				if(status == 1){//put up
						while (iterator.hasNext()) {
							if(topicBlocks.size() > 0){
								topicBlocks.add(1, iterator.next());
							} else {
								topicBlocks.add(0, iterator.next());
							}
							iterator.remove();
						}
				}else{
					topicBlocks = blocks;
				}
			}
	}
	@Override
	public void finish() {
		// The push flags are cleared, so the home page is opened only once even if finish runs
		// again.
		if(openedFromPush && !TextUtils.isEmpty(pushAction)){//start InterestPageFragmentActivity as Home page
			openedFromPush = false;
			pushAction = null;
			InterestPageFragmentActivity.invokeFromOdp(this);
		}
		// The H5-link flag is reset on every finish, whether or not the home page was opened.
		if (VivaApplication.config.isFromH5Link &&!VivaApplication.isTabHomeRunning) {
			InterestPageFragmentActivity.invokeFromHtml(this);
		}
		VivaApplication.config.isFromH5Link = false;
		if(adTopicItem != null) adTopicItem = null;//当activity关闭的时候将置顶的数据释放掉，提低内存
		if(topicBlocks!=null){//clear the array;
			topicBlocks.clear();
		}
		if(listItems!=null){
			listItems.clear();
			}
		// Cleared here and set in initViewsAndLoad, so it is true only while this page is open.
		reflashIsView=false;
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onBackPressed() {
		// Back is handled in order: leave full screen video, close the share menu, pop the
		// fragment back stack, and only then finish.
		if(VideoHelper.isFeedFullScreen && playerView != null){
			playerView.zoomIn();
		}else if(shareFragment != null && shareFragment.isShow){
			shareFragment.getFragmentManager().popBackStack();
		}else if(!AppUtil.back(getSupportFragmentManager())){
			super.getSupportFragmentManager().popBackStack();
		}else{
			finish();
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables pull-to-refresh, which a paused or interrupted task may have left disabled.
		canRefresh = true;
		if(adapter != null)adapter.notifyDataSetChanged();
		VideoHelper.isADFullScreen = false;
		if(playerView != null){
			VivaPlayerInstance.onViewResume();
		}
		if(VivaApplication.config.isFeedLive4GShow && mTempTagModel != null){
			// The mobile-data warning appears once: the shared config flag is cleared when it is
			// shown.
			if(NetHelper.getNetType(this).equals("mobile")){
				VivaApplication.config.isFeedLive4GShow = false;
				ToastUtils.instance().showTextToast(this, "正在使用移动数据网络");
			}
		}
	}

	@Override
	protected void onPause() {
		if(playerView != null){
			VivaPlayerInstance.onViewPause();
		}
		// Stops the ad video unless it is playing full screen.
		stopVideo();
		super.onPause();
	}
	@Override
	protected void onStop() {
		CommonUtils.getCommonInstance().closeTaskPromptDialog();
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == 200){
			ToastUtils.instance().showTextToast(this, R.string.topic_tuijian);
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(shareReceiver);
		VivaPlayerInstance.onViewDestroy();
		super.onDestroy();
	}
	
	public class ReflashShareReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Counts a section share task only when the broadcast carries a non-empty section_id.
			if("share_ani_action".equals(intent.getAction())){
				String sectionID = intent.getStringExtra("section_id");
				if(!TextUtils.isEmpty(sectionID)){
					CommonUtils.getCommonInstance().countTask(ReflashListActivity.this, CommonUtils.TaskType.task_section_share, sectionID);
				}
			}
		}
	}

	public String getSectionId(){
		return requestId;
	}

	public boolean getisExcitingActivitY() {
		return action == 105;
	}

	int titleBarHeight = 0;//enviroment for play
	/**
	 * Tapping the row that is already playing does nothing. A new row closes the old player and
	 * records the feed rectangle; feedTop removes the title bar and status bar, e.g. top 500 with
	 * 100 + 50 gives 350. The height argument is stored in feedWidth and passed on in that slot.
	 * The player view is created once and reused. requestId must parse as an int.
	 */
	public void play(VivaPlayerFeedView v,int position, int height, int top,int realX, int realY,VivaVideo video) {
		feedView = v;
		if(currentPosition != position) {	
			closePlayer();
			currentPosition = position;
	    	//处理悬浮窗口放大的时候滑动
			if(titleBarHeight == 0){
	    		titleBarHeight = this.getTitleBar() + ScreenUtil.getStatusHeight(this);
	    	}
			feedX = realX;
			feedY = realY;
			feedWidth = height;
			feedTop = top - titleBarHeight;
			if(videoLayout.getChildCount() == 0){
	    		playerView = new VivaPlayerView(this);
	  			videoLayout.addView(playerView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	  			videoLayout.setEnabled(false);
	    	}
	  		VivaPlayerInstance.mCurrentPlayerView = playerView;
	  		VideoHelper.play(feedTop, feedWidth, feedX, feedY ,video,playerView, this,videoLayout,window, Integer.parseInt(requestId));
		}  		
	}
	public void closePlayer() { 
			// Reset before the helper runs, so onScroll stops relayouting right away.
			currentPosition = -1;
				VideoHelper.closePlayer(this, window, videoLayout, playerView);
		}
	

	private int getVisibleTop() {
        // Top of the visible window frame, i.e. the space taken by the status bar.
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
    
	public void forwardDetail(int position, TopicItem ti) {
		VideoHelper.forwardDetail(position, mTempTagModel,ti , this, videoLayout, playerView, window, feedX, feedY, feedTop, feedWidth);
	}

	public int getTitleBar(){
		// 0 until the title bar has been measured, or when it is missing.
		return titleBar == null ? 0 : titleBar.getMeasuredHeight();
	}
	private void relayoutPlayer(int feedX, int feedY,int left, int top) {
	   	    VideoHelper.reLayoutPlayerView(feedX, feedY,left, top, videoLayout);
		}
	
	 
    public void stopVideo(){
    	if(adapter != null && adapter.getAdFeedView() != null && !VideoHelper.isADFullScreen) {
			adapter.getAdFeedView().stop();
			adapter.destoryFeedView();
    	}
	}
    public int getmCurrentPosition() {
		// Returns a 1-based value, so nothing playing (-1) gives 0 and row 2 gives 3. The setter
		// stores its argument unchanged, so set(get()) shifts the position by one.
		return currentPosition+1;
	}
    	public void setmCurrentPosition(int currentPosition) {
    		this.currentPosition = currentPosition;
    	}
    public void showTitleBar(){
    	titleBar.setVisibility(View.VISIBLE);
	}

	public void hideTitleBar(){
		titleBar.setVisibility(View.GONE);
	}
	public void switchBarTint(boolean enabled){
		// Both calls receive !enabled: enabling this turns the status bar tint off and also turns
		// the translucent status off.
		if(tintManager != null){
			tintManager.setStatusBarTintEnabled(!enabled);
			SystemBarTintManager.setTranslucentStatus(this, enabled ? !enabled:true);
		}
	}

}
