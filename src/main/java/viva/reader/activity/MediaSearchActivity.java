package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.OrderInfo;
import viva.reader.fragment.MediaSearchFragment;
import viva.reader.network.NetworkUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

/**
 * Search screen that hosts a MediaSearchFragment. The "managetype" extra chooses the input hint
 * and is passed on to the fragment. MEDIA_CATEGORY only chooses the title text.
 */
public class MediaSearchActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public static final String MEDIA_CATEGORY = "media_category";
	public static final String SEARCH_CONTENT = "media_search_content";
	public static final String ACTITIVY_ACTION = "category";
	private Button backButton;
	EditText searchEdit;
	private ImageView deleteButton;
	TextView searchButton;
	private TextView titleView;
	public int recommendId;
	public String mSearchContent;
	MediaSearchFragment searchFragment;
	private OrderInfo orderInfo;
	private int manageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_search);
		searchEdit = (EditText) findViewById(R.id.search_content);
		searchEdit.setOnClickListener(this);
		deleteButton = (ImageView) findViewById(R.id.search_delete);
		searchButton = (TextView) findViewById(R.id.search_activity_search);
		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.search_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.center_title);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		// Extras are null when the first invoke() is called with a null bundle. In that case
		// orderInfo stays null and no title is set.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			recommendId = bundle.getInt(MEDIA_CATEGORY);
			mSearchContent = bundle.getString(SEARCH_CONTENT);
			// getInt returns 0 when the key is absent, so the title keeps its layout text for 0
			// and for any value other than 1 to 3.
			switch (recommendId) {

			case 1:
				titleView.setText("推荐");
				break;
			case 2:
				titleView.setText("热门");
				break;
			case 3:
				titleView.setText("最新");
				break;
			default:
				break;
			}
			// A missing "managetype" counts as 103. In that mode the title is shown, the keyword
			// row is hidden and orderinfo is read from the extras.
			manageType = getIntent().getIntExtra("managetype", 103);
			if(manageType == 103){
				orderInfo = (OrderInfo) bundle.getSerializable("orderinfo");
				titleView.setVisibility(View.VISIBLE);
				findViewById(R.id.search_activity_inputkeyword_layout).setVisibility(View.GONE);
			}

		}
		// This is read again outside the null check, so manageType defaults to 103 even when there
		// are no extras.
		manageType = getIntent().getIntExtra("managetype", 103);
		if(manageType == 101){
		  searchEdit.setHint("搜索频道");
		}else if(manageType == 102){
			searchEdit.setHint("搜索杂志");
		}
		searchFragment = new MediaSearchFragment();
		Bundle args = new Bundle();
		// orderInfo may still be null here (no extras, or manageType other than 103). The fragment
		// receives it as is.
		args.putSerializable("orderinfo", orderInfo);
		args.putInt("managetype", manageType);
		searchFragment.setArguments(args);
		AppUtil.addFrament(R.id.search_container_fl, getSupportFragmentManager(),
				searchFragment, false);
		// Runs once, 1000 ms later, on the Timer's own background thread rather than the UI
		// thread.
		new Timer().schedule(new ShowKeyboardTask(MediaSearchActivity.this), 1000);
		AppUtil.showBlackBackground(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyData();
	}
	

	public static void invoke(Context from, Bundle bundle) {
		Intent intent = new Intent(from, MediaSearchActivity.class);
		if (bundle != null)
			intent.putExtras(bundle);
		from.startActivity(intent);
	}
	/**
	 * "managetype" is put first, so a "managetype" key inside the bundle overwrites type.
	 */
	public static void invoke(Context from, Bundle bundle,int type) {
		Intent intent = new Intent(from, MediaSearchActivity.class);
		intent.putExtra("managetype",type);
		if (bundle != null)
			intent.putExtras(bundle);
		from.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the shared keyword the same way the on-screen back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			VivaApplication.config.mSearchKeyWord = null;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			VivaApplication.config.mSearchKeyWord = null;
			searchFragment.cancelTask();
			finish();
			break;
		case R.id.search_content:
			searchEdit.setCursorVisible(true);
			break;
		case R.id.search_delete:
			searchEdit.setText("");
			searchEdit.requestFocus();
			break;
		case R.id.search_activity_search:
			// Only empty text is caught here. Whitespace-only text passes and gets a different
			// toast in the trim check below.
			if (searchEdit.getText().length() == 0) {
				Toast.makeText(this, R.string.media_search_void,
						Toast.LENGTH_SHORT).show();
			} else {
				if(NetworkUtil.isNetConnected(this)){
					if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
						searchEdit.setCursorVisible(false);
						hideSoftInput();
						// The untrimmed text is what gets searched.
						searchFragment.getData(searchEdit.getText().toString());
					} else {
						ToastUtils.instance().showTextToast(this, R.string.error_search_edittext);
					}
				}else{
					ToastUtils.instance().showTextToast(this, R.string.error_net);
				}
			}
			break;
		default:
			break;
		}
	}

	final void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void resetCursor(){
		searchEdit.setCursorVisible(true);
	}
	public void notifyData(){
		if(searchFragment!=null)
			searchFragment.notifyData();
	}

}
