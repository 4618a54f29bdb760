/*
 * A ListView with a pull-down refresh header and a load-more footer, driven by its own touch
 * handling. onTouchEvent grows the header, or the profile header in mine mode, by a damped share
 * of each finger move. On release it calls IXListViewListener.onRefresh, or onLoadMore when the
 * list end is showing. A shared Scroller then animates the header or footer back, and
 * computeScroll applies each header step. The list registers itself as the AbsListView scroll
 * listener and forwards events to the listener passed to setOnScrollListener, while
 * mPullRefreshing and loadingMore stay set until the caller invokes stopRefresh or stopLoadMore.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.CommunityActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.me.UserPersonalInfo;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.AndroidUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;

/**
 * 滚动加载更多列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is being tracked; onTouchEvent seeds it from the first event's raw y,
	 * and a release sets it back to -1.
	 */
	private float lastY = -1; // save event y
	/**
	 * One Scroller serves both header and footer animations; scrollType (0 header, 1 footer) tells
	 * computeScroll which one is running.
	 */
	private Scroller scroller; 
	/**
	 * The caller's listener; it receives forwarded events because the superclass listener slot is
	 * taken by this view.
	 */
	private OnScrollListener scrollListener; 
	IXListViewListener listener;

	public XListViewHeader mHeaderView;

	LinearLayout loadingLayout; 
	private TextView timeText;
	/**
	 * Height the header must exceed on release to start a refresh; a refreshing header also
	 * settles back to this height.
	 */
	int pullRefreshHeight;

	public XListViewMineHeader mMineHeaderView;
	RelativeLayout mineRefreshLayout; 
	RelativeLayout mineInfoLayout; 
	ImageView mineRefreshIcon; 
	ProgressBar mineRefreshProgress;
	private ImageView mineRefreshBackground;
	/**
	 * Mine-mode counterpart of pullRefreshHeight, used on release and by resetMineHeader as the
	 * settle height.
	 */
	int mineRefreshHeight;

	public XListViewFooter mFooterView;

	RelativeLayout mineAdLayout;
	private boolean pullRefreshEnable = true; 
	/**
	 * Load-more on release needs this flag, enableLoadMore and a footer bottom margin above 50.
	 */
	private boolean pullLoadEnable; 
	private boolean loadingMore; 
	private boolean enableLoadMore; 

	/**
	 * Copied from onScroll; on release, the last visible position equal to totalItemCount - 1
	 * means the list end is showing.
	 */
	private int totalItemCount;
	private int scrollType;

	/**
	 * True from refresh start until stopRefresh; while set, the header state and mine icons are
	 * not updated during drags.
	 */
	public boolean mPullRefreshing = false; 
	/**
	 * Keeps setAdapter from adding the footer more than once.
	 */
	private boolean footerAdded = false; 
	/**
	 * Read from styleable attribute index 0 in the two-argument constructor, or forced true by
	 * setMine.
	 */
	private Boolean mineMode = false; 
	ImageView adImage; 

	private TextView adValueText; 
	private boolean isCommunity = false; 
	private boolean noToast = false;

	private CircleProgressBar experienceBar; 
	private CircularImage iconImage; 
	private TextView goldText; 
	private TextView nameText; 
	private TextView levelText; 
	private TextView likeText; 
	private TextView commentText; 
	private TextView collectionText; 
	private TextView friendsText; 
	private TextView fansText; 

	private View mineNullView; 

	/**
	 * Passed as the maximum vertical overscroll in overScrollBy; initView sets it to 0.
	 */
	private int overScrollDistance = 30; 

	Context context = null; 

	public XListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The attribute is read before initView because initView chooses between the normal and
		// the profile header based on mineMode.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XListView);
		mineMode = typedArray.getBoolean(0, false);
		initView(context);
		typedArray.recycle();
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registering this view keeps totalItemCount current through onScroll; the overridden
		// setOnScrollListener only stores the caller's listener.
		super.setOnScrollListener(this);

		// These activities get a placeholder header added first, so it sits above the refresh
		// header.
		if (context instanceof InterestPageFragmentActivity
				|| context instanceof MagazineActivity
				|| context instanceof AudiovisualActivity
				|| context instanceof CommunityActivity) {
			addHeaderView(LayoutInflater.from(context).inflate(R.layout.stance_view, null)); // 占位
		}

		// In mine mode mHeaderView, loadingLayout and timeText stay null, so startLoading and
		// setRefreshTime must only be used outside mine mode.
		if (mineMode) {
			setMine(context);
		} else {
			mHeaderView = new XListViewHeader(context);
			loadingLayout = (LinearLayout) mHeaderView
					.findViewById(R.id.xlistview_header_loading_layout);
			timeText = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
			addHeaderView(mHeaderView);
			mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new XListLayoutListener(this));
		}
		
		// The footer is created here but attached only in setAdapter.
		mFooterView = new XListViewFooter(context);
		overScrollDistance = 0;
	}

	/**
	 * 初始化用户个人中心头部
	 */
	public void setMine(Context context) {
		// Forcing mineMode makes touch handling, stopRefresh and the reset animations all act on
		// the profile header.
		mineMode = true;
		mMineHeaderView = new XListViewMineHeader(context);
		mineRefreshLayout = (RelativeLayout) mMineHeaderView.findViewById(R.id.xlistview_mine_refresh_lay);
		mineRefreshIcon = (ImageView) mMineHeaderView.findViewById(R.id.xlistview_mine_refresh);
		mineRefreshProgress = (ProgressBar) mMineHeaderView.findViewById(R.id.xlistview_mine_refresh_anim);
		mineRefreshBackground = (ImageView) mMineHeaderView.findViewById(R.id.xlistview_mine_refresh_background);

		mineInfoLayout = (RelativeLayout) mMineHeaderView.findViewById(R.id.xlistview_mine_information_lay);
		experienceBar = (CircleProgressBar) mMineHeaderView.findViewById(R.id.xlistview_mine_information_experience);
		iconImage = (CircularImage) mMineHeaderView.findViewById(R.id.xlistview_mine_information_icon);
		goldText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_gold);
		nameText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_name);
		levelText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_lv);
		likeText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_like);
		commentText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_comment);
		collectionText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_collection);
		friendsText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_friends);
		fansText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_information_fans);

		mineAdLayout = (RelativeLayout) mMineHeaderView.findViewById(R.id.xlistview_mine_ad_text);
		adValueText = (TextView) mMineHeaderView.findViewById(R.id.xlistview_mine_ad_text_value);
		adImage = (ImageView) mMineHeaderView.findViewById(R.id.xlistview_mine_ad_image);
		
		mineNullView = mMineHeaderView.findViewById(R.id.xlistview_mine_null);
		
		addHeaderView(mMineHeaderView);
		mMineHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
		mineRefreshIcon.setOnClickListener(new XListViewRefreshClickListener(this));
	}

	/**
	 * 设置用户个人中心头部信息显示
	 */
	public void setMineData(Context context) {
		// Reads the profile from the global config; when it is null, nothing on the header
		// changes.
		UserPersonalInfo mUserPersonalInfo = VivaApplication.config.mUserPersonalInfo;
		if (mUserPersonalInfo != null) {
			if(context != null){
				GlideUtil.loadUserImg(VivaApplication.getAppContext(), mUserPersonalInfo.getHeadIcon(),1.0f, iconImage, mUserPersonalInfo.getStatus());
			}
			// Status 1 or below gets a fixed single color with the flag true; higher statuses get
			// a color derived from the level through CommonUtils.getCurColor.
			if (mUserPersonalInfo.getStatus() <= 1) {
				experienceBar.setSignleColor(114, true);
			} else {
				int level = mUserPersonalInfo.getLvl();
				int currColor = CommonUtils.getCurColor(level);
				experienceBar.setSignleColor(currColor, false);
			}
			levelText.setText("LV" + mUserPersonalInfo.getLvl());
			nameText.setText(mUserPersonalInfo.getTitle());
			goldText.setText(mUserPersonalInfo.getCurrency() + "");
			int dataitem = mUserPersonalInfo.getLikeCount();
			// Counts at 1000000 or above go through CommonUtils.getCount with a 万 suffix; 999999
			// is shown as "999999". The four counts below follow the same rule.
			if (dataitem >= 1000000) {
				likeText.setText(CommonUtils.getCount(dataitem) + "万");
			} else {
				likeText.setText(dataitem + "");
			}
			int comment = mUserPersonalInfo.getCommentCount();
			if (comment >= 1000000) {
				commentText.setText(CommonUtils.getCount(comment) + "万");
			} else {
				commentText.setText(comment + "");
			}
			int collect = mUserPersonalInfo.getCollectCount();
			if (collect >= 1000000) {
				collectionText.setText(CommonUtils.getCount(collect) + "万");
			} else {
				collectionText.setText(collect + "");
			}
			int friends = mUserPersonalInfo.getFriendsCount();
			if (friends >= 1000000) {
				friendsText.setText(CommonUtils.getCount(friends) + "万");
			} else {
				friendsText.setText(friends + "");
			}
			int fans = mUserPersonalInfo.getFansCount();
			if (fans >= 1000000) {
				fansText.setText(CommonUtils.getCount(fans) + "万");
			} else {
				fansText.setText(fans + "");
			}
		}
	}

	/**
	 * 设置广告信息
	 */
	public void setAdData(ArrayList<TopicBlock> data) {
		// Every block is scanned, so a later block with the same template overwrites what an
		// earlier one set. Null data leaves the ad views unchanged.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				TopicBlock tblock = data.get(i);
				// Template 20006 supplies the ad text from its first item's title; template 20007
				// supplies the ad image.
				if (tblock.getTemplate() == 20006) {
					if (tblock != null && tblock.getTopicItems() != null && tblock.getTopicItems().size() > 0) {
						TopicItem topicItem = tblock.getTopicItems().get(0);
						adValueText.setText(topicItem.getTitle());
					}
				} else if (tblock.getTemplate() == 20007) {
					if (tblock != null && tblock.getTopicItems() != null && tblock.getTopicItems().size() > 0) {
						TopicItem topicItem = tblock.getTopicItems().get(0);
						GlideUtil.loadImage(VivaApplication.getAppContext(), topicItem.getImg(),1.0f,0,adImage,null);
						adImage.setVisibility(View.VISIBLE);
						mineNullView.setVisibility(View.VISIBLE);
					} else {
						// An image block without items hides the image but keeps its space, and
						// collapses mineNullView.
						adImage.setVisibility(View.INVISIBLE);
						mineNullView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter so it is part of the list from the first
		// layout.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setShowFooter(boolean show) {
		// The flag is inverted: show clears footerAdded so the next setAdapter adds the footer,
		// and hiding marks it as added so setAdapter skips it. A footer that is already attached
		// stays attached.
		footerAdded = show ? false : true;
	}

	/**
	 * 是否显示下来刷新
	 * 
	 * @param enable true：显示下来刷新 false：不显示下来刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		// In mine mode only the flag changes, but it still gates the icon updates and the refresh
		// on release.
		pullRefreshEnable = enable;

		if (!mineMode) { // 个人中心不处理下来刷新
			if (!pullRefreshEnable) {
				loadingLayout.setVisibility(View.INVISIBLE);
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 是否显示加载更多
	 * @param enable true：显示加载更多 false：不显示加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Disabling collapses the footer content to height 0 and drops its click handler. Enabling
		// clears loadingMore, restores the height and lets a tap on the footer start loading.
		if (!pullLoadEnable) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			loadingMore = false;
			mFooterView.show();
			mFooterView.setOnClickListener(new XListViewLoadMoreClickListener(this));
		}
	}

	public void stopRefresh() {
		// The GIF is stopped on every call. The header is closed only if a refresh is running, so
		// a second call just stops the GIF again.
		if (mHeaderView != null && !mineMode) {
			mHeaderView.stopLoading();
		}
		
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			if (mineMode)
				resetMineHeader();
			else {
				resetHeader();
			}
		}
	}

	public void stopLoadMore() {
		// Only the flag is cleared; the footer is not animated here.
		if (loadingMore) {
			loadingMore = false;
		}
	}

	public boolean isEnableLoadMore() {
		return enableLoadMore;
	}

	public void setEnableLoadMore(boolean enable) {
		enableLoadMore = enable;
	}

	public void setRefreshTime(String time) {
		timeText.setText(time);
	}

	private void notifyXScrolling() {
		// Only listeners that also implement OnXScrollListener receive onXScrolling; a plain
		// OnScrollListener gets only the forwarded scroll events.
		if (scrollListener instanceof XListView.OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta adds to the current height, and the header clamps negative results to 0. The
		// ready state starts once the height passes pullRefreshHeight.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());

		if (pullRefreshEnable && !mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > pullRefreshHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}

		// Pinning the selection to item 0 keeps the list at the top while the header grows;
		// community mode skips this.
		if (!isCommunity) {
			setSelection(0);
		}
	}

	/**
	 * With immediate set, the height bands are skipped and the selected icon is shown. Otherwise,
	 * with a refresh layout 100px high at density 2 (55dp = 110px), heights from 210 show the
	 * selected icon, 80 to 209 show the background and the plain icon, and anything lower shows
	 * the selected icon without the background.
	 */
	private void updateMineHeaderHeight(float delta, boolean immediate) {
		mMineHeaderView.setVisiableHeight((int) delta + mMineHeaderView.getVisiableHeight());
		if (pullRefreshEnable && !mPullRefreshing) {
			if (immediate) {
				mineRefreshBackground.setVisibility(View.GONE);
				mineRefreshIcon.setVisibility(View.VISIBLE);
				mineRefreshProgress.setVisibility(View.INVISIBLE);
				mineRefreshIcon.setImageDrawable(getResources().getDrawable(R.drawable.xlistview_mine_refresh_pic_sel));
			} else if (mMineHeaderView.getVisiableHeight() >= mineRefreshLayout.getHeight()
					+ AndroidUtil.dip2px(context, 55f)) {
				mineRefreshBackground.setVisibility(View.GONE);
				mineRefreshIcon.setVisibility(View.VISIBLE);
				mineRefreshProgress.setVisibility(View.INVISIBLE);
				mineRefreshIcon.setImageDrawable(getResources().getDrawable(R.drawable.xlistview_mine_refresh_pic_sel));
			} else if (mMineHeaderView.getVisiableHeight() >= mineRefreshLayout.getHeight() - 20) {
				
				// The isShown checks make each scale animation run only when the height crosses
				// into or out of the middle band, not on every move.
				if (!mineRefreshBackground.isShown()) {
					Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.xlist_flush_scale);
					mineRefreshBackground.startAnimation(scaleAnim);
					mineRefreshBackground.setVisibility(View.VISIBLE);
				}
				
				mineRefreshIcon.setVisibility(View.VISIBLE);
				mineRefreshProgress.setVisibility(View.INVISIBLE);
				mineRefreshIcon.setImageDrawable(getResources().getDrawable(R.drawable.xlistview_mine_refresh_pic));
			} else {
				if (mineRefreshBackground.isShown()) {
					Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.xlist_flush_minscale);
					mineRefreshBackground.startAnimation(scaleAnim);
				}
				mineRefreshBackground.setVisibility(View.GONE);
				
				mineRefreshIcon.setVisibility(View.VISIBLE);
				mineRefreshProgress.setVisibility(View.INVISIBLE);
				
				mineRefreshIcon.setImageDrawable(getResources().getDrawable(R.drawable.xlistview_mine_refresh_pic_sel));
			}
		}

		if (!isCommunity) {
			setSelection(0);
		}
	}

	private void resetHeader() {
		int height = mHeaderView.getVisiableHeight();
		// A header opened since the last layout (as by startLoading) still reads 0, so its set
		// height is used. A header that is closed has no distance to animate and stays hidden.
		if (height == 0) height = mHeaderView.getChildAt(0).getLayoutParams().height;
		if (height == 0) return;

		// When no refresh is running the header always animates to 0. During a refresh it animates
		// only if it is taller than the threshold, and it stops at the threshold: with
		// pullRefreshHeight 150, a height of 240 scrolls by -90 to 150 over 400 ms, while 120 does
		// not move.
		if (!mPullRefreshing || height > pullRefreshHeight) {
			int finalHeight = mPullRefreshing && height > pullRefreshHeight ? pullRefreshHeight : 0;
			// scrollType is set before startScroll so computeScroll applies the frames to the
			// header; invalidate starts the computeScroll cycle.
			scrollType = 0;
			scroller.startScroll(0, height, 0, finalHeight - height, 400);
			invalidate();
		}
	}

	/**
	 * Works like resetHeader, but a zero height is replaced by 60dp (120px at density 2) with no
	 * early return, so a closed header is still animated from that height.
	 */
	final void resetMineHeader() {
		int height = mMineHeaderView.getVisiableHeight();
		if (height == 0) {
			height = (int) (60 * getResources().getDisplayMetrics().density);
		}

		if (!mPullRefreshing || height > mineRefreshHeight) {
			int finalHeight = mPullRefreshing && height > mineRefreshHeight ? mineRefreshHeight : 0;
			scrollType = 0;
			scroller.startScroll(0, height, 0, finalHeight - height, 400);
			invalidate();
		}
	}

	private void resetFooter() {
		int bottomMargin = mFooterView.getBottomMargin();
		// A footer with no bottom margin has nothing to animate. scrollType 1 makes computeScroll
		// leave the header height alone.
		if (bottomMargin > 0) {
			scrollType = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	final void loadMore() {
		// loadingMore stays true until the caller invokes stopLoadMore or re-enables loading with
		// setPullLoadEnable(true).
		loadingMore = true;
		if (listener != null) {
			listener.onLoadMore(this);
		}
	}

	public void startLoading() {
		// The label first shows the time since the previous refresh, and only then is the current
		// time stored.
		mHeaderView.getReflushTime().setText(
				DateUtil.getDistanceTimeForList(mHeaderView.getmTime()));
		mHeaderView.setmTime(System.currentTimeMillis());

		// The header opens by pullRefreshHeight, or by 60dp if that height is not yet known.
		// mPullRefreshing is set after this call, so updateHeaderHeight still sets the header
		// state before it is switched to refreshing.
		updateHeaderHeight(pullRefreshHeight <= 0 ? (int) (60 * getResources().getDisplayMetrics().density) : pullRefreshHeight);
		notifyXScrolling();
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
	}

	public void startMineLoading() {
		// immediate=true bypasses the height bands; the code below then swaps the icon for the
		// progress spinner.
		updateMineHeaderHeight(mineRefreshLayout.getHeight() <= 0 ? (int) (60 * getResources()
				.getDisplayMetrics().density) : mineRefreshLayout.getHeight(), true);
		notifyXScrolling();
		mPullRefreshing = true;

		mineRefreshBackground.setVisibility(View.GONE);
		mineRefreshIcon.setVisibility(View.GONE);
		mineRefreshProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event of a gesture may not be ACTION_DOWN, so lastY is seeded from whatever
		// event arrives first.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			if (!mineMode) {
				mHeaderView.getReflushTime().setText(
						DateUtil.getDistanceTimeForList(mHeaderView.getmTime()));
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			// Raw screen y is used so the header resizing, which shifts the list's own
			// coordinates, does not distort the delta.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();

			if (mineMode) {
				// The header grows only when the list is at the top, is already open or the finger
				// moves down, and has not passed the threshold. A single move can overshoot the
				// threshold, and growth then stops. Dividing by 1.8 damps the pull: a 36px move
				// adds 20px.
				if (getFirstVisiblePosition() == 0 && (mMineHeaderView.getVisiableHeight() > 0 || deltaY > 0)
						&& mMineHeaderView.getVisiableHeight() <= mineRefreshHeight) {
					updateMineHeaderHeight(deltaY / 1.8f, false);
					notifyXScrolling();
				}
			} else {
				if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)
						&& mHeaderView.getVisiableHeight() <= pullRefreshHeight) {
					updateHeaderHeight(deltaY / 1.8f);
					notifyXScrolling();
				}
			}
			break;
		}
		// Any other action, including up and cancel, is handled as a release.
		default:
			if (mineMode) {
				float deltaY = ev.getRawY() - lastY;
				// Mine mode first applies the final delta, then checks the height bands used
				// during the drag.
				mMineHeaderView.setVisiableHeight((int) deltaY + mMineHeaderView.getVisiableHeight());

				if (mMineHeaderView.getVisiableHeight() >= mineRefreshLayout.getHeight()
						+ AndroidUtil.dip2px(context, 55f)) {
					// Tag "MINE" marks a refresh from the tallest band; the other refresh paths
					// set the tag to null, so the listener can tell them apart with getTag.
					setTag("MINE");
					if (listener != null) {
						listener.onRefresh(this);
					}
					// The header is set to the refresh and info layout heights combined, and the
					// method returns without closing the header or clearing lastY.
					mMineHeaderView.setVisiableHeight(mineRefreshLayout.getHeight() + mineInfoLayout.getHeight());
					return super.onTouchEvent(ev);
				}
				if (mMineHeaderView.getVisiableHeight() >= mineRefreshLayout.getHeight() - 20) {
					// The middle band starts a refresh, snaps the header to the refresh layout
					// height, animates it back and shows the spinner.
					mPullRefreshing = true;

					// 背景动画过度到刷新动
					if (listener != null) {
						setTag(null);
						listener.onRefresh(this);
					}

					mMineHeaderView.setVisiableHeight(mineRefreshLayout.getHeight());
					resetMineHeader();

					mineRefreshBackground.setVisibility(View.GONE);
					mineRefreshIcon.setVisibility(View.GONE);
					mineRefreshProgress.setVisibility(View.VISIBLE);
				}
			}
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mineMode) {
					// Passing the threshold starts a refresh. A header that was never opened
					// returns early, so no reset animation or time stamp happens.
					if (pullRefreshEnable && mMineHeaderView.getVisiableHeight() > mineRefreshHeight) {
						mPullRefreshing = true;

						if (listener != null) {
							setTag(null);
							listener.onRefresh(this);
						}
					} else {
						if (mMineHeaderView.getVisiableHeight() == 0) {
							return super.onTouchEvent(ev);
						}
					}
					resetMineHeader();
				} else {
					if (pullRefreshEnable && mHeaderView.getVisiableHeight() > pullRefreshHeight) {
						
						mPullRefreshing = true;
						mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
						if (listener != null) {
							setTag(null);
							listener.onRefresh(this);
						}
					} else {
						if (mHeaderView.getVisiableHeight() == 0) {
							return super.onTouchEvent(ev);
						}
					}
					resetHeader();

					// The refresh time is stamped on every release that reaches here, whether or
					// not a refresh was started.
					mHeaderView.setmTime(System.currentTimeMillis());
				}

			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnable && mFooterView.getBottomMargin() > 50 && enableLoadMore) {
					loadMore();
				}
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the 400 ms animation ends; until then
		// postInvalidate keeps computeScroll being called for the next frame.
		if (scroller.computeScrollOffset()) {
			if (scrollType == 0) { // header is scrolling back
				if (mineMode) {
					mMineHeaderView.setVisiableHeight(scroller.getCurrY());
				} else {
					mHeaderView.setVisiableHeight(scroller.getCurrY());
				}
			}
			postInvalidate();
			notifyXScrolling();
		}
		super.computeScroll();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored rather than registered, since this view stays the registered listener and
		// forwards to it.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This count includes header and footer views, matching getLastVisiblePosition on release.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/**
	 * Community mode turns off the setSelection(0) calls made while the header height changes.
	 */
	public void setIsCommunity(boolean isCommunity) {
		this.isCommunity = isCommunity;
	}

	public void noToast(boolean noToast) {
		this.noToast = noToast;
	}

	public interface IXListViewListener {
		public void onRefresh(XListView view); 

		public void onLoadMore(XListView view); 
	}

	/**
	 * onXScrolling fires on each header height change during a drag and on each animation frame.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only the vertical overscroll limit is replaced, by overScrollDistance, which is 0 after
		// initView; horizontal overscroll passes through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, overScrollDistance, isTouchEvent);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
