/*
 * Builds the footer shown under an article or picture set: source and channel links, related
 * magazine covers, a related-reads list or grid, a short comment preview, a heat button with a
 * looping sound and long-press counting, and two ad slots. newInstance packs the arguments and
 * onCreate unpacks them. onCreateView then wires the views and starts the banner ad, the related
 * reads, the comment fetch and the hot ad, in that order. Clicks go through onClick, which
 * dispatches by view id and then calls reportPingBack. The lifecycle callbacks stop the ad views,
 * cancel the toast and Handler work, and release the SoundPool.
 */
package viva.reader.fragment.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.model.AdData;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.view.AdHotView;
import com.solnorix.view.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.activity.WebActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.article.CommentAdapter;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.article.ArticleMoreMetaInterface;
import viva.reader.meta.article.ArticleTagLib;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.ContentFootVo;
import viva.reader.meta.article.GalleryMeta;
import viva.reader.meta.article.NewMeta_Mag;
import viva.reader.meta.article.NewsMeta;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.OpenQQMttLoader;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VivaLog;
import viva.reader.widget.HeatButton;
import viva.reader.widget.HeatNumberView;

/**
 * 相关阅读部分
 */
@SuppressLint("ResourceAsColor")
public class ArticleMoreFragment extends BaseFragment implements Handler.Callback,View.OnClickListener,AdapterView.OnItemClickListener{

	private static final String LOG_TAG = ArticleMoreFragment.class.getSimpleName();
	/**
	 * HAS_ANIMATED is only written to saved instance state. Every other key is written by
	 * newInstance and read back under the same name in onCreate.
	 */
	private static final String HAS_ANIMATED = "has_animated";
	private static final String KEY_ARTICLE_RELATIVE = "articleRelativeMeta";
	private static final String KEY_MORE_MARGIN = "moreMargin";
	private static final String KEY_COME_FROM = "comeFrom";
	private static final String KEY_NEWS_TITLE = "newsTitle";
	private static final String KEY_NEWS_SOURCE = "newsSource";
	private static final String KEY_TAG_ID = "tagid";
	private static final String KEY_TAG_TYPE = "tagtype";
	private static final String KEY_IS_FROM_ZQ = "isFromZQ";
	/**
	 * Tag of the host activity. It is compared with ArticleActivity.TAG and PictureActivity.TAG to
	 * pick the layout, the page id, the colours and which pingbacks reportPingBack sends.
	 */
	String comeFrom = "";

	private ViewGroup relativeListContainer;
	/**
	 * Running counter stamped on each related news row in showRelatedList. It is never reset, so
	 * six rows get 1..6 and a later call would continue at 7. reportPingBack sends the value as
	 * e45.
	 */
	private int relativePosition = 0;
	/**
	 * Both labels are hidden in onStop, and showAnimation only posts when both exist.
	 */
	TextView heatDegreeView, heatDegreeViewDa;
	private HeatNumberView heatNumberView;
	private LinearLayout sourceUriContainer,magContainer;
	private LinearLayout shareLeftLayout ,shareCenterLayout,shareRightLayout;
	private TextView sourceUriView,channelUriView,magazineUriView, magLabel;
	private LinearLayout channelLayout;
	private TextView channelNameView, channelCategoryView;
	private ImageView magOneView,magTwoView,magThreeView,subscribeImage;
	private LinearLayout relativeLinear; 
	private LinearLayout commentContainer;
	private ExpandableListView commentListView;
	
	private String articleId, articleType;
	
	private ArticleMoreMetaInterface articleMeta;
	/**
	 * Becomes true once the scroll-triggered heat animation has played. It is saved across
	 * recreation so the animation does not replay, and it lets clicks through in onClick.
	 */
	private boolean hasAnimated;
	/**
	 * When true, onCreateView adds a 50 dp top margin to the source row.
	 */
	private boolean moreMargin;
	
	/**
	 * Banner ad holder, looked up in loadBannerAd and emptied in onDestroyView.
	 */
	ViewGroup popularizeContainer;
	private View rootView;
	
	/**
	 * Created in onCreateView with this fragment as its callback. It is handed to heatButton,
	 * carries the posted heat runnables, and is cleared of all pending work in onDetach.
	 */
	private Handler uiHandler;
	
	/**
	 * Holds the hot ad view added by loadHotAd. It is emptied in onDestroyView.
	 */
	private RelativeLayout adContainer;
	
    /**
     * Read from articleMeta in onCreateView. A magType of 1 selects the magazine section, and
     * cover clicks index this list at 0, 1 and 2.
     */
    private List<NewMeta_Mag> relativeMags;
    private int magType;

	/**
	 * A new timer and task are created in startLongClick. endLongClick cancels the timer.
	 */
	private TimerTask heatTimerTask;
	Timer heatTimer;
	private HeatButton heatButton;


	/**
	 * The meta object travels as a Serializable in the arguments Bundle, so every value here
	 * survives fragment recreation and comes back through onCreate.
	 */
	public static ArticleMoreFragment newInstance(ArticleMoreMetaInterface articleMeta,boolean moreMargin,String comeFrom,String newsTitle,String newsSource,String tagId, int tagType,boolean isFromZQ) {
		ArticleMoreFragment fragment = new ArticleMoreFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_ARTICLE_RELATIVE, articleMeta);
		bundle.putBoolean(KEY_MORE_MARGIN, moreMargin);
		bundle.putString(KEY_COME_FROM, comeFrom);
		bundle.putString(KEY_NEWS_TITLE, newsTitle);
		bundle.putString(KEY_NEWS_SOURCE, newsSource);
		bundle.putString(KEY_TAG_ID, tagId);
		bundle.putInt(KEY_TAG_TYPE, tagType);
		bundle.putBoolean(KEY_IS_FROM_ZQ, isFromZQ);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return super.getLayoutInflater(savedInstanceState);
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public View getLayout() {
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
	}
	
	/**
	 * Clears the ad references, restores hasAnimated from saved state, then unpacks the arguments.
	 * pageID gets one of two codes only when comeFrom matches one of the two host tags; otherwise
	 * it is left untouched.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only views built by loadHotAd after this point are then stopped in onStop.
		hotViewAd = null;
		hotAdView = null;

		if (savedInstanceState != null) {
			hasAnimated = savedInstanceState.getBoolean(HAS_ANIMATED);
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			articleMeta = (ArticleMoreMetaInterface) bundle.getSerializable(KEY_ARTICLE_RELATIVE);
			moreMargin = bundle.getBoolean(KEY_MORE_MARGIN);
			comeFrom = bundle.getString(KEY_COME_FROM);
			newsTitle = bundle.getString(KEY_NEWS_TITLE);
			newsSource = bundle.getString(KEY_NEWS_SOURCE);
			tagId = bundle.getString(KEY_TAG_ID);
			tagType = bundle.getInt(KEY_TAG_TYPE);
			isFromZq = bundle.getBoolean(KEY_IS_FROM_ZQ);
			if (null != comeFrom) {
				if (comeFrom.equals(ArticleActivity.TAG)) {
					pageID = "01121";
				} else if (comeFrom.equals(PictureActivity.TAG)) {
					pageID = "01127";
				}
			}
		}
	}

	/**
	 * Inflates the layout for the host, binds the views, and fills either the magazine section or
	 * the channel/source row depending on magType. It then prepares the sound and the heat button,
	 * and finally starts the banner ad, the related reads, the comment task and the hot ad.
	 * loadHotAd comes after the heat button is configured because it switches the button's flag to
	 * true when an ad appears, overriding heatState.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Handler runs on the main thread, since it is built here inside a lifecycle callback.
		uiHandler = new Handler(this);
		// article_more is used for the article screen and article_more_pictrue for the picture
		// screen.
		if(null !=comeFrom){
		if(comeFrom.equals(ArticleActivity.TAG)){
		    rootView = inflater.inflate(R.layout.article_more, container, false);
		}else if(comeFrom.equals(PictureActivity.TAG)){
		    rootView = inflater.inflate(R.layout.article_more_pictrue, container, false);
		}}
		sourceUriContainer = (LinearLayout)rootView.findViewById(R.id.source_uri_container);
		magContainer = (LinearLayout) rootView.findViewById(R.id.source_uri_container_mag);
		magLabel = (TextView) rootView.findViewById(R.id.label_relative_mag);
		subscribeImage = (ImageView) rootView.findViewById(R.id.label_relative_dingtye);
		tagLayout = (LinearLayout) rootView.findViewById(R.id.ll_article_tag);
		
		sourceUriView = (TextView)rootView.findViewById(R.id.source_uri);
		channelUriView = (TextView)rootView.findViewById(R.id.tv_channel_uri);
		channelCategoryView = (TextView) rootView.findViewById(R.id.tv_channel_category);
		magazineUriView = (TextView)rootView.findViewById(R.id.source_uri_magazine);
		relativeLinear = (LinearLayout)rootView.findViewById(R.id.label_relative_linear);
		commentContainer = (LinearLayout)rootView.findViewById(R.id.article_comment_container_ll);
		commentListView = (ExpandableListView)rootView.findViewById(R.id.article_comment_list_lv);
		adContainer = (RelativeLayout)rootView.findViewById(R.id.image_ad);
		shareLeftLayout=(LinearLayout)rootView.findViewById(R.id.bottom_left_share);
		shareCenterLayout=(LinearLayout)rootView.findViewById(R.id.bottom_center_share);
		shareRightLayout=(LinearLayout)rootView.findViewById(R.id.bottom_right_share);
		channelLayout=(LinearLayout) rootView.findViewById(R.id.article_channel_linalayout);
		channelNameView=(TextView) rootView.findViewById(R.id.article_channel_name);
		
        // The channel entry appears only for a footer whose id is positive. Its click is handled
        // under article_channel_linalayout in onClick, which reads channelVo again.
        if(articleMeta.getContentFootVo()!=null){
            channelVo=articleMeta.getContentFootVo();
            if(channelVo.getId()>0){
                channelLayout.setVisibility(View.VISIBLE);
                channelLayout.setOnClickListener(this);
                channelNameView.setText(channelVo.getName()+"频道");
            }
            
        }
		// Share buttons exist in both layouts, so they are wired whatever the magazine branch does
		// below.
		setClickListeners();
		
		// These ids are reset and then filled only under a PictureActivity host. CommentLoadTask
		// sends them exactly as they stand here.
		articleId = null;
		articleType = null;
		
		// pictureActivity is kept for onCommentsLoaded, which writes the loaded comments into that
		// activity's newModel.
		if(getActivity() != null && getActivity() instanceof PictureActivity) {
			pictureActivity = (PictureActivity)getActivity();
			articleId = ((PictureActivity)getActivity()).getArticleId();
			articleType = ((PictureActivity)getActivity()).getArticleType();
		} else if(getActivity() != null && getActivity() instanceof VPlayerActivity) {
			videoActivity = (VPlayerActivity)getActivity();
		}

		// The split line is dropped on the picture screen.
		if(comeFrom.equals(PictureActivity.TAG)){
			rootView.findViewById(R.id.splitline_gone).setVisibility(View.GONE);			
		}
		heatButton = (HeatButton)rootView.findViewById(R.id.button_heat);
		magType = articleMeta.getMagType();
		relativeMags = articleMeta.getRelativeMag();

	// magType 1 shows related magazine covers in place of the tag row.
	if (magType == 1) {

	    // The magazine section is built only when at least one related magazine exists. With
	    // magType 1 and an empty list, neither the covers nor the tag row is configured.
	    if (relativeMags != null && relativeMags.size() > 0) {
		magOneView = (ImageView) rootView.findViewById(R.id.relative_mag_one);
		magTwoView = (ImageView) rootView.findViewById(R.id.relative_mag_two);
		magThreeView = (ImageView) rootView
			.findViewById(R.id.relative_mag_three);
		rootView.findViewById(R.id.relative_mag_linear).setVisibility(
			View.VISIBLE);
		rootView.findViewById(R.id.relative_mag_linearlayout)
			.setVisibility(View.VISIBLE);
		magContainer.setVisibility(View.VISIBLE);
		tagLayout.setVisibility(View.GONE);
		magazineUriView.setVisibility(View.VISIBLE);
		// Walks the user's subscriptions and compares each with the brand magazine, using its id
		// and its getIconUrl() value parsed as the type number. The loop stops at the first match
		// with the image disabled. Each earlier mismatch re-enables it, so the image ends up
		// disabled exactly when some entry matches. With an empty id or type nothing changes.
		ArrayList<Subscription> subscriptionList = VivaApplication.getUser(getActivity()).getmSubScription();
		if (subscriptionList != null) {
		    for (int i = 0; i < subscriptionList.size(); i++) {
			if (articleMeta.getNewMeta_Brand_Mag() != null) {
			    String articleid = articleMeta.getNewMeta_Brand_Mag().getId();
			    String articletype = articleMeta.getNewMeta_Brand_Mag().getIconUrl();
			    int id = subscriptionList.get(i).getId();
			    int type = subscriptionList.get(i).getType();
			    if (!TextUtils.isEmpty(articleid) && !TextUtils.isEmpty(articletype)) {
				if (Integer.parseInt(articleid) == id && Integer.parseInt(articletype) == type) {
				    subscribeImage.setEnabled(false);
				    break;
				} else if (Integer.parseInt(articleid) == id && Integer.parseInt(articletype) == type) {
				    subscribeImage.setEnabled(false);
				    break;
				} else {
				    subscribeImage.setEnabled(true);
				}
			    }
			}
		    }
		}

		// 设置杂志封面宽高
		int widWidth = VivaApplication.config.getWidth() - (rootView.findViewById(R.id.relative_mag_linearlayout)
			.getPaddingLeft() + rootView.findViewById(R.id.relative_mag_linearlayout)
			.getPaddingRight() + rootView.findViewById(R.id.relative_view_one).getPaddingLeft() + rootView
			.findViewById(R.id.relative_view_two).getPaddingRight());

		// Each cover takes a third of the configured width minus the container's side paddings and
		// the outer paddings of the first and last cells, at a 4:3 height. For example, a width of
		// 1080 with 60 px of padding leaves 1020, so each cover is 340 by 453.
		int wid = widWidth / 3;
		int hei = wid * 4 / 3;
		// One LayoutParams instance is shared by all three covers.
		LinearLayout.LayoutParams mL = new LinearLayout.LayoutParams(wid, hei);
		// Only list positions 0 to 2 map to cover views; any further entries are ignored. A list
		// of two leaves the third cover at its layout visibility.
		for (int i = 0; i < relativeMags.size(); i++) {
		    if (i == 0) {
			magOneView.setVisibility(View.VISIBLE);
			magOneView.setLayoutParams(mL);
			GlideUtil.loadImage(this, relativeMags.get(i).getImg(), 0.1f, 0, magOneView, null);
		    } else if (i == 1) {
			magTwoView.setVisibility(View.VISIBLE);
			magTwoView.setLayoutParams(mL);
			GlideUtil.loadImage(this, relativeMags.get(i).getImg(), 0.1f, 0, magTwoView, null);
		    } else if (i == 2) {
			magThreeView.setVisibility(View.VISIBLE);
			magThreeView.setLayoutParams(mL);
			GlideUtil.loadImage(this, relativeMags.get(i).getImg(), 0.1f, 0, magThreeView, null);
		    }
		}
		// Opens the brand page; reportPingBack logs it with a column that depends on the subscribe
		// image state.
		rootView.findViewById(R.id.seacher_more).setOnClickListener(this);

		if (articleMeta.getNewMeta_Brand_Mag() != null) {
		    String magName = articleMeta.getNewMeta_Brand_Mag().getName();
		    if (!TextUtils.isEmpty(magName)) {
			// The label is set only when the brand magazine has a non-empty name.
			magLabel.setText("来自《" + magName + "》");
		    }
		}
		// These listeners exist only in the non-empty magazine branch, so the covers and the
		// subscribe image stay inert otherwise.
		magOneView.setOnClickListener(this);
		magTwoView.setOnClickListener(this);
		magThreeView.setOnClickListener(this);
		subscribeImage.setOnClickListener(this);
		magContainer.setOnClickListener(this);
		magazineUriView.setOnClickListener(this);
		adContainer.setOnClickListener(this);
	    }

	} else {
	    // Non-magazine footer: the tag row is shown in place of the magazine link.
	    magazineUriView.setVisibility(View.GONE);
	    tagLayout.setVisibility(View.VISIBLE);
	    ArticleTagLib artTag = articleMeta.getArticleTagLib();
	    // The channel and category links need a tag with a positive id. The name link also needs a
	    // non-empty name.
	    if (artTag != null && artTag.getId() > 0) {
		if (!TextUtils.isEmpty(artTag.getClassifyName())) {
		    channelCategoryView.setVisibility(View.VISIBLE);
		    channelCategoryView.setText(artTag.getClassifyName());
		} else {
		    channelCategoryView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(artTag.getName()) && artTag.getId() != 0) {
		    channelUriView.setText(artTag.getName() + "频道");
		    channelUriView.setVisibility(View.VISIBLE);
		} else {
		    channelUriView.setVisibility(View.GONE);
		}
		// 根据下方频道来源设置频道样式和来源样式
		if (TextUtils.isEmpty(articleMeta.getPriurl())) {
		    sourceUriView.setVisibility(View.GONE);
		    // With no source URL, compound drawables are cleared on the first visible channel
		    // item, with the channel name taking precedence over the category. If neither is
		    // visible, the whole source row is hidden.
		    if (channelUriView.getVisibility() == View.VISIBLE) {
			channelUriView.setCompoundDrawables(null, null, null, null);
		    } else if (channelCategoryView.getVisibility() == View.VISIBLE) {
			channelCategoryView.setCompoundDrawables(null, null, null, null);
		    } else {
			sourceUriContainer.setVisibility(View.GONE);
		    }
		} else {
		    sourceUriView.setVisibility(View.VISIBLE);
		}
		// Both links get the listener even when hidden.
		sourceUriView.setOnClickListener(this);
		channelUriView.setOnClickListener(this);
	    } else {
		
		// With no usable tag, the row shows only the source link when a URL exists and is hidden
		// entirely otherwise.
		if (TextUtils.isEmpty(articleMeta.getPriurl())) {
                    sourceUriContainer.setVisibility(View.GONE);
                }else{
                    channelCategoryView.setVisibility(View.GONE);
                    channelUriView.setVisibility(View.GONE);
                    sourceUriView.setVisibility(View.VISIBLE);
                    sourceUriView.setOnClickListener(this);
                }
	    }
	}

		if(moreMargin) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)sourceUriContainer.getLayoutParams();
			// 50 dp is converted to pixels by the display density; at density 3 this gives 150 px.
			layoutParams.topMargin = (int)(50 * getActivity().getResources().getDisplayMetrics().density);
			sourceUriContainer.setLayoutParams(layoutParams);
		} 
		rootView.findViewById(R.id.button_heat).setOnClickListener(this);
		relativeListContainer = (ViewGroup)rootView.findViewById(R.id.relative_list_container);
		heatDegreeView = (TextView) rootView.findViewById(R.id.label_heat_degree_textview);
		heatDegreeViewDa = (TextView) rootView.findViewById(R.id.label_heat_degree_textview_da);
		// adShown is set by loadHotAd, which runs later in this method, so on a first creation it
		// is still false here and the sound pool is always prepared.
		if(!adShown){
			if (AppUtil.hasLollipop()) {
				SoundPool.Builder builder = new SoundPool.Builder();
				//传入音频数量
				builder.setMaxStreams(2);
				//AudioAttributes是一个封装音频各种属性的方法
				AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
				//设置音频流的合适的属性
				attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
				//加载一个AudioAttributes
				builder.setAudioAttributes(attrBuilder.build());
				// The builder allows two simultaneous streams and routes them as the system
				// stream.
				soundPool = builder.build();
			} else {
				// The older constructor gets the same two streams on the system stream; its third
				// argument is the sample-rate converter quality.
				soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
			}
			// soundId is the handle that setHotNum plays. SoundPool.load returns at once while
			// decoding continues in the background.
			soundId = soundPool.load(getActivity(),R.raw.hott, 1);
		}
		// heatState is false unless changed. loadHotAd later sets the flag to true when it places
		// an ad.
		heatButton.setBoolean(heatState);
		heatButton.setHandler(uiHandler);
		int hotCount = articleMeta.getHot();
		// The user's default hot count comes from the local user record for the logged-in id and
		// is passed to the button together with the article's count.
		int defaultHotCount = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity())).getDefHotCount();
		heatButton.setHot(hotCount, defaultHotCount);
		heatButton.setOnClickListener(this);
		heatNumberView = (HeatNumberView) rootView.findViewById(R.id.label_heat_degree);
		heatNumberView.setTotalNumber(articleMeta.getHot());

		// Banner ads are requested for every tagType except 10.
		if (tagType != 10) {
			loadBannerAd();
		}
		
		// true makes the related reads come from getRelativeLatest.
		loadRelated(true);
		// Comments load in the background; the result is handled in onCommentsLoaded or
		// onCommentsFailed.
		AppUtil.startTask(new CommentLoadTask());
		loadHotAd();
		
		return rootView;
	}
	
	/**
	 * All three share buttons use the same listener; onClick tells them apart by view id.
	 */
	private void setClickListeners() {
		shareLeftLayout.setOnClickListener(this);
		shareCenterLayout.setOnClickListener(this);
		shareRightLayout.setOnClickListener(this);
	}

	private LinearLayout tagLayout;
	private ContentFootVo channelVo;
	
	/**
	 * Reapplies the colours on every resume, so a theme change made while away takes effect. The
	 * article host uses the article theme colour for the background and the comment adapter. The
	 * picture host uses a fixed dark background and takes the adapter colour from backgroundColors
	 * by the saved index. Clearing isStopped lets setHotNum post again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isStopped = false;
		
		 if (null != comeFrom) {
			    String articleDefaltColor;
                if (comeFrom.equals(ArticleActivity.TAG)) {
                    articleDefaltColor = CommonUtils.getArticleThemeBackGroundColor(getActivity());
                    rootView.setBackgroundColor(Color.parseColor(articleDefaltColor));
                    if(mCommentAdapter!=null){
                        mCommentAdapter.setArticleColor(Color.parseColor(articleDefaltColor));
                    }
                } else if (comeFrom.equals(PictureActivity.TAG)) {
                    int blackBackgound = SharedPreferencesUtil.getBlackBackgound(getActivity());
                    rootView.setBackgroundColor(Color.parseColor("#212121"));
                    if(mCommentAdapter!=null){
                        mCommentAdapter.setArticleColor(Color.parseColor(backgroundColors[blackBackgound]));
                    }
                }
		    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(HAS_ANIMATED, hasAnimated);
	}

	/**
	 * animReady stays true until the first scroll, so onClick accepts clicks before any scrolling.
	 */
	int scrollCount= 0;
	boolean animReady = true;
	
	/**
	 * The first scroll drops animReady. After that, while hasAnimated is false, each scroll checks
	 * whether the heat number's top lies strictly inside the display height. The first in-range
	 * check with animReady false plays a 1500 ms animation on the button and the number and sets
	 * hasAnimated, which blocks repeats. Leaving the range clears animReady again.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(scrollCount == 0){
			animReady = false;
			scrollCount++;
		}
		if(null != heatNumberView && !hasAnimated){
			int[] location = new int[2];
			heatNumberView.getLocationInWindow(location);
			int DeviceHeight = getResources().getDisplayMetrics().heightPixels;
			// With a 1920 px display, a top y of 1919 counts as visible, while 0 or 1920 does not.
			if(0<location[1] && location[1]<DeviceHeight)
			{					
				if(!animReady){
					heatButton.setAnimDuration(1500);
					heatButton.startAnimation();
					heatNumberView.perfromWholeAnim();
					animReady = true;
					hasAnimated = true;
				}
			}else {
				animReady = false;
				}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Between the first scroll and the heat animation, both flags are false and clicks are
		// dropped. Every click that passes is also sent to reportPingBack after the switch.
		if (hasAnimated || animReady) {
		int id = v.getId();
		switch (id) {
		// For a magazine article, the source link opens the online reader with the URL and the
		// brand magazine id. Otherwise player views are paused and the URL opens externally. Both
		// send event 00021007 with the article id and news source, and e64 carries the hot count
		// for magazines and the URL otherwise.
		case R.id.source_uri:
			if (magType == 1) {
				VPlayerActivity
						.invokeOnline(getActivity(), articleMeta.getPriurl(), articleMeta.getNewMeta_Brand_Mag().getId(),false);
				PingBackBean bean = new PingBackBean("00021007",
						"", "", "");
				PingBackExtra extra = new PingBackExtra();
				extra.setMap("e52", articleMeta.getId());
				extra.setMap("e53", newsSource);
				extra.setMap("e64",
						articleMeta.getHot() + "");
				bean.setJsonBeanExtra(extra);
				PingBackUtil.JsonToString(bean, getActivity());
			} else {
				VivaPlayerInstance.onViewPause();
				openUrl(articleMeta.getPriurl());
				PingBackBean bean = new PingBackBean("00021007",
						"", "", "");
				PingBackExtra extra = new PingBackExtra();
				extra.setMap("e52", articleMeta.getId());
				extra.setMap("e53", newsSource);
				extra.setMap("e64",
						articleMeta.getPriurl());
				bean.setJsonBeanExtra(extra);
				PingBackUtil.JsonToString(bean, getActivity());
			}
			break;
		// A tag of type 10 opens InterestActivity with type 10 and code 107. Any other tag passes
		// the article type parsed as an int, code 108 and a trailing true.
		case R.id.tv_channel_uri:
			ArticleTagLib tag = articleMeta.getArticleTagLib();
			if (tag!= null) {
				if (tag.getType() == 10) {
					InterestActivity.invoke(getActivity(),
							tag.getId(), 10, Login.getLoginId(getActivity()),
							107, "", tag.getName());
				} else {
					InterestActivity.invoke(getActivity(),
							tag.getId(), Integer.parseInt(articleMeta.getType()),
							Login.getLoginId(getActivity()), 108,
							"", tag.getName(), true);
				}
			}
			break;
		// Does the same as the magazine source click, then finishes the host activity.
		case R.id.source_uri_magazine:
			VPlayerActivity
					.invokeOnline(getActivity(), articleMeta.getPriurl(), articleMeta.getNewMeta_Brand_Mag().getId(),false);
			PingBackBean bean = new PingBackBean("00021007", "",
					"", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e52", articleMeta.getId());
			extra.setMap("e53", newsSource);
			extra.setMap("e64", articleMeta.getHot()
					+ "");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, getActivity());
			getActivity().finish();
			break;
		// Uses channelVo, which onCreateView stored only when the footer had a positive id.
		case R.id.article_channel_linalayout:
		    InterestActivity.invoke(getActivity(), channelVo.getId(), Integer.parseInt(articleMeta.getType()),
                            Login.getLoginId(getActivity()), 108, "", channelVo.getName(),true);
                    break;
		case R.id.label_relative_dingtye:
			// 关注出版社
		    if(!TextUtils.isEmpty(articleMeta.getNewMeta_Brand_Mag().getId())){
			Subscription targetSubscription = VivaApplication.getUser(getActivity())
					.newSubscription(
							Integer.parseInt(articleMeta.getNewMeta_Brand_Mag().getId()),
							2, Login.getLoginId(getActivity()));
			int result = VivaApplication.getUser(getActivity()).subscribe(targetSubscription,
					getActivity(), getActivity().getSupportFragmentManager());
			if (result == 1) {
				targetSubscription.setSubcount(targetSubscription.getSubcount() + 1);
			}
			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.relative_mag_linear);
			subscribeImage.setLayoutParams(textLayoutParams);
			subscribeImage.setEnabled(false);
		    }
			break;
		// Each cover opens its magazine by list index and closes the host. The indices match the
		// slots filled in onCreateView.
		case R.id.relative_mag_one:
			VPlayerActivity.invokeOnline(getActivity(), relativeMags.get(0).getId()+"", articleMeta.getNewMeta_Brand_Mag().getId(),false);
			getActivity().finish();
			break;
		case R.id.relative_mag_two:
			VPlayerActivity.invokeOnline(getActivity(), relativeMags.get(1).getId()+"", articleMeta.getNewMeta_Brand_Mag().getId(),false);
			getActivity().finish();
			break;
		case R.id.relative_mag_three:
			VPlayerActivity.invokeOnline(getActivity(), relativeMags.get(2).getId()+"", articleMeta.getNewMeta_Brand_Mag().getId(),false);
			getActivity().finish();
			break;
		case R.id.source_uri_container_mag:
			// 跳按钮到阅读界面
			startActivity(VPlayerActivity.genIntent(getActivity(), articleMeta.getPriurl(), articleMeta.getNewMeta_Brand_Mag().getId()));
			break;

		// Opens the brand page for a type 2 subscription and then finishes the host; nothing
		// happens when the brand id is empty.
		case R.id.seacher_more:
		    if(!TextUtils.isEmpty(articleMeta.getNewMeta_Brand_Mag().getId())){
			Subscription targetSubscription = VivaApplication.getUser(getActivity())
					.newSubscription(
							Integer.parseInt(articleMeta.getNewMeta_Brand_Mag().getId()),
							2, Login.getLoginId(getActivity()));
			BrandActivity.invoke(getActivity(), targetSubscription,1);
			getActivity().finish();
			}
			break;
		// The share buttons forward their own view id to the host's share method. Hosts other than
		// these two activities do nothing.
		case R.id.bottom_left_share:
		case R.id.bottom_center_share:
		case R.id.bottom_right_share:
		if (getActivity() != null
				&& getActivity() instanceof ArticleActivity) {
			((ArticleActivity) getActivity()).share(true, id);
		} else if (getActivity() != null && getActivity() instanceof PictureActivity){
			((PictureActivity) getActivity()).intentToShare(true, id);
		}
			break;
		case R.id.news_relative_item_container:
			// Related rows carry their NewsMeta as the view tag, set in showRelatedList.
			NewsMeta meta = (NewsMeta) v.getTag();
			openRelatedNews(meta);
			break;
		}
		reportPingBack(v);
		
		}
	}



	boolean isStopped;
	/**
	 * Maps a clicked view to a pingback for the current host screen. Cases that build and send
	 * their own bean set needReport to false. The other cases fill eventCode and at most one
	 * extra, which are sent once at the end with localPageId and columnId. Views without a case,
	 * and hosts other than the two tags, send nothing.
	 */
	private void reportPingBack(View v){
		boolean needReport = true;
		String eventCode = null, columnId = "", extraKey = null, extraValue = null;
		String localPageId = "";
		int id = v.getId();
		if (comeFrom.equals(ArticleActivity.TAG)) {
			localPageId = "01121";
			switch (id) {
			case R.id.news_relative_item_container:
				// 相关阅读
				NewsMeta meta = (NewsMeta) v.getTag();
				eventCode = "011210009";
				extraKey = "e45";
				extraValue = meta.getPosition() + "";
				break;
			case R.id.button_heat:
				// 热度按钮
				eventCode = "011210004";
				break;

			case R.id.article_channel_linalayout:
                                // 频道入口
                                eventCode = "011210015";
                                extraKey = "e52";
                                extraValue = articleMeta.getId();
                            break;
			// Each cover click sends column 01132 with the clicked magazine's id under e42, then
			// skips the shared send.
			case R.id.relative_mag_one:
			    columnId="01132";
				eventCode = "011210011";
				PingBackBean mbean = new PingBackBean(eventCode, "","01121",columnId);
				PingBackExtra mextra = new PingBackExtra();
				mextra.setMap("e42", relativeMags.get(0).getId() + "");
				mbean.setJsonBeanExtra(mextra);
				PingBackUtil.JsonToString(mbean, getActivity());
				needReport = false;
				break;
			case R.id.relative_mag_two:
                                columnId="01132";
                                    eventCode = "011210011";
                                    PingBackBean mbea = new PingBackBean(eventCode, "","01121",columnId);
                                    PingBackExtra maextra = new PingBackExtra();
                                    maextra.setMap("e42", relativeMags.get(1).getId() + "");
                                    mbea.setJsonBeanExtra(maextra);
                                    PingBackUtil.JsonToString(mbea, getActivity());
                                    needReport = false;
                                break;
			case R.id.relative_mag_three:
                                columnId="01132";
                                    eventCode = "011210011";
                                    PingBackBean mba = new PingBackBean(eventCode, "","01121",columnId);
                                    PingBackExtra mrextra = new PingBackExtra();
                                    mrextra.setMap("e42", relativeMags.get(2).getId() + "");
                                    mba.setJsonBeanExtra(mrextra);
                                    PingBackUtil.JsonToString(mba, getActivity());
                                    needReport = false;
				break;
			case R.id.seacher_more:
				// 点击更多过刊
				if (subscribeImage.isEnabled()) {
					PingBackBean orbean = new PingBackBean("011210010",
							"", "01121","01137");
					PingBackExtra oextra = new PingBackExtra();
					oextra.setMap("e67",articleMeta.getNewMeta_Brand_Mag().getId());
					orbean.setJsonBeanExtra(oextra);
					PingBackUtil.JsonToString(orbean, getActivity());
					columnId = "01137";
				}else{
					PingBackBean orbean = new PingBackBean("011210010",
							"", "01121","01145");
					PingBackExtra oextra = new PingBackExtra();
					oextra.setMap("e67",articleMeta.getNewMeta_Brand_Mag().getId());
					orbean.setJsonBeanExtra(oextra);
					PingBackUtil.JsonToString(orbean, getActivity());
					columnId = "01145";
				}
				needReport = false;
				break;
				
			default:
				needReport = false;
				break;
			}
		} else if (comeFrom.equals(PictureActivity.TAG)) {
			localPageId = "01127";
			switch (id) {
			case R.id.button_heat:
				// 热度按钮
				eventCode = "011270001";
				break;
			case R.id.news_relative_item_container:
				// 相关阅读
				NewsMeta meta = (NewsMeta) v.getTag();
				eventCode = "011270003";
				extraKey = "e45";
				extraValue = meta.getPosition() + "";
				break;
			case R.id.source_uri:
				// 底部跳转链接
				eventCode = "011270002";
				break;					
			default:
				needReport = false;
				break;
			}
		} else {
			needReport = false;
		}
		// Shared send for cases that only set codes; columnId is still an empty string here.
		if(needReport){
			PingBackBean bean = new PingBackBean(eventCode, "",localPageId,columnId);
			// The extra is attached only when both key and value are set. A related row at
			// position 3, for example, sends e45 = "3".
			if(null != extraKey && null != extraValue){
				PingBackExtra extra = new PingBackExtra();
				extra.setMap(extraKey, extraValue);
				bean.setJsonBeanExtra(extra);
			}
			PingBackUtil.JsonToString(bean, getActivity());
		}
	}

	/**
	 * 热度按钮被点击
	 */
	void addHeat(int heat) {
		// Each HeatTask carries its own increment, sent later on a background thread.
		// The local hot count rises by one whatever the increment is.
		heatIncrement = heat;
		articleMeta.setHot(articleMeta.getHot()+1);
		// 800 ms, which is shorter than the 1500 ms animation triggered by scrolling.
		heatButton.setAnimDuration(800);
		heatButton.heat();
		heatNumberView.handleHeat(heat);
		// 提交热度
		AppUtil.startTask(new HeatTask(heat));
	}

	/**
	 * Marks the fragment stopped so setHotNum stops posting, hides both heat labels if they are
	 * showing, and stops every ad view that exists.
	 */
	@Override
	public void onStop() {
		super.onStop();
		isStopped = true;
            if (heatDegreeViewDa != null && heatDegreeView != null) {
                if (heatDegreeViewDa.isShown()) {
                    heatDegreeViewDa.setVisibility(View.GONE);
                }
                if (heatDegreeView.isShown()) {
                    heatDegreeView.setVisibility(View.GONE);
                }
            }
		if(hotViewAd != null) {
			hotViewAd.stop();
		}
		if(hotAdView != null) {
			hotAdView.stop();
		}
		if(bannerAdView != null) {
			bannerAdView.stop();
		}
	}

	/**
	 * The grids get this fragment as item listener, but RelatedAdapter.getView also puts an
	 * ArticleItemClickListener on each cell; this callback has no body.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Category 1 lists NewsMeta entries, shown as a grid when the article type is 4 and as rows
	 * otherwise. Category 2 shows a GalleryMeta grid. A type that isn't numeric is logged and
	 * nothing is shown, as with an empty type or any other category.
	 */
	private void loadRelated(boolean latest){
		
		int category = articleMeta.getCategory();
		switch (category) {
		case 1:
			String type = articleMeta.getType();
			if(!TextUtils.isEmpty(type)){
				try {
					int intType = Integer.parseInt(type);
					if(intType==4){
						showRelatedList(latest, true);
					}else{
						showRelatedList(latest, false);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			break;
		case 2:
			showRelatedGrid(latest);
			break;
		default:
			break;
		}
	}

    /**
     * Empties the container, then takes at most the first six entries of the latest or hottest
     * list: 10 entries give 6 and 4 give 4. An empty result hides the split line, the label and
     * the header row, though the container may still receive an empty grid. needLine puts the
     * entries in a RelatedAdapter grid; otherwise one clickable row is inflated per entry.
     */
    private void showRelatedList(boolean latest,boolean needLine){
        relativeListContainer.removeAllViews();
        List<NewsMeta> metas = null;
        if (latest) {
            metas = (List<NewsMeta>) articleMeta.getRelativeLatest();
        } else {
            metas = (List<NewsMeta>) articleMeta.getRelativeHotest();
        }
        ArrayList<NewsMeta> retMetas = new ArrayList<NewsMeta>();
       
        if (metas.size() > 6) {
            for (int i = 0; i < 6; i++) {
                retMetas.add(metas.get(i));
            }
        } else {
            retMetas.addAll(metas);
        }
        int size = retMetas.size();
        if (size == 0) {
            rootView.findViewById(R.id.splitline_gone).setVisibility(View.GONE);
            rootView.findViewById(R.id.label_relative).setVisibility(View.GONE);
            relativeLinear.setVisibility(View.GONE);
        }
        if(needLine){
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            GridView gridView = (GridView) inflater.inflate(R.layout.article_relative_pic_layout, relativeListContainer,false);
            gridView.setOnItemClickListener(this);
            gridView.setAdapter(new RelatedAdapter(retMetas));
            relativeListContainer.addView(gridView);
        }else{
            LayoutInflater relativeListInflater = getActivity().getLayoutInflater();
            Iterator<NewsMeta> iterator = retMetas.iterator();
            while (iterator.hasNext()) {
                NewsMeta meta = iterator.next();
                View relativeItemView = relativeListInflater.inflate(R.layout.article_relative_layout, relativeListContainer, false);
                // Positions start at 1 for the first row here because relativePosition starts at
                // 0.
                meta.setPosition(++relativePosition);
                relativeItemView.setTag(meta);
                relativeItemView.setOnClickListener(this);
                TextView tvTitle = (TextView) relativeItemView.findViewById(R.id.relative_list_item_title);
                tvTitle.setText(meta.getTitle());
                TextView tvTime = (TextView) relativeItemView.findViewById(R.id.relative_list_item_subtitle);
                tvTime.setText(DateUtil.getDistanceTimeForList(meta.getTime()));
                ImageView ivImg = (ImageView) relativeItemView.findViewById(R.id.relative_imageview);
                // Any host other than the article screen gets the night placeholder and night text
                // colours.
                if(!comeFrom.equals(ArticleActivity.TAG)){
                    ivImg.setImageResource(R.drawable.night_default_image);
                    tvTitle.setTextColor(getActivity().getResources().getColor(R.color.night_139));
                    tvTime.setTextColor(getActivity().getResources().getColor(R.color.night_140));
                }
                // A row without an image URL hides its image view entirely.
                if (StringUtil.isEmpty(meta.getImg())) {
                    ivImg.setVisibility(View.GONE);
                } else {
                    ivImg.setVisibility(View.VISIBLE);
                    GlideUtil.loadImage(this, meta.getImg(), 0.1f, 0,ivImg, null);
                }
                relativeListContainer.addView(relativeItemView);
            }
        }
    }
	/**
	 * Applies the same six-entry cap and empty-list hiding as showRelatedList, but always builds a
	 * GalleryMeta grid.
	 */
	private void showRelatedGrid(boolean latest) {
		relativeListContainer.removeAllViews();
		List<GalleryMeta> metas = null;
		if (latest) {
			metas = (List<GalleryMeta>) articleMeta.getRelativeLatest();
		} else {
			metas = (List<GalleryMeta>) articleMeta.getRelativeHotest();
		}
		List<GalleryMeta> retMetas = new ArrayList<GalleryMeta>();
		if (metas.size() > 6) {
			for (int i = 0; i < 6; i++) {
				retMetas.add(metas.get(i));
			}
		} else {
			retMetas.addAll(metas);
		}
		int size = retMetas.size();
		if (size == 0) {			
			rootView.findViewById(R.id.splitline_gone).setVisibility(View.GONE);
			rootView.findViewById(R.id.label_relative).setVisibility(View.GONE);
			relativeLinear.setVisibility(View.GONE);
		}
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GridView gridView = (GridView) inflater.inflate(R.layout.article_relative_pic_layout, relativeListContainer, false);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(new RelatedAdapter(retMetas));
		relativeListContainer.addView(gridView);
	}
	
	/**
	 * Each grid cell gets a listener bound to this fragment with its data object and adapter
	 * position.
	 */
	private View.OnClickListener createItemClickListener(Object data,int position) {
		return new ArticleItemClickListener(this, position, data);
	}
	

	/**
	 * Grid adapter over either gallery items or news items. Each constructor sets exactly one
	 * list, and every lookup checks the gallery list first. Cells are recycled through the
	 * ViewHolder stored in the view tag.
	 */
	class RelatedAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private int itemHeight;
		private int itemWidth;

		/**
		 * Cell size in pixels: the height is 105 dp, and the width is half of the screen width
		 * minus two 25 dp margins and a 10 dp gap. At 1080 px and density 3, that is (1080 - 150 -
		 * 30) / 2 = 450 wide by 315 high.
		 */
		public RelatedAdapter(List<GalleryMeta> galleryMetas) {
			this.galleryItems = galleryMetas;
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemHeight = (int)(105 * getActivity().getResources().getDisplayMetrics().density);
			itemWidth = (getActivity().getResources().getDisplayMetrics().widthPixels
					- (int)(25 * getActivity().getResources().getDisplayMetrics().density) * 2
					-(int)(10*getActivity().getResources().getDisplayMetrics().density)) / 2;
		}

		/**
		 * Computes the same cell size as the gallery constructor.
		 */
		public RelatedAdapter(ArrayList<NewsMeta> newsMetas) {
			this.newsItems = newsMetas;
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemHeight = (int)(105 * getActivity().getResources().getDisplayMetrics().density);
			itemWidth = (getActivity().getResources().getDisplayMetrics().widthPixels
					- (int)(25 * getActivity().getResources().getDisplayMetrics().density) * 2
					- (int)(10 * getActivity().getResources().getDisplayMetrics().density)) / 2;
		}
		
		private List<NewsMeta> newsItems;
		private List<GalleryMeta> galleryItems;

		@Override
		public int getCount() {
			// Returns 0 when neither list is set.
			if(null != galleryItems) {
				return galleryItems.size();
			}
			if(null != newsItems) {
				return newsItems.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(null != galleryItems) {
				return galleryItems.get(position);
			}
			if(null != newsItems) {
				return newsItems.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.article_relative_pic_item,parent,false);
				holder.image = (ImageView) view.findViewById(R.id.imageview);
				holder.titleView = (TextView) view.findViewById(R.id.title);
				holder.playLayout=(RelativeLayout) view.findViewById(R.id.play_layout);
				holder.timeView = (TextView) view.findViewById(R.id.time);
				holder.playTextView=(TextView) view.findViewById(R.id.play_text);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Non-article hosts get the night placeholder background and night text colours.
			if(!comeFrom.equals(ArticleActivity.TAG)){
			    holder.image.setBackgroundResource(R.drawable.night_default_image);
			    holder.titleView.setTextColor(getActivity().getResources().getColor(R.color.night_139));
			    holder.timeView.setTextColor(getActivity().getResources().getColor(R.color.night_140));
			}
			if(null != galleryItems) {
			    // Gallery cells hide the play overlay. Their time text is written only for a
			    // positive timestamp.
			    holder.playLayout.setVisibility(View.GONE);
				GalleryMeta meta = galleryItems.get(position);
				holder.titleView.setText(meta.getTitle());
				if(meta.getTime()>0){
					holder.timeView.setText(DateUtil.getDistanceTime(meta.getTime()));
				}
				// The cell width and height go to GlideUtil.loadImage in a Bundle along with the
				// image view.
				Bundle bundle = new Bundle();
				bundle.putInt("width", itemWidth);
				bundle.putInt("height", itemHeight);
				GlideUtil.loadImage(ArticleMoreFragment.this,meta.getCover(),0.1f,0,holder.image,bundle);
				view.setOnClickListener(createItemClickListener(meta,position));
			}else if(null != newsItems) {
                // News cells show the play overlay with the video duration formatted by
                // DateUtil.parserTimeLongToHMS in white.
                holder.playLayout.setVisibility(View.VISIBLE);
				NewsMeta meta = newsItems.get(position);
				holder.titleView.setText(meta.getTitle());
				
				
				if(meta.getTime() > 0) {
					holder.timeView.setText(DateUtil.getDistanceTime(meta.getTime()));
				}
				holder.playTextView.setTextColor(Color.parseColor("#ffffff"));
				holder.playTextView.setText(DateUtil.parserTimeLongToHMS(meta.getVideo_duration()));
				Bundle bundle = new Bundle();
				bundle.putInt("width", itemWidth);
				bundle.putInt("height", itemHeight);
				GlideUtil.loadImage(ArticleMoreFragment.this,meta.getImg(),0.1f,0,holder.image,bundle);
				view.setOnClickListener(createItemClickListener(meta,position));
			}
			return view;
		}
		
		/**
		 * Holds the views found once per inflated cell, so recycled cells skip findViewById.
		 */
		class ViewHolder {
			ImageView image;
			TextView titleView;
			TextView timeView;
			TextView playTextView;
	        RelativeLayout playLayout;
		}

	}
	
	private void openRelatedNews(NewsMeta meta) {		
		// ArticleActivity.SOURCE is set to "1" before the launch.
		ArticleActivity.SOURCE = "1";		
		// A type that fails to parse stays -1, and the finally block opens the article either way,
		// passing tagType as a string.
		int type = -1;
		try {
			type = Integer.parseInt(meta.getType());
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
		    ArticleActivity.invoke(getActivity(), meta.getId(), type, false, newsSource, tagId, null, meta.getUrl(), tagType + "");
		}
		
		// Only the picture page sends this extra pingback, with an empty e40. The read report with
		// code 101 is made for every host.
		if(pageID.equals("01127")) {
			PingBackBean bean = new PingBackBean("011270003", "", "01127", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e40", "");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, getActivity());
		}
		HttpHelper helper = new HttpHelper();
		helper.reportRead(meta.getId(), String.valueOf(101), "");
	}

	private void openUrl(String url) {
		// A null or empty URL does nothing. Otherwise the external browser loader is used when it
		// reports its browser installed, and WebActivity is used when not.
		if (!TextUtils.isEmpty(url)) { 
			if (OpenQQMttLoader.isBrowserInstalled(getActivity())) {
			OpenQQMttLoader.loadUrl(getActivity(), url, null);
			} else {
				WebActivity.invoke(getActivity(), url,"");
			}
		}
	}

	private PictureActivity pictureActivity;
	private VPlayerActivity videoActivity;
	
	/**
	 * Cancelled and cleared in both onPause and onDetach.
	 */
	Toast toast;
	/**
	 * Starting flag for the heat button. loadHotAd overrides it with true when an ad is placed.
	 */
	boolean heatState = false;

	private String newsTitle;
	private String newsSource;

	/**
	 * Used in the ad channel key, in HeatTask and when opening a related article.
	 */
	String tagId = "";

	/**
	 * May be replaced by a value derived from tagId inside the ad loaders when it is 0.
	 */
	int tagType;

	private boolean isFromZq = false;

	boolean bAnimShouldStart = false;
	
	/**
	 * Returning false for every message lets the Handler fall through to its own handleMessage.
	 * Posted runnables run regardless.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Cancels the toast, drops every pending callback and message on uiHandler, including posted
	 * heat runnables, and clears showingAnimation before detaching.
	 */
	@Override
	public void onDetach() {
		if(toast!=null){
			toast.cancel();
			toast = null;
		}
		if(uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		showingAnimation = false;
		super.onDetach();
	}

	/**
	 * Empties both ad containers, stops the banner and releases the SoundPool loaded in
	 * onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(popularizeContainer != null) {
			popularizeContainer.removeAllViews();
		}
		if(bannerAdView != null) {
			bannerAdView.stop();
		}
		if(adContainer != null) {
			adContainer.removeAllViews();
		}
		if(soundPool != null) {
			soundPool.release();
		}
	}
	
	/**
	 * The toast and the banner are stopped before the superclass pause.
	 */
	@Override
	public void onPause() {
	    if(toast != null) {
	        toast.cancel();
	        toast = null;
	    }
        if(bannerAdView != null) {
            bannerAdView.stop();
        }
	    super.onPause();
	}
	
	private SoundPool soundPool;
	private int soundId;

	/**
	 * musicPlayable lets setHotNum start the looping sound only on its first call.
	 */
	boolean musicPlayable = true;
	boolean adReady;
	/**
	 * Posts HotNumShowRunnable after 30 ms, only when both heat labels exist and the fragment is
	 * attached.
	 */
	public void showAnimation() {
		if(null != heatDegreeView && null != heatDegreeViewDa){
		if (getActivity() != null) {
			uiHandler.postDelayed(new HotNumShowRunnable(this), 30);
		}
		}
	}
	
	/**
	 * Called during a long press. It posts one HotNumIncrementRunnable per call until the fragment
	 * is stopped or pressCount passes 99. When no hot ad is shown, the first call starts the sound
	 * at full volume, looping until paused or released. Later calls resume it after pauseMusic.
	 */
	public void setHotNum() {
		// pressCount 99 still posts, while 100 returns. startLongClick resets the count to 0.
		if (pressCount > 99) {
			return;
		}
		if (isStopped) {
			return;
		}
		uiHandler.post(new HotNumIncrementRunnable(this));
		if(!adShown){
			if(musicPlayable){
				musicPlayable = false;
				streamIdNumber = soundPool.play(soundId, 1, 1, 0, -1, 1f);
			}
			if(musicPaused) {
				musicPaused = false;
				soundPool.resume(streamIdNumber);
			}
		}
	}

	/**
	 * Reset to 0 in startLongClick.
	 */
	int pressCount;
	int extraCount;
    
	boolean musicPaused = false;//用来标记音乐是否暂停
	int streamIdNumber = -1;//播放声音的编号,用于停止播放

	/**
	 * Sets the flag so the next setHotNum resumes the same stream. The pause call is made only
	 * once a stream id exists.
	 */
	public void pauseMusic() {
		musicPaused = true;
		if(null != soundPool && streamIdNumber != -1) {
			soundPool.pause(streamIdNumber);
		}
		
	}

	/**
	 * Returns 0 before the heat number view is bound.
	 */
	@SuppressWarnings("deprecation")
	public int getHeatNumber() {
		int number = 0;
		if(null != heatNumberView) {
			number = heatNumberView.getTotalNumber();
		}
		return number;
	}
	

	/**
	 * Sends its own increment for this article and tag off the UI thread, and ignores the
	 * response.
	 */
	private class HeatTask extends AsyncTask<Void, Void, Void> {

		private final int increment;

		HeatTask(int increment) {
			this.increment = increment;
		}

		@Override
		protected Void doInBackground(Void... params) {
				// articleMeta and tagId are read on the worker thread when the task runs.
				HttpHelper mHelp = new HttpHelper();
				mHelp.heat(articleMeta.getId(), articleMeta.getType(),
						increment + "", tagId);
			return null;
		}

	}
	
	/**
	 * Every loaded comment item is appended here; a repeated load adds to the list instead of
	 * replacing it.
	 */
	public List<CommentListNewModel.CommentListNewModelItem> newModelItems = new ArrayList<CommentListNewModel.CommentListNewModelItem>();

    /**
     * Built in onCommentsLoaded under a picture host. onResume recolours it whenever it exists.
     */
    public CommentAdapter mCommentAdapter;
    
    /**
     * Indexed by the saved black-background setting in onResume. There are five entries, so valid
     * indices are 0 to 4.
     */
    private String [] backgroundColors = new String[]{"#2e2e2e", "#392e2b", "#3c3a33", "#2e2f39", "#2e2e2e"};

	/**
	 * Fetches comments on a worker thread and hands the result back on the UI thread.
	 */
	class CommentLoadTask extends AsyncTask<Void, Void, viva.reader.network.Result<CommentListNewModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected viva.reader.network.Result<CommentListNewModel> doInBackground(Void... params) {
			return loadComments();
		}

		@Override
		protected void onPostExecute(viva.reader.network.Result<CommentListNewModel> result) {
			handleCommentResult(result);
		}

		protected viva.reader.network.Result<CommentListNewModel> loadComments() {
			HttpHelper helper = new HttpHelper();
			return helper.getCommentList(articleId, articleType, "0", "5", 3);
		}

		protected void handleCommentResult(viva.reader.network.Result<CommentListNewModel> result) {
			// A null result or any non-zero code counts as a failure.
			if (result == null || result.getCode() != 0) {
				onCommentsFailed();
			} else {
				onCommentsLoaded(result);
			}
		}
	}

	/**
	 * Returns early when detached, since the result arrives asynchronously. A picture host is told
	 * the total comment count, or 0 when the model is null. The list is shown only with at least
	 * one item, using an adapter over pictureActivity.newModel's list after it is replaced with
	 * the loaded items. Group clicks go to CommentGroupClickListener.
	 */
	private void onCommentsLoaded(viva.reader.network.Result<CommentListNewModel> result) {
		if (getActivity() == null) {
			return;
		}
		CommentListNewModel commentListNew = result.getData();		
		int count = 0;
		if (commentListNew != null) {
			count = commentListNew.getCommentCount();
		}
		if(getActivity() != null && getActivity() instanceof PictureActivity) {
			((PictureActivity) getActivity()).setCommentCount(count);
		}
		
		if (commentListNew != null && commentListNew.getListNewModelItems().size() > 0) {
			commentContainer.setVisibility(View.VISIBLE);
			newModelItems.addAll(commentListNew.getListNewModelItems());
			if(getActivity() != null && getActivity() instanceof PictureActivity){
			    pictureActivity.newModel.setListNewModelItems(commentListNew.getListNewModelItems());
			    mCommentAdapter = new CommentAdapter(getActivity(), pictureActivity.newModel.getListNewModelItems(), null);
			}
			commentListView.setAdapter(mCommentAdapter);
			mCommentAdapter.setArticleFlag(true);
			if(!comeFrom.equals(ArticleActivity.TAG)){
			    mCommentAdapter.setFromPicture(true);
			}
			commentListView.setOnGroupClickListener(new CommentGroupClickListener(this));
		}
	}

	/**
	 * A failure changes nothing. commentContainer is made visible only by onCommentsLoaded.
	 */
	private void onCommentsFailed() {
		
	}
	/**
	 * True once a hot ad view sits in adContainer. While it is true, the heat sound is neither
	 * prepared nor played.
	 */
	private boolean adShown;
	
	private AdHotView hotViewAd = null;

	private AdView hotAdView = null;
	
	/**
	 * Builds the ad channel key, picks a hot ad source, and places whichever view results into
	 * adContainer. A placed ad also sets the heat button flag and adShown.
	 */
	private void loadHotAd(){
		adShown = false;
		adReady = false;
		if (getActivity() == null) {
			return;
		}

		String channel = "";
		VivaLog.d(LOG_TAG, "tag id: " + tagId);
		VivaLog.d(LOG_TAG, "tag type: " + tagType);
		// The channel key is "type.id": tagType 3 with tagId "45" gives "3.45". When tagType is 0
		// it is first derived from tagId and kept in the field. With no tagId the key stays empty.
		if (tagType!=0&&!TextUtils.isEmpty(tagId)) {
			channel = tagType + "." + tagId;
		}else if(!TextUtils.isEmpty(tagId)){
			tagType = CommonUtils.getTagType(tagId);
			channel = tagType + "." + tagId;
		}
		VivaLog.d(LOG_TAG, "addSdkHeatView(). channel: " + channel);
		// ZQ pages with a preloaded non-empty hot view list use its first entry as an AdHotView.
		// Every other page asks GetAd for an AdView on the channel, which may be null.
		if (isFromZq && GetAd.instance().getmHotViewList() != null && GetAd.instance().getmHotViewList().size() > 0) {
			hotViewAd = new AdHotView(getActivity());
			hotViewAd.setAdData(GetAd.instance().getmHotViewList().get(0));
			hotViewAd.create();
			hotViewAd.setListener(new HotAdPopupShowListener(this), new HotAdViewListener(this));
		}else{			
		 hotAdView = GetAd.instance().getHotView(getActivity(), channel, new ArticleHotAdPopupListener(this),  new ArticleHotAdViewListener(this));
		}
		// The container is hidden first and shown again only when an ad view is actually added.
		adContainer.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (hotViewAd != null) {
			hotViewAd.setShareListener(new ArticleAdShareListener(this));
		}else if(hotAdView != null){
			hotAdView.setShareListener(new AdShareListener(this));
		}
		if (hotViewAd != null) {
			adContainer.addView(hotViewAd, params);
			adContainer.setVisibility(View.VISIBLE);
			heatButton.setBoolean(true);
			adShown = true;
		}else if (hotAdView != null) {
			adContainer.addView(hotAdView, params);
			adContainer.setVisibility(View.VISIBLE);
			heatButton.setBoolean(true);
			adShown = true;
		}
	}
	
	AdView bannerAdView;
	
	/**
	 * Uses the same channel derivation as loadHotAd. On ZQ pages a non-null preloaded banner list
	 * is used as is; otherwise FOOT_BAN ads are requested for the channel. Only a non-null first
	 * entry is used, and AdView.getAdViewByAdViewType picks the view by its type, possibly
	 * returning null. A created banner is pinned to the bottom of popularizeContainer, which stays
	 * hidden otherwise.
	 */
	private void loadBannerAd(){
		if (getActivity() == null) {
			return;
		}
		 popularizeContainer = (ViewGroup)rootView.findViewById(R.id.popularize_container);
		 popularizeContainer.setVisibility(View.GONE);
		 // Cleared so a view from an earlier call is not re-added.
		 bannerAdView = null;

		 String channel = "";
		 VivaLog.d(LOG_TAG, "tag id: " + tagId);
		 VivaLog.d(LOG_TAG, "tag type: " + tagType);
		 if (tagType!=0&&!TextUtils.isEmpty(tagId)) {
			channel = tagType + "." + tagId;
		}else if(!TextUtils.isEmpty(tagId)){
			tagType = CommonUtils.getTagType(tagId);
			channel = tagType + "." + tagId;
		}
		 VivaLog.d(LOG_TAG, "addSdkArticleBannerView(). channel: " + channel);

		 List<AdData> list = null;
			if (isFromZq && GetAd.instance().getmBannerViewList() != null) {
				list = GetAd.instance().getmBannerViewList();
			} else {
				list = GetAd.instance().getAdDataByChannelAndTypeV2(getActivity(),channel, "FOOT_BAN");
			}
		 if (list != null && list.size() > 0 && list.get(0) != null) {
				AdData data = list.get(0);
				bannerAdView = AdView.getAdViewByAdViewType(getActivity(), data.type);
				if (bannerAdView != null) {
					bannerAdView.setAdData(data);
					bannerAdView.setShareListener(new AdShareJumpListener(this));					
					bannerAdView.create();
				}
			}
		 if (bannerAdView != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				popularizeContainer.addView(bannerAdView, params);	
				popularizeContainer.setVisibility(View.VISIBLE);
		 }
		
	}

	
	/***************************长按处理**************************/
	
	/**
	 * 长按开始
	 */
	final void startLongClick() {
		VivaLog.d(LOG_TAG, "longClickStart(). current time: " + System.currentTimeMillis());
		// A timer left over from an earlier press is cancelled, so only one timer ticks at a time.
		if (null != heatTimer){
			heatTimer.cancel();
			heatTimer = null;
		}
		pressCount = 0;
		heatTicks = 0;
		heatTimer = new Timer();
		heatTimerTask = new HotNumTimerTask(this);
		// HotNumTimerTask runs at once and then every 50 ms on the timer's own thread, so a 1
		// second press gives about 20 ticks.
		heatTimer.schedule(heatTimerTask, 0, 50);
	}
	
	/**
	 * 长按结束
	 */
	final void endLongClick() {
		VivaLog.d(LOG_TAG, "longClickEnd(). current time: " + System.currentTimeMillis());
		// The count animation is shown before the timer is cancelled. A cancelled Timer cannot be
		// rescheduled, which is why startLongClick always creates a new one.
		showAnimation();
		if(null != heatTimer){
			heatTimer.cancel();
			heatTimer = null;
		}
	}
	
	/**
	 * Reset to 0 at the start of each long press.
	 */
	int heatTicks;
	
	/**
	 * Cleared in onDetach.
	 */
	boolean showingAnimation = false;
	
	/**
	 * 热度增量
	 */
	int heatIncrement;
	
}
