/*
 * Builds the panel shown below a comic chapter, with previous and next chapter buttons, share
 * buttons, a heat button with its counter and sound, a list of up to six newest comics, a short
 * comment list and two ad slots. newInstance packs its arguments into a Bundle, and onCreateView
 * unpacks them, reads the stored page order for the comic and the shared chapter list, and sets
 * which chapter buttons work. onCreateView then sets up the banner ad, fills the related list,
 * starts the comment load and sets up the heat ad, in that order. onClick navigates by chapter
 * index and then reports the click through sendPingBack. A heat is counted locally at once by
 * applyHeat and sent to the server by a background HeatTask, while long presses drive a 50 ms
 * Timer and handler runnables that count hotNumber up.
 */
package viva.reader.fragment.comic;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.model.AdData;
import com.solnorix.view.AdHotView;
import com.solnorix.view.AdView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.article.CommentAdapter;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.article.ArticleMoreMetaInterface;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.NewsMeta;
import viva.reader.meta.comic.Chapter;
import viva.reader.meta.comic.ChapterDetail;
import viva.reader.meta.comic.Comic;
import viva.reader.meta.comic.NewestListItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.ScreenManager;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VivaLog;
import viva.reader.widget.HeatButton;
import viva.reader.widget.HeatNumberView;

/**
 * 漫画正文下方
 */
@SuppressLint("ResourceAsColor")
public class ComicArticleMoreFragment extends BaseFragment implements Handler.Callback,
		View.OnClickListener , AdapterView.OnItemClickListener{
	/**
	 * Tag for the VivaLog debug lines written during ad setup and long-click handling.
	 */
	private static final String LOG_TAG = ComicArticleMoreFragment.class
			.getSimpleName();
	
	/**
	 * Read from the "mGalleryMeta" argument in onCreateView and never null-checked; it supplies
	 * the comic type and the starting hot count, and applyHeat raises its hot value locally.
	 */
	private ChapterDetail chapterDetail;

	/**
	 * When true, onCreateView adds a top margin of 50 dp to sourceUriContainer.
	 */
	private boolean moreMargin;
	/**
	 * Compared with ArticleActivity.TAG and ComicPictureActivity.TAG to choose pageID, the
	 * pingback codes and the comment adapter mode; sendPingBack and onCommentsLoaded call equals
	 * on it directly, so it must be non-null by then.
	 */
	String comeFrom = "";
	TextView heatDegreeTextView;
	TextView heatDegreeTextViewDa;
	/*
	 * views
	 */
	private View rootView;

	/**
	 * 上一篇;下一篇;
	 */
	private TextView forwardButton;
	private TextView backwardButton;
	/**
	 * Receives the extra top margin when moreMargin is set.
	 */
	private LinearLayout sourceUriContainer;

	/**
	 * Hidden together with the related heading and split line when there are no newest items.
	 */
	private LinearLayout labelRelativeLinear;
	
	// 默认加载图片
	int loadingImageRes;
	
	/*
	 * 数据容器
	 */
	private ViewGroup relativeListContainer;

	/*
	 * 操作项
	 */
	private HeatNumberView heatNumberView;

	private HeatButton heatButton;

	private LinearLayout commentContainer;
	private ExpandableListView commentList;
	/**
	 * Created only when the host is ComicPictureActivity and at least one comment arrives;
	 * onResume recolours it only once it exists.
	 */
	public CommentAdapter mCommentAdapter;


	// 数据项
	private List<NewestListItem> newestItems;
	/**
	 * Indexed by the white-background preference in onResume, so that stored value must be between
	 * 0 and 3.
	 */
	private String[] lightBackgrounds = { "#f5f5f5", "#fff1e0", "#f2efd7",
			"#eeebf4" };
	private String[] darkBackgrounds = { "#2e2e2e", "#392e2b", "#3c3a33",
			"#2e2f39" };
	/**
	 * Copied from chapterDetail.getType() in onCreateView.
	 */
	private int comicType;
	/**
	 * articleId and articleType come from ComicPictureActivity only; with any other host they stay
	 * null and are passed to the comment request as they are.
	 */
	private String articleId;
	private String articleType;
	private ComicPictureActivity pictureActivity;
	private VPlayerActivity playerActivity;
	private ArticleMoreMetaInterface articleMeta;
	private LinearLayout bottomLeftShare;
	private LinearLayout bottomCenterShare;
	private LinearLayout bottomRightShare;
	
	/**
	 * Last heat coefficient passed to applyHeat.
	 */
	private int heatValue;
	boolean heatLocked = false;

	/**
	 * tagId and tagType are joined as "type.id" to form the ad channel; the ad setup methods may
	 * fill tagType from the tag id.
	 */
	private String tagId = "";
	private String tagType = "";
	/**
	 * Initial enabled flag for heatButton; setupHeatAd switches the button on whenever it attaches
	 * an ad view.
	 */
	private boolean heatEnabled = false;

	/**
	 * Holds the heat ad view and stays hidden unless setupHeatAd attaches one.
	 */
	private RelativeLayout adContainer;
	boolean adShown;
	/**
	 * 广告是否已准备好？
	 */
	boolean adReady;
	/**
	 * Written in onDetach but not read anywhere here.
	 */
	private boolean detached = false;
	/**
	 * adView and hotAdView are the two heat ad forms; setupHeatAd fills at most one of them.
	 */
	private AdView adView = null;
	private AdHotView hotAdView = null;
	/**
	 * Points to the application-wide VivaApplication.listChapter when it has entries, so it is
	 * shared rather than copied; otherwise it is a new empty list.
	 */
	private ArrayList<Chapter> chapterList;
	/**
	 * True only when the stored comic file for this comic decodes to exactly "true"; it changes
	 * how position maps to an index in chapterList.
	 */
	private boolean pageOrderReversed;
	/**
	 * When true, both ad slots take their data from GetAd's preloaded lists instead of a channel
	 * lookup.
	 */
	private boolean fromZQ;
	private String newsTitle;
	private String newsSource;
	/**
	 * Created by startLongClick and cancelled by endLongClick, or before a new timer replaces it.
	 */
	Timer longClickTimer;
	private TimerTask longClickTask;
	/**
	 * Index of this chapter in display order; the navigation buttons move it by one.
	 */
	private int position;
	private Comic comic;

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return super.getLayoutInflater(savedInstanceState);
	}

	public View getLayout() {
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Stores every argument under the key that onCreateView reads back; ChapterDetail and Comic go
	 * in with putSerializable, so both must be Serializable.
	 */
	public static ComicArticleMoreFragment newInstance(
			ChapterDetail mGalleryMeta, boolean moreMargin, String comeFrom,
			String newsTitle, String newsSource, String tagid, int position,Comic comic,String tagType,boolean isFromZQ) {
		ComicArticleMoreFragment frag = new ComicArticleMoreFragment();
		Bundle args = new Bundle();
		args.putSerializable("mGalleryMeta", mGalleryMeta);
		args.putBoolean("moreMargin", moreMargin);
		args.putString("comeFrom", comeFrom);
		args.putString("newsTitle", newsTitle);
		args.putString("newsSource", newsSource);
		args.putString("tagid", tagid);
		args.putInt("position", position);
		args.putSerializable("comic", comic);
		args.putString("tagType", tagType);
		args.putBoolean("isFromZQ", isFromZQ);
		frag.setArguments(args);
		return frag;

	}

	/**
	 * Set once the heat animation has played on scroll; it is saved in onSaveInstanceState and
	 * restored in onCreate, so a recreated fragment does not play the animation again.
	 */
	private boolean hasAnimated;
	boolean paused;

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears both ad references so that only setupHeatAd decides which one exists.
		hotAdView = null;
		adView = null;
		if (savedInstanceState != null)
			hasAnimated = savedInstanceState.getBoolean("has_animated");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// All arguments are unpacked here rather than in onCreate, and every later step of this
		// method depends on them.
		Bundle args = getArguments();
		if (args != null) {
			chapterDetail = (ChapterDetail) args.getSerializable("mGalleryMeta");
			moreMargin = args.getBoolean("moreMargin");
			comeFrom = args.getString("comeFrom");
			newsTitle = args.getString("newsTitle");
			newsSource = args.getString("newsSource");
			position = args.getInt("position");
			tagId = args.getString("tagid");
			comic = (Comic) args.getSerializable("comic");
			tagType = args.getString("tagType");
			fromZQ = args.getBoolean("isFromZQ");
			
			// pageID is set only for these two sources; any other comeFrom value leaves it
			// unchanged.
			if(comeFrom != null){
				if(comeFrom.equals(ArticleActivity.TAG)){
					pageID = "01121";
				} else if(comeFrom.equals(ComicPictureActivity.TAG)){
					pageID = "01127";
				}
			}
		}

		// Its callback is this fragment, whose handleMessage returns false; it mainly carries
		// posted runnables and is handed to heatButton.
		handler = new Handler(this);
		rootView = inflater.inflate(R.layout.fragment_comic_article_more,container, false);
		sourceUriContainer = (LinearLayout) rootView.findViewById(R.id.source_uri_container);
		labelRelativeLinear = (LinearLayout) rootView.findViewById(R.id.label_relative_linear);

		commentContainer = (LinearLayout) rootView.findViewById(R.id.article_comment_container_ll);
		commentList = (ExpandableListView) rootView.findViewById(R.id.article_comment_list_lv);
		adContainer = (RelativeLayout) rootView.findViewById(R.id.image_ad);

		forwardButton = (TextView) rootView.findViewById(R.id.comic_more_forward);
		backwardButton = (TextView) rootView.findViewById(R.id.comic_more_backward);

		//分享
		bottomLeftShare = (LinearLayout) rootView.findViewById(R.id.bottom_left_share);
		bottomCenterShare = (LinearLayout) rootView.findViewById(R.id.bottom_center_share);
		bottomRightShare = (LinearLayout) rootView.findViewById(R.id.bottom_right_share);
		bindShareListeners();

		// The stored flag is read and decoded as UTF-8; if decoding fails, dataStr stays empty and
		// the order counts as normal. comic must be non-null here.
		if(FileUtil.instance().getComicXml("ComicComicPageOrder"+comic.getId())!=null){
			byte[] data =FileUtil.instance().getComicXml("ComicComicPageOrder"+comic.getId());
			String dataStr= "";
			try {
				dataStr = new String(data, VivaHttpRequest.CHARSET_UTF8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(dataStr.equals("true")){
				pageOrderReversed = true;
			}else{
				pageOrderReversed = false;
			}

		}else{
			pageOrderReversed = false;
		}
		
		if(!VivaApplication.listChapter.isEmpty()){
			chapterList = VivaApplication.listChapter;
		}else{
			chapterList = new ArrayList<Chapter>();
		}
		// Reversed order: position 0 disables backward and the last position disables forward, so
		// with 5 chapters position 4 disables forward. With a single chapter the third block runs
		// last and disables both buttons; middle positions keep the layout's default state.
		if (pageOrderReversed) {
			if (position == 0) {
				backwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				backwardButton.setTextColor(Color.parseColor("#777777"));
				forwardButton.setBackgroundResource(R.drawable.comic_bg_more_seleter);
				backwardButton.setClickable(false);
				forwardButton.setClickable(true);
			}
			if (position == chapterList.size() - 1) {
				backwardButton.setBackgroundResource(R.drawable.comic_bg_more_seleter);
				forwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				forwardButton.setTextColor(Color.parseColor("#777777"));
				backwardButton.setClickable(true);
				forwardButton.setClickable(false);
			}
			if (position == 0
					&& position == chapterList.size() - 1) {
				forwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				backwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				forwardButton.setTextColor(Color.parseColor("#777777"));
				backwardButton.setTextColor(Color.parseColor("#777777"));
				forwardButton.setClickable(false);
				backwardButton.setClickable(false);
			}
		} else {
			// Normal order is the mirror image: position 0 disables forward and the last position
			// disables backward.
			if (position == 0) {
				forwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				forwardButton.setTextColor(Color.parseColor("#777777"));
				backwardButton.setBackgroundResource(R.drawable.comic_bg_more_seleter);
				forwardButton.setClickable(false);
				backwardButton.setClickable(true);
			}
			if (position == chapterList.size() - 1) {
				forwardButton.setBackgroundResource(R.drawable.comic_bg_more_seleter);
				backwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				backwardButton.setTextColor(Color.parseColor("#777777"));
				forwardButton.setClickable(true);
				backwardButton.setClickable(false);
			}
			if (position == 0
					&& position == chapterList.size() - 1) {
				forwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				backwardButton.setBackgroundResource(R.drawable.comic_bg_more_no_enable_normal_night);
				forwardButton.setTextColor(Color.parseColor("#777777"));
				backwardButton.setTextColor(Color.parseColor("#777777"));
				forwardButton.setClickable(false);
				backwardButton.setClickable(false);
			}
		}

		// onClick checks the position range again before navigating, so the listeners are attached
		// to both buttons whatever their state.
		forwardButton.setOnClickListener(this);
		backwardButton.setOnClickListener(this);
		
		// Reset on every view creation, so a host other than ComicPictureActivity never keeps ids
		// from an earlier view.
		articleId = null;
		articleType = null;
		if(getActivity() != null && getActivity() instanceof ComicPictureActivity) {
			pictureActivity = (ComicPictureActivity) getActivity();
			articleId = ((ComicPictureActivity)getActivity()).getArticleId();
			articleType = ((ComicPictureActivity)getActivity()).getArticleType();
		} else if(getActivity() != null && getActivity() instanceof VPlayerActivity) {
			playerActivity = (VPlayerActivity) getActivity();
		}
 

		heatButton = (HeatButton) rootView.findViewById(R.id.button_heat);
		// chapterDetail must be non-null from this point on.
		comicType = chapterDetail.getType();
		newestItems = new ArrayList<NewestListItem>();
		loadingImageRes = R.drawable.night_default_loading_internest;

		// Copies at most the first six entries of the shared list: 10 entries give 6 items and 4
		// entries give all 4. The relative_mag pingback cases read indices 0 to 2 of this list.
		if (VivaApplication.newestList.size()>6) {
			for (int i = 0;i<6;i++) {
				newestItems.add(VivaApplication.newestList.get(i));
			}
		}else{
			newestItems.addAll(VivaApplication.newestList);
		}
 
		if (moreMargin) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sourceUriContainer
					.getLayoutParams();
			// The margin is density times 50 px; at a density of 2.0 that is 100 px.
			float scale = getActivity().getResources().getDisplayMetrics().density;
			lp.topMargin = (int) (scale * 50.0F);
			sourceUriContainer.setLayoutParams(lp);
		}

		rootView.findViewById(R.id.button_heat).setOnClickListener(this);

		relativeListContainer = (ViewGroup) rootView.findViewById(R.id.relative_list_container);

		heatDegreeTextView = (TextView) rootView.findViewById(R.id.label_heat_degree_textview);
		heatDegreeTextViewDa = (TextView) rootView.findViewById(R.id.label_heat_degree_textview_da);

		// The sound pool is built only while no heat ad is ready, and setHotNum plays soundId from
		// it. From Lollipop on, a builder with the system stream as legacy type is used; earlier
		// versions use the two-stream constructor.
		if (!adReady) {
			if(AppUtil.hasLollipop()){
				SoundPool.Builder builder = new SoundPool.Builder();
				builder.setMaxStreams(2);
				AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
				attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
				builder.setAudioAttributes(attrBuilder.build());
				soundPool = builder.build();
			}else{
				soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
			}
			soundId = soundPool.load(getActivity(), R.raw.hott, 1);
		}

		heatButton.setBoolean(heatEnabled);
		heatButton.setHandler(handler);
		int hot = this.chapterDetail.getHot();
		// The default hot count comes from the locally stored user record for the current login
		// id.
		int defHotCount = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity())).getDefHotCount();
		heatButton.setHot(hot,defHotCount);
		heatButton.setOnClickListener(this);

		rootView.findViewById(R.id.text_ad).setOnClickListener(this);

		heatNumberView = (HeatNumberView) rootView.findViewById(R.id.label_heat_degree);
		// The counter starts at the chapter's hot total, and getHeatNumber reads it back.
		heatNumberView.setTotalNumber(this.chapterDetail.getHot());

		// setupHeatAd runs last and may call heatButton.setBoolean(true), which overrides the
		// heatEnabled value set above.
		setupBannerAd();
		refreshRelatedList(true);
		AppUtil.startTask(new CommentLoadTask());
		setupHeatAd();

		return rootView;
	}

	/**
	 * 控制器：分享
	 */
	private void bindShareListeners(){
		bottomLeftShare.setOnClickListener(this);
		bottomCenterShare.setOnClickListener(this);
		bottomRightShare.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		int isWhite = SharedPreferencesUtil.getWhiteBackgound(getActivity());
		// The background is always the dark colour; only the comment adapter's colour follows the
		// preference.
		rootView.setBackgroundColor(Color.parseColor("#212121"));
		
		if(mCommentAdapter!=null){
			mCommentAdapter.setArticleColor(Color.parseColor(lightBackgrounds[isWhite]));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("has_animated", hasAnimated);
	}

	/**
	 * Together with scrollCount and hasAnimated, this decides when the heat animation plays and
	 * whether clicks are accepted.
	 */
	boolean animationReady = true;

	int scrollCount = 0;

	/**
	 * The first call clears animationReady, one time only. After that, each call finds
	 * heatNumberView's top in window coordinates, and with a 1920 px screen, loc[1] = 800 plays
	 * the 1500 ms animation once and sets hasAnimated, while loc[1] = 2100 clears animationReady
	 * again. Once hasAnimated is true, every call returns early.
	 */
	public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		if (scrollCount == 0) {
			animationReady = false;
			scrollCount++;
		}

		if (heatNumberView == null || hasAnimated)
			return;

		int[] loc = new int[2];
		heatNumberView.getLocationInWindow(loc);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		if (loc[1] > 0 && loc[1] < screenHeight) {
			if (!animationReady) {
				heatButton.setAnimDuration(1500);
				heatButton.startAnimation();
				this.heatNumberView.perfromWholeAnim();
				animationReady = true;
				hasAnimated = true;
			}
		} else {
			animationReady = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Before any scroll animationReady is still true, so clicks work; after the first scroll
		// they are ignored until the heat animation has played.
		if (!hasAnimated && !this.animationReady) {
			return;
		}

		int id = v.getId();
		switch (id) {
		// 底部分享
		case R.id.bottom_left_share:
		case R.id.bottom_center_share:
		case R.id.bottom_right_share:
			if (getActivity() != null
					&& getActivity() instanceof ComicPictureActivity) {
				((ComicPictureActivity) getActivity()).intentToShare(true,id);
			}
			break;

		case R.id.source_uri_container_mag:
			startActivity(VPlayerActivity.genIntent(getActivity(),
                    articleMeta.getPriurl(), articleMeta.getNewMeta_Brand_Mag().getId()));
		    break;
		// In reversed order the list index is size-1-position. With 5 chapters and position 1,
		// forward opens index 2 at position 2; in normal order, position 3 opens index 2 at
		// position 2. destroyActivityPic runs before the new chapter is opened.
		case R.id.comic_more_forward:			
			if (pageOrderReversed) {
				if (position >= 0 && position < chapterList.size()-1) {
					ScreenManager.destroyActivityPic();
					String nextChapterId = chapterList.get(chapterList.size()-1-position-1).getId();
					ComicPictureActivity.invoke(getActivity(), nextChapterId, "15", false,"",comic.getId(),comic,position+1,tagType,false);
				}
			} else {
				if (position > 0 && position <= chapterList.size()-1) {
					ScreenManager.destroyActivityPic();
					String nextChapterId = chapterList.get(position-1).getId();
					ComicPictureActivity.invoke(getActivity(), nextChapterId, "15", false,"",comic.getId(),comic,position-1,tagType,false);
				}
			}
			break;
		// Reversed, with 5 chapters and position 2, backward opens index 3 at position 1; normal,
		// position 1 opens index 2 at position 2.
		case R.id.comic_more_backward:
			if (pageOrderReversed) {
				if (position > 0) {
					ScreenManager.destroyActivityPic();
					String nextChapterId = chapterList.get(chapterList.size()-1-position+1).getId();
					ComicPictureActivity.invoke(getActivity(), nextChapterId, "15", false,"",comic.getId(),comic,position-1,tagType,false);
				}
			} else {
				if (position >= 0 && position < chapterList.size()-1) {
					ScreenManager.destroyActivityPic();
					String nextChapterId = chapterList.get(position+1).getId();
					ComicPictureActivity.invoke(getActivity(), nextChapterId, "15", false,"",comic.getId(),comic,position+1,tagType,false);
				}
			}
			break;
		default:
			break;
		}
		// pingback
		sendPingBack(v);
	}

	/**
	 * Chooses an event code from the source page and the clicked view id. The relative_mag cases
	 * build and send their own bean at once, with a referrer page and the item id as e42. The
	 * other matched cases only set jsonString, plus the e45 extra for related items, and the
	 * shared block at the end sends it.
	 */
	private void sendPingBack(View v) {
		String jsonString = null;
		String extraKey = null;
		String value  = null;
		String pageReferer = "";
		String currentPage = "";
		int id = v.getId();
		if(comeFrom.equals(ArticleActivity.TAG)){
			currentPage = "01121";
			switch (id) {
				case R.id.button_heat:
					jsonString = "011210004";
					break;
				case R.id.news_relative_item_container:
					jsonString = "011210009";
					extraKey = "e45";
					// This view's tag must be a NewsMeta for the cast to succeed.
					value = String.valueOf(((NewsMeta)v.getTag()).getPosition());
					break;
				case R.id.relative_mag_one:
				{
					pageReferer = "01132";
					PingBackBean data = new PingBackBean("011210011", "", currentPage, pageReferer);
					PingBackExtra mExtra = new PingBackExtra();
					// The relative_mag cases read newestItems indices 0, 1 and 2, so that many
					// items must exist.
					mExtra.setMap("e42", String.valueOf(newestItems.get(0).getId()));
					data.setJsonBeanExtra(mExtra);
					PingBackUtil.JsonToString(data,getActivity());
					break;
				}
				case R.id.relative_mag_two:
				{
					pageReferer = "01132";
					PingBackBean data = new PingBackBean("011210011", "", currentPage, pageReferer);
					PingBackExtra mExtra = new PingBackExtra();
					mExtra.setMap("e42", String.valueOf(newestItems.get(1).getId()));
					data.setJsonBeanExtra(mExtra);
					PingBackUtil.JsonToString(data,getActivity());
					break;
				}
				case R.id.relative_mag_three:
				{
					pageReferer = "01132";
					PingBackBean data = new PingBackBean("011210011", "", currentPage, pageReferer);
					PingBackExtra mExtra = new PingBackExtra();
					mExtra.setMap("e42", String.valueOf(newestItems.get(2).getId()));
					data.setJsonBeanExtra(mExtra);
					PingBackUtil.JsonToString(data,getActivity());
				}
				default:
					break;
			}
		} else if(comeFrom.equals(ComicPictureActivity.TAG)) {
			currentPage = "01127";
			switch (id) {
				case R.id.button_heat:
					jsonString = "011270001";
					break;
				case R.id.news_relative_item_container:
					jsonString = "011270003";
					extraKey = "e45";
					value = String.valueOf(((NewsMeta)v.getTag()).getPosition());
					break;
				default:
					break;
			}
		}
		
		
		// Only the cases that set jsonString reach here. The extra entry is attached only when a
		// value was collected, and extraKey is always set together with value.
		if(jsonString != null){
			PingBackBean data = new PingBackBean(jsonString, "", currentPage, pageReferer);
			if(value != null){
				PingBackExtra mExtra = new PingBackExtra();
				mExtra.setMap(extraKey, value);
				data.setJsonBeanExtra(mExtra);
			}
			PingBackUtil.JsonToString(data,getActivity());
		}
	}

	/**
	 * 本地立即处理热度: 动画 以及 文字数据刷新
	 */
	final void applyHeat(int heat) {
		// Each HeatTask carries its own value, so a second heat does not overwrite the first.
		heatValue = heat;
		// The stored hot rises by exactly 1 whatever heat is, while heat itself goes to the number
		// view and to the server.
		int hotNumber = chapterDetail.getHot();
		chapterDetail.setHot(hotNumber+1);//heat是做为系数 而1 表示的才是热度值
		heatButton.setAnimDuration(800);
		heatButton.heat();
		heatNumberView.handleHeat(heat);
		// The server call runs in the background, and its result is not checked.
		AppUtil.startTask(new HeatTask(heat));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	/**
	 * needRefresh is passed on to fillRelatedList, which does not read it.
	 */
	private void refreshRelatedList(boolean needRefresh) {

		fillRelatedList(needRefresh);
	}

	/**
	 * 阅读更多的
	 * 
	 * @param needRefresh
	 */
	private void fillRelatedList(boolean needRefresh) {
		// Clearing first means a repeated call does not add the rows twice; getActivity() must be
		// non-null for the inflater below.
		relativeListContainer.removeAllViews();

		List<NewestListItem> listItems = newestItems;
		if (listItems.size() == 0) {
			rootView.findViewById(R.id.label_relative).setVisibility(View.GONE);
			rootView.findViewById(R.id.splitline_gone).setVisibility(View.GONE);
			labelRelativeLinear.setVisibility(View.GONE);
		}
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < listItems.size(); ++i) {
			final NewestListItem item = listItems.get(i);
			View itemView = null;
			ImageView backgroundImageView;
			itemView = inflater.inflate(R.layout.article_relative_layout,
					relativeListContainer, false);
			// Each row is tagged with its item, and ComicItemClickListener handles its clicks.
			itemView.setTag(item);
			itemView.setOnClickListener(new ComicItemClickListener(this, item));
			TextView titleTextView = (TextView) itemView
					.findViewById(R.id.relative_list_item_title);
			titleTextView.setText(item.getTitle());
			TextView subTextView = (TextView) itemView
					.findViewById(R.id.relative_list_item_subtitle);
			subTextView.setText("" + DateUtil.parserComicTimeLongToMD(item.getLastTime()));
			backgroundImageView = (ImageView) itemView
					.findViewById(R.id.relative_imageview);
			backgroundImageView
					.setImageResource(R.drawable.night_default_image);
			// Night colours are always applied, whatever the background preference.
			titleTextView.setTextColor(getActivity().getResources().getColor(R.color.night_139));
			subTextView.setTextColor(getActivity().getResources().getColor(R.color.night_140));
			// Rows without a cover hide their image; otherwise GlideUtil loads the cover into it.
			if(StringUtil.isEmpty(item.getCover())){
				backgroundImageView.setVisibility(View.GONE);
			} else {
				backgroundImageView.setVisibility(View.VISIBLE);
				GlideUtil.loadImage(this, item.getCover(), (float) 0.1, 0, backgroundImageView, null);
			}
			relativeListContainer.addView(itemView);
		}
	}

	private SoundPool soundPool;
	private int soundId;

	/**
	 * Releases the sound pool together with the view that created it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(soundPool != null){
			soundPool.release();
		}
	}
	
	@Override
	public void onDetach() {

		// Cancels and drops any pending toast, the same as onPause does.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}

		detached = false;
		super.onDetach();

	}

	@Override
	public void onPause() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		
		super.onPause();
	}

	/**
	 * Each task keeps its own heat value, and doInBackground sends it as a string together with
	 * the comic id; comic must be non-null.
	 */
	private class HeatTask extends AsyncTask<Void, Void, Void> {
		private final int value;

		HeatTask(int value) {
			this.value = value;
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpHelper httpHelper = new HttpHelper();
			httpHelper.heatComic(comic.getId(), value+"");
			return null;
		}
	}

	Toast toast;

	/**
	 * Loads comments for articleId and articleType in the background, and onPostExecute on the
	 * main thread sends code 0 to onCommentsLoaded and anything else, including null, to
	 * onCommentsFailed.
	 */
	class CommentLoadTask extends AsyncTask<Void, Void, Result<CommentListNewModel>> {

		@Override
		protected Result<CommentListNewModel> doInBackground(Void... params) {
			HttpHelper helper = new HttpHelper();
			return helper.getCommentList(articleId, articleType, "0","5", 3);
		}

		@Override
		protected void onPostExecute(Result<CommentListNewModel> result) {
			if ( (result != null) && (result.getCode() == 0) ) {
				onCommentsLoaded(result);
			} else {
				onCommentsFailed();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	/**
	 * Loaded items are appended with addAll, so a second load adds to the earlier items instead of
	 * replacing them.
	 */
	public List<CommentListNewModel.CommentListNewModelItem> newModelItems = new ArrayList<CommentListNewModel.CommentListNewModelItem>();
	
	/**
	 * Returning false leaves every message unhandled here.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	private void onCommentsLoaded(Result<CommentListNewModel> result) {
		// A null activity means the fragment is detached, and the result is dropped.
		if(getActivity()!=null){
			// 评论数
			CommentListNewModel cNewModel = result.getData();
			// The count defaults to 0 when the result carries no data, and it is still passed to a
			// ComicPictureActivity host.
			int commentCount = 0;
			if (cNewModel != null) {
				commentCount = cNewModel.getCommentCount();
			}
			if(getActivity() != null && getActivity() instanceof ComicPictureActivity) {
				((ComicPictureActivity)getActivity()).setCommentCount(commentCount);
			}
			if (cNewModel != null && cNewModel.getListNewModelItems().size() > 0) {
	            commentContainer.setVisibility(View.VISIBLE);
	            newModelItems.addAll(cNewModel.getListNewModelItems());
				//由于评论是异步加载  所以保证能够在第一时间拿到  所以在里面判断
				if(getActivity() != null && getActivity() instanceof ComicPictureActivity) {
					// The items are stored in the host's newModel and the adapter wraps that list;
					// pictureActivity was set in onCreateView for this same host type.
					pictureActivity.newModel.setListNewModelItems(cNewModel.getListNewModelItems());
		            mCommentAdapter = new CommentAdapter(getActivity(), pictureActivity.newModel.getListNewModelItems(), null);
				}
	            commentList.setAdapter(mCommentAdapter);
				if(mCommentAdapter != null){
					mCommentAdapter.setArticleFlag(true);
					// Any source other than ArticleActivity puts the adapter into picture mode.
					if(!comeFrom.equals(ArticleActivity.TAG)){
						mCommentAdapter.setFromPicture(true);
					}
				}
	            commentList.setOnGroupClickListener(new CommentClickListener(this));
			}
		}
	}
	
	private void onCommentsFailed() {
	}

	/**
	 * Clears both ad flags, then builds the channel: tagType "2" with tagId "100" gives "2.100", a
	 * tagId alone gets its type from CommonUtils.getTagType, and neither gives "". With fromZQ and
	 * a non-empty preloaded list, the first preloaded entry becomes an AdHotView; otherwise GetAd
	 * supplies an AdView for the channel.
	 */
	private void setupHeatAd() {
		adReady = false;
		adShown = false;

		if (getActivity() == null) {
			return;
		}

		String channel = "";
		VivaLog.d(LOG_TAG, "tag id: " + tagId);
		VivaLog.d(LOG_TAG, "tag type: " + tagType);
		if (!TextUtils.isEmpty(tagType) && !TextUtils.isEmpty(tagId)) {
			channel = tagType + "." + tagId;
		} else if (!TextUtils.isEmpty(tagId)) {
			// The derived type is kept in the field, so later channel building takes the first
			// branch.
			tagType = String.valueOf(CommonUtils.getTagType(tagId));
			channel = tagType + "." + tagId;
		}

		VivaLog.d(LOG_TAG, "addSdkHeatView(). channel: " + channel);

		if(fromZQ && GetAd.instance().getmHotViewList() != null && GetAd.instance().getmHotViewList().size()>0){
			hotAdView = new AdHotView(getActivity());
			hotAdView.setAdData(GetAd.instance().getmHotViewList().get(0));
			hotAdView.create();
			hotAdView.setListener(new AdPopupShowFlagListener(this), new HotAdViewListener(this));
		}else{
			adView = GetAd.instance().getHotView(getActivity(),channel, new AdPopupShowListener(this), new HotAdViewAltListener(this));
		}

		// The container stays hidden unless one of the two ad views is attached below.
		adContainer.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		if(hotAdView!=null){
			hotAdView.setShareListener(new AdShareFallbackListener(this));
		}else if(adView!=null){
			 adView.setShareListener(new AdShareListener(this));
		}

		// Attaching either view shows the container, enables the heat button and sets adReady,
		// which stops setHotNum from playing the heat sound.
		if (hotAdView != null) {
			adContainer.addView(hotAdView, params);
			adContainer.setVisibility(View.VISIBLE);
			this.heatButton.setBoolean(true);
			adReady = true;
		} else if (adView != null) {
			adContainer.addView(adView, params);
			adContainer.setVisibility(View.VISIBLE);
			this.heatButton.setBoolean(true);
			adReady = true;
		}
	}

	/**
	 * The banner container starts hidden and is shown only when an ad view is built. The channel
	 * is built the same way as in setupHeatAd; with fromZQ the preloaded banner list is used,
	 * otherwise the "FOOT_BAN" entries for the channel.
	 */
	private void setupBannerAd() {
		if (getActivity() == null) {
			return;
		}

		ViewGroup popularizeLayout = (ViewGroup) rootView.findViewById(R.id.popularize_container);
		popularizeLayout.setVisibility(View.GONE);

		String channel = "";
		VivaLog.d(LOG_TAG, "tag id: " + tagId);
		VivaLog.d(LOG_TAG, "tag type: " + tagType);
		if (!TextUtils.isEmpty(tagType) && !TextUtils.isEmpty(tagId)) {
			channel = tagType + "." + tagId;
		} else if (!TextUtils.isEmpty(tagId)) {
			tagType = String.valueOf(CommonUtils.getTagType(tagId));
			channel = tagType + "." + tagId;
		}
		VivaLog.d(LOG_TAG, "addSdkArticleBannerView(). channel: " + channel);

		List<AdData> list = null;
		if(fromZQ && GetAd.instance().getmBannerViewList()!=null){
			list = GetAd.instance().getmBannerViewList();
		}else{
			list = GetAd.instance().getAdDataByChannelAndTypeV2(getActivity(),
					channel, "FOOT_BAN");
		}
		// This local adView is separate from the field that holds the heat ad.
		AdView adView = null;
		// Only the first entry is used, and AdView.getAdViewByAdViewType may return null for its
		// type.
		if(list!=null && list.size()>0 && list.get(0)!=null){
			AdData adData = list.get(0);
			adView = AdView.getAdViewByAdViewType(
					getActivity(), adData.type);
			if(adView != null){
				adView.setAdData(adData);
				adView.setShareListener(new AdShareJumpListener(this));
				adView.create();
			}
		}

		if (adView != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The banner spans the full width at its own height, aligned to the bottom of the
			// container.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			popularizeLayout.addView(adView, params);
			popularizeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * -1 means no stream has started, and pauseMusic checks for it.
	 */
	int soundStreamId = -1;

	/**
	 * 延时执行热度动画
	 */
	public void showAnimation() {
		if(heatDegreeTextView == null || heatDegreeTextViewDa == null || getActivity() == null){
			return;
		}

		// Returns early when either heat text view or the activity is missing; otherwise
		// HotNumAnimationRunnable runs after 30 ms.
		handler.postDelayed(new HotNumAnimationRunnable(this), 30);
	}

	/**
	 * 热度数字增长效果
	 */
	int hotNumber;
	int tempHeat;
	/**
	 * Does nothing once hotNumber passes 99 or while paused, and otherwise posts one
	 * HotNumIncrementRunnable. Without a heat ad, the first call plays the sound at full volume
	 * with a loop count of -1, so it repeats until paused or released, and later calls resume it
	 * after pauseMusic.
	 */
	public void setHotNum() {
		if (hotNumber > 99 || paused) {
			return;
		}
		handler.post(new HotNumIncrementRunnable(this));
		if (!adReady) {
			if (soundReady) {
				soundReady = false;
				soundStreamId = soundPool.play(soundId, 1, 1, 0, -1, 1);
			}

			if (soundPaused) {
				soundPaused = false;
				soundPool.resume(soundStreamId);
			}
		}
	}

	/**
	 * soundReady stays true until the first play; soundPaused is set by pauseMusic and cleared on
	 * resume.
	 */
	boolean soundReady = true;
	boolean soundPaused = false;

	/**
	 * 暂停发热音乐
	 */
	public void pauseMusic() {
		soundPaused = true;
		if (soundPool != null && soundStreamId != -1) {
			soundPool.pause(soundStreamId);
		}
	}

	/**
	 * Cancels any running timer, resets hotNumber and longClickCount, and schedules
	 * HotNumTimerTask at once and then every 50 ms; TimerTask runs on the timer's own thread, not
	 * the main thread.
	 */
	final void startLongClick() {
		VivaLog.d(LOG_TAG, "longClickStart(). current time: "
				+ System.currentTimeMillis());

		if (longClickTimer != null) {
			longClickTimer.cancel();
			longClickTimer = null;
		}

		hotNumber = 0;
		longClickCount = 0;
		longClickTimer = new Timer();
		longClickTask = new HotNumTimerTask(this);
		longClickTimer.schedule(longClickTask, 0, 50);
	}

	int longClickCount;

	/**
	 * Starts the delayed number animation first and then stops the timer, so no more ticks reach
	 * the counter.
	 */
	final void endLongClick() {
		VivaLog.d(LOG_TAG, "longClickEnd(). current time: "
				+ System.currentTimeMillis());
		showAnimation();

		if (longClickTimer != null) {
			longClickTimer.cancel();
			longClickTimer = null;
		}
	}

	/**
	 * Returns 0 before the view exists.
	 */
	public int getHeatNumber() {
		return heatNumberView == null ? 0 : heatNumberView.getTotalNumber();
	}

}
