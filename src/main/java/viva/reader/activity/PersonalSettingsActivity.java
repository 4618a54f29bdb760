package viva.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.city.ChildCityName;
import viva.reader.meta.city.CityName;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.meta.me.UserSettingModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.AppUtil;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.ToastUtils;

/**
 * 个人设置
 * Avatar, nickname, area and birthday of the logged-in user, and the logout. Area ("省-市") and
 * birthday ("M月D日") are chosen in one two-level picker dialog: the parents are provinces or
 * months, the children cities or days. Both are stored on the server with SetOrGetUserinfo when
 * the picker closes (SaveSettingsRunnable) and read back from it by getPersonalSettings.
 */
public class PersonalSettingsActivity extends BaseFragmentActivity implements View.OnClickListener,
		PicChooseUtil.onCompressCompletedListener {

	/**
	 * cropRequestCode also receives the crop result. avatarSize is the crop output edge in pixels.
	 */
	private final int albumRequestCode = 2, cropRequestCode = 3, avatarSize = 150;

	UserInfoModel user;
	/**
	 * The sex value of the stored settings, sent back unchanged as SetOrGetUserinfo's first
	 * argument by SaveSettingsRunnable.
	 */
	int context;

	Handler handler = new ToastMessageHandler2(this);

	private ImageView avatarImage;
	private TextView nicknameText;
	/**
	 * The area row ("省-市"); primaryText is the same view, the target of the picker's first
	 * kind.
	 */
	TextView yearMonthText;
	/**
	 * The birthday row ("M月D日"); secondaryText is the same view, the target of the picker's
	 * second kind.
	 */
	TextView monthDayText;
	TextView primaryText;
	TextView secondaryText;

	Dialog nicknameDialog;
	EditText nicknameEdit;
	/**
	 * The avatar source dialog.
	 */
	Dialog alertDialog;
	/**
	 * The picker dialog, kept under both names: CityItemClickListener closes it as cityDialog once
	 * a child is chosen, the close button and the back key act on pickerDialog.
	 */
	Dialog cityDialog;
	Dialog pickerDialog;
	LoadingDialogFragment loadingDialog;

	/**
	 * The parents currently listed by the picker: yearMonthOptions (areas) or monthDayOptions
	 * (months).
	 */
	ArrayList<CityName> cityList;
	final ArrayList<CityName> yearMonthOptions = new ArrayList<CityName>();
	final ArrayList<CityName> monthDayOptions = new ArrayList<CityName>();
	CityAdapter cityAdapter;
	int provinceIndex = -1;
	int cityIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_personal_settings);
		user = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
		initViews();
		showUserImage(user.getUser_image(), null);
		showNickname(user.getNickName());
		// The values kept from the last visit show at once; the server's copy replaces them when it
		// arrives.
		context = SharedPreferencesUtil.getPersonalSettingsSex(this, user.getId());
		yearMonthText.setText(SharedPreferencesUtil.getPersonalSettingsAddress(this, user.getId()));
		monthDayText.setText(SharedPreferencesUtil.getPersonalSettingsBirthday(this, user.getId()));
		new LoadBirthdayOptionsRunnable(this).run();
		getPersonalSettings(-1, -1);
		AppUtil.showBlackBackground(this);
	}

	private void initViews() {
		((TextView) findViewById(R.id.personal_settings_title)).setText("个人设置");
		findViewById(R.id.personal_settings_back).setOnClickListener(this);
		avatarImage = (ImageView) findViewById(R.id.personal_settings_avatar);
		nicknameText = (TextView) findViewById(R.id.personal_settings_nickname);
		yearMonthText = (TextView) findViewById(R.id.personal_settings_area);
		monthDayText = (TextView) findViewById(R.id.personal_settings_birthday);
		primaryText = yearMonthText;
		secondaryText = monthDayText;
		findViewById(R.id.personal_settings_avatar_layout).setOnClickListener(this);
		findViewById(R.id.personal_settings_nickname_layout).setOnClickListener(new ShowNicknameDialogListener(this));
		findViewById(R.id.personal_settings_area_layout).setOnClickListener(this);
		findViewById(R.id.personal_settings_birthday_layout).setOnClickListener(this);
		findViewById(R.id.personal_settings_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.personal_settings_back:
				finish();
				break;
			case R.id.personal_settings_avatar_layout:
				showAvatarDialog();
				break;
			case R.id.personal_settings_area_layout:
				openPicker(true);
				break;
			case R.id.personal_settings_birthday_layout:
				openPicker(false);
				break;
			case R.id.personal_settings_logout:
				AlertDialogFragment.newInstance().showView(getSupportFragmentManager(), "确定退出当前账号？", "取消", "退出",
						new LogoutDialogListener(this));
				break;
			case R.id.personal_avatar_album:
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
				pickImageFromAlbum();
				break;
			default:
				break;
		}
	}

	public static void invoke(Context context) {
		Intent intent = new Intent(context, PersonalSettingsActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		clearDialogs();
		super.onDestroy();
	}

	/**
	 * nCount is a string resource id; its text is shown by ToastMessageHandler2.
	 */
	public void showTipMessage(int nCount) {
		String tip = getResources().getString(nCount);
		Message message = Message.obtain();
		message.obj = tip;
		handler.sendMessage(message);
	}

	final void showUserImage(String url, Bundle args) {
		if (TextUtils.isEmpty(url)) {
			avatarImage.setImageResource(R.drawable.me_default_img_login);
		} else {
			GlideUtil.loadImage(this, url, 1f, R.drawable.me_default_img_login, avatarImage, args);
		}
	}

	final void showNickname(String nickname) {
		nicknameText.setText(nickname);
	}

	// ---------------------------------------------------------------- avatar

	private void showAvatarDialog() {
		alertDialog = new Dialog(this, R.style.person_info_dialog);
		alertDialog.setContentView(R.layout.dialog_personal_avatar);
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		params.width = VivaApplication.config.getWidth() - 10;
		alertDialog.getWindow().setAttributes(params);
		alertDialog.getWindow().setGravity(Gravity.BOTTOM);
		alertDialog.findViewById(R.id.personal_avatar_album).setOnClickListener(this);
		alertDialog.findViewById(R.id.personal_avatar_cancel).setOnClickListener(new DismissDialogClickListener2(this));
		alertDialog.show();
	}

	private void pickImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		if (AppUtil.hasMarshmallow()) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, albumRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			Uri resultUri;
			switch (requestCode) {
				case albumRequestCode:
					resultUri = PicChooseUtil.getUriFromAlbumResultIntent(this, intent);
					PicChooseUtil.setAspectX(1);
					PicChooseUtil.setAspectY(1);
					PicChooseUtil.cropPic(this, resultUri, PicChooseUtil.getAspectX(), PicChooseUtil.getAspectY(),
							avatarSize, avatarSize, cropRequestCode);
					break;
				case cropRequestCode:
					resultUri = PicChooseUtil.getUriFromCameraOrCropResultIntent(this);
					// The compressed bytes arrive in onCompressCompleted with the head portrait
					// upload type.
					int maxSize = 700;
					int maxHeight = maxSize * PicChooseUtil.getAspectY() / PicChooseUtil.getAspectX();
					PicChooseUtil.compressPic(this, resultUri, PicChooseUtil.getPathFromCameraOrCropResultIntent(), false,
							0, PicChooseUtil.HEAD_PORTRAIT_UPLOAD_TYPE, maxSize, maxHeight);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCompressCompleted(byte[] data, int requestCode) {
		PicChooseUtil.uploadPic(this, data, requestCode, new AvatarUploadCallback(this, data));
	}

	// ---------------------------------------------------------------- nickname

	final void updateNickname(String nickname) {
		StringBuilder builder = new StringBuilder();
		builder.append(HttpHelper.URL_CHANGE_NICKNAME);
		builder.append(HttpReq.buildPublicParams(this, null, false));
		try {
			builder.append("&nickname=").append(URLEncoder.encode(nickname, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		VivaHttpRequest request = new VivaHttpRequest(builder.toString(), VivaHttpRequest.GET);
		request.setOnHttpResponse(new NicknameUpdateCallback(this));
		VivaGeneralUtil.sendHttpRequest(this, request);
	}

	// ---------------------------------------------------------------- area and birthday

	/**
	 * Reads the stored settings from the server and shows them. sex and phone go out as given; -1
	 * leaves them as they are. Called on entry and when the picker closes on an incomplete choice,
	 * so the last stored value comes back.
	 */
	final void getPersonalSettings(int sex, int phone) {
		if (!NetworkUtil.isNetConnected(this)) {
			return;
		}
		// One loading dialog stands for every read still running; the first answer closes it.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
			loadingDialog.show(getSupportFragmentManager(), "loading");
		}
		AppUtil.startTask(new SettingsTask(), String.valueOf(sex), String.valueOf(phone));
	}

	class SettingsTask extends AsyncTask<String, Void, Result<UserSettingModel>> {

		@Override
		protected Result<UserSettingModel> doInBackground(String... params) {
			return new HttpHelper().SetOrGetUserinfo(Integer.parseInt(params[0]), "", "", params[1], "", "", "", "", false);
		}

		@Override
		protected void onPostExecute(Result<UserSettingModel> result) {
			if (loadingDialog != null) {
				loadingDialog.dismissIfAdded();
				loadingDialog = null;
			}
			if (result.getCode() != 0 || result.getData() == null) {
				return;
			}
			UserSettingModel setting = result.getData();
			context = setting.getSex();
			SharedPreferencesUtil.setPersonalSettingsSex(setting.getSex(), user.getId());
			if (!TextUtils.isEmpty(setting.getPhone())) {
				SharedPreferencesUtil.setPersonalSettingsPhone(setting.getPhone(), user.getId());
			}
			if (!TextUtils.isEmpty(setting.getArea())) {
				yearMonthText.setText(setting.getArea());
			}
			if (!TextUtils.isEmpty(setting.getBirthday())) {
				monthDayText.setText(setting.getBirthday());
			}
			// The check marks follow the texts just shown.
			yearMonthOptions.clear();
			monthDayOptions.clear();
			new LoadBirthdayOptionsRunnable(PersonalSettingsActivity.this).run();
		}
	}

	/**
	 * Opens the picker on its first level: provinces for the area, months for the birthday.
	 */
	private void openPicker(boolean isArea) {
		cityList = isArea ? yearMonthOptions : monthDayOptions;
		pickerDialog = new Dialog(this, R.style.person_info_dialog);
		pickerDialog.setContentView(R.layout.dialog_personal_picker);
		WindowManager.LayoutParams params = pickerDialog.getWindow().getAttributes();
		params.width = VivaApplication.config.getWidth() - 10;
		pickerDialog.getWindow().setAttributes(params);
		pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
		cityDialog = pickerDialog;
		RadioGroup radioGroup = (RadioGroup) pickerDialog.findViewById(R.id.personal_picker_tabs);
		ListView listView = (ListView) pickerDialog.findViewById(R.id.personal_picker_list);
		cityAdapter = new CityAdapter(this);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new CityItemClickListener(this, radioGroup, isArea));
		pickerDialog.findViewById(R.id.personal_picker_close).setOnClickListener(new BirthdayPickerDismissListener(this));
		pickerDialog.setOnKeyListener(new BirthdayPickerKeyListener(this));
		pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				saveSettings();
			}
		});
		showCityDialog(isArea ? "省份" : "月份", radioGroup, true, 1);
		setProvinceList(cityList);
		pickerDialog.show();
	}

	/**
	 * Keeps the area and birthday as they stand locally and sends them to the server.
	 */
	private void saveSettings() {
		SharedPreferencesUtil.setPersonalSettingsAddress(yearMonthText.getText().toString(), user.getId());
		SharedPreferencesUtil.setPersonalSettingsBirthday(monthDayText.getText().toString(), user.getId());
		new Thread(new SaveSettingsRunnable(this)).start();
	}

	/**
	 * Sets the picker tab of tabType (1 parent level, 2 child level) to title and checks it. A new
	 * picker (first true) starts with an empty tab row.
	 */
	final void showCityDialog(String title, RadioGroup radioGroup, boolean first, int tabType) {
		if (first) {
			radioGroup.removeAllViews();
		}
		RadioButton tab = (RadioButton) radioGroup.findViewWithTag(tabType);
		if (tab == null) {
			tab = new RadioButton(this);
			tab.setTag(tabType);
			tab.setButtonDrawable(android.R.color.transparent);
			tab.setPadding(20, 10, 20, 10);
			tab.setOnClickListener(new CityTabClickListener(this, tabType));
			radioGroup.addView(tab);
		}
		tab.setText(title);
		tab.setChecked(true);
	}

	/**
	 * Lists the children of the chosen parent and names the parent tab after it.
	 */
	final void showSecondDialog(CityName cityName, RadioGroup radioGroup) {
		RadioButton tab = (RadioButton) radioGroup.findViewWithTag(1);
		if (tab != null) {
			tab.setText(cityName.getCityname());
		}
		cityAdapter.setChildCities(cityName.getChildcitylist());
		cityAdapter.notifyDataSetChanged();
	}

	final void setProvinceList(ArrayList<CityName> list) {
		cityAdapter.setCities(list);
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the check marks of the listed parents at groupPosition and their children at
	 * childPosition; -1 clears them (see ResetCityCheckRunnable).
	 */
	final void changeSelectedId(int groupPosition, int childPosition) {
		handler.post(new ResetCityCheckRunnable(this, groupPosition, childPosition));
	}

	final void clearDialogs() {
		if (cityDialog != null) {
			cityDialog.dismiss();
			cityDialog = null;
		}
		if (pickerDialog != null) {
			pickerDialog.dismiss();
			pickerDialog = null;
		}
		if (nicknameDialog != null) {
			nicknameDialog.dismiss();
			nicknameDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * Builds the picker's parents. For the area (isArea true) the parents are provinces with their
	 * cities, for the birthday the months "1月" to "12月" with their days "1日" to "31日". The
	 * parent named parentName and, inside it, the child named childName are marked checked.
	 */
	final ArrayList<CityName> buildOptions(boolean isArea, String parentName, String childName) {
		ArrayList<CityName> list = new ArrayList<CityName>();
		if (isArea) {
			for (String[] area : AREAS) {
				list.add(buildOption(area[0], area, 1, parentName, childName));
			}
		} else {
			for (int month = 1; month <= 12; month++) {
				String[] days = new String[DAYS_OF_MONTH[month - 1]];
				for (int day = 1; day <= days.length; day++) {
					days[day - 1] = day + "日";
				}
				list.add(buildOption(month + "月", days, 0, parentName, childName));
			}
		}
		return list;
	}

	private CityName buildOption(String name, String[] children, int from, String parentName, String childName) {
		CityName cityName = new CityName();
		cityName.setCityname(name);
		boolean checked = name.equals(parentName);
		cityName.setIsCheck(checked);
		ArrayList<ChildCityName> childList = new ArrayList<ChildCityName>();
		for (int i = from; i < children.length; i++) {
			ChildCityName child = new ChildCityName();
			child.setChildName(children[i]);
			child.setIsCheck(checked && children[i].equals(childName));
			childList.add(child);
			cityName.getChildName().add(children[i]);
		}
		cityName.setChildcitylist(childList);
		return cityName;
	}

	private static final int[] DAYS_OF_MONTH = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * Province first, then its cities.
	 */
	private static final String[][] AREAS = {
			{"北京", "东城", "西城", "朝阳", "海淀", "丰台", "石景山", "通州", "昌平", "大兴", "顺义"},
			{"天津", "和平", "河西", "南开", "河北", "红桥", "滨海新区", "武清"},
			{"上海", "黄浦", "徐汇", "长宁", "静安", "普陀", "虹口", "杨浦", "浦东新区", "闵行", "宝山"},
			{"重庆", "渝中", "江北", "南岸", "沙坪坝", "九龙坡", "渝北", "万州"},
			{"河北", "石家庄", "唐山", "秦皇岛", "邯郸", "保定", "张家口", "承德", "廊坊"},
			{"山西", "太原", "大同", "阳泉", "长治", "晋城", "晋中", "运城"},
			{"内蒙古", "呼和浩特", "包头", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔"},
			{"辽宁", "沈阳", "大连", "鞍山", "抚顺", "丹东", "锦州", "营口"},
			{"吉林", "长春", "吉林", "四平", "通化", "延边"},
			{"黑龙江", "哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆"},
			{"江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通", "扬州", "镇江"},
			{"浙江", "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "台州"},
			{"安徽", "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "安庆", "黄山"},
			{"福建", "福州", "厦门", "莆田", "泉州", "漳州", "南平", "龙岩"},
			{"江西", "南昌", "景德镇", "九江", "赣州", "吉安", "上饶"},
			{"山东", "济南", "青岛", "淄博", "烟台", "潍坊", "济宁", "泰安", "威海", "临沂"},
			{"河南", "郑州", "开封", "洛阳", "平顶山", "安阳", "新乡", "南阳", "信阳"},
			{"湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "荆州", "孝感"},
			{"湖南", "长沙", "株洲", "湘潭", "衡阳", "岳阳", "常德", "郴州"},
			{"广东", "广州", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "东莞", "中山"},
			{"广西", "南宁", "柳州", "桂林", "梧州", "北海", "玉林"},
			{"海南", "海口", "三亚", "儋州"},
			{"四川", "成都", "自贡", "攀枝花", "泸州", "绵阳", "乐山", "南充", "宜宾"},
			{"贵州", "贵阳", "六盘水", "遵义", "安顺", "毕节"},
			{"云南", "昆明", "曲靖", "玉溪", "保山", "丽江", "大理", "西双版纳"},
			{"西藏", "拉萨", "日喀则", "昌都", "林芝"},
			{"陕西", "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林"},
			{"甘肃", "兰州", "嘉峪关", "金昌", "白银", "天水", "酒泉"},
			{"青海", "西宁", "海东", "海西"},
			{"宁夏", "银川", "石嘴山", "吴忠", "固原"},
			{"新疆", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "喀什", "伊犁"},
			{"香港", "香港岛", "九龙", "新界"},
			{"澳门", "澳门半岛", "氹仔", "路环"},
			{"台湾", "台北", "高雄", "台中", "台南", "新竹"},
			{"海外", "海外"}
	};

	/**
	 * Lists either the parents (CityName) or the children (ChildCityName) of the picker; a checked
	 * entry is shown selected.
	 */
	static class CityAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private ArrayList<?> items = new ArrayList<Object>();

		CityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		void setCities(ArrayList<CityName> cities) {
			items = cities;
		}

		void setChildCities(ArrayList<ChildCityName> childCities) {
			items = childCities;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) convertView;
			if (view == null) {
				view = (TextView) inflater.inflate(R.layout.personal_picker_item, parent, false);
			}
			Object item = items.get(position);
			if (item instanceof CityName) {
				view.setText(((CityName) item).getCityname());
				view.setSelected(((CityName) item).isCheck());
			} else {
				view.setText(((ChildCityName) item).getChildName());
				view.setSelected(((ChildCityName) item).isCheck());
			}
			return view;
		}
	}

	// ---------------------------------------------------------------- logout

	/**
	 * Logs in again as a visitor (AuthorizeModel type 1), which is how the account is left. On
	 * success the new user is installed, the login change is broadcast and the page closes.
	 */
	class AuthorizeTask extends AsyncTask<String, Void, Result<Login>> {
		final PersonalSettingsActivity activity;
		private final AuthorizeModel authorizeModel;

		AuthorizeTask(PersonalSettingsActivity activity, AuthorizeModel authorizeModel) {
			this.activity = activity;
			this.authorizeModel = authorizeModel;
		}

		@Override
		protected void onPreExecute() {
			VivaApplication.config.showDialogP(R.string.homepage_loading, activity);
		}

		@Override
		protected Result<Login> doInBackground(String... params) {
			Login.commitUserSubCache(activity);
			return new HttpHelper().login(authorizeModel);
		}

		@Override
		protected void onPostExecute(Result<Login> result) {
			if (result != null && result.getCode() == 0 && result.getData() != null) {
				VivaApplication.setUser(result.getData());
				VivaApplication.config.setSysMsgCount(0);
				VivaApplication.config.setDynamicMessageCount(0);
				VivaApplication.getInstance().loginChangedBroadCast(true);
				handler.post(new FinishActivityRunnable2(this));
			} else {
				VivaApplication.config.dismissDialogP();
				ToastUtils.instance().showTextToast("退出登录失败，请稍后再试");
			}
		}
	}
}
