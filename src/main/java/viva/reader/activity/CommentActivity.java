/*
 * Shows the comment thread for one article and lets the user post a comment, reply to a comment or
 * reply to a reply. A static invoke builds the launch intent. onCreate reads it and starts
 * LoadCommentsTask. onCommentListLoaded puts any hot comments ahead of the first page in one list,
 * which a CommentAdapter shows as expanded groups. When a scroll comes to rest at the end, the
 * next page is fetched on a background thread. The shared inputMode (0, 1 or 2) picks the draft
 * store, the @-mention list in contactsByMode and the request that SendCommentTask sends. A
 * successful send is patched into the local list without a reload, and reply changes are also
 * copied into the launching activity's model when hot comments exist.
 */
package viva.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.article.CommentAdapter;
import viva.reader.bean.ContactsInfo;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.CommentListNewModel.CommentListNewModelItem;
import viva.reader.meta.article.CommentListNewModel.ContentMeta;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommunityCommentInfo;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.community.Goods;
import viva.reader.meta.community.LikeInfo;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.store.VivaDBContract;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DeviceUtil;
import viva.reader.util.Log;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.TouchObserver;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.KeyboardListenRelativeLayout;
import viva.reader.widget.ToastUtils;

/**
 * Serves as its own text watcher and its own click, touch and scroll listener. Of the
 * TouchObserver swipe callbacks, only leftToRight does anything: it closes the screen.
 */
public class CommentActivity extends BaseFragmentActivity  implements TextWatcher,View.OnClickListener,
					View.OnTouchListener,AbsListView.OnScrollListener,TouchObserver.TouchMoveEvent{
	/**
	 * Built in onCreate with the screen size. It is fed both by the activity's own touch events
	 * and by touches on the comment list.
	 */
	private  TouchObserver touchObserver;
	
	/**
	 * Extra keys written by both invoke overloads and read back in onCreate, so a key must stay
	 * identical in both places.
	 */
	public static final String KEY_HOT_COMMENTS = "hot_comments";
	public static final String KEY_ARTICLE_ID = "article_id";
	public static final String KEY_ARTICLE_TYPE = "article_type";
	public static final String KEY_ARTICLE_TITLE = "artilce_title";
	public static final String KEY_PAGE_ID = "page_id";
	public static final String KEY_FROM_ACTIVITY = "from_activity";
	public static final String KEY_MAG_ID = "mag_id";
	public static final String LEY_MAG_PAGE = "mag_page";
	public static final String KEY_ARTICLE_SOURCE = "source";
	public static final String KEY__MAG_TAGID = "tagId";

	private static final String TAG = CommentActivity.class.getSimpleName();
	
	/**
	 * Id of the commented article. It is also the key under which the mode-0 draft is stored in
	 * "pref_edit".
	 */
	String articleId;
	public String mArticleType;
   /**
    * Login user's nickname, read from the user table in onCreate. It stays null when no row
    * matches. It is sent as the author name and shown on comments added locally.
    */
   private  String nickname;
    /** 当前用户在数据库中的昵称 */
    String dbNickname = "";
    /** 当前用户在数据库中的id */
    int userId = 0;
    private String articleTitle;
    
    private String magId = "";
    private String magPage = "";
    String tagId = "";
    private String sourceId = "";
	/**
	 * When true, onCreate plays the common comment reward animation on the gold and experience
	 * views.
	 */
	private Boolean showLoading = false;
    private RelativeLayout commentCountLayout;
    TextView commitButton;
    EditText inputEdit;

    /**
     * Hot comments come first (hotCommentCount of them), then the pages in load order. The adapter
     * is built on this same list object, so in-place changes appear after notifyDataSetChanged.
     */
    public List<CommentListNewModelItem> commentListNewModelItems = new ArrayList<CommentListNewModelItem>();
    ExpandableListView commentListView;
    Dialog commentDialog;
    public CommentAdapter mAdapter;
    TextView footerText;
    CircularProgress footerProgress;

    /** 热门评论数量 */
    int hotCommentCount = 0;
    /**
     * Set from the ACTIVITYTAG extra. Values 1 to 4 pick which launcher field launchContext is
     * cast into; any other value binds none.
     */
    int activityTag = 0;
   /**
    * When true, submitComment sends its own pingback pair in place of the one chosen from the
    * calling activity.
    */
   public Boolean isFromSelfMedia = false;
    View footerView;
    /**
     * Server offset for the next page. It counts only paged comments, never the hot ones placed in
     * front of them.
     */
    private int pageOffset = 0;
    /**
     * Page size sent with every list request. onCommentListLoaded compares the first page against
     * the literal 20, so the two must match.
     */
    private int pageSize = 20;
    boolean canLoadMore = true;
    /**
     * Cleared when the first page returns fewer than 20 items; scrolling to the end then requests
     * nothing.
     */
    boolean hasMore = true;

    /**
     * Set when an end-of-list load is started, so another idle scroll at the end does not start a
     * second one.
     */
    boolean loadingMore = false;

    /**
     * Both values come from onScroll and are compared in onScrollStateChanged to detect that the
     * last row is on screen.
     */
    private int totalItemCount;
    private int visibleEndIndex;

    /**
     * Last text that saveDraft read from the input box.
     */
    String draftText = "";
    /**
     * While true, taps on the back button or on comments close the input instead of acting.
     * handleAtMention only opens the contact picker while it is true.
     */
    boolean inputShowing = false;
    Boolean isReplying = false;
    /**
     * 0 means a comment on the article, 1 a reply to a top-level comment, 2 a reply to a reply. It
     * selects the draft file, the mention list, the hint and the request type.
     */
    int inputMode = 0;

    /**
     * Name and uid of the user being answered. They feed the "回复name:" hint and the mode-2
     * request.
     */
    String replyName = "";
    int replyUid = 0;

    /**
     * Identifies the reply being answered in mode 2. It is also the key of that mode's draft.
     */
    String replyKey = "";
    /**
     * Id of the top-level comment being answered. It is the mode-1 draft key and the target id for
     * both mode 1 and mode 2 requests.
     */
    String communityCommentId = "";
    /**
     * Comment id of the last mode-1 target. Tapping the same comment again closes the input
     * instead of reopening it.
     */
    String lastReplyKey = "";
    /**
     * Reply key and position of the last mode-2 target. The position is group and child
     * concatenated as text: group 3, child 5 gives "35".
     */
    String lastCommentReplyKey = "";
    String lastReplyPosition = "";

    /**
     * Index into commentListNewModelItems of the group that a reply belongs to. SendCommentTask
     * rebuilds the item at this index after a reply succeeds.
     */
    int replyGroupPosition = 0;

    KeyboardListenRelativeLayout keyboardLayout;
    private ScrollView emptyLayout;
    private RelativeLayout failedLayout;
    private ImageView errorImage;
    private TextView errorFlushText;

    /**
     * Both heights come from preferences in onCreate. A value of zero or less means it has not
     * been measured yet.
     */
    int keyboardHeight = 0;
    int topHeight = 0;
    public String fromActivity;
    /**
     * Preference file names holding the mode-1 and mode-2 drafts. clearUserInput wipes them along
     * with the other draft files.
     */
    static String communityPrefsOne = "COMMUNTTWO";
    static String communityPrefsTwo = "COMMUNTTHREE";

    Handler uiHandler = new CommentActivityHandler(this);
    /**
     * Hot comments passed by the caller. It may be null, in which case nothing is placed before
     * the first page.
     */
    private CommentListNewModel hotCommentModel;
    /**
     * Launcher references bound in onCreate from launchContext by activityTag. SendCommentTask
     * edits their newModel lists so that a reply also shows on the screen the user returns to.
     */
    public ArticleActivity articleActivity = null;
    public VPlayerActivity vPlayerActivity = null;
    public PictureActivity pictureActivity = null;
    public ComicPictureActivity comicpictureActivity = null;

    /**
     * While true, afterTextChanged neither saves a draft nor looks for '@'. Code sets it just
     * before setText(""), so clearing the box does not overwrite a stored draft.
     */
    Boolean shouldClearInput = true;

    /**
     * Uid of the mode-1 target, kept as received text.
     */
    String replyUidText = "";

    /**
     * Child comment id sent along with a mode-2 reply.
     */
    String replyChildCommentId = "";

    /**
     * Time of the last accepted tap, used by isRepeatedClick.
     */
    long lastClickTime = 0;

    /**
     * Set by onActivityResult once the contact picker has returned a result.
     */
    boolean contactsReturned;
    /**
     * Contacts just returned by the picker. updateInputText consumes this value and sets it back
     * to null.
     */
    List<ContactsInfo> selectedContacts;
    private List<ContactsInfo> pendingContacts;
    /**
     * Cursor index just after the '@' that opened the picker. It is moved left as mention text
     * ahead of it is deleted.
     */
    private int atInsertPosition;

    /**
     * Raised by setCommentText so that the text change it causes does not reopen the picker.
     * handleAtMention always lowers it again.
     */
    boolean ignoreTextChange = false;

    /**
     * Mentioned contacts per inputMode key. SendCommentTask turns them into content meta and drops
     * them after a successful send.
     */
    private Map<Integer, List<ContactsInfo>> contactsByMode = new HashMap<Integer, List<ContactsInfo>>(3);

    /**
     * Static reference to the activity that called invoke. onCreate casts it by activityTag, and
     * onDestroy releases it.
     */
    private static Context launchContext;

    /**
     * inputMode at the moment the contact picker was opened.
     */
    int lastInputMode = -1;
    
    /**
     * Views for the reward animation. onPause stops them and hides them.
     */
    LinearLayout goldAnimationView;
	LinearLayout experienceAnimationView;

    /**
     * Opens the screen with a page id but no magazine id, page or source. ISFROMSELFMEDIA is
     * always false here. The caller's simple class name is recorded; it later picks the adapter
     * version and the pingback codes.
     */
    public static void invoke(Context context, final String articleId, final String type,final String pageId, String title, String tagId, CommentListNewModel  hotModel, final int activityTag, final Boolean isShow) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(KEY_ARTICLE_ID, articleId);
        intent.putExtra(KEY_ARTICLE_TYPE, type);
        intent.putExtra(KEY_PAGE_ID, pageId);
        intent.putExtra(KEY_FROM_ACTIVITY, context.getClass().getSimpleName());
        intent.putExtra(KEY_ARTICLE_TITLE, title);
        intent.putExtra(KEY__MAG_TAGID, tagId);
        intent.putExtra(KEY_HOT_COMMENTS, hotModel);
        intent.putExtra("ISSHOW", isShow);
        intent.putExtra("ACTIVITYTAG", activityTag);
        intent.putExtra("ISFROMSELFMEDIA", false);
        // Stored before startActivity so that onCreate of the new instance can cast it according
        // to activityTag.
        launchContext = context;
        context.startActivity(intent);
	}
    /**
     * Overload without a page id that adds magazine id, magazine page, source and the self-media
     * flag. The hot model is sent as a Serializable extra.
     */
    public static void invoke(Context context, String articleId, String type
            ,String title,String magId, String magPage, String source, Boolean isShow
    		, String tagId, CommentListNewModel hotModel, int activityTag, Boolean isFromSelfMedia) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(KEY_ARTICLE_ID, articleId);
        intent.putExtra(KEY_ARTICLE_TYPE, type);
        intent.putExtra(KEY_FROM_ACTIVITY, context.getClass().getSimpleName());
        intent.putExtra(KEY_ARTICLE_TITLE, title);
        intent.putExtra(KEY_MAG_ID, magId);
        intent.putExtra(LEY_MAG_PAGE, magPage);
        intent.putExtra(KEY_ARTICLE_SOURCE, source);
        intent.putExtra(KEY__MAG_TAGID, tagId);
        intent.putExtra(KEY_HOT_COMMENTS, hotModel);
        intent.putExtra("ISSHOW", isShow);
        intent.putExtra("ACTIVITYTAG", activityTag);
        intent.putExtra("ISFROMSELFMEDIA", isFromSelfMedia);
        launchContext = context;
        context.startActivity(intent);
    }

    /**
     * Reads every launch extra and looks up the login user's nickname. It then wires views and
     * listeners, starts the first page load and binds the launcher reference chosen by
     * activityTag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_main);
        touchObserver=new TouchObserver(
				DeviceUtil.getScreenWidth(this),
				DeviceUtil.getScreenHeight(this));
		
		Intent intent = getIntent();
		articleId = intent.getStringExtra(KEY_ARTICLE_ID);
		mArticleType = intent.getStringExtra(KEY_ARTICLE_TYPE);
		pageID = intent.getStringExtra(KEY_PAGE_ID);
		fromActivity = intent.getStringExtra(KEY_FROM_ACTIVITY);
		articleTitle = intent.getStringExtra(KEY_ARTICLE_TITLE);
		magId = intent.getStringExtra(KEY_MAG_ID);
		magPage = intent.getStringExtra(LEY_MAG_PAGE);
		sourceId = intent.getStringExtra(KEY_ARTICLE_SOURCE);
		tagId = intent.getStringExtra(KEY__MAG_TAGID);
		showLoading =  intent.getBooleanExtra("ISSHOW", false);
		activityTag = intent.getIntExtra("ACTIVITYTAG", 0);
		isFromSelfMedia = intent.getBooleanExtra("ISFROMSELFMEDIA",false);
		hotCommentModel = (CommentListNewModel) intent.getSerializableExtra(KEY_HOT_COMMENTS);
		Cursor cursor = null;
		try {
			// The numeric login id is turned into text for the selection argument. If the query
			// fails or finds no row, nickname stays null.
			String id=""+Login.getLoginId(VivaApplication.getAppContext());
			cursor = getContentResolver().query(VivaDBContract.USER_URI, null,
					"user_id =?", new String[] { id }, null);

		        if (cursor != null && cursor.moveToFirst()) {
		            nickname=cursor.getString(cursor.getColumnIndex("nickname"));
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    } finally {
		        if (cursor != null) {
		            cursor.close();
		        }
		    }
		
		goldAnimationView = (LinearLayout) findViewById(R.id.me_bottom_animation_gold);
		
        experienceAnimationView = (LinearLayout) findViewById(R.id.me_bottom_animation_experence);
		
		findViewById(R.id.back).setOnClickListener(this);
		
        commentListView = (ExpandableListView) findViewById(R.id.comment_list);

        // Inflated here, but onCommentListLoaded only adds it to the list when the first page is
        // full.
        footerView = LayoutInflater.from(this).inflate(R.layout.comment_loading, null, false);
        footerText = (TextView) footerView.findViewById(R.id.comment_footer_text);
        footerProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);

        commentListView.setOnScrollListener(this);
        commentListView.setOnTouchListener(this);

        emptyLayout = (ScrollView) findViewById(R.id.comment_main_null);
        emptyLayout.setOnClickListener(this);
        
        failedLayout = (RelativeLayout) findViewById(R.id.comment_main_failed);
	    errorImage = (ImageView) findViewById(R.id.discover_net_error_image);
	    errorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
	    errorImage.setOnClickListener(this);
	    errorFlushText.setOnClickListener(this);

        commentCountLayout = (RelativeLayout) findViewById(R.id.comment_menu_commit_num_l);
        // The comment-count area is hidden and only the send button is shown in the bar.
        commentCountLayout.setVisibility(View.GONE);
        commitButton = (TextView) findViewById(R.id.comment_menu_commit);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.comment_menu_edit);

        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.comment_menu_layout);
        setCommentBar();
    	
		// Starts with the grey send look. onTextChanged switches the button once real text is
		// typed.
		inputEdit.setBackgroundResource(R.drawable.comment_send_day_one);
		commitButton.setBackgroundResource(R.drawable.comment_send_day_one);
		commitButton.setTextColor(Color.parseColor("#C8C8C8"));
		keyboardLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
        
        // The first request uses pageOffset 0 and pageSize 20.
        AppUtil.startTask(new LoadCommentsTask());

        if (showLoading) {
        	CommonUtils.getCommonInstance().aniCommonAction(this, CommonUtils.CommonAction.common_comment, goldAnimationView, experienceAnimationView);
		}
        
        
        // Heights measured in an earlier session, stored by saveBarAndKeyboardHeights.
        keyboardHeight = SharedPreferencesUtil.getKeyboardHeight(this);
        topHeight = SharedPreferencesUtil.getTopHeight(this);
        // The cast has to match what the caller passed. For example, tag 1 with a launcher that is
        // not an ArticleActivity throws ClassCastException here.
        switch (activityTag) {
		case 1:
			articleActivity  = (ArticleActivity) launchContext;
			break;
		case 2:
			pictureActivity = (PictureActivity)launchContext;
			break;
            case 3:
                vPlayerActivity = (VPlayerActivity)launchContext;
                break;
		case 4:
			comicpictureActivity = (ComicPictureActivity)launchContext;
			break;
		default:
			break;
		}
AppUtil.showBlackBackground(this);
        
    }
	
	/**
	 * Blocks long-press and, from API 11 on, the text selection action mode. It installs focus,
	 * key and keyboard-state listeners, and adds this activity as the text watcher last.
	 */
	public void setCommentBar() {
		inputEdit.setOnFocusChangeListener(new CommentFocusChangeListener(this));
		inputEdit.setOnKeyListener(new CommentMentionKeyListener(this));
		inputEdit.setLongClickable(false);
		if (Build.VERSION.SDK_INT >= 11) {
		inputEdit.setCustomSelectionActionModeCallback(new CommentEditActionModeCallback(this));
		}
		keyboardLayout.setOnKeyboardStateChangedListener(new CommentKeyboardStateListener(this));
		inputEdit.addTextChangedListener(this);
		}
	
	void updateInputText(String content) {
		StringBuilder sb = null;
		if (!TextUtils.isEmpty(content)) {
		sb = new StringBuilder(content);
		} else {
		sb = new StringBuilder("");
		}
		Log.d("AtContactList",
		"1====" + (selectedContacts != null ? selectedContacts.size() : 0));
		if (selectedContacts != null) {
		// Must run before the insertion below: it fills pendingContacts and moves
		// atInsertPosition.
		sb = applyContactSelection(selectedContacts, sb);
		selectedContacts = null;
		}
		Log.d("AtContactList", "4====" + sb + ";"
		+ (pendingContacts != null ? pendingContacts.size() : 0));
		if (pendingContacts != null && pendingContacts.size() > 0) {
		StringBuilder contactBuilder = new StringBuilder();
		for (ContactsInfo info : pendingContacts) {
		contactBuilder.append("@" + info.getNickName() + "\u2005");
		}
		// An insert point of 0 or past the end appends the mentions instead.
		if (atInsertPosition > 0 && atInsertPosition <= sb.length()) {
		sb.insert(atInsertPosition, contactBuilder.toString());
		} else {
		sb.append(contactBuilder.toString());
		}
		pendingContacts = null;
		String strContent = sb.toString();
		if (!TextUtils.isEmpty(strContent)) {
		inputEdit.setText(strContent);
		// Places the cursor right after the inserted mentions, counted from the adjusted insert
		// point.
		inputEdit.setSelection(atInsertPosition + contactBuilder.length());
		Log.d("mComment_Edit", inputEdit.getText().toString());
		// Stores the merged text under the current inputMode's draft key.
		saveDraft();
		}
		contactBuilder.setLength(0);
		} else {
		// Nothing to insert: a non-empty draft is restored with the cursor at atInsertPosition. An
		// empty one resets the box to the default hint.
		if (!TextUtils.isEmpty(content)) {
		inputEdit.setText(sb.toString());
		inputEdit.setSelection(atInsertPosition);
		saveDraft();
		} else {
		inputEdit.setHint(R.string.i_say_words);
		inputEdit.setText("");
		inputEdit.setSelection(0);
		}
		}
		sb.setLength(0);
		}
	
	@Override
    public boolean onTouchEvent(MotionEvent event){
        // Gives every activity-level touch to the swipe observer before normal handling.
        touchObserver.ontouchEvent(event,this);
        return super.onTouchEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	goldAnimationView.clearAnimation();
    	goldAnimationView.setVisibility(View.INVISIBLE);
    	
    	experienceAnimationView.clearAnimation();
    	experienceAnimationView.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onStop() {
    	// Closes the task prompt dialog that CommonUtils may be showing.
    	CommonUtils.getCommonInstance().closeTaskPromptDialog();
    	super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference to the launcher so it is not kept after this screen ends.
        if (launchContext != null)
            launchContext = null;
        super.onDestroy();
    }

    /**
     * 清除当前用户在输入过程中保存的所有输入草稿
     * 
     * @param context
     */
    public static void clearUserInput(Context context) {
    	
    	// Deletes every stored draft: the article file, both reply files and the two community
    	// comment files. Each commit is synchronous. It is static, so other screens can call it.
    	SharedPreferences prefs = context.getSharedPreferences("pref_edit", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();

        SharedPreferences prefsOne = context.getSharedPreferences(communityPrefsOne, Context.MODE_PRIVATE);
        prefsOne.edit().clear().commit();

        SharedPreferences prefsTwo = context.getSharedPreferences(communityPrefsTwo, Context.MODE_PRIVATE);
        prefsTwo.edit().clear().commit();

        prefs = context.getSharedPreferences("COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();

        prefs = context.getSharedPreferences("COMMUNITY_COMMENTS_COMMENT_TWO", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    /**
     * 评论列表加载执行完毕后回到主线程,更新UI,显示处理
     */
    private void onCommentListLoaded(Result<CommentListNewModel> result) {
    	// Reads the login user's nickname and id again for the adapter. If the lookup fails, the
    	// earlier values stay.
    	Cursor cursor = null;
    	try {
    		String id=""+Login.getLoginId(VivaApplication.getAppContext());
    		cursor = getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[]{id}, null);
            if(cursor!=null&&cursor.moveToFirst()){
            	dbNickname=cursor.getString(cursor.getColumnIndex("nickname"));
            	userId = cursor.getInt(cursor.getColumnIndex("user_id"));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
    	// Hot comments go in first, and hotCommentCount records how many. New comments are
    	// inserted after them, and the page offset is computed without them.
    	if(hotCommentModel != null ) {
    		if (hotCommentModel.getListNewModelItems() != null) {
            	hotCommentCount = hotCommentModel.getListNewModelItems().size();
                commentListNewModelItems.addAll(hotCommentModel.getListNewModelItems());
            }
    	}

        CommentListNewModel entity = result.getData();

        if (!commentListView.isShown()) {
            commentListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // An empty first page shows the empty view. Twenty or more items adds the loading footer.
        // Anything in between clears hasMore, so no further page is asked for.
        if (entity.getListNewModelItems().size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
            
            commentListView.removeFooterView(footerView);
        } else if (entity.getListNewModelItems().size() >= 20) {
            commentListView.addFooterView(footerView);
        } else {
            hasMore = false;
        }
        
        // The page goes after the hot comments, in server order.
        commentListNewModelItems.addAll(entity.getListNewModelItems());
        
        // Maps the caller's class name to 1 to 4 for the adapter. An unknown or missing caller
        // gives -1.
        int version = 0;
        if(fromActivity != null){
	        if(fromActivity.equals(ArticleActivity.class.getSimpleName())){
	        	version = 1;
	         }else if(fromActivity.equals(VPlayerActivity.class.getSimpleName())){
	        	 version = 2;
	         }else if(fromActivity.equals(PictureActivity.class.getSimpleName())){
	        	 version = 3;
	         }else if(fromActivity.equals(ComicPictureActivity.class.getSimpleName())){
	        	 version = 4;
	         }else{
	        	 version = -1;
	         }
        }else{
        	version = -1;
       }
        // The adapter works on the same list object, so later inserts and replacements need only
        // notifyDataSetChanged.
        mAdapter = new CommentAdapter(this,this,commentListNewModelItems, dbNickname,userId, hotCommentCount, version ,isFromSelfMedia,mArticleType);
        commentListView.setAdapter(mAdapter);

        // Installs the initial group click listener. After a successful send, SendCommentTask
        // installs a different listener.
        commentListView.setOnGroupClickListener(new CommentGroupClickListener2(this));

        // 展开列表
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            commentListView.expandGroup(i);
        }
    }
    
    /**
     * 显示加载失败视图并提示网络错误
     */
    private void showLoadFailed()
	    {
	    	// The failed view stays up until the error image or text is tapped, which hides it and
	    	// runs LoadCommentsTask again.
	    	failedLayout.setVisibility(View.VISIBLE);
    		ToastUtils.instance().showTextToast(R.string.error_phone_signal);
	    	
	    }
    
    /**
     * 记录并保存状态栏高度与软键盘高度
     */
    final void saveBarAndKeyboardHeights()
    {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Zero or less means not yet measured. Each value is taken once from the visible window
        // frame and then kept in preferences. The value stored as keyboard height is the part of
        // the window below the visible frame at call time.
        if (topHeight <= 0){
        	topHeight = rect.top;
        	SharedPreferencesUtil.setTopHeight(this, topHeight);
        }
        if (keyboardHeight<=0){
        	// Example: a decor view 1920 px high with a visible frame ending at 1100 stores 820 as
        	// the keyboard height.
        	keyboardHeight =  getWindow().getDecorView().getHeight() - rect.bottom;
        	SharedPreferencesUtil.setKeyboardHeight(this, keyboardHeight);
        }else{
        	int height = keyboardHeight;
        	
        }
      
    }

    /**
     * 显示评论输入框
     * 
     * @param groupPosition
     * @param commentId
     * @param uid
     * @param nickname
     */
    public void showInput(int groupPosition, String commentId, String uid, String nickname) {
    	// Opens a reply to a top-level comment in mode 1. If the input is already showing, the tap
    	// only closes it.
    	if (inputShowing) {
    		HideInputManager();
    	} else {
    		replyName = nickname;
            lastCommentReplyKey = "";
            communityCommentId = commentId;
            replyUidText = uid;
        	replyGroupPosition = groupPosition;
        	inputMode = 1;
        	
        // A second tap on the same comment closes the input rather than reopening it.
        if (lastReplyKey.equals(communityCommentId)) {
	            HideInputManager();
	        } else {
	            if (inputShowing&&!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
		            showCommentDialog(groupPosition, 0, 1);
		        } else {
		        	// Refreshes the rows and expands every group before selecting, so the target
		        	// row exists when it is scrolled to.
		        	mAdapter.notifyDataSetChanged();
                    for (int i = 0; i < mAdapter.getGroupCount(); i++)
                        commentListView.expandGroup(i);

                    // Only scrolls when the target is below the first group and there are more
                    // than three groups.
                    if (groupPosition >= 1 && mAdapter.getGroupCount() > 3) {
                        commentListView.setSelectedChild(groupPosition, 0, true);
                        new Handler(Looper.getMainLooper()).post(new CommentScrollRunnable2(this));
                    }
                    // Mode-1 drafts are stored per comment id.
                    SharedPreferences prefs = getSharedPreferences(communityPrefsOne, Context.MODE_PRIVATE);
                    String draftText = prefs.getString(communityCommentId, null);
                    // After the contact picker has returned, the draft goes through
                    // updateInputText to merge the mentions. Otherwise it is restored as it is
                    // with the cursor at the end, or the reply hint is shown with an empty box.
                    if (selectedContacts != null)
                    	updateInputText(draftText);
                    else if (!TextUtils.isEmpty(draftText)) {
                        inputEdit.setText(draftText);
                        inputEdit.setSelection(draftText.length());
                    } else {
                        inputEdit.setHint("回复" + replyName + ":");
                        shouldClearInput = true;
                        inputEdit.setText("");
                        inputEdit.setSelection(0);
                    }

                    new Handler(Looper.getMainLooper()).post(new CommentShowInputRunnable2(this));

                    inputEdit.requestFocus();
                    isReplying = true;
                    // Records the target so that the next tap on the same comment closes the
                    // input.
                    lastReplyKey = communityCommentId;
		        }
	        }
        }
    }

    /**
     * 显示评论输入框
     *
     * @param position
     * @param groupPosition
     * @param representId
     * @param nickname
     * @param uid
     * @param replyKey
     * @param communityCommentId
     * @param childCommentId
     */
    public void showInput(int position, int groupPosition, String representId, String nickname, int uid, String replyKey, String communityCommentId,String childCommentId) {
        // Opens a reply to a reply in mode 2. Clearing lastReplyKey lets the next mode-1 tap on
        // any comment open normally.
        inputMode = 2;
        lastReplyKey = "";
        replyGroupPosition = groupPosition;

        replyName = nickname;
        replyUid = uid;
        this.replyKey = replyKey;
        this.communityCommentId = communityCommentId;
        replyChildCommentId = childCommentId;
        
        
        // 同一条回复再次点击时，仅在位置变化后重新定位
        if (lastCommentReplyKey.equals(this.replyKey)) {
        	// Same reply but a new row position: re-select the row and restore the draft without
        	// asking. The same reply at the same position closes the input instead.
        	if(!lastReplyPosition.equals(""+groupPosition+position)){
                	lastReplyPosition =""+groupPosition+position;
            		mAdapter.notifyDataSetChanged();
		            for (int i = 0; i < mAdapter.getGroupCount(); i++)
		                commentListView.expandGroup(i);
		            commentListView.setSelectedChild(groupPosition, position + 1, true);
	                (new Handler(Looper.getMainLooper())).post(new CommentDelayedScrollRunnable(this));
	            	SharedPreferences prefs = getSharedPreferences(communityPrefsTwo, Context.MODE_PRIVATE);
	            	String draftText = prefs.getString(this.replyKey, null);
	            	if (!TextUtils.isEmpty(draftText)) {
	            		inputEdit.setText(draftText);
	                    inputEdit.setSelection(draftText.length());
	            	}else{
	            		inputEdit.setHint("回复" + replyName + ":");
	            		shouldClearInput = true;
	            		inputEdit.setText("");
	            		inputEdit.setSelection(0);
	            	}
	            	inputEdit.requestFocus();
	            	// Toggles the soft keyboard only when the input is not already up, so it is
	            	// not toggled off.
	            	if (!inputShowing) {
	            		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	            	}
	                isReplying = true;
	                lastCommentReplyKey = this.replyKey;
        	}
        	else{
        		HideInputManager();
        	}
        }else {
        	lastReplyPosition =""+groupPosition+position;
        	// Switching to a new target while unsent text is in the box goes through the choice
        	// dialog rather than replacing the text.
        	if (inputShowing&&!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
	            showCommentDialog(groupPosition, position+1, 2);
	        } else {
	        	mAdapter.notifyDataSetChanged();
	            for (int i = 0; i < mAdapter.getGroupCount(); i++)
	                commentListView.expandGroup(i);
	            commentListView.setSelectedChild(groupPosition, position + 1, true);
                (new Handler(Looper.getMainLooper())).post(new CommentScrollRunnable(this));
            	// Mode-2 drafts are stored per reply key.
            	SharedPreferences prefs = getSharedPreferences(communityPrefsTwo, Context.MODE_PRIVATE);
            	String draftText = prefs.getString(this.replyKey, null);
                if (selectedContacts != null)
                	updateInputText(draftText);
                else if (!TextUtils.isEmpty(draftText)) {
            		inputEdit.setText(draftText);
                    inputEdit.setSelection(draftText.length());
            	}else{
            		inputEdit.setHint("回复" + replyName + ":");
            		shouldClearInput = true;
            		inputEdit.setText("");
            		inputEdit.setSelection(0);
            	}
            	inputEdit.requestFocus();
            	// The keyboard runnable is posted with a 200 ms delay.
            	new Handler(Looper.getMainLooper()).postDelayed(new CommentShowKeyboardRunnable(this), 200);
                isReplying = true;
                lastCommentReplyKey = this.replyKey;
	        }
        }
    }

    /**
     * 显示回复选择对话框
     *
     * @param groupPosition
     * @param position
     * @param mode
     */
    private void showCommentDialog(final int groupPosition, final int position, final int mode) {
    	// One-option dialog that offers to reply to replyName. Position and mode are passed on to
    	// its click listener.
    	commentDialog = new Dialog(CommentActivity.this, R.style.person_info_dialog);
        commentDialog.setContentView(R.layout.communitycommentselect);
        WindowManager.LayoutParams params = commentDialog.getWindow().getAttributes();
        // The width is the configured screen width minus 10 px, e.g. 1080 becomes 1070.
        params.width = VivaApplication.config.getWidth();
        params.width -= 10;
        commentDialog.getWindow().setAttributes(params);
        ((TextView) commentDialog.findViewById(R.id.communitycommentcopyTextView)).setText("回复" + replyName + ":");
        commentDialog.findViewById(R.id.communitycommentcopyTextView).setOnClickListener(new CommentReplyClickListener(this, groupPosition, position, mode));
        commentDialog.show();
    }


    /**
     * 显示其它用户评论对话框
     *
     * @param groupPosition
     * @param isShouldPop
     */
    public void copyUserComment(int groupPosition, Boolean isShouldPop) {
    	// Copy, reply and report dialog for a top-level comment. If the input is up, the tap only
    	// closes it. isShouldPop hides reply and report so that only copy remains.
    	if (inputShowing) {
    		HideInputManager();
    	} else {
            commentDialog = new Dialog(CommentActivity.this, R.style.person_info_dialog);
            commentDialog.setContentView(R.layout.communitycommentselect);
            WindowManager.LayoutParams params = commentDialog.getWindow().getAttributes();
            params.width = VivaApplication.config.getWidth();
            params.width -= 10;
            commentDialog.getWindow().setAttributes(params);
        	TextView replyTextView = (TextView) commentDialog.findViewById(R.id.communitycommentreplyTextView);
        	TextView copyTextView = (TextView) commentDialog.findViewById(R.id.communitycommentcopyTextView);
            TextView reportTextView = (TextView) commentDialog.findViewById(R.id.communitycommentreportTextView);
            if (isShouldPop) {
            	replyTextView.setVisibility(View.GONE);
            	reportTextView.setVisibility(View.GONE);
			}
            
            copyTextView.setOnClickListener(new CommentCopyClickListener(this, groupPosition));
            replyTextView.setOnClickListener(new CommentReplyInputClickListener(this, groupPosition));
            reportTextView.setOnClickListener(new CommentReportClickListener(this, groupPosition));
            commentDialog.show();
        }
    }

    /**
     * 显示其它用户评论对话框
     *
     * @param childPosition
     * @param groupPosition
     * @param replyTag
     * @param nickName
     * @param userId
     * @param replyKey
     * @param groupCommentId
     * @param childCommentId
     * @param content
     * @param isShouldPop
     */
    public void copyUserComment(int childPosition, int groupPosition, String replyTag, String nickName, int userId, String replyKey, String groupCommentId, String childCommentId,String content,Boolean isShouldPop) {
    	// The same dialog for a reply row. Copy receives the text directly, and the reply listener
    	// carries every value needed to target that reply.
    	if (inputShowing) {
    		HideInputManager();
    	} else {
	        commentDialog = new Dialog(CommentActivity.this, R.style.person_info_dialog);
	        commentDialog.setContentView(R.layout.communitycommentselect);
	        WindowManager.LayoutParams params = commentDialog.getWindow().getAttributes();
	        params.width = VivaApplication.config.getWidth();
	        params.width -= 10;
	        commentDialog.getWindow().setAttributes(params);
	        TextView replyTextView = (TextView) commentDialog.findViewById(R.id.communitycommentreplyTextView);
	        TextView copyTextView = (TextView) commentDialog.findViewById(R.id.communitycommentcopyTextView);
	        TextView reportTextView = (TextView) commentDialog.findViewById(R.id.communitycommentreportTextView);
	        if (isShouldPop) {
	        	replyTextView.setVisibility(View.GONE);
	        	reportTextView.setVisibility(View.GONE);
			}
	
	            copyTextView.setOnClickListener(new CommentCopyTextClickListener(this, content));
	        
	        replyTextView.setOnClickListener(new CommentShowInputClickListener(this, childPosition, groupPosition, replyTag, nickName, userId, replyKey, groupCommentId,childCommentId));
	        reportTextView.setOnClickListener(new CommentReportReplyClickListener(this, groupPosition, childPosition));
	
	        commentDialog.show();
    	}
    }

    /**
     * 滚动列表
     *
     * @param listView
     * @param mActivity
     * @param i
     */
    public void scrollVertical(ListView listView, Activity mActivity, int i) {
        // Looks up the list's declared trackMotionScroll by reflection and calls it with -i as
        // both arguments.
        if (listView != null) {
            Method method = getDeclaredMethod(listView, "trackMotionScroll", int.class, int.class);
            method.setAccessible(true);
            try {
                method.invoke(listView, new Object[] { Integer.valueOf(-i), Integer.valueOf(-i) });
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches the object's class and then each superclass, up to but not including Object. It
     * returns the first declared method with that name and those parameter types, or null if there
     * is none.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                // 当前类未声明该方法，继续在父类中查找
            }
        }
        return null;
    }

    /**
     * 隐藏软键盘,清空输入框文字
     */
    public void HideInputManager() {
        // Resets all reply state to mode 0 and empties the box. shouldClearInput is raised first,
        // so the setText("") is not saved as a draft. inputShowing is left as it is; the back
        // handler resets it itself.
        shouldClearInput = true;
        lastReplyKey = "";
        lastCommentReplyKey = "";
        inputMode = 0;
        isReplying = false;
        inputEdit.setText("");
        inputEdit.setHint(R.string.i_say_words);
        inputEdit.clearFocus();
        if (inputEdit != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断是否在500毫秒内重复点击
     *
     * @return
     */
    private boolean isRepeatedClick()
    {
        // Example: after an accepted tap at 1000 ms, a tap at 1300 ms is rejected and
        // lastClickTime stays 1000, so a tap at 1600 ms is accepted. A gap of zero or less counts
        // as a new tap.
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastClickTime;
        if (0 < elapsed && elapsed < 500){
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the commit id is guarded against repeated taps; the input bar's send button calls
        // submitComment directly.
        switch (view.getId()) {
            case R.id.back:
            	// Back first closes an open input, and a second press leaves the screen.
            	if (inputShowing) {
            		HideInputManager();
            		inputShowing = false;
				}else{
					finish();
				}
                break;
                
            case R.id.comment_menu_commit:
            	submitComment();
            	break;

            case R.id.commit:
                if(!isRepeatedClick()){
                	submitComment();
                }

                break;

            case R.id.comment_main_null:
                HideInputManager();
                break;

            case R.id.comment_empty_view:
                HideInputManager();
                break;
                
            case R.id.discover_net_error_image:
    	    case R.id.discover_net_error_flush_text:
    	    	// Retrying hides the failed view, shows the footer spinner and restarts the list
    	    	// task with the current pageOffset.
    	    	failedLayout.setVisibility(View.GONE);
    	    	footerProgress.setVisibility(View.VISIBLE);
    	    	AppUtil.startTask(new LoadCommentsTask());
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so any open input is closed and the mode reset to 0.
        // Android delivers onActivityResult before this.
        HideInputManager();
        super.onResume();
    }

    /**
     * 提交评论到服务器
     */
    private void submitComment() {
        // Whitespace-only text is rejected with a toast. Otherwise the text and the current
        // inputMode are frozen into the task, so later edits do not change what is sent.
        Editable text = inputEdit.getText();
        String content = String.valueOf(text);
        if (TextUtils.isEmpty(text.toString().trim()) || content == null) {
            ToastUtils.instance().showTextToast(R.string.input_comment_articlecotent);
            return;
        }

        AppUtil.startTask(new SendCommentTask(text.toString(), inputMode));
        //发送PingBack
        String from = "";
        String action = "";
        // The calling activity picks the pingback from and action pair, and the self-media flag
        // overrides it. An unknown caller sends empty values.
        if(fromActivity != null){
	        if(fromActivity.equals(ArticleActivity.class.getSimpleName())){
	        	from = "011730001";
	        	action = "01124";
	         }else if(fromActivity.equals(VPlayerActivity.class.getSimpleName())){
	        	 from = "011730004";
	        	 action = "01133";
	         }else if(fromActivity.equals(PictureActivity.class.getSimpleName())){
	        	 from = "011730002";
	        	 action = "01128";
	         }else if(fromActivity.equals(ComicPictureActivity.class.getSimpleName())){
	        	 from = "011730006";
	        	 action = "01177";
	         }
        }
        if (isFromSelfMedia) {
        	from = "011730003";
        	action = "01168";
        }
      PingBackUtil.JsonToString(new PingBackBean(from,"",action, ""), CommentActivity.this);
      // The reward animation only plays for mode 0 comments on the article.
      if (inputMode == 0) {
    	  CommonUtils.getCommonInstance().aniCommonAction(this, CommonUtils.CommonAction.common_comment, goldAnimationView, experienceAnimationView);
      }
    }

    /**
     * Empties the whole draft file for the given mode and then closes the input. Modes 0 to 2 each
     * map to one file.
     */
    private void clearDraft(int commentCode) {
        SharedPreferences.Editor editor = null;
        switch (commentCode){
            case 0:
            	editor = getSharedPreferences("pref_edit", Context.MODE_PRIVATE).edit();
                break;

            case 1:
                editor = getSharedPreferences(communityPrefsOne, Context.MODE_PRIVATE).edit();
                break;

            case 2:
                editor = getSharedPreferences(communityPrefsTwo, Context.MODE_PRIVATE).edit();
                break;
        }
        editor.clear();
        editor.commit();

        HideInputManager();
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped, the last row (footer included) is visible,
        // more pages are expected and no load is already running.
        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // 滚动到底部
            if (visibleEndIndex == totalItemCount && hasMore) {
                if(!loadingMore){
                    loadingMore = true;

                    // Offline, the spinner is shown anyway and the error handling is deferred by
                    // 100 ms.
                    if(!NetworkUtil.isNetConnected(CommentActivity.this)){
                        footerProgress.setVisibility(View.VISIBLE);
                        footerProgress.startSpinning();
                        footerText.setText(R.string.dataloading);
                        new Handler().postDelayed(new CommentNetworkErrorRunnable(this), 100);
                    }else{
                        footerProgress.setVisibility(View.VISIBLE);
                        footerProgress.startSpinning();
                        footerText.setText(R.string.dataloading);

                        // Example: 3 hot comments plus 20 paged ones gives offset 20. A computed
                        // offset of 1 is sent as 2.
                        pageOffset = commentListNewModelItems.size()-hotCommentCount;
                        if(pageOffset==1){
                            pageOffset = 2;
                        }
                        loadComments(pageOffset, pageSize);
                    }
                }
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleEndIndex is one past the last visible row. For example, first 15 plus 8 visible
        // gives 23, which equals a total of 23 when the bottom row shows.
        this.totalItemCount = totalItemCount;
        visibleEndIndex = firstVisibleItem+visibleItemCount;
    }

    private void loadComments(int pageOffset, int pageSize) {
        // Runs the page fetch on a new background thread with the given offset and size.
        new Thread(new CommentLoadRunnable(this, pageOffset,pageSize)).start();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The send button is enabled only while the text has something other than whitespace.
        String content = String.valueOf(s).trim();
        if (null == content || TextUtils.isEmpty(content)) {
            commitButton.setEnabled(false);
            commitButton.setText(R.string.menu_send);
            commitButton.setBackgroundResource(R.drawable.input_editext_bg);
            commitButton.setTextColor(Color.parseColor("#c8c8c8"));
        } else {
            commitButton.setEnabled(true);
            commitButton.setTextColor(Color.WHITE);
            commitButton.setBackgroundResource(R.drawable.commit_comment_day);
        }
    
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Saves the draft and checks for '@' only when the change came from typing, not from a
        // programmatic clear.
        if(!shouldClearInput) {
        	saveDraft();
        	handleAtMention(s);
        }
        
        // An empty box gets the hint for the current mode: the default text for 0, or the reply
        // hint for 1 and 2.
        if (s.toString().trim().isEmpty()) {
			switch(inputMode){
	            case 0:
	            	inputEdit.setHint(R.string.i_say_words);
	                break;
	            case 1:
	            	inputEdit.setHint("回复" + replyName + ":");
	                break;
	            case 2:
	            	inputEdit.setHint("回复" + replyName + ":");
	                break;
	        }
		}
    }

    private void saveDraft() {
        // Each mode's file is cleared before writing, so it only ever holds the draft for the
        // current target. Mode 0 skips the write when the text is empty, so emptying the box
        // deletes the article draft. Modes 1 and 2 store even an empty string.
        switch(inputMode){
            case 0:
            	SharedPreferences.Editor editor = getSharedPreferences("pref_edit", Context.MODE_PRIVATE).edit();
                editor.clear();
                draftText = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(draftText)){
                    editor.putString(articleId, draftText);
                }
                editor.commit();
                Log.d("saveCommentText",inputMode+articleId + ":" + draftText);
                break;

            case 1:
                SharedPreferences.Editor editorOne = getSharedPreferences(communityPrefsOne, Context.MODE_PRIVATE).edit();
                editorOne.clear();
                draftText = inputEdit.getText().toString();
                editorOne.putString(communityCommentId, draftText);
                editorOne.commit();
                Log.d("saveCommentText",inputMode+communityCommentId + ":" + draftText);
                break;

            case 2:
                SharedPreferences.Editor editorTwo = getSharedPreferences(communityPrefsTwo, Context.MODE_PRIVATE).edit();
                editorTwo.clear();
                draftText = inputEdit.getText().toString();
                editorTwo.putString(replyKey, draftText);
                editorTwo.commit();
                Log.d("saveCommentText",inputMode+replyKey + ":" + draftText);
                break;
        }
    }

    @Override
	public void leftToRight() {
		this.finish();
		this.overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	/**
	 * The other swipe directions are ignored.
	 */
	@Override
	public void rightToLeft() {
		
	}

	@Override
	public void topToBottom() {
		
	}

	@Override
	public void bottomToTop() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the list closes the input first. The event is then handed to the swipe
		// observer, whose answer decides whether the touch is consumed.
		HideInputManager();
        return null == touchObserver ? false: touchObserver.ontouchEvent(event, CommentActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Checks the result code 100, not the request code. A missing extra becomes an empty list,
		// which applyContactSelection treats as every mention being deselected.
		if (resultCode == 100) {
			Serializable extras = (data == null) ? null : data.getSerializableExtra("selected_contacts");
			List<ContactsInfo> selectedContacts = extras != null ? (List<ContactsInfo>) extras : new ArrayList<ContactsInfo>(0);
			inputShowing = false;
			contactsReturned = true ;
			setCommentText(selectedContacts);
		}
	}
	
	private void handleAtMention(Editable editable) {
		Log.d("atAction",ignoreTextChange + "," + editable.length() + "," + inputEdit.getSelectionStart());
		// Skips the check when the input is hidden or the change was programmatic. Otherwise it
		// looks at the character before the cursor, or the first character when the cursor is at
		// 0.
		if(!inputShowing || ignoreTextChange)
			ignoreTextChange = false;
		else {
			int selectIndex = inputEdit.getSelectionStart();
			if (editable.length() > 0 && editable.length() >= selectIndex) {
				char ch;
				if (selectIndex > 0) {
					ch = editable.charAt(selectIndex - 1);
				} else {
					ch = editable.charAt(0);
				}
				// Example: with "hi @" and the cursor at 4, charAt(3) is '@', so the picker opens
				// with atInsertPosition 4.
				if (ch == "@".charAt(0)) {
					atInsertPosition = inputEdit.getSelectionStart();
					lastInputMode = inputMode;
					Intent intent = new Intent(this, ContactListActivity.class);
					List<ContactsInfo> selectedContacts = getContactsForMode(inputMode);
					if (selectedContacts == null)
						selectedContacts = new ArrayList<ContactsInfo>(0);
					else if (selectedContacts.size() > 0) {
						String editableCommand = inputEdit.getText().toString();
						for (int k = 0; k < selectedContacts.size(); k++) {
							ContactsInfo contactsInfo = selectedContacts.get(k);
							// Drops stored contacts whose "@name" plus U+2005 is no longer in the
							// text. This edits the list held in contactsByMode itself, and k--
							// keeps the index right after a removal.
							if (!editableCommand.contains("@" + contactsInfo.getNickName() + "\u2005")) {
								selectedContacts.remove(contactsInfo);
								k--;
							}
						}
					}
					intent.putExtra("selected_contacts",(Serializable) selectedContacts);
					// Opens the picker with request code 100; onActivityResult accepts the answer
					// by result code 100.
					startActivityForResult(intent, 100);
				}
			}
		}
		ignoreTextChange = false;
	}

	public void setCommentText(final List<ContactsInfo> selectedContacts) {
		// Keeps the picker result and raises ignoreTextChange, then posts the follow-up work 100
		// ms later.
		this.selectedContacts = selectedContacts;
		ignoreTextChange = true;
		Handler handler = new Handler();
		handler.postDelayed(new CommentPendingInputRunnable(this), 100);
	}

	private StringBuilder applyContactSelection(List<ContactsInfo> selectedContacts, StringBuilder sb) {
		List<ContactsInfo> contacts = getContactsForMode(inputMode);
		if (selectedContacts != null && selectedContacts.size() > 0) {
			if (contacts == null)
				contacts = new ArrayList<ContactsInfo>(0);
			pendingContacts = new ArrayList<ContactsInfo>(3);
			List<ContactsInfo> updateContacts = null;
			for (ContactsInfo contactsInfo : selectedContacts) {
				if (!contacts.contains(contactsInfo))
					pendingContacts.add(contactsInfo);
				else {
					for (ContactsInfo contacts_ChildInfo : contacts) {
							if (contacts_ChildInfo.equals(contactsInfo)
								&& !contacts_ChildInfo.getNickName().equals(contactsInfo.getNickName())){
							pendingContacts.add(contactsInfo);
							if (updateContacts == null)
									updateContacts = new ArrayList<ContactsInfo>(3);

							updateContacts.add(contacts_ChildInfo);
							Log.d("update_nickname-1", contactsInfo.getNickName());
							break;
						}
					}
				}
			}
			// When anything will be inserted, the '@' the user typed is deleted so the mention
			// text replaces it.
			if (pendingContacts.size() > 0) {
				// The insert point is the cursor position saved when the '@' opened the picker,
				// just after that '@'.
				Log.d("setContent", atInsertPosition + ":" + sb);
				// Example: "ab@cd" with insert point 3 deletes index 2 and moves the point to 2.
				// At 0, the first character goes. At the very end, the last character goes and the
				// point becomes the new length.
				if (atInsertPosition == 0 || atInsertPosition < sb.length()) {
					if (atInsertPosition > 0) {
						sb.delete(atInsertPosition - 1, atInsertPosition);
						atInsertPosition--;
					} else {
						sb.delete(atInsertPosition, 1);
						atInsertPosition = 0;
					}
				} else {
					sb.delete(sb.length() - 1 < 0 ? 0 : sb.length() - 1,sb.length());
					atInsertPosition = sb.length();
				}
			}
			// Deletes the text of contacts no longer selected and shifts the insert point.
			// Example: "@Bob" plus U+2005 at index 0, ahead of point 8, moves the point to 3.
			for (ContactsInfo contactsInfo : contacts) {
				if (!selectedContacts.contains(contactsInfo)) {
					String str = "@" + contactsInfo.getNickName() + "\u2005";
					int length = str.length();
					int position = sb.indexOf(str);
					if (position != -1) {
						sb.delete(position, position + length);
						if (position < atInsertPosition)
							atInsertPosition -= length;
					}
				}
			}
			// Deletes the mention text that still carries the old nickname of a renamed contact.
			if (updateContacts != null) {
				for (ContactsInfo contactsInfo : updateContacts) {
					String str = "@" + contactsInfo.getNickName() + "\u2005";
					int length = str.length();
					int pos = sb.indexOf(str);
					if (pos != -1) {
						sb.delete(pos, pos + length);
						if (pos < atInsertPosition)
							atInsertPosition -= length;
					}
					Log.d("update_nickname-2", sb);
				}
			}
			// The new selection replaces the stored list for this mode.
			removeContactsForMode(inputMode);
			putContactsForMode(selectedContacts,inputMode);
		} else if (contacts != null && contacts.size() > 0) {
			Log.d("AtContactList", "2====" + contacts.size());
			for (ContactsInfo cinfo : contacts) {
				String str = "@" + cinfo.getNickName() + "\u2005";
				Log.d("AtContactList", "3====" + sb + ";" + str);
				int strLength = str.length();
				int strpos = sb.indexOf(str);
				if (strpos != -1) {
					sb.delete(strpos, strpos + strLength);
					if (strpos < atInsertPosition) {
						atInsertPosition -= strLength;
					}
				}
			}
			removeContactsForMode(inputMode);
			}
		return sb;
	}

	final List<ContactsInfo> getContactsForMode(int key) {
		// Returns the stored list object itself, or null, so callers that edit it change the
		// stored state.
		return contactsByMode.get(key);
	}

	private void removeContactsForMode(int key) {
		contactsByMode.remove(key);
	}

	private void putContactsForMode(List<ContactsInfo> contacts, int key) {
		// A null list is ignored and leaves any earlier entry in place.
		if (contacts != null)
			contactsByMode.put(key, contacts);
	}

    /**
     * 获取评论列表
     */
    class LoadCommentsTask extends AsyncTask<Void, Void, Result<CommentListNewModel>> {
    	/**
    	 * Shown before the request and dismissed when it finishes, whatever the outcome.
    	 */
    	LoadingDialogFragment loadingDialog;
        public LoadCommentsTask() {
        	loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
		}

        @Override
        protected void onPreExecute() {
        	loadingDialog.show(getSupportFragmentManager(),"loading");
            super.onPreExecute();
        }

        @Override
        protected Result<CommentListNewModel> doInBackground(Void... params) {
            HttpHelper athhp = new HttpHelper();
            // Reads pageOffset when it runs, so a retry after paging uses the current offset
            // rather than 0.
            return athhp.getCommentList(articleId,mArticleType, ""+pageOffset, ""+pageSize,4);
        }

        @Override
        protected void onPostExecute(Result<CommentListNewModel> result) {
            if(loadingDialog!=null) {
            	loadingDialog.dismissIfAdded();
            }
            // Success needs a non-null result, code 0 and data. Anything else shows the failed
            // view.
            if(result!=null && result.getCode() == 0 && result.getData() != null){
                onCommentListLoaded(result);
            } else {
            	showLoadFailed();
            }
        }
    }

    /**
     * 发送评论
     */
    class SendCommentTask extends AsyncTask<Void, Void, Result<String>> {
        /**
         * Text and mode are fixed when the task is built and do not follow later edits.
         */
        String content;

        int mode;

        DialogFragment loadingDialog;

        /**
         * Start time of the send. It is used as the creation time of a comment added locally.
         */
        long startTime;
        
        /**
         * Stays null unless the mode has mentions. When set, it is parsed back into ContentMeta on
         * success.
         */
        String contentMeta;
        
        public SendCommentTask(String text, int commentType) {
            content = text;
            mode = commentType;
        }

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            loadingDialog = AppUtil.showLoadingDialog(getSupportFragmentManager());
        }

        @Override
        protected Result<String> doInBackground(Void... params) {
            // Blank magazine and source fields are sent as empty strings.
            if(TextUtils.isEmpty(magPage)){
            	magPage = "";
            }
            if(TextUtils.isEmpty(magId)){
            	magId = "";
            }
            if (TextUtils.isEmpty(sourceId)) {
            	sourceId = "";
			}
            // Uses the mentions stored for the mode the text was sent in.
            List<ContactsInfo> selectedContacts = getContactsForMode(mode);
            if(selectedContacts!=null && selectedContacts.size()>0){
            	contentMeta = StringUtil.getContentMeta(selectedContacts,content);
            }
            // Mode 0 posts to the article (type 1), mode 1 to a comment (type 2), and mode 2 to a
            // reply (type 3) with the target user's id, name and child comment id.
            Result<String> result = mode == 0 ? new HttpHelper().commitComment(articleId,mArticleType,
                    nickname,
                    content,
                    articleTitle,
                    magId,
                    magPage,
                    sourceId,1,tagId,0,"","",contentMeta)
                    : (mode == 1 ? new HttpHelper().commitComment(communityCommentId,mArticleType,
                    nickname,
                    content,
                    articleTitle,
                    magId,
                    magPage,
                    sourceId,2,communityCommentId,0,"","",contentMeta) :
                    new HttpHelper().commitComment(communityCommentId,mArticleType,
                            nickname,
                            content,
                            articleTitle,
                            magId,
                            magPage,
                            sourceId,3,communityCommentId,replyUid,replyName,replyChildCommentId,contentMeta));
            return result;
        }

        @Override
        protected void onPostExecute(Result<String> result) {
            if(loadingDialog!=null){
                loadingDialog.dismissAllowingStateLoss();
            }

            if (result != null && result.getCode() == 0) {
            	List<ContentMeta> cm = new ArrayList<ContentMeta>(3);
            	if (!TextUtils.isEmpty(contentMeta)) {
            		try {
            			// Expects comma-separated "begin:length:uid" entries. For example,
            			// "3:5:42,10:4:7" gives two entries. Entries without three parts are
            			// skipped, and a bad number ends parsing but keeps what was read so far.
            			String[] timesetMetas = contentMeta.split(",");
            			for (String str : timesetMetas) {
            				String[] array = str.split(":");
            				if (array.length == 3) {
            					int begin = Integer.parseInt(array[0]);
            					int nickNameLen = Integer.parseInt(array[1]);
            					long uid = Long.parseLong(array[2]);
            					cm.add(new ContentMeta(begin, nickNameLen, uid));
            				}
            			}
            		} catch (NumberFormatException e) {
            			e.printStackTrace();
            		}
            	}
            	// The mode's mentions are dropped once the server has accepted them.
            	removeContactsForMode(mode);
                if (!commentListView.isShown()) {
                    commentListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

                CommentListNewModelItem commentListNewModelItem = new CommentListNewModelItem();

                // A new article comment is built from local user data with the id returned by the
                // server and no likes or replies. It is inserted at index hotCommentCount, right
                // after the hot comments.
                if(mode == 0){
                	MeUserInfo meUserInfo= new MeUserInfo();
                	CommonUtils.getCommonInstance().getDbUserInfo(meUserInfo);
                	commentListNewModelItem.setId(result.getData());
                	commentListNewModelItem.setContent(content);
                	commentListNewModelItem.setCreatedAt(startTime);
                	commentListNewModelItem.setContentMeta(cm);


                	CommunityUserModel communityUserModel = new CommunityUserModel();
                	communityUserModel.setUid(Login.getLoginId(CommentActivity.this));
                	communityUserModel.setNickName(nickname);
                	communityUserModel.setLvl(meUserInfo.mLevel);
                	communityUserModel.setHeadIcon(meUserInfo.mImgUrl);
                	List<Goods> goodsList = new ArrayList<Goods>();
                	if (meUserInfo.mMiddle != null) {
                			Goods goods = new Goods();
                			goods.setImg(meUserInfo.mMiddle.mImageUrl);
                			goods.setId(0);
                			// A type of 0 is stored as 2 here, and as 1 for the upper item below.
                			if (meUserInfo.mMiddle.mType == 0) {
                				goods.setType(2);
                			} else {
                				goods.setType(meUserInfo.mMiddle.mType);
                			}
                			goods.setStatus(0);
                			goodsList.add(goods);
            			}
                	if (meUserInfo.mUpper != null) {
                		Goods goods = new Goods();
                		goods.setImg(meUserInfo.mUpper.mImageUrl);
                		goods.setId(0);
                		if (meUserInfo.mUpper.mType == 0) {
                			goods.setType(1);
                		} else {
                			goods.setType(meUserInfo.mUpper.mType);
                		}
                		goods.setStatus(0);
                		goodsList.add(goods);
    				}
                	communityUserModel.setGoods(goodsList);
                	communityUserModel.setTitle(meUserInfo.mTitle);
                	communityUserModel.setStatus(meUserInfo.mType);
                	commentListNewModelItem.setCommunityUser(communityUserModel);
                	

                	LikeInfo likeInfo = new LikeInfo();
                	likeInfo.setLikeCount(0);
                	likeInfo.setLiked(false);
                	likeInfo.setLikeUser(new ArrayList<>());
                	commentListNewModelItem.setLikeInfo(likeInfo);


                	CommunityCommentInfo communityCommentInfo = new CommunityCommentInfo();
                	communityCommentInfo.setCommentCount(0);
                	communityCommentInfo.setCommentList(new ArrayList<CommentList>());

                	commentListNewModelItem.setCommunityCommentInfo(communityCommentInfo);
                    commentListNewModelItems.add(hotCommentCount, commentListNewModelItem);
                } else {
                	// The group's id is read before the list is changed. It is used to find other
                	// copies of the same comment.
                	String replyId = commentListNewModelItems.get(replyGroupPosition).getId();

                	CommunityCommentInfo communityCommentInfo = new CommunityCommentInfo();
                	List<CommentList> commentLists = new ArrayList<CommentList>();

                	CommentList commentList = new CommentList();
                    commentList.setNickName(nickname);
                    commentList.setUid(DAOFactory.getUserDAO().getUser(Login.getLoginId(CommentActivity.this)).getId());
                    commentList.setCommentContent(content);
                    commentList.setReplyName(replyName);
                    commentList.setReplyUid(replyUid);
                    commentList.setCommunityCommentId(communityCommentId);
                    commentList.setContentMeta(cm);
                    if (mode == 1) {
                    	commentList.setGrade(2);
					} else {
						commentList.setGrade(3);
					}
                    // Takes the group's existing reply list and edits it in place. With 10
                    // replies, the tenth is dropped and the new one goes first, keeping 10.
                    commentLists = commentListNewModelItems.get(replyGroupPosition).getCommunityCommentInfo().getCommentList();
                    if(commentLists.size()>9){
                    	commentLists.remove(9);
                    }
                    commentLists.add(0,commentList);
                    communityCommentInfo.setCommentList(commentLists);
                    communityCommentInfo.setCommentCount(commentListNewModelItems.get(replyGroupPosition).getCommunityCommentInfo().getCommentCount()+1);

                    commentListNewModelItem.setCommunityCommentInfo(communityCommentInfo);

                    commentListNewModelItem.setCommunityUser(commentListNewModelItems.get(replyGroupPosition).getCommunityUser());
                    commentListNewModelItem.setLikeInfo(commentListNewModelItems.get(replyGroupPosition).getLikeInfo());
                    commentListNewModelItem.setContent(commentListNewModelItems.get(replyGroupPosition).getContent());
                    commentListNewModelItem.setContentMeta(commentListNewModelItems.get(replyGroupPosition).getContentMeta());
                    commentListNewModelItem.setCreatedAt(commentListNewModelItems.get(replyGroupPosition).getCreatedAt());
                    commentListNewModelItem.setId(commentListNewModelItems.get(replyGroupPosition).getId());
                    commentListNewModelItem.setStamp(commentListNewModelItems.get(replyGroupPosition).getStamp());
                    // The rebuilt item replaces the old one at the same index, keeping the group
                    // order.
                    commentListNewModelItems.remove(replyGroupPosition);
                    commentListNewModelItems.add(replyGroupPosition, commentListNewModelItem);
                    // Any other entry with the same id is replaced too, for example when the
                    // comment appears both among the hot comments and in the pages.
                    for (int i = 0; i < commentListNewModelItems.size(); i++) {
                    	if (replyId.equals(commentListNewModelItems.get(i).getId())) {
                    		if (replyGroupPosition != i) {
                    			commentListNewModelItems.remove(i);
								commentListNewModelItems.add(i,commentListNewModelItem);
							}
						}
					}
                    // When hot comments exist, the launcher's own list for tags 1 to 3 gets the
                    // same replacement, matched by id.
                    if(hotCommentCount > 0){
                    	switch (activityTag) {
						case 1:
							if (articleActivity != null) {
								for (int i = 0; i < articleActivity.newModel.getListNewModelItems().size(); i++) {
									if (replyId.equals(articleActivity.newModel.getListNewModelItems().get(i).getId())) {
										articleActivity.newModel.getListNewModelItems().remove(i);
										articleActivity.newModel.getListNewModelItems().add(i,commentListNewModelItem);
									}
								}
							}
							break;
						case 2:
							if (pictureActivity != null) {
								for (int i = 0; i < pictureActivity.newModel.getListNewModelItems().size(); i++) {
									if (replyId.equals(pictureActivity.newModel.getListNewModelItems().get(i).getId())) {
										pictureActivity.newModel.getListNewModelItems().remove(i);
										pictureActivity.newModel.getListNewModelItems().add(i,commentListNewModelItem);
									}
								}
							}
							break;
                            case 3:
                                if (vPlayerActivity != null) {
                                    for (int i = 0; i < vPlayerActivity.newModel.getListNewModelItems().size(); i++) {
                                        if (replyId.equals(vPlayerActivity.newModel.getListNewModelItems().get(i).getId())) {
                                            vPlayerActivity.newModel.getListNewModelItems().remove(i);
                                            vPlayerActivity.newModel.getListNewModelItems().add(i,commentListNewModelItem);
                                        }
                                    }
                                }
                                break;
						default:
							break;
						}
                    }
                    
                }
                // On success the draft file for the mode is cleared and the input closed. Then the
                // rows are refreshed and expanded again.
                clearDraft(mode);
                if (mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                    commentListView.setOnGroupClickListener(new ExpandableGroupClickListener(this));
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        commentListView.expandGroup(i);
                    }

                }

            } else if(result!=null && result.getCode() == -1605){
                clearDraft(mode);
                if(getApplicationContext()!=null){
                	ToastUtils.instance().showTextToast(R.string.commentbanned);
                }
            } else if(result!=null && result.getCode() == -1611){
                clearDraft(mode);
                if(getApplicationContext()!=null){
                	ToastUtils.instance().showTextToast(R.string.commentcannot);
                }
            }else{
                if(getApplicationContext()!=null){
                	ToastUtils.instance().showTextToast(R.string.commentfail);
                }
            }

        }

    }

}
