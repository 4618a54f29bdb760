/*
 * A comment input bar that finds its child views once inflated, keeps unsent text as drafts in
 * SharedPreferences, turns a typed "@" into a contact pick, attaches one image from the camera or
 * a picker, and shows an emoji pager in live rooms. The host first calls setData, setLiveData or
 * setTopicData to supply the context, draft key and reply level, which decide colours, draft store
 * and keyboard calls. Text changes go through handleTextChanged, which may launch
 * ContactListActivity; the chosen contacts come back through setCommentText and are merged into
 * the text by setContentText and syncMentions. Picked or captured images reach the bar only when
 * the host forwards its results to onActivityResult. Most state (commentType, uid fields,
 * atPosition, contactMap) is shared package-wide with the helper listener classes that receive
 * this bar.
 */
package viva.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.ContactListActivity;
import viva.reader.activity.LoadImgActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.app.VivaApplication;
import viva.reader.bean.ContactsInfo;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AndroidUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.StringUtil;
import viva.reader.widget.emjio.Emjio;
import viva.reader.widget.emjio.EmjioAdapter;
import viva.reader.widget.emjio.EmjioBean;

public class ArticleCommentBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Looked up by id in onFinishInflate and used there only to reset its layout params.
	 */
	private ArticleCommentBar commentBar;
	
	/**
	 * Receives the view id of the count area or commit buttons; cleared in releaseListeners on
	 * detach.
	 */
	private CommentOnClickListener commentListener;
	
	HideInputManagerListener hideInputListener;
	/**
	 * Called by the emoji button without a null check, so it must be set through
	 * setEditInputFocusListener before that button can be tapped.
	 */
	EditInputFocusListener editFocusListener;
	
	/**
	 * Replaced by each setData variant; its activity class picks colours, draft stores and which
	 * soft-input call runs.
	 */
	Context context;

	TextView commentCountView;
	RelativeLayout commentCountLayout;

	TextView commitButton;

	EditText editText;

	private KeyboardListenRelativeLayout keyboardLayout;
	
	/**
	 * Key of the single draft kept in the article_pref_edit store for screens that are not
	 * TopicContentActivity.
	 */
	private String prefKey;
	
	/**
	 * When true, handleTextChanged looks for "@" and both hide methods may close the keyboard;
	 * showSoftInput acts only while it is false.
	 */
	boolean hidden = false;;

	private ImageView commentImage,clearImage,emjioImage;
	
	private ImageView addImage;
	
	private ImageView openPhotoButton, openCameraButton;
	
	// 增加图片布局
	LinearLayout operationMenu;
	
	/**
	 * Index into the five-entry background arrays, so it must stay within 0 to 4.
	 */
	int location = 0;

	/**
	 * Set by setImageBitmap after a picture loads; it swaps the add button for the clear button
	 * and keeps the commit button in its active style.
	 */
	boolean addedImage = false;
	
	boolean replying = false;

	/**
	 * Holds the hint that was showing when setReply was last called.
	 */
	String hintText;
	
	int commentCount;
	
	/**
	 * Path of the attached image: a fresh camera output file, or the first path returned by the
	 * photo picker.
	 */
	private File cameraTempFile = null;
	
	/**
	 * Request codes that onActivityResult matches to tell a camera result from a picker result.
	 */
	private final int cameraRequestCode = 2001;
	private final int photoRequestCode = 2002;
	/**
	 * Recreated empty by openPhotoPicker; onActivityResult appends the picker's paths and uses
	 * only the first.
	 */
	private ArrayList<String> photoList;
	
	private Random random = new Random();
	
	ViewPager emjioPager;
	/**
	 * When true, the emoji pager is shown by a runnable posted 100 ms later instead of
	 * immediately.
	 */
	boolean emjioDelayed = false;
	
	/**
	 * Reply level set by topic screens, -1 until set; levels 1 to 3 choose the draft store and are
	 * the key into contactMap.
	 */
	int commentType = -1;
	/**
	 * For level 3 inside a comment fragment, drafts are saved and restored only while this is
	 * non-empty.
	 */
	String fragmentThreeUid = "";
	/**
	 * twoUid and savedThreeUid record which uid the stored level-2 or level-3 draft belongs to,
	 * and savedThreeGrade records the threeUid saved with the level-3 draft.
	 */
	String uid = "", threeUid = "", twoUid = "", savedThreeUid = "", savedThreeGrade = "";
	
	/**
	 * A non-null fragment routes level-2 and level-3 drafts to the topic_article_fragment_* stores
	 * instead of topic_article_*.
	 */
	TopicArticleAllComment fragment = null;
	
	/**
	 * Set by showInput so HideInputManagerTwo still toggles the keyboard even when the manager no
	 * longer reports the edit text as active.
	 */
	boolean inputShowing = false;
	
	/**
	 * Mentioned contacts per reply level, so switching level keeps each level's selection apart.
	 */
	private Map<Integer, List<ContactsInfo>> contactMap = new HashMap<>(3);
	/**
	 * Caret offset just after the typed "@"; syncMentions moves it as text is deleted and
	 * setContentText inserts the new mentions there.
	 */
	private int atPosition;
	private List<ContactsInfo> pendingContacts;
	private List<ContactsInfo> newContacts;
	/**
	 * Set by setCommentText so the text change caused by restoring the merged text is not taken as
	 * a new "@"; handleTextChanged clears it on every call.
	 */
	boolean mentionPending = false;
	/**
	 * Reply level current when the contact list was opened, used by setCommentText when no
	 * selection comes back.
	 */
	int pendingType = -1;
	
	TextView liveCommit;
	
	public ArticleCommentBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ArticleCommentBar(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
    	super.onFinishInflate();	
    	// Skips all lookups in the layout editor preview, where these ids and helper classes are
    	// not needed.
    	if (!isInEditMode()) {
    		commentBar = (ArticleCommentBar) findViewById(R.id.article_comment_bar);
	    	commentCountView = (TextView) findViewById(R.id.comment_menu_commit_num);
			commentCountLayout = (RelativeLayout) findViewById(R.id.comment_menu_commit_num_l);
			commitButton = (TextView) findViewById(R.id.comment_menu_commit);
			editText = (EditText) findViewById(R.id.comment_menu_edit);
			keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.comment_menu_layout);
			// Forces full width and content height regardless of the params the parent inflated
			// with.
			commentBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// 菜单
			operationMenu = (LinearLayout)findViewById(R.id.ll_operation_menu);
			openPhotoButton = (ImageView)findViewById(R.id.open_photo_button);
			openCameraButton = (ImageView)findViewById(R.id.open_camera_button);
			openPhotoButton.setOnClickListener(this);
			openCameraButton.setOnClickListener(this);
			keyboardLayout.setOnClickListener(this);
			// Long click is turned off; the custom selection callback below then governs the text
			// selection action mode.
			editText.setLongClickable(false);
			setupSelectionCallback();
			
			setupKeyboardListener();
			
	    	commentCountLayout.setOnClickListener(this);
	    	commitButton.setOnClickListener(this);
	    	
	    	// Each helper listener gets this bar and works through its package-private fields and
	    	// methods.
	    	editText.addTextChangedListener(new ArticleCommentBarTextWatcher(this));
	    	editText.setOnFocusChangeListener(new ArticleCommentBarFocusListener(this));
			editText.setOnTouchListener(new ArticleCommentBarTouchListener(this));
	    	editText.setOnKeyListener(new ArticleCommentBarKeyListener(this));
    	}
	}

	/**
	 * Picks one of six stores from the activity class, commentType and fragment; every branch
	 * clears its store first, so each store holds at most one draft. For level 2 without a
	 * fragment, with uid "a" and twoUid "", non-empty text is stored under key "2" and twoUid
	 * becomes "a"; empty text writes nothing, so the previous uid's draft remains. Once uids
	 * match, the text is stored even when empty.
	 */
	void saveDraft(Context context) {		
		// All other screens keep one draft under prefKey; empty text leaves the store cleared.
		if(!(context instanceof TopicContentActivity)) {
			
			SharedPreferences preferences = context.getSharedPreferences("article_pref_edit",
					Activity.MODE_PRIVATE);
			
			Editor mEditor = preferences.edit();						
			mEditor.clear();	
			String comment = editText.getText().toString();
			if (!TextUtils.isEmpty(comment)) {				
				mEditor.putString(prefKey, comment);
			}
			mEditor.apply();
		} else if(context instanceof TopicContentActivity && commentType == 2 && fragment != null) {
			
			SharedPreferences preferences = context.getSharedPreferences("topic_article_fragment_two_pref_edit",
					Activity.MODE_PRIVATE);
			
			Editor mEditor = preferences.edit();						
			mEditor.clear();	
			String comment = editText.getText().toString();
			if (!TextUtils.isEmpty(comment)) {				
				mEditor.putString(commentType+"", comment);
			}
			mEditor.apply();
		} else if(context instanceof TopicContentActivity && commentType == 3 && fragment != null && !TextUtils.isEmpty(fragmentThreeUid)) {
			
			SharedPreferences preferences = context.getSharedPreferences("topic_article_fragment_three_pref_edit",
					Activity.MODE_PRIVATE);
			
			Editor mEditor = preferences.edit();
			mEditor.clear();
			String comment = editText.getText().toString();
			if (!TextUtils.isEmpty(comment)) {
				mEditor.putString(uid, comment);
			}
			mEditor.apply();
		} else if(context instanceof TopicContentActivity && commentType == 1 && fragment == null) {
			SharedPreferences preferences = context.getSharedPreferences("article_pref_edit", Activity.MODE_PRIVATE);
			Editor mEditor = preferences.edit();
			mEditor.clear();
			String comment = editText.getText().toString();
			if (!TextUtils.isEmpty(comment)) {
				mEditor.putString(commentType + "", comment);
			}
			mEditor.apply();
		} else if(context instanceof TopicContentActivity && commentType == 2 && fragment == null) {			
			SharedPreferences preferences = context.getSharedPreferences("topic_article_two_pref_edit",Activity.MODE_PRIVATE);
			Editor mEditor = preferences.edit();
			if (!twoUid.equals(uid)) {
				String comment = editText.getText().toString();
				if (!TextUtils.isEmpty(comment)) {
					mEditor.clear();
					mEditor.putString(commentType+"", comment);
					mEditor.apply();
					twoUid = uid;
				}
			} else {
				String comment = editText.getText().toString();
				mEditor.clear();
				mEditor.putString(commentType+"", comment);
				mEditor.apply();
			}
		} else if(context instanceof TopicContentActivity && commentType == 3 && fragment == null) {
			SharedPreferences preferences = context.getSharedPreferences("topic_article_three_pref_edit", Activity.MODE_PRIVATE);
			Editor mEditor = preferences.edit();
			// A different uid only replaces the stored level-3 draft when there is text; a
			// matching uid but changed threeUid likewise needs text before savedThreeGrade moves.
			if (!savedThreeUid.equals(uid)) {
				String comment = editText.getText().toString();
				if (!TextUtils.isEmpty(comment)) {
					mEditor.clear();
					mEditor.putString(commentType + "", comment);
					mEditor.apply();
					savedThreeUid = uid;
					savedThreeGrade = threeUid;
				}
			} else {
				if (savedThreeGrade.equals(threeUid)) {
					String comment = editText.getText().toString();
					mEditor.clear();
					mEditor.putString(commentType + "", comment);
					mEditor.apply();
				} else {
					String comment = editText.getText().toString();
					if (!TextUtils.isEmpty(comment)) {
						mEditor.clear();
						mEditor.putString(commentType + "", comment);
						mEditor.apply();
						savedThreeGrade = threeUid;
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors saveDraft's branches: each reads back from the store saveDraft writes for the same
	 * case, and when the tracked uid or threeUid no longer matches, the input is emptied instead
	 * of showing another target's draft.
	 */
	void restoreDraft(Context context) {		
		Log.d("getCommentMessage", commentType);
		if(!(context instanceof TopicContentActivity)) {
			SharedPreferences preferences;
			String commentMessage;
			
				preferences= context.getSharedPreferences("article_pref_edit",
						Activity.MODE_PRIVATE);
				// Missing key yields null, which setContentText treats like empty text.
				commentMessage = preferences.getString(prefKey, null);
			
			setContentText(commentMessage);
		} else if(context instanceof TopicContentActivity && commentType == 1 && fragment == null){
			SharedPreferences preferences;
			preferences = context.getSharedPreferences("article_pref_edit",Activity.MODE_PRIVATE);
			setContentText(preferences.getString(commentType+"", null));
		}else if(context instanceof TopicContentActivity && commentType == 2 && fragment == null){
			if (!twoUid.equals(uid)) {
				editText.setText("");
				editText.setSelection(0);
			} else {
				SharedPreferences preferences;
				preferences = context.getSharedPreferences("topic_article_two_pref_edit",Activity.MODE_PRIVATE);
				setContentText(preferences.getString(commentType+"", null));
			}
		}else if(context instanceof TopicContentActivity && commentType == 3 && fragment == null){
			if (!savedThreeUid.equals(uid)) {
				editText.setText("");
				editText.setSelection(0);
			} else {
				if (savedThreeGrade.equals(threeUid)) {
					SharedPreferences preferences;
					preferences = context.getSharedPreferences("topic_article_three_pref_edit", Activity.MODE_PRIVATE);
					setContentText(preferences.getString(commentType + "", null));
				} else {
					editText.setText("");
					editText.setSelection(0);
				}		
			}
		}else if(context instanceof TopicContentActivity && commentType == 2 && fragment != null){
			SharedPreferences preferences;
			preferences = context.getSharedPreferences("topic_article_fragment_two_pref_edit",Activity.MODE_PRIVATE);
			setContentText(preferences.getString(commentType+"", null));
		}else if(context instanceof TopicContentActivity && commentType == 3 && fragment != null && !TextUtils.isEmpty(fragmentThreeUid)){
			SharedPreferences preferences;
			preferences = context.getSharedPreferences("topic_article_fragment_three_pref_edit",Activity.MODE_PRIVATE);
			setContentText(preferences.getString(uid, null));
		}
	}
	
	private void setContentText(String comment) {
		StringBuilder cc;
		if (!TextUtils.isEmpty(comment)) {
			cc = new StringBuilder(comment);
		} else {
			cc = new StringBuilder("");
		}
		// Pending contacts are consumed once and nulled, so a later restore shows plain draft
		// text.
		if (pendingContacts != null) {
			cc = syncMentions(pendingContacts, cc);
			pendingContacts = null;
			if (newContacts != null && newContacts.size() > 0) {
				StringBuilder at;
	        	at = new StringBuilder();
	        	for (ContactsInfo contact : newContacts) {
	        		at.append("@" + contact.getNickName() + "\u2005");
				}
	        	// An offset of 0 or past the end appends the mentions instead of inserting them.
	        	if (atPosition > 0 && atPosition <= cc.length()) {
	        		cc.insert(atPosition, at.toString());
	        	} else {
	        		cc.append(at.toString());
				}
	        	newContacts = null;
	        	// The merged text is saved at once so the new mentions survive a later
	        	// restoreDraft.
	        	if (!TextUtils.isEmpty(cc)) {
	        		editText.setText(cc);
            		editText.setSelection(atPosition + at.length());
            		saveDraft(context);
				}
			} else {
				if (!TextUtils.isEmpty(cc)) {
					editText.setText(cc);
            		editText.setSelection(atPosition);
            		saveDraft(context);
				}
			}
		} else {
			// Empty text leaves the input unchanged instead of clearing it.
			if (!TextUtils.isEmpty(cc)) {
				editText.setText(cc);
	    		editText.setSelection(cc.length());
			}
		}
	}
    
    // 日间发送按钮背景
    private final static int[] dayBackgrounds = { 
    	R.drawable.comment_send_day_one,
    	R.drawable.comment_send_day_two,
    	R.drawable.comment_send_day_three,
    	R.drawable.comment_send_day_four,
    	R.drawable.comment_send_day_five };

    // 夜间发送按钮背景
    private final static int[] nightBackgrounds = { 
    	R.drawable.comment_send_night_one,
    	R.drawable.comment_send_night_two,
    	R.drawable.comment_send_night_three,
    	R.drawable.comment_send_night_four,
    	R.drawable.comment_send_night_five };

	/**
	 * 重新设置评论发表按钮的颜色，在addedImage及clearImage修改时调用。
	 */
	void applyCommitStyle(int colorIndex, boolean hidden) {
		// The parameter shadows the field and is passed as "trimmed text is empty"; the dim
		// per-location style is used only when there is no text and no image, otherwise the shared
		// active drawable.
		if (hidden && !addedImage) {
			if (context instanceof PictureActivity || context instanceof ComicPictureActivity) {
				commitButton.setBackgroundResource(nightBackgrounds[colorIndex]);
				commitButton.setTextColor(Color.parseColor("#555555"));
			} else {
				commitButton.setBackgroundResource(dayBackgrounds[colorIndex]);
				commitButton.setTextColor(Color.parseColor("#C8C8C8"));
			}
		} else {
			if (context instanceof PictureActivity || context instanceof ComicPictureActivity) {
				commitButton.setTextColor(Color.BLACK);						
			} else {
				commitButton.setTextColor(Color.WHITE);
			}
			commitButton.setBackgroundResource(R.drawable.commit_comment_day);
		}
	}
	
	final void setupSelectionCallback() {
		// The custom selection action mode callback exists only from API 11 on.
		if (Build.VERSION.SDK_INT >= 11) {
			editText.setCustomSelectionActionModeCallback(new SelectionCallback(this));
		}
	}
	
	private void setupKeyboardListener() {
		keyboardLayout.setOnKeyboardStateChangedListener(new ArticleCommentBarKeyboardListener(this));
	}
	
	/**
	 * 设置背景色。
	 */
	public void setBackGround(int location, String color) {
		// Picture screens use the night drawables and live rooms a single live drawable that
		// ignores location; all others use the day drawables.
		if (context instanceof PictureActivity || context instanceof ComicPictureActivity) {
			commentCountLayout
					.setBackgroundResource(nightBackgrounds[location]);
			editText
					.setBackgroundResource(nightBackgrounds[location]);

		} else if (context instanceof LiveDetailActivity) {
			findViewById(R.id.comment_editext_layout).setBackgroundResource(R.drawable.comment_live_send);
		} else {
			editText
					.setBackgroundResource(dayBackgrounds[location]);
			commentCountLayout
					.setBackgroundResource(dayBackgrounds[location]);
		}
		
		// Color.parseColor throws IllegalArgumentException on a malformed colour string, so only
		// valid colour strings or empty may be passed.
		if (!TextUtils.isEmpty(color)) {
			keyboardLayout.setBackgroundColor(Color.parseColor(color));
		}
	}

	public void setCommentCount(int count) {
		// Zero shows the default prompt text but does not hide the count layout.
		if (count == 0) {
			commentCountView.setText(R.string.comment_default_text);
			commentCountView.setTextSize(16);
			commentCountView.setTextColor(Color.parseColor("#C8C8C8"));
		} else {
			if (!commentCountLayout.isShown()) {
				commentCountLayout.setVisibility(View.VISIBLE);
			}
			// Counts of one million or more are formatted by CommonUtils.getCount with a suffix;
			// smaller counts are shown as plain digits.
			if (count >= 1000000) {
				commentCountView.setText(CommonUtils.getCount(count) + "万");
			} else {
				commentCountView.setText(String.valueOf(count));
			}
			commentCountView.setTextSize(17);
			if (context instanceof PictureActivity || context instanceof ComicPictureActivity) {
				commentCountView.setTextColor(Color.parseColor("#797979"));
			} else {
				commentCountView.setTextColor(Color.parseColor("#2D2D2D"));
			}
		}
	}

	/**
	 * 设置直播评论栏的背景样式、草稿键和评论数。
	 */
	public void setLiveData(int location, String prefKey, int commentCount,
			Context context, String color) {
		// Must run after inflation; besides the shared setup it finds the live-only views, hides
		// the count area and regular commit area, shows the live commit button and emoji button,
		// and fills the emoji pager.
		this.location = location;
		this.prefKey = prefKey;
		this.commentCount = commentCount;
		this.context = context;

		setBackGround(this.location,color);
		setCommentCount(this.commentCount);
		// Initial commit style follows whether the current text is blank.
		applyCommitStyle(location, editText.getText().toString().trim().isEmpty());

		addImage = (ImageView) findViewById(R.id.comment_add_image);
		commentImage = (ImageView) findViewById(R.id.comment_image);
		clearImage = (ImageView) findViewById(R.id.comment_clear_image);
		emjioImage = (ImageView)findViewById(R.id.emjio_img);
		emjioPager = (ViewPager)findViewById(R.id.emjio_pager);
		
		liveCommit = (TextView) findViewById(R.id.comment_live_commit);
		
		liveCommit.setTextColor(getResources().getColor(R.color.color_bababa));
		liveCommit.setVisibility(View.VISIBLE);
		liveCommit.setOnClickListener(this);
		findViewById(R.id.comment_live_line).setVisibility(View.VISIBLE);
		findViewById(R.id.commit_r).setVisibility(View.GONE);
		commentCountLayout.setVisibility(View.GONE);
		commitButton.setVisibility(View.VISIBLE);
		
		editText.setHint(getResources().getString(R.string.live_say_words));
		addImage.setVisibility(View.VISIBLE);
		commentImage.setVisibility(View.GONE);
		emjioImage.setVisibility(View.VISIBLE);
		
		addImage.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		emjioImage.setOnClickListener(this);
		
		loadEmjioPanel();
	}
	
	/**
	 * 设置评论栏的背景样式、草稿键和评论数。
	 */
	public void setData(int location, String prefKey, int commentCount,
			Context context, String color) {
		// Picture screens additionally get night line, text and hint colours.
		this.location = location;
		this.prefKey = prefKey;
		this.commentCount = commentCount;
		this.context = context;

		setBackGround(this.location,color);
		setCommentCount(this.commentCount);
		
		if (this.context instanceof PictureActivity || context instanceof ComicPictureActivity) {
			findViewById(R.id.comment_menu_line).setBackgroundResource(R.color.night_line);
			editText.setTextColor(context.getResources().getColor(R.color.night_005));
			editText.setHintTextColor(context.getResources().getColor(R.color.color_555555));
		}
	}

	/**
	 * Stores the level and fragment that choose the draft stores, hides the comment icon and
	 * reuses the count label as a send label.
	 */
	public void setTopicData(int location, Context context, int commentType, TopicArticleAllComment fragment, String color) {
		this.location = location;		
		this.context = context;
		this.commentType = commentType;
		this.fragment = fragment;
		setBackGround(this.location, color);
		findViewById(R.id.imageView_comment_icon).setVisibility(View.GONE);
		commentCountView.setText("发送");
		commentCountView.setTextColor(Color.parseColor("#c8c8c8"));
	}
	
	public void setLocation(int location) {
		this.location = location;
	}
	
	/**
	 * Also changes which contactMap entry and draft key later calls use.
	 */
	public void setGrade(int commentType) {
		this.commentType = commentType;
	}
	
	public void setFragment(TopicArticleAllComment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * 设置第三级别评论的写入id
	 */
	public void setFragmentThreeCommentUid(String threeCommentUid) {	
		fragmentThreeUid = threeCommentUid;
	}

	/**
	 * Compared against twoUid and savedThreeUid to decide whether a stored draft belongs to the
	 * current target.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	/**
	 * Compared against savedThreeGrade when saving and restoring level-3 drafts.
	 */
	public void setThreeCommentUid(String uid) {
		this.threeUid = uid;
	}
	
	public void setCount(int count) {
		this.commentCount = count;
		setCommentCount(commentCount);
	}

	public void HideInputManager() {
		// In live rooms the attachment menu and emoji pager are closed and the default hint
		// restored before the keyboard is hidden.
		if (context instanceof LiveDetailActivity) {
			if (operationMenu != null && operationMenu.isShown()) {
				operationMenu.setVisibility(View.GONE);
			}
			setPageHide();
			editText.setHint(getResources().getString(R.string.live_say_words));
			hintText = null;
		}
		if (editText != null && hidden) {
			AndroidUtil.hideSoftInput(context, editText);
		}
	}

	public void HideInputManagerTwo() {
		if (editText != null && hidden) {
			InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so it is only called when the input is
			// known to be up.
			if (manager.isActive(editText) || inputShowing) {
				inputShowing = false;
				manager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		}
	}
	
	public void showSoftInput() {
        // Only these five activity classes show the keyboard; any other context does nothing.
        if(editText != null && !hidden) {
            if(context instanceof ArticleActivity) {
            	editText.requestFocus();
                AndroidUtil.showSoftInput((ArticleActivity) context, editText);
            } else if(context instanceof VPlayerActivity) {
            	editText.requestFocus();
                AndroidUtil.showSoftInput((VPlayerActivity) context, editText);
            } else if(context instanceof PictureActivity) {
            	editText.requestFocus();
                AndroidUtil.showSoftInput((PictureActivity) context, editText);
            } else if(context instanceof ComicPictureActivity) {
            	editText.requestFocus();
                AndroidUtil.showSoftInput((ComicPictureActivity) context, editText);
            } else if(context instanceof TopicContentActivity) {
            	editText.requestFocus();
                AndroidUtil.showSoftInput((TopicContentActivity) context, editText);
            }
            
        }
	}
	
	public void showInput() {
		inputShowing = true;
		editText.requestFocus();
		AndroidUtil.showSoftInput(context);
	}

	/**
	 * Returns null until onFinishInflate has run.
	 */
	public EditText getEditText() {
		return editText != null ? editText : null;
	}
	
	public String getContent() {
		return editText != null ? editText.getText().toString() : null;
	}

	/**
	 * Resetting the uid trackers makes the next saveDraft treat the target as new; the three
	 * article and topic stores are wiped, while the fragment stores are left to
	 * clearTopicAllFragmetText.
	 */
	public void clearText() {
		if (context != null) {
			uid = "";
			threeUid = "";
			savedThreeUid = "";
			savedThreeGrade = "";
			twoUid = "";
			inputShowing = false;
			// The input is emptied too, or losing focus when the keyboard hides would save a sent comment as a draft.
			editText.setText("");
			SharedPreferences articlePref = context.getSharedPreferences("article_pref_edit", Activity.MODE_PRIVATE);
			articlePref.edit().clear().apply();
			SharedPreferences articleTwoPref = context.getSharedPreferences("topic_article_two_pref_edit", Activity.MODE_PRIVATE);
			articleTwoPref.edit().clear().apply();
			SharedPreferences articleThreePref = context.getSharedPreferences("topic_article_three_pref_edit", Activity.MODE_PRIVATE);
			articleThreePref.edit().clear().apply();
		}
	}
	
	/**
	 * Wipes only the store for the given level and leaves the input text alone.
	 */
	public void clearText(int commentType) {
		if (context != null) {
			if (commentType == 1) {
				SharedPreferences articlePref = context.getSharedPreferences("article_pref_edit", Activity.MODE_PRIVATE);
				articlePref.edit().clear().apply();
			} else if (commentType == 2) {
				if (fragment != null) {
					SharedPreferences articleTwoPref = context.getSharedPreferences("topic_article_fragment_two_pref_edit", Activity.MODE_PRIVATE);
					articleTwoPref.edit().clear().apply();
				} else {
					SharedPreferences articleTwoPref = context.getSharedPreferences("topic_article_two_pref_edit", Activity.MODE_PRIVATE);
					articleTwoPref.edit().clear().apply();
				}				
			} else if (commentType == 3) {
				if (fragment != null) {
					SharedPreferences articleThreePref = context.getSharedPreferences("topic_article_fragment_three_pref_edit", Activity.MODE_PRIVATE);
					articleThreePref.edit().clear().apply();
				} else {
					SharedPreferences articleThreePref = context.getSharedPreferences("topic_article_three_pref_edit", Activity.MODE_PRIVATE);
					articleThreePref.edit().clear().apply();
				}	
			}
		}
	}

	/**
	 * Forgetting fragmentThreeUid also stops level-3 fragment drafts from being saved or restored
	 * until it is set again.
	 */
	public void clearTopicAllFragmetText() {
		if (context != null) {
			inputShowing = false;
			fragmentThreeUid = "";
			SharedPreferences articlePref2 = context.getSharedPreferences("topic_article_fragment_two_pref_edit", Activity.MODE_PRIVATE);
			articlePref2.edit().clear().apply();
			SharedPreferences articlePref3 = context.getSharedPreferences("topic_article_fragment_three_pref_edit", Activity.MODE_PRIVATE);
			articlePref3.edit().clear().apply();		
		}
	}	
	/**
	 * 判断 emjio panel 是否显示
	 */
	public boolean pageShow() {
		// isShown is also false when any ancestor is hidden, not only when the pager itself is
		// gone.
		return emjioPager == null ? false : emjioPager.isShown();
	}

	/**
	 * 隐藏 emjio panel;
	 */
	public void setPageHide() {
		// The emoji icon is switched back to its normal image whenever the pager is hidden.
		if (emjioPager != null && emjioPager.isShown()) {
			emjioPager.setVisibility(View.GONE);
			emjioImage.setImageResource(R.drawable.comment_live_emjio_selector);
		}
	}
	
	/**
	 * 加载 emjio表情 对象的源数据 ，提供给adapter 展示使用
	 */
	void loadEmjioPanel() {
		
		// Only live rooms have the pager and a FragmentActivity to host its pages.
		if(context == null || !(context instanceof LiveDetailActivity)) {
			return;
		}
		
		Resources resource = getResources();
		String packgeName = context.getPackageName();
		// Each name in the array is looked up as a drawable of this package; getIdentifier yields
		// 0 for a name with no drawable.
		String[] mStringArray = resource.getStringArray(R.array._1);
			 
		// mAdapter is a local starting at null, so the block runs on every call and builds one
		// page bean holding every emoji.
		EmjioAdapter mAdapter = null;
		if(mAdapter == null) {
			ArrayList<EmjioBean> lists = new ArrayList<EmjioBean>();
			
			EmjioBean mEmjioBean = new EmjioBean();
			
			ArrayList<Emjio> list = new ArrayList<Emjio>();
			for(int i=0;i<mStringArray.length;i++) {
				Emjio mEmjio = new Emjio();
				mEmjio.messageImagePackageId = "1";
				mEmjio.messageImageId = mStringArray[i];
				mEmjio.resId = resource.getIdentifier(mStringArray[i], "drawable", packgeName);
				list.add(mEmjio);
			}
			
			mEmjioBean.list = list;
			lists.add(mEmjioBean);
			mAdapter = new EmjioAdapter(((LiveDetailActivity)context).getSupportFragmentManager(),lists);
		    emjioPager.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_photo_button:
			operationMenu.setVisibility(View.GONE);
			// Picking and capturing need an Activity to start for a result.
			if (context instanceof Activity) {
				openPhotoPicker((Activity)context);
			}
			break;
		case	R.id.open_camera_button:
			operationMenu.setVisibility(View.GONE);
			if (context instanceof Activity) {
				openCamera((Activity)context);
			}
			break;
			
		case R.id.comment_menu_commit_num_l:
			if (commentListener != null) {
				commentListener.setCommentOnClickListener(R.id.comment_menu_commit_num_l);
			}
			break;
		case R.id.comment_menu_commit:
		// The live commit button reports the same id as the regular one, so listeners handle a
		// single commit id.
		case R.id.comment_live_commit:
			if (commentListener != null) {
				commentListener.setCommentOnClickListener(R.id.comment_menu_commit);
			}
			break;
			
			//换表情评论
		case R.id.emjio_img:
			editFocusListener.changeTab();
			// Acts as a toggle: an open pager is closed and the keyboard raised; otherwise the
			// attachment menu and keyboard are closed before the pager opens.
			if (emjioPager.isShown()) {
				setPageHide();
				// 弹出键盘
				showInput();
			} else {
				if (operationMenu != null && operationMenu.isShown()) {
					operationMenu.setVisibility(View.GONE);
				}
				AndroidUtil.hideSoftInput(context, editText);
				
				emjioImage.setImageResource(R.drawable.comment_live_keyboard_selector);
				if (emjioDelayed) {
					getHandler().postDelayed(new ArticleCommentBarShowRunnable(this),100);
				} else {
					emjioPager.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.comment_add_image:
			// Without an image the button toggles the attachment menu; with one it drops the image
			// state and clears reply mode if there is no text.
			if (!addedImage) {
				if (operationMenu.isShown()) {
					operationMenu.setVisibility(View.GONE);
				} else {
					operationMenu.setVisibility(View.VISIBLE);
				}
				if (commentListener != null) {
					commentListener.setCommentOnClickListener(R.id.comment_add_image);
				}
			} else {
				addedImage = false;
				if (editText.getText().toString().trim().isEmpty()) {
					replying = false;
				}
				updateAddOrClearImageButton();
			}
			// The click is logged whichever branch ran.
			PingBackUtil.JsonToString(new PingBackBean("011730009", ""
					, "01198", ""), context);
			break;
		case R.id.comment_clear_image:
			// The attached file is deleted along with the image state, and the default hint
			// returns when no text is left.
			addedImage = false;
			if (editText.getText().toString().trim().isEmpty()) {
				replying = false;
				editText.setHint(getResources().getString(R.string.live_say_words));
			}
			deletePreviewFile();
			updateAddOrClearImageButton();
			break;
		}
	}
	

	public void setCommentOnClickListener(CommentOnClickListener listener) {
		commentListener = listener;
	}

	/**
	 * Receives the id of the control tapped; both commit buttons arrive as
	 * R.id.comment_menu_commit.
	 */
	public interface CommentOnClickListener {
		public void setCommentOnClickListener(int viewId);
	}

	public void setHideInputManagerListener(HideInputManagerListener listener) {
		hideInputListener = listener;
	}

	public interface HideInputManagerListener {
		public void setHideInputManagerListener(boolean show);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Children are removed on detach, so a bar attached again has no inner views.
		removeAllViews();
		releaseListeners();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Drops background and image drawables and the keyboard and click listeners.
	 */
	private void releaseListeners() {
		if (commentCountLayout != null) {
			commentCountLayout.setBackgroundResource(0);
		}
		if (editText != null) {
			editText.setBackgroundResource(0);
		}
		if (commitButton != null) {
			commitButton.setBackgroundResource(0);
		}
		if (emjioImage != null) {
			emjioImage.setImageResource(0);
		}
		if (keyboardLayout != null) {
			keyboardLayout.setOnKeyboardStateChangedListener(null);
		}		
		commentListener = null;
	}
	
	public Boolean isHide() {
		return hidden;
	}
	

	/**
	 * 根据是否有添加图片修改加号和X的显示状态，在有添加或者移除图片时调用。
	 */
	public void updateAddOrClearImageButton() {
		// The add button becomes INVISIBLE rather than GONE, keeping its space while the preview
		// and clear button are shown.
		if (addedImage) {
			clearImage.setVisibility(View.VISIBLE);
			commentImage.setVisibility(View.VISIBLE);
			addImage.setVisibility(View.INVISIBLE);
		} else {
			clearImage.setVisibility(View.GONE);
			commentImage.setVisibility(View.GONE);
			addImage.setVisibility(View.VISIBLE);
		}
		applyCommitStyle(location, editText.getText().toString().trim().isEmpty());
	}
	
	public void clearPreviewAndComment() {
		setAddedImage(false);
		
		// The hint is reset before setReply runs, so hintText captures the default live hint.
		getEditText().setText("");
		getEditText().setHint(getResources().getString(R.string.live_say_words));
		hintText = null;
		updateAddOrClearImageButton();
		if (replying) {
			setReply(false);
		}
		
		// The input was just emptied, so this leaves the article_pref_edit store cleared.
		SharedPreferences preferences = context.getSharedPreferences("article_pref_edit",Activity.MODE_PRIVATE);
		
		Editor mEditor = preferences.edit();						
		mEditor.clear();	
		String comment = editText.getText().toString();
		if (!TextUtils.isEmpty(comment)) {				
			mEditor.putString(prefKey, comment);
		}
		mEditor.apply();
	}
	
	/**
	 * 输入框为空时清除预览图片和评论内容
	 */
	public void clearEmjioPreviewAndComment() {
		// Clears image and reply state only when no text is left.
		if(StringUtil.isEmpty(editText.getText().toString())) {
			clearPreviewAndComment();
		}
	}
	
	public void deletePreviewFile() {
		if (cameraTempFile != null && cameraTempFile.exists()) {
			// cameraTempFile is nulled only when the file existed and was deleted.
			FileUtil.deleteFileTree(cameraTempFile);
			cameraTempFile = null;
		}
	}
	
	public boolean isAddedImage() {
		return addedImage;
	}
	
	public void setAddedImage(boolean added) {
		addedImage = added;
	}
	
	public interface EditInputFocusListener {
		public void changeTab();
	}
	
	public void setEditInputFocusListener(EditInputFocusListener listener) {
		editFocusListener = listener;
	}
	
	public boolean isReply() {
		return replying;
	}
	
	public void setReply(boolean reply) {
		replying = reply;
		// Dereferences the current hint, so the edit text must have one.
		hintText = editText.getHint().toString();
	}
	
	private void openCamera(Activity activity) {
		// A random int suffix, which may be negative, gives each capture its own file name in the
		// photo directory.
		cameraTempFile = new File(FileUtil.instance().getSavePhotoDir().getAbsolutePath() 
				+ "/viva_comment_icon" + random.nextInt() + ".png");
		if (!cameraTempFile.exists()) {
			try {
				// A creation failure is only printed; the camera is still started with this path.
				cameraTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTempFile));
		mIntent.putExtra("orientation", 0);
		activity.startActivityForResult(mIntent, cameraRequestCode);
	}
	
	private void openPhotoPicker(Activity activity) {
		photoList = new ArrayList<String>();
		Intent intent = new Intent();
		intent.setClass(context, LoadImgActivity.class);
		// One picture at most; an empty list is sent as the current selection.
		intent.putExtra("max_pick_num", 1);
		intent.putStringArrayListExtra("photo_list", photoList);
		activity.startActivityForResult(intent, photoRequestCode);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera output counts only with RESULT_OK and an existing file.
		if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
			if (cameraTempFile != null && cameraTempFile.isFile()) {
				String path = cameraTempFile.getAbsolutePath();
				setImageBitmap(path);
			}
		} else if (requestCode == photoRequestCode
				&& data != null && data.hasExtra("photo_list")) {
			photoList.addAll(data.getStringArrayListExtra("photo_list"));
			cameraTempFile = new File(photoList.get(0));
			VivaApplication.config.mPhotoPathList.clear();
			setImageBitmap(photoList.get(0));
		}
	}
	
	private void setImageBitmap(String path) {
		// Local files are decoded at 70 dp square; network URLs load without a size limit.
		final int imageSize = Utils.dip2px(context, 70);
		if (URLUtil.isNetworkUrl(path)) {
			GlideUtil.loadImage(context, path, 1.0f, 0, commentImage, null);
		} else {
			GlideUtil.loadImage(context, path, 1.0f, 0, commentImage, null, imageSize, imageSize);
		}
		addedImage = true;
		updateAddOrClearImageButton();
	}
	
	public File getCameraTempFile() {
		return cameraTempFile;
	}
	
	void handleTextChanged(Editable s) {				
		// Example: text "hi @" with the caret at 4 finds "@" at index 3, records atPosition 4,
		// hides the keyboard and opens the contact list with request code 100; a caret at 0 checks
		// the first character instead.
		if (hidden && !mentionPending) {
			
			int index = editText.getSelectionStart();
			Log.d("ArticleCommentBar\u2014\u2014afterTextChanged", s + ";" + index);
			if (s.length() > 0 && s.length() >= index) {
				char tmp;
				if(index > 0){
					tmp = s.charAt(index - 1);
				} else {
					tmp = s.charAt(0);
				}
				if (tmp == "@".charAt(0)) {
					atPosition = editText.getSelectionStart();
					HideInputManagerTwo();
					
					pendingType = commentType;
					
		        	Intent atIntent = new Intent(getContext(),ContactListActivity.class);
		        	List<ContactsInfo> contancts = getContactList(commentType);
		        	if (contancts == null) {
		        		contancts = new ArrayList<ContactsInfo>(0);
					} else if (contancts.size() > 0) {
						String commentContent = editText.getText().toString();
						for (int i = 0; i < contancts.size(); i++) {
							ContactsInfo contact = contancts.get(i);
							if (!commentContent.contains("@" + contact.getNickName() + "\u2005")) {
								// 移除文本中已不存在的联系人
								contancts.remove(contact);
								i--;
							}
						}
					}
		        	Log.e("SELECTED_CONTACTS-1", "" + contancts.size());
					atIntent.putExtra("selected_contacts", (Serializable)contancts);
					((Activity)getContext()).startActivityForResult(atIntent, 100);
				}
			}
		}
		mentionPending = false;
	}	
	
	public void setCommentText(List<ContactsInfo> contacts){
		// No selection returned means the list saved for the level that opened the picker is
		// merged again.
		if (contacts == null) {
			pendingContacts = getContactList(pendingType);
		} else {
			pendingContacts = contacts;
			Log.e("SELECTED_CONTACTS-2", "" + contacts.size());
		}
		mentionPending = true;
		// getHandler returns a Handler only while the view is attached; the merge runs from a
		// runnable posted 500 ms later.
		getHandler().postDelayed(new ArticleCommentBarFocusRunnable(this), 500);
	}
	
	/**
	 * 同步提及并计算位置
	 */
	private StringBuilder syncMentions(List<ContactsInfo> contacts, StringBuilder sb) {
		List<ContactsInfo> original = getContactList(commentType);
		if (contacts != null && contacts.size() > 0) {
			if (original == null) {
				original = new ArrayList<ContactsInfo>(0);
			}
			newContacts = new ArrayList<>(3);
			List<ContactsInfo> removedContacts = null;
			for (ContactsInfo contactNew : contacts) {
				// ContactsInfo.equals decides identity, so a contact equal to an old one but with
				// a changed nickname is inserted again and its old text removed.
				if (!original.contains(contactNew)) {
					newContacts.add(contactNew);
				} else {
					for (ContactsInfo contactOld : original) {
						if (contactOld.equals(contactNew)) {
							if (!contactOld.getNickName().equals(contactNew.getNickName())) {
								newContacts.add(contactNew);
								if (removedContacts == null) {
									removedContacts = new ArrayList<>(3);
								}
								removedContacts.add(contactOld);
								Log.d("update_nickname-1", contactNew.getNickName());
								break;
							} 
						}
					}
				}
			}
			if (newContacts.size() > 0) {
				// With atPosition 0 the first character is deleted; with atPosition inside the
				// text the character before it; at or past the end the last character.
				if (atPosition == 0 || atPosition < sb.length()) {
					if (atPosition > 0) {
						sb.delete(atPosition - 1, atPosition);
						atPosition--;
					} else {
						sb.delete(atPosition, 1);
						atPosition = 0;
					}
				} else {
					sb.delete(sb.length() - 1, sb.length());
					atPosition = sb.length();
				}
			}
			for (ContactsInfo contact : original) {
				if (!contacts.contains(contact)) {
					String at = "@" + contact.getNickName() + "\u2005";
					int index = sb.indexOf(at);
					if (index != -1) {
						sb.delete(index, index + at.length());
						if (index < atPosition) {
							atPosition -= at.length();
						}
					}
				}
			}
			if (removedContacts != null) {
				for (ContactsInfo contact : removedContacts) {
					String at = "@" + contact.getNickName() + "\u2005";
					int index = sb.indexOf(at);	
					if (index != -1) {
						sb.delete(index, index + at.length());
						if (index < atPosition) {
							atPosition -= at.length();
						}
					}
					Log.d("update_nickname-2", sb);
				}
			}
			// The stored list is replaced by the caller's list object itself.
			removeContactList(commentType);
			saveContactList(contacts, commentType);
		} else if (original != null && original.size() > 0){
			for (ContactsInfo contact : original) {
				String at = "@" + contact.getNickName() + "\u2005";
				int index = sb.indexOf(at);
				if (index != -1) {
					sb.delete(index, index + at.length());
					if (index < atPosition) {
						atPosition -= at.length();
					}
				}
			}
			removeContactList(commentType);
		}
		return sb;
	}
	
	/**
	 * 获取当前级别已选择的@联系人
	 */
	public List<ContactsInfo> getAtContactsList() {
		// Never null; an empty list stands for no mentions at this level.
		List<ContactsInfo> tmp = getContactList(commentType);
		if (tmp == null) {
			tmp = new ArrayList<ContactsInfo>(0);
		}
		return tmp;
	}
	
	/**
	 * Returns null for a level with no saved contacts.
	 */
	public List<ContactsInfo> getContactList(int type){
	    return contactMap.get(type);
	}
	
	public void removeContactList(int type){
	    contactMap.remove(type);
	}
	
	public void saveContactList(List<ContactsInfo> list, int type){
	    // A null list is ignored and does not remove an existing entry.
	    if(list != null){
	    	Log.e("SELECTED_CONTACTS-3", "" + list.size());
	        contactMap.put(type, list);
	    }
	}
}
