/*
 * Shows a paged list of users for one object, where TYPE picks the kind of list and the header
 * title. onCreate runs LoadUserListTask for the first page; its result replaces userList and
 * stores oldTimestamp and newTimestamp, which every LoadUserListTask request passes back. Stopping
 * a scroll at the footer starts LoadUserListRunnable on a new thread, and handleMessage, running
 * on the main-thread Handler, applies outcome codes 0–4 by appending pages or removing the footer.
 * loadFinished ends paging for good, while canLoadMore blocks a second load until the current one
 * answers. A failed first load shows failedLayout, and tapping its image or text retries.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.UserList;
import viva.reader.meta.community.Community_friendsList;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.MasterTextView;
import viva.reader.widget.ToastUtils;

public class UserListActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener {
	
	/**
	 * These are the list kinds passed as TYPE; the title switch in onCreate tests the same literal
	 * values 1–4, and types 3 and 4 share one title.
	 */
	public static int TYPE_FOLLOW = 1;
	public static int TYPE_LIKE = 2;
	public static int TYPE_ARTICLE_RECOMMENDATION = 3;
	public static int TYPE_USER_RECOMMENDATION = 4;
	
	private View progressView; 
	private RelativeLayout failedLayout;
	
	private Button backButton;
	private ListView listView;
	UserListAdapter adapter;
	View footerView;
	TextView footerText;
	CircularProgress footerProgress;
	private int lastVisibleIndex;
	private int totalCount;
	/**
	 * loadFinished only ever turns true, after which onScrollStateChanged never pages again.
	 * canLoadMore is the in-flight guard: loadMoreUsers clears it, and handleMessage or a new
	 * first page restores it.
	 */
	private boolean loadFinished = false;
	private boolean canLoadMore = true;
	Handler handler;	
	/**
	 * These are paging cursors from the last successful first page. Both start at 0 for the first
	 * request, and a retry resends whatever was stored last.
	 */
	long oldTimestamp = 0L;
	long newTimestamp = 0L;
	private ImageView netErrorImage;
	private TextView netErrorText;
	private List<Community_friendsList> userList = new ArrayList<Community_friendsList>();
	int listType = 0;
	String objectId = "";
	
	/**
	 * A caller that omits TYPE yields 0 in onCreate, which matches no title case and leaves the
	 * header text as laid out.
	 */
	public static void invoke(Context context, int type, String objId) {
		Intent intent = new Intent();
		intent.setClass(context, UserListActivity.class);
		intent.putExtra("TYPE", type);
		intent.putExtra("OBJID", objId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlist);
		Intent intent = getIntent();
		listType = intent.getIntExtra("TYPE", 0);
		objectId = intent.getStringExtra("OBJID");
		backButton = (Button) findViewById(R.id.userlist_back);
		TextView backText = (TextView) findViewById(R.id.userlist_back_text);
		listView = (ListView) findViewById(R.id.userlist_listview);
		progressView = findViewById(R.id.sign_progressbar);
		failedLayout = (RelativeLayout) findViewById(R.id.activity_userlist_failed);
		netErrorImage = (ImageView) findViewById(R.id.discover_net_error_image);
		netErrorText = (TextView) findViewById(R.id.discover_net_error_flush_text);
		
		netErrorImage.setOnClickListener(this);
		netErrorText.setOnClickListener(this);
		listView.setOnScrollListener(this);
		backButton.setOnClickListener(this);
		
		switch(listType) {
		case 1:
			backText.setText("关注用户");
			break;
		case 2:
			backText.setText("点赞用户");
			break;
		case 3:
			backText.setText("推荐用户");
			break;
		case 4:
			backText.setText("推荐用户");
			break;
		}
		
		// The footer counts as one extra row in the totals that onScroll receives, which the
		// bottom-of-list test relies on.
		footerView = LayoutInflater.from(this).inflate(R.layout.comment_loading, null, false);
		footerText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		footerProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		listView.addFooterView(footerView);
		adapter = new UserListAdapter(userList,this);
		listView.setAdapter(adapter);
		handler = new Handler(this);
		
        AppUtil.startTask(new LoadUserListTask(), new Void[] {});
		
		AppUtil.showBlackBackground(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Runs the first-page request off the main thread through HttpHelper.getUserList and applies
	 * the result on the main thread in onPostExecute.
	 */
	private class LoadUserListTask extends AsyncTask<Void, Void, Result<UserList>> {

		@Override
		protected Result<UserList> doInBackground(Void... params) {
			return fetchUserList(params);
		}

		@Override
		protected void onPostExecute(Result<UserList> result) {
			showResult(result);
		}

        protected Result<UserList> fetchUserList(Void... params) {
            HttpHelper helper = new HttpHelper();
            return helper.getUserList(listType, objectId, oldTimestamp, newTimestamp);
        }

        protected void showResult(Result<UserList> result) {
            // Success needs a non-null result, non-null data and code 0. Anything else, including
            // a null from the helper, hides the spinner and shows the retry layout.
            if (null != result && result.getData() != null && 0 == result.getCode()) {
                progressView.setVisibility(View.GONE);
                showUserList(result);
            } else {
                progressView.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
            }
        }
	}
	
	private void showUserList(Result<UserList> result) {
		// A null list returns before the timestamps are stored, so the spinner stays hidden and
		// neither the list nor the failure layout changes.
		if (null == result.getData().getLists()) {
			return;
		}
		oldTimestamp = result.getData().getOldTimestamp();
		newTimestamp = result.getData().getNewTimestamp();
		failedLayout.setVisibility(View.GONE);
		if (!listView.isShown()) {
			progressView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// The first page replaces rather than appends, so a retry never duplicates rows already
		// shown.
		if (userList.size() > 0)
			userList.clear();
		userList.addAll(result.getData().getLists());
		canLoadMore = true;
		// Twenty is the page-size test. With 12 users the page is short and final, so the footer
		// goes and loadFinished is set. With 20 or more, the footer stays with its spinner hidden.
		// With 0 users, the failure layout takes the list's place.
		if (userList.size() < 20 && userList.size() > 0) {
			adapter.notifyDataSetChanged();
			if (footerView != null) {
				listView.removeFooterView(footerView);
			}
			loadFinished = true;
		} else if (userList.size() >= 20) {
			adapter.notifyDataSetChanged();
			footerProgress.setVisibility(View.GONE);
		} else if (userList.size() <= 0) {
			loadFinished = true;
			listView.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Binds rows from the activity's own userList; the activity changes that list and then calls
	 * notifyDataSetChanged on this adapter.
	 */
	class UserListAdapter extends BaseAdapter{
		final UserListActivity host = UserListActivity.this;
		
		class ViewHolder {
			ImageView avatarView;
			TextView nameView;
			MasterTextView titleView;
            CircleProgressBar experienceBar;
            ImageView upperMeterView;
            ImageView middleMeterView;
		}
		
		Context context;
		List<Community_friendsList> items;
		private LayoutInflater inflater;
		
		/**
		 * These are fixed progress values per level, used for the experience ring and the title
		 * when status is above 1; lvl 0 and lvl 1 both use baseProgress.
		 */
		private final int baseProgress = 114;
        private final int level2Progress = 399;
        private final int level3Progress = 855;
        private final int level4Progress = 1710;
        private final int level5Progress = 3420;
        private final int level6Progress = 5130;
        private final int level7Progress = 10374; 
		
		public UserListAdapter(List<Community_friendsList> items,Context context){
			this.context = context;
			this.items = items;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are looked up once per inflated row and cached in the tag; recycled rows
			// reuse them, so every field has to be bound again below.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.user_list_item, null, false);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.master_icon_un);
				holder.nameView = (TextView)convertView.findViewById(R.id.master_name_un);
				holder.titleView = (MasterTextView)convertView.findViewById(R.id.master_daren_un);
				holder.experienceBar = (CircleProgressBar)convertView.findViewById(R.id.me_layout_new_header_experience_un);
                holder.upperMeterView = (ImageView)convertView.findViewById(R.id.me_layout_new_header_upper_miter_un);
                holder.middleMeterView = (ImageView)convertView.findViewById(R.id.me_layout_new_header_middle_milter_un);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			GlideUtil.loadUserImg(UserListActivity.this, items.get(position).getHeadIcon(), 1.0f, holder.avatarView, items.get(position).getStatus());
			GlideUtil.loadUserFGoods(UserListActivity.this, items.get(position).getGoods(), holder.upperMeterView, holder.middleMeterView);
			holder.nameView.setText(items.get(position).getNickName());
			holder.titleView.setText(items.get(position).getTitle());
			updateLevelProgress(holder.titleView, holder.experienceBar,position);
			// A new listener on each bind carries the current position, so a recycled row never
			// acts on the row it showed before.
			convertView.setOnClickListener(new OpenTaCommunityClickListener(this,position));
			return convertView;
		}
		
		/**
		 * For lvl 0–7, a status of 1 or less draws progress 50 with the true flag and gives the
		 * title -1. A higher status uses that level's constant: lvl 3 with status 2 gives 855 to
		 * both views. Any other lvl matches no branch, so a recycled row keeps the ring and title
		 * state of the row it showed before.
		 */
		private void updateLevelProgress(MasterTextView tv, CircleProgressBar bar,int position) {
        if (items.get(position).getLvl() == 1 || items.get(position).getLvl() == 0) {
            if (items.get(position).getStatus() <= 1 ) {
                  bar.setCircleProgress(50, true);
                  tv.setProgressNotUi(-1);
             }else {
                 bar.setSignleColor(baseProgress, false);
                 tv.setProgressNotUi(baseProgress);
             }
        } else if (items.get(position).getLvl() == 2) {
            if (items.get(position).getStatus() <= 1 ) {
                  bar.setCircleProgress(50, true);
                  tv.setProgressNotUi(-1);
             }else {
                 bar.setSignleColor(level2Progress, false);
                 tv.setProgressNotUi(level2Progress);
             }
        } else if (items.get(position).getLvl() == 3) {
            if (items.get(position).getStatus() <= 1 ) {
                  bar.setCircleProgress(50, true);
                  tv.setProgressNotUi(-1);
             }else {
                 bar.setSignleColor(level3Progress, false);
                 tv.setProgressNotUi(level3Progress);
             }
        } else if (items.get(position).getLvl() == 4) {
            if (items.get(position).getStatus() <= 1 ) {
                  bar.setCircleProgress(50, true);
                  tv.setProgressNotUi(-1);
             }else {
                 bar.setSignleColor(level4Progress, false);
                 tv.setProgressNotUi(level4Progress);
             }
        } else if (items.get(position).getLvl() == 5) {
            if (items.get(position).getStatus() <= 1 ) {
                  bar.setCircleProgress(50, true);
                  tv.setProgressNotUi(-1);
             }else {
                 bar.setSignleColor(level5Progress, false);
                 tv.setProgressNotUi(level5Progress);
             }
        } else if (items.get(position).getLvl() == 6) {
            if (items.get(position).getStatus() <= 1 ) {
                  bar.setCircleProgress(50, true);
                  tv.setProgressNotUi(-1);
             }else {
                 bar.setSignleColor(level6Progress, false);
                 tv.setProgressNotUi(level6Progress);
             }
        } else if (items.get(position).getLvl() == 7) {
            if (items.get(position).getStatus() <= 1 ) {
                  bar.setCircleProgress(50, true);
                  tv.setProgressNotUi(-1);
             }else {
                 bar.setSignleColor(level7Progress, false);
                 tv.setProgressNotUi(level7Progress);
             }
        }
          }
	}		
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userlist_back:
			finish();
			break;
		
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			// Retry reruns the first-page task only when a network is detected; otherwise the
			// failure layout stays and a toast is shown.
			if (NetworkUtil.isNetConnected(this)) {
				failedLayout.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
		        AppUtil.startTask(new LoadUserListTask(), new Void[] {});
			} else {
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			}
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so with 20 users the total is 21. A first visible
		// index of 13 with 8 visible rows gives 13 + 8 = 21, which meets the bottom test in
		// onScrollStateChanged.
		this.totalCount = totalItemCount;
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All four conditions must hold: scrolling has stopped, the last row (the footer while it
		// is attached) is on screen, paging has not ended, and no load is running.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == totalCount && !loadFinished
				&& canLoadMore) {

            if (NetworkUtil.isNetConnected(this)) {
				footerText.setText(R.string.dataloading);
				footerProgress.setVisibility(View.VISIBLE);
				footerProgress.startSpinning();
				loadMoreUsers();
			
			} else {
				// Offline, no load starts and canLoadMore stays true, so the next idle scroll at
				// the bottom tries again.
				handler.postDelayed(new NetworkErrorRunnable3(this), 100);
			}
		}
	}

	private void loadMoreUsers() {
		// The flag is cleared before the thread starts so repeated idle events cannot start a
		// second load; only handleMessage or a new first page sets it back.
		canLoadMore = false;
		Thread t=new Thread(new LoadUserListRunnable(this));
		t.start();
		
	}

	//handler
	@Override
	public boolean handleMessage(Message msg) {
		// Codes 0 and 3 stop the spinner and show a toast without touching the list. Code 1
		// appends a page and keeps the footer. Code 2 ends paging without adding rows. Code 4
		// appends a last page and ends paging.
		switch (msg.what) {
		case 0:
			footerProgress.stopSpinning();
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.loadmoretext_comment);
			ToastUtils.instance().showTextToast(R.string.magnotexsit);
			break;
		case 1:
			// The bundle's "list" entry holds a one-element list whose only item is the page
			// itself, hence get(0) and the unchecked cast.
			List<Community_friendsList> fullPage = (List<Community_friendsList>) msg
					.getData().getParcelableArrayList("list").get(0);
			userList.addAll(fullPage);
			footerProgress.stopSpinning();
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.loadmoretext_comment);
			adapter.notifyDataSetChanged();
			break;
		case 2:
			if (footerView != null) {
				listView.removeFooterView(footerView);
			}
			loadFinished = true;
			break;
		case 3:
			footerProgress.stopSpinning();
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.loadmoretext_comment);
			ToastUtils.instance().showTextToast(R.string.network_disable);
			break;
        case 4:
            List<Community_friendsList> lastPage = (List<Community_friendsList>) msg
                    .getData().getParcelableArrayList("list").get(0);
            userList.addAll(lastPage);
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
            loadFinished = true;
            adapter.notifyDataSetChanged();
            break;
		}
		// This runs after every message, whatever its what value, so paging reopens unless
		// loadFinished was set.
		canLoadMore = true;
		return false;
	} 
}
