/*
 * Collects a prize winner's name, phone number and postal address and starts a background
 * submission. onCreate reads the award identifiers and sign values from the launching Intent and
 * loads the logged-in user. initViews then wires every field, clear icon and button to this
 * activity's onClick, and to text-watcher and focus-listener objects that each receive this
 * activity. Submitting checks the network and the three fields, strips all whitespace from the
 * values, and picks one of two runnables depending on whether a sign value came in. The back key
 * and the title button both open the same confirm dialog at the bottom of the screen.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.NetworkUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

/***
 * 
 * 填写用户信息
 * 领奖:手机号,姓名，收件地址
 * 
 */

@SuppressLint("HandlerLeak")
public class AwardidInfoAcitivty extends BaseFragmentActivity implements OnClickListener{

	/**
	 * Name, phone and address inputs. Each one is paired with one of the clear icons, top labels
	 * and underline views below, and the highlight and clear-visibility methods keep all four in
	 * step.
	 */
	EditText mNameEditText;
	EditText mPhoneEditText;
	EditText mAdressEditText;
	
	ImageView mNameClearImageView;
	ImageView mPhoneClearImageView;
	ImageView mAdressClearImageView;
	
	private TextView mTopWarnNameTextView;
	private TextView mTopWarnPhoneNumberTextView;
	private TextView mTopWarnAdressTextView;
	
	private Button mSubmitButton;
	Button backButton;
	
	/**
	 * Values taken from the launching Intent. submit uses sign and awardTypeSign for one request
	 * path, and awardType, awardId and uid for the other.
	 */
	String uid;
	String awardId;
	String awardType;
	private String sign;
	String awardTypeSign;

	/**
	 * Assigned by showBackDialog on every open, so a second open replaces the reference with a new
	 * Dialog.
	 */
	Dialog dialog;
	
	UserInfoModel userInfo;
	
	private TextView  nameLine;
	private TextView  phoneLine;
	private TextView  addressLine;

	
	
	private final String colorTitle = "#444444";
	private final String colorHint = "#999999";
	private final String colorBackground = "#f3f3f3";
	private final String colorText = "#4e4e4e";

	boolean flagUnused = false;
	
	/**
	 * Created once per activity instance and holds a reference to this activity.
	 */
	Handler handler = new AwardHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awaedidinfo);
	
		// The user record is looked up by the current login id before the Intent is read. Any
		// missing extra leaves its field null, and submit treats null the same as empty through
		// TextUtils.isEmpty.
		this.userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
		Intent intent = getIntent();
		this.uid = intent.getStringExtra("uidS");
		this.awardId = intent.getStringExtra("awardidS");
		this.awardType = intent.getStringExtra("awardtypeS");
		this.sign = intent.getStringExtra("sign");
		this.awardTypeSign = intent.getStringExtra("awardtypeSign");

		
		// Starts with no dialog; showBackDialog fills it.
		dialog = null;

		AppUtil.showBlackBackground(this);
		
		initViews();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下返回键
            // Back shows the confirm dialog, and the event is consumed here.
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	private void initViews(){
		mTopWarnNameTextView = (TextView) findViewById(R.id.awardid_input_phone_number_top_warn_tv_name);
		mTopWarnPhoneNumberTextView = (TextView) findViewById(R.id.awardid_input_phone_number_top_warn_tv_phone_number);
		mTopWarnAdressTextView = (TextView) findViewById(R.id.awardid_input_phone_number_top_warn_tv_adderss);
		
		mNameEditText = (EditText) findViewById(R.id.awardid_input_phone_number_et_name);
		mPhoneEditText = (EditText) findViewById(R.id.awardid_input_phone_number_et_phone_number);
		mAdressEditText = (EditText) findViewById(R.id.awardid_input_phone_number_et_address);
		
		mNameClearImageView = (ImageView) findViewById(R.id.awardid_input_phone_number_right_del_name);
		mPhoneClearImageView = (ImageView) findViewById(R.id.awardid_input_phone_number_right_del_phonen_number);
		mAdressClearImageView = (ImageView) findViewById(R.id.awardid_input_phone_number_right_del_address);
		
		// The form opens with the name field focused and its top label showing. This matches the
		// state showNameError sets, except that the underline colours stay as the layout defines
		// them.
		mNameEditText.requestFocus();
		mTopWarnNameTextView.setText("请输入姓名");
		
		nameLine = (TextView) findViewById(R.id.awardid__line1);
		phoneLine = (TextView) findViewById(R.id.awardid__line2);
		addressLine = (TextView) findViewById(R.id.awardid__line3);
		
		mSubmitButton = (Button) findViewById(R.id.awardid_btn);
		backButton = (Button) findViewById(R.id.awardid_back);
		backButton.setText("填写领取信息");
		backButton.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		mNameEditText.setOnClickListener(this);
		mPhoneEditText.setOnClickListener(this);
		mAdressEditText.setOnClickListener(this);
		mNameClearImageView.setOnClickListener(this);
		mPhoneClearImageView.setOnClickListener(this);
		mAdressClearImageView.setOnClickListener(this);
		
		mNameEditText.addTextChangedListener(new AwardNameEditWatcher(this));
		mPhoneEditText.addTextChangedListener(new AwardPhoneEditWatcher(this));
		mAdressEditText.addTextChangedListener(new AwardAddressEditWatcher(this));
		mAdressEditText.setOnFocusChangeListener(new AwardClearFocusListener(this));
		mPhoneEditText.setOnFocusChangeListener(new AwardPhoneFocusListener(this));
		mNameEditText.setOnFocusChangeListener(new AwardNameFocusListener(this));
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.awardid_back:
			showBackDialog();
			break;
		// Tapping a field highlights its row through the matching show...Error method, and tapping
		// a clear icon empties that field.
		case R.id.awardid_input_phone_number_et_name:
			showNameError();
			break;
		case R.id.awardid_input_phone_number_right_del_name:
			mNameEditText.setText("");
			break;
		case R.id.awardid_input_phone_number_et_phone_number:
			showPhoneError();
			break;
		case R.id.awardid_input_phone_number_right_del_phonen_number:
			mPhoneEditText.setText("");
			break;
		case R.id.awardid_input_phone_number_et_address:
			showAddressError();
			break;
		case R.id.awardid_input_phone_number_right_del_address:
			mAdressEditText.setText("");
			break;
		case R.id.awardid_btn:
			// Checks run in a fixed order: network first, then name, phone and address. Only the
			// first failure is toasted, and nothing is sent. Because each value is trimmed, a
			// field holding only spaces counts as empty.
			if (!NetworkUtil.isNetConnected(this)) {
				ToastUtils.instance().showTextToast(R.string.me_no_network);
				return;
			}
			if (TextUtils.isEmpty(mNameEditText.getText().toString().trim())) {
				ToastUtils.instance().showTextToast("姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(mPhoneEditText.getText().toString().trim())) {
				ToastUtils.instance().showTextToast("手机号不能为空");
				return;
			}
			if (TextUtils.isEmpty(mAdressEditText.getText().toString().trim())) {
				ToastUtils.instance().showTextToast("地址不能为空");
				return;
			}		
			submit();
			break;
		}
	}

	// 高亮姓名输入项
	final void showNameError(){
		// showNameError, showPhoneError and showAddressError each mark their row red, grey the
		// other two, and swap that row's hint for the label above it.
		phoneLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
		addressLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
		nameLine.setBackgroundColor(Color.parseColor("#FF0000"));
		mTopWarnNameTextView.setText("请输入姓名");
		mNameEditText.setHint("");
		mTopWarnPhoneNumberTextView.setText("");
		mPhoneEditText.setHint(R.string.input_your_phone_number);
		mTopWarnAdressTextView.setText("");
		mAdressEditText.setHint(R.string.input_your_address);
	}
	// 高亮手机号输入项
	final void showPhoneError(){
		nameLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
		addressLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
		phoneLine.setBackgroundColor(Color.parseColor("#FF0000"));
		mTopWarnNameTextView.setText("");
		mNameEditText.setHint(R.string.input_your_name);
		mTopWarnPhoneNumberTextView.setText("请输入手机号");
		mPhoneEditText.setHint("");
		mTopWarnAdressTextView.setText("");
		mAdressEditText.setHint(R.string.input_your_address);
	}
	// 高亮地址输入项
	final void showAddressError(){
		phoneLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
		nameLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
		addressLine.setBackgroundColor(Color.parseColor("#FF0000"));
		mTopWarnNameTextView.setText("");
		mNameEditText.setHint(R.string.input_your_name);
		mTopWarnPhoneNumberTextView.setText("");
		mPhoneEditText.setHint(R.string.input_your_phone_number);
		mTopWarnAdressTextView.setText("请输入收件地址");
		mAdressEditText.setHint("");
	}
	/**
	 * Shows the clear icon whenever the raw text is non-empty. The text is not trimmed, so a
	 * single space still shows the icon.
	 */
	final void updateNameClearVisibility(){
		if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
			mNameClearImageView.setVisibility(View.GONE);
		} else {
			mNameClearImageView.setVisibility(View.VISIBLE);
		}
	}
	final void updatePhoneClearVisibility(){
		if (TextUtils.isEmpty(mPhoneEditText.getText().toString())) {
			mPhoneClearImageView.setVisibility(View.GONE);
		} else {
			mPhoneClearImageView.setVisibility(View.VISIBLE);
		}
	}
	final void updateAddressClearVisibility(){
		if (TextUtils.isEmpty(mAdressEditText.getText().toString())) {
			mAdressClearImageView.setVisibility(View.GONE);
		} else {
			mAdressClearImageView.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	
	
	
	
	private void submit() {

		// Whitespace anywhere in a value is removed, not just at the ends: an address "Room 3
		// Block B" is sent as "Room3BlockB".
		String name = stripWhitespace(mNameEditText.getText().toString().trim());
		String phone = stripWhitespace(mPhoneEditText.getText().toString().trim());
		String address = stripWhitespace(mAdressEditText.getText().toString().trim());
		
		

		// With a non-empty sign, the request also needs awardTypeSign. Without sign, it needs
		// awardType, awardId and uid. If the chosen path's values are missing, nothing runs and no
		// message appears. Each successful call starts a new thread, and the button stays enabled,
		// so repeated taps start repeated requests.
		if (!TextUtils.isEmpty(sign)) {
			if(!TextUtils.isEmpty(awardTypeSign)){
				new Thread(new AwardSignRunnable(this, name, phone, address)).start();
			}
		} else {
			if (!TextUtils.isEmpty(awardType)
					&& !TextUtils.isEmpty(awardId)
					&& !TextUtils.isEmpty(uid)) {
				new Thread(new AwardIdRunnable(this,name, phone, address)).start();
			}
		}
	}

	/**
	 * 退出提示
	 */
	private void showBackDialog() {
		// Builds a fresh dialog on every call. Its width is 10 less than
		// VivaApplication.config.getWidth(), so 1080 becomes 1070, and it sits at the bottom of
		// the window. Touches outside do not close it, which leaves the cancel and continue
		// buttons, both given this activity, to decide what happens next.
		dialog = new Dialog(this,R.style.person_info_dialog);
		dialog.setContentView(R.layout.dialog_lucky_back);
		LayoutParams layout = dialog.getWindow().getAttributes();
		layout.width = VivaApplication.config.getWidth() - 10;
		dialog.getWindow().setAttributes(layout);
		dialog.findViewById(R.id.lucky_cancel).setOnClickListener(new AwardDismissClickListener(this));
		dialog.findViewById(R.id.lucky_continue).setOnClickListener(new AwardCloseClickListener(this));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 
	 * @param str
	 * @return
	 *         <p>
	 *         去掉字符串中的空格、回车、水平制表符、换行；null 时返回空串
	 */
	private String stripWhitespace(String str) {
		if(str!=null){
			// The \s* alternative already matches spaces, tabs, carriage returns and newlines, and
			// it also matches the empty string, which replaceAll replaces with nothing. The net
			// effect is that every whitespace character is removed: "a b\tc" becomes "abc".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			return m.replaceAll("");
		}else{
			return "";
		}
	}

	/**
	 * 设置结果为 RESULT_OK
	 * @param intent
	 */
	void setResultIntent(Intent intent) {
		// Sets the result to RESULT_OK with the given Intent; the caller receives it once this
		// activity finishes.
		setResult(RESULT_OK, intent);
	}

}
