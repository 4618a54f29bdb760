/*
 * Shows the user's equipment shop as an expandable list of bought and unbought items, and lets the
 * user pick at most one item for the upper slot and one for the middle slot. The pick is held in
 * selectedMiters and drives the slot previews, the total price and the buy and cancel buttons.
 * loadUserInfo must run before parsePropertyJson, because the items worn on entry are read from
 * the local user row and later swapped for the matching list objects by id. Buying, wearing and
 * user-info refresh are GET requests whose responses go to helper callback classes that receive
 * this fragment. Leaving the screen compares the current picks with the worn ones to decide
 * between going back, saving and wearing, or asking in a dialog.
 */
package viva.reader.fragment.me;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.me.data.PropertyItemBean;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.store.VivaDBContract;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.CircularImage;
import viva.reader.widget.ToastUtils;

/**
 * 我的装备
 * 
 */
public class PropertyShopFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Keys of selectedMiters, one per slot, so the map never holds more than two items.
	 */
	private final String upperMiterKey = "miter_upper";
	private final String middleMiterKey = "miter_middle";

	private final String specialPropertyId = "-4601";

	/**
	 * Current pick per slot; when an item leaves the map, its isSelected flag is cleared by
	 * setMiter or resetSelection.
	 */
	HashMap<String, PropertyItemBean> selectedMiters = new HashMap<String, PropertyItemBean>();

	private TextView upperMiterNameText, middleMiterNameText, cancelButton;

	RelativeLayout buyLayout;

	/**
	 * Gold read from the local "currency" column; a buy is refused when the selected unbought
	 * prices add up to more than this.
	 */
	int goldBalance = 0;

	private int experienceScores = 0;

	private final String darkTextColor = "#444444",
			lightTextColor = "#999999", 
			backgroundColor = "#f3f3f3",
			mediumTextColor = "#4e4e4e";

	TextView goldNumberText;
	
	TextView totalGoldText;
	
	/**
	 * Items worn when the screen opened, built from the local user row; used to preselect list
	 * items and to tell whether the pick changed on leaving.
	 */
	private PropertyItemBean upperMiterSelected = null, middleMiterSelected = null;

	/**
	 * Set in the buy branch of onClick to the unbought items in the purchase, and null for a slot
	 * with nothing to buy.
	 */
	PropertyItemBean upperMiterToBuy = null, middleMiterToBuy = null;
	
	private ExpandableListView propertyListView;
	
	/**
	 * Set when the login screen is opened from the buy button, so onResume refreshes once on
	 * return.
	 */
	private boolean reloadOnResume = false;	
	
	private ImageView upperMiterImage, middleMiterImage;

	private CircularImage avatarImage;

	private CircleProgressBar experienceProgress;
	
	View rootView;

	int userType = 0;
	
	/**
	 * Static, so the expansion choice is shared by all instances and outlives a single fragment;
	 * groups 0 and 1 are expanded on creation only while these are true.
	 */
	static boolean expandFirstGroup = true, expandSecondGroup = true;
	
	PropertyShopAdapter shopAdapter;

	MeHandleFragmentActivity activity = null;
	
	/**
	 * True from the moment a buy request is built, so cancel and a second buy are refused
	 * meanwhile; onCreateView starts it at false.
	 */
	boolean buying = false;
	
	public static PropertyShopFragment newInstance(){
		return new PropertyShopFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The host must be a MeHandleFragmentActivity or the cast below throws; its header is
		// hidden while this screen shows.
		super.onCreateView(inflater, container, savedInstanceState);
		getActivity().findViewById(R.id.me_header).setVisibility(View.GONE);
		backDialog = null;
		activity = (MeHandleFragmentActivity) getActivity();
		buying = false;
		return createContentView();
	}

	@Override
	public void onResume() {
		// The back button is disabled in onClick before showBackDialog, so it is turned on again
		// whenever the screen resumes.
		rootView.findViewById(R.id.me_property_back).setEnabled(true);
		// Only after a login attempt started from the buy button; if the user is still not a VIP,
		// nothing is reset.
		if(reloadOnResume){
			reloadOnResume = false;
			boolean isVip = isVipUser();
			if(isVip){
				// Drops the old pick, previews and both lists before asking the server for fresh
				// user info; notifying the adapter clears the shown items at once.
				selectedMiters.clear();
				buyLayout.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.INVISIBLE);
				upperMiterNameText.setVisibility(View.INVISIBLE);
				middleMiterNameText.setVisibility(View.INVISIBLE);	
				totalGoldText.setText("");
				upperMiterImage.setVisibility(View.INVISIBLE);
				middleMiterImage.setVisibility(View.INVISIBLE);
				boughtItems.clear();
				unboughtItems.clear();
				shopAdapter.notifyDataSetChanged();
				requestUserInfo();
			}
		}
		super.onResume();
	}
	/**
	 * 初始化视图
	 * 
	 * @return 界面视图
	 */
	private View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent; the view is returned to onCreateView as the fragment's
		// content.
		rootView = inflater.inflate(R.layout.fragment_property_shop, null);
		buyLayout = (RelativeLayout)rootView.findViewById(R.id.me_property_buy);
		totalGoldText = (TextView)rootView.findViewById(R.id.me_property_total_gold);
		cancelButton = (TextView)rootView.findViewById(R.id.me_property_cancel);
		upperMiterNameText = (TextView)rootView.findViewById(R.id.me_property_upper_miter_name);
		middleMiterNameText = (TextView)rootView.findViewById(R.id.me_property_middle_miter_name);
		upperMiterImage = (ImageView) rootView.findViewById(R.id.me_layout_new_header_upper_miter);
		middleMiterImage = (ImageView) rootView.findViewById(R.id.me_layout_new_header_middle_milter);
		goldNumberText = (TextView)rootView.findViewById(R.id.me_layout_person_gold_number);
		avatarImage = (CircularImage)rootView.findViewById(R.id.me_layout_new_header_image);
		experienceProgress = (CircleProgressBar)rootView.findViewById(R.id.me_layout_new_header_experience);
		CircleProgressBar backProgress = (CircleProgressBar)rootView.findViewById(R.id.me_layout_black_circle);
		backProgress.setSignleColor(true, 0x333333);
		propertyListView = (ExpandableListView)rootView.findViewById(R.id.me_property_lv);
		propertyListView.setOnGroupClickListener(new PropertyGroupClickListener(this));
		shopAdapter = new PropertyShopAdapter(getActivity(), this);
		propertyListView.setAdapter(shopAdapter);
		// Assumes the adapter has at least two groups, bought and unbought.
		if (expandFirstGroup) {
			propertyListView.expandGroup(0);
		}
		if (expandSecondGroup) {
			propertyListView.expandGroup(1);
		}
		
		// Slot previews, total and buttons stay hidden until setMiter fills a slot.
		buyLayout.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		upperMiterNameText.setVisibility(View.INVISIBLE);
		middleMiterNameText.setVisibility(View.INVISIBLE);
		cancelButton.setOnClickListener(this);
		rootView.findViewById(R.id.me_property_back).setEnabled(true);
		rootView.findViewById(R.id.me_property_back).setClickable(true);
		rootView.findViewById(R.id.me_property_back).setFocusable(true);
		rootView.findViewById(R.id.me_property_buy).setOnClickListener(this);
		rootView.findViewById(R.id.me_property_back).setOnClickListener(this);
		
		// User info first: it fills the worn items that parsePropertyJson later matches by id, and
		// calls setMiter for each worn slot that has an image.
		loadUserInfo();
		loadPropertyList();
		// Loads the avatar again from the user DAO, this time with a default placeholder image.
		UserInfoModel currentUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity()));
		if (currentUser != null) {
			GlideUtil.loadImage(this, currentUser.getUser_image(), 1.0F, R.drawable.me_miter_default_image, avatarImage, null);
		}
		propertyListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		return rootView;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		//买勋章，取消购买信息
		case R.id.me_property_cancel:
			// Cancelling is blocked while a purchase is in progress so the pick being bought is
			// not cleared.
			if(buying){
				activity.showTipMessage(R.string.error_me_shop_in_buying);
			}else{
				resetSelection();
			}
			break;
		case R.id.me_property_buy:
			// Without a network nothing happens but a toast; non-VIP users are logged and sent to
			// login instead of buying.
			boolean net = NetworkUtil.isNetConnected(getActivity());
			if(!net){
				ToastUtils.instance().showTextToast(R.string.me_no_network);
				return;
			}
			boolean isVip = isVipUser();
			if(!isVip){
				PingBackUtil.JsonToString(new PingBackBean("011090003", "", "01109", "01101"), getActivity());
				if (!NetworkUtil.isNetConnected(getActivity())) {
					ToastUtils.instance().showTextToast(R.string.network_not_available);
					return;
				}
				// Makes onResume reload the screen if the login turns the user into a VIP.
				reloadOnResume = true;
				UserLoginActivityNew.invoke(getActivity());
			}else{
				if(buying){
					activity.showTipMessage(R.string.error_me_shop_in_buying);
					return;
				}
				// Only unbought picks are charged. Example: upper unbought with price 30 and
				// middle already bought gives shouldPayGold 30, middleMiterId 0, and
				// buyProperty(upperId, 0).
				upperMiterToBuy = null;
				middleMiterToBuy = null;
				int upperMiterId = 0, middleMiterId = 0;
				int shouldPayGold = 0;
				PropertyItemBean miterToBuy = selectedMiters.get(upperMiterKey);
				if((miterToBuy != null) && (!miterToBuy.isBought)){
					upperMiterId = Integer.parseInt(miterToBuy.mPropertyId);
					shouldPayGold += Integer.parseInt(miterToBuy.mValue);
					upperMiterToBuy = miterToBuy;
				}
				miterToBuy = selectedMiters.get(middleMiterKey);
				if((miterToBuy != null) && (!miterToBuy.isBought)){
					middleMiterId = Integer.parseInt(miterToBuy.mPropertyId);
					shouldPayGold += Integer.parseInt(miterToBuy.mValue);
					middleMiterToBuy = miterToBuy;
				}
				// Equal to the balance is allowed; if both picks are already bought the total is 0
				// and buyProperty returns without a request.
				if(shouldPayGold > goldBalance){
					ToastUtils.instance().showTextToast(R.string.error_me_property_buy_balance);
				}else{
					buyProperty(upperMiterId, middleMiterId);
				}
			}			
			break;
		case R.id.me_property_back:
			// Disabled so that repeated taps do not run showBackDialog again; onResume enables it.
			rootView.findViewById(R.id.me_property_back).setEnabled(false);
			showBackDialog();
			break;
		}
	}

	/**
	 * Only user types 2, 3, 4 and 5 count; a missing local user row gives false.
	 */
	final boolean isVipUser(){
		UserInfoModel userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext()));
		if(userInfo != null){
			int userType = userInfo.getUser_type();
			return (userType == 2) || (userType == 3) || (userType == 4) || (userType == 5);
		}
		return false;
	}
	
	final void loadPropertyList(){
		// The loading dialog opened here is not closed in this method; the response goes to
		// PropertyListCallback.
		showLoadingDialog(R.string.me_property_shop_waiting_notice);
		String url = HttpHelper.URL_PROPERTY_RETRIEVE + HttpReq.buildPublicParams(getActivity(), null, false);
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
		request.setOnHttpResponse(new PropertyListCallback(this));
		VivaGeneralUtil.sendHttpRequest(getActivity(), request);
	}

	/**
	 * An id of 0 means nothing to buy in that slot. Example: ids 12 and 34 give
	 * "&goodids=12,34&issave=1&saveids=12,34"; only 12 gives "&goodids=12&issave=1&saveids=12".
	 */
	private void buyProperty(int upperMiterId, int middleMiterId){
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpHelper.URL_PROPERTY_BUY);
		urlBuilder.append(HttpReq.buildPublicParams(getActivity(), null, false));
		if (upperMiterId > 0 && middleMiterId > 0) {
			urlBuilder.append("&goodids=" + upperMiterId + "," + middleMiterId);
			urlBuilder.append("&issave=1");
			urlBuilder.append("&saveids=" + upperMiterId + "," + middleMiterId);
		} else if (upperMiterId > 0) {
			urlBuilder.append("&goodids=" + upperMiterId);
			urlBuilder.append("&issave=1");
			urlBuilder.append("&saveids=" + upperMiterId);
		} else if (middleMiterId > 0) {
			urlBuilder.append("&goodids=" + middleMiterId);
			urlBuilder.append("&issave=1");
			urlBuilder.append("&saveids=" + middleMiterId);
		} else {
			// Both ids 0: no request is sent and buying stays unchanged.
			return;
		}
		
		String userTypeString = null;
		String token = null;
		Cursor cursor = null;
		try {
			// User type and login token come from the local user row; on a query error or a
			// missing row they stay null and are left out of the URL.
			String userId = "" + Login.getLoginId(VivaApplication.getAppContext());
			cursor = getActivity().getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[] { userId }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					userTypeString = cursor.getString(cursor.getColumnIndex("user_type"));
					token = cursor.getString(cursor.getColumnIndex("login_token"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Set only after the URL is known to carry at least one id, so an empty purchase never
		// blocks cancel or buy.
		buying = true;
		if(!TextUtils.isEmpty(userTypeString)){
			urlBuilder.append("&type=" + userTypeString);
		}
		if(!TextUtils.isEmpty(token)){
			urlBuilder.append("&token=" + token);
		}		
		
		String url = urlBuilder.toString();
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
		request.setOnHttpResponse(new PropertyBuyCallback(this));
		VivaGeneralUtil.sendHttpRequest(getActivity(), request);
	}
	
	/**
	 * Same URL shape as buyProperty without issave and saveids; with both ids 0 it still sends the
	 * request with an empty goodids value, which showBackDialog uses when both slots are empty.
	 */
	final void wearProperty(int upperMiterId, int middleMiterId){
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpHelper.URL_PROPERTY_WEAR);
		urlBuilder.append(HttpReq.buildPublicParams(getActivity(), null, false));
		if (upperMiterId > 0 && middleMiterId > 0) {
			urlBuilder.append("&goodids=" + upperMiterId + "," + middleMiterId);
		} else if (upperMiterId > 0) {
			urlBuilder.append("&goodids=" + upperMiterId);
		} else if (middleMiterId > 0) {
			urlBuilder.append("&goodids=" + middleMiterId);
		} else {
			urlBuilder.append("&goodids=");
		}
		String userTypeString = null;
		String token = null;
		Cursor cursor = null;
		try {
			String userId = "" + Login.getLoginId(VivaApplication.getAppContext());
			cursor = getActivity().getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[] { userId }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					userTypeString = cursor.getString(cursor.getColumnIndex("user_type"));
					token = cursor.getString(cursor.getColumnIndex("login_token"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if(!TextUtils.isEmpty(userTypeString)){
			urlBuilder.append("&type=" + userTypeString);
		}
		if(!TextUtils.isEmpty(token)){
			urlBuilder.append("&token=" + token);
		}
		String url = urlBuilder.toString();
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
		request.setOnHttpResponse(new PropertyWearCallback(this));
		VivaGeneralUtil.sendHttpRequest(getActivity(), request);
	}
	
	void parsePropertyJson(String propertyJson){
		// Both lists are cleared first, so a null response leaves them empty; on a JSON error,
		// items parsed before it stay in the lists.
		boughtItems.clear();
		unboughtItems.clear();
		if(propertyJson != null){
			try {
				JSONObject responseJson = new JSONObject(propertyJson);
				JSONObject dataJson = responseJson.getJSONObject("data");
				JSONArray boughArray = dataJson.getJSONArray("haveGoods");
				for(int i = 0; i < boughArray.length(); i ++){
					PropertyItemBean propertyItem = new PropertyItemBean();
					JSONObject boughtJson = (JSONObject) boughArray.get(i);
					propertyItem.mName = boughtJson.getString("name");
					// The price is read as a long and kept as a decimal string of its int value,
					// which lets setMiter and onClick parse it with Integer.parseInt.
					propertyItem.mValue = String.valueOf((int)boughtJson.getLong("price"));
					propertyItem.mImageUrl = boughtJson.getString("img");
					propertyItem.mType = boughtJson.getInt("type");
					propertyItem.mPropertyId = boughtJson.getString("id");
					propertyItem.isBought = true;
					// A bought item whose id matches a worn item is marked selected, and
					// replaceSelectedMiter makes the map point to this list object. Example: worn
					// upper id "12" in the map and a list item "12" means the map's upper entry
					// becomes the list item.
					if(upperMiterSelected != null && upperMiterSelected.mPropertyId != null && upperMiterSelected.mPropertyId.equals(propertyItem.mPropertyId)){
						propertyItem.isSelected = true;
						replaceSelectedMiter(propertyItem);
					}else if(middleMiterSelected != null && middleMiterSelected.mPropertyId != null && middleMiterSelected.mPropertyId.equals(propertyItem.mPropertyId)){
						propertyItem.isSelected = true;
						replaceSelectedMiter(propertyItem);
					}
					boughtItems.add(propertyItem);
				}
				
				JSONArray unboughArray = dataJson.getJSONArray("notHaveGoods");
				for(int i = 0; i < unboughArray.length(); i ++){
					PropertyItemBean propertyItem = new PropertyItemBean();
					JSONObject unboughtJson = (JSONObject) unboughArray.get(i);
					propertyItem.mName = unboughtJson.getString("name");
					propertyItem.mValue = String.valueOf((int)unboughtJson.getLong("price"));
					propertyItem.mImageUrl = unboughtJson.getString("img");
					propertyItem.mType = unboughtJson.getInt("type");
					propertyItem.mPropertyId = unboughtJson.getString("id");
					propertyItem.isBought = false;
					// Unbought items are never preselected, because worn items are always bought.
					unboughtItems.add(propertyItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Toggles the pick for one slot: choosing the item already in that slot empties it, and
	 * choosing another item replaces it and clears the old item's isSelected flag.
	 */
	public void setMiter(PropertyItemBean currentPropertyItem) {
		boolean showBuy = false;
		// 勋章类的嵌套列表里只能只选中一个，当前选中切换其他时，原来选中的要置为否；若此次选中的和原来的重复，则置为没有选中；若其他选中又重置选中，则取消之前当前选中，并置原来的没有选中；
		if(currentPropertyItem.mType == 1){
			PropertyItemBean currentUpperMiterItem = selectedMiters.get(upperMiterKey);
			if (currentUpperMiterItem != null) {
				currentUpperMiterItem.isSelected = false;
			}
			selectedMiters.remove(upperMiterKey);
			// Compared by id, not by object, so a worn item from the database and the list item
			// with the same id count as the same pick.
			if((currentUpperMiterItem != null) && (currentUpperMiterItem.mPropertyId.equals(currentPropertyItem.mPropertyId))){
				upperMiterNameText.setVisibility(View.INVISIBLE);
				upperMiterImage.setVisibility(View.INVISIBLE);
				currentPropertyItem.isSelected = false;
			}else{
				selectedMiters.put(upperMiterKey, currentPropertyItem);
				upperMiterNameText.setVisibility(View.VISIBLE);
				upperMiterNameText.setText(currentPropertyItem.mName);
				upperMiterImage.setVisibility(View.VISIBLE);
				GlideUtil.loadImage(this, currentPropertyItem.mImageUrl, 1.0F, upperMiterImage, null);
			}
		}else{
			PropertyItemBean currentMiddleMiterItem = selectedMiters
					.get(middleMiterKey);
			if (currentMiddleMiterItem != null) {
				currentMiddleMiterItem.isSelected = false;
			}
			selectedMiters.remove(middleMiterKey);
			if((currentMiddleMiterItem != null) && (currentMiddleMiterItem.mPropertyId.equals(currentPropertyItem.mPropertyId))){
				middleMiterNameText.setVisibility(View.INVISIBLE);
				middleMiterImage.setVisibility(View.INVISIBLE);
				currentPropertyItem.isSelected = false;
			}else{
				selectedMiters.put(middleMiterKey, currentPropertyItem);
				middleMiterNameText.setVisibility(View.VISIBLE);
				middleMiterNameText.setText(currentPropertyItem.mName);
				middleMiterImage.setVisibility(View.VISIBLE);
				GlideUtil.loadImage(this, currentPropertyItem.mImageUrl, 1.0F, middleMiterImage, null);
			}
		}
		// Only unbought picks add to the total. Example: upper unbought at 50 and middle unbought
		// at 20 show 70 with the buy bar; if both are bought the buy bar is hidden and the old
		// total text is not changed.
		int totalValue = 0;
		 PropertyItemBean currentUpperMiterItem = selectedMiters.get(upperMiterKey);
		if ((currentUpperMiterItem != null) && (!currentUpperMiterItem.isBought)) {
			totalValue += Integer.parseInt(currentUpperMiterItem.mValue);
			showBuy = true;
		}
		PropertyItemBean currentMiddleMiterItem = selectedMiters.get(middleMiterKey);
		if ((currentMiddleMiterItem != null) && (!currentMiddleMiterItem.isBought)) {
			totalValue += Integer.parseInt(currentMiddleMiterItem.mValue);
			showBuy = true;
		}
		if(showBuy){
			totalGoldText.setText("" + totalValue);
			buyLayout.setVisibility(View.VISIBLE);
		}else{
			buyLayout.setVisibility(View.INVISIBLE);
		}
		
		// Cancel shows whenever at least one slot is filled, bought or not.
		if(currentUpperMiterItem == null && currentMiddleMiterItem == null){
			cancelButton.setVisibility(View.INVISIBLE);
		}else{
			cancelButton.setVisibility(View.VISIBLE);
		}
		
		shopAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears both slots and their flags locally; no request is sent and the local database is not
	 * changed.
	 */
	private void resetSelection(){
		PropertyItemBean currentUpperMiterItem = selectedMiters.get(upperMiterKey);
		if(currentUpperMiterItem != null){
			currentUpperMiterItem.isSelected = false;
		}
		PropertyItemBean currentMiddleMiterItem = selectedMiters.get(middleMiterKey);
		if(currentMiddleMiterItem != null){
			currentMiddleMiterItem.isSelected = false;
		}
		selectedMiters.clear();
		totalGoldText.setText("");
		upperMiterNameText.setVisibility(View.INVISIBLE);
		middleMiterNameText.setVisibility(View.INVISIBLE);
		buyLayout.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		middleMiterImage.setVisibility(View.INVISIBLE);
		upperMiterImage.setVisibility(View.INVISIBLE);
		shopAdapter.notifyDataSetChanged();
	}
	
	final void loadUserInfo(){
		Cursor cursor = null;
		try {
			String userId = "" + Login.getLoginId(VivaApplication.getAppContext());
			// Reads the logged-in user's row; if it is missing, none of the fields below change
			// and the worn items stay null.
			cursor = getActivity().getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[] { userId }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					goldBalance = cursor.getInt(cursor.getColumnIndex("currency"));
					experienceScores = cursor.getInt(cursor.getColumnIndex("exp_scores"));
					goldNumberText.setText("" + goldBalance);
					upperMiterSelected = new PropertyItemBean();
					upperMiterSelected.mPropertyId = cursor.getString(cursor.getColumnIndex("miter_up_id"));
					upperMiterSelected.mName = cursor.getString(cursor.getColumnIndex("miter_up_name"));
					upperMiterSelected.mType = cursor.getInt(cursor.getColumnIndex("miter_up_type"));
					upperMiterSelected.mImageUrl = cursor.getString(cursor.getColumnIndex("miter_up_url"));
					// Worn items get price "0" and are marked bought, so they never add to the
					// total or to a purchase.
					upperMiterSelected.mValue = "0";
					upperMiterSelected.isBought = true;
					upperMiterSelected.isSelected = true;
					
					middleMiterSelected = new PropertyItemBean();
					middleMiterSelected.mPropertyId = cursor.getString(cursor.getColumnIndex("miter_middle_id"));
					middleMiterSelected.mName = cursor.getString(cursor.getColumnIndex("miter_middle_name"));
					middleMiterSelected.mType = cursor.getInt(cursor.getColumnIndex("miter_middle_type"));
					middleMiterSelected.mImageUrl = cursor.getString(cursor.getColumnIndex("miter_middle_url"));
					middleMiterSelected.mValue = "0";
					middleMiterSelected.isBought = true;
					middleMiterSelected.isSelected = true;
					
					String userImageUrl = cursor.getString(cursor.getColumnIndex("user_image"));
					GlideUtil.loadImage(getActivity(), userImageUrl, 1.0F, avatarImage, null);
					userType = cursor.getInt(cursor.getColumnIndex("user_type"));
					// Types above 1 call setCircleProgress with false, all others with true.
					if(userType > 1){
						experienceProgress.setCircleProgress(experienceScores, false);
					}else{
						experienceProgress.setCircleProgress(experienceScores, true);
					}
					// An empty image URL means the slot is empty, so setMiter is not called for
					// it; showBackDialog and saveMitersToDb use the same rule.
					if(!TextUtils.isEmpty(upperMiterSelected.mImageUrl)){
						setMiter(upperMiterSelected);
					}					
					if(!TextUtils.isEmpty(middleMiterSelected.mImageUrl)){
						setMiter(middleMiterSelected);
					}	
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Created by showBackDialog when unbought picks are present; onCreateView resets it to null.
	 */
	Dialog backDialog = null;
	
	/**
	 * Set by showBackDialog to the ids of the bought picks, 0 for a slot that is empty or
	 * unbought, and kept after it returns while the dialog is open.
	 */
	int upperMiterId = 0, middleMiterId = 0;
	
	/**
	 * A slot counts as unchanged when it holds the same id as the item worn on entry, or when it
	 * is empty and nothing was worn. Example: worn upper 12, now upper 34 bought, middle empty as
	 * before, so wearProperty(34, 0) runs and the screen closes.
	 */
	public void showBackDialog(){
		boolean needDialog = false;
		boolean upperUnchanged;
		boolean middleUnchanged;
		upperMiterId = 0;
		middleMiterId = 0;
		PropertyItemBean upperMiter = selectedMiters.get(upperMiterKey);
		if(upperMiter != null){
			if(!upperMiter.isBought){
				needDialog = true;
			}else{
				upperMiterId = Integer.parseInt(upperMiter.mPropertyId);
			}
			upperUnchanged = (upperMiterSelected != null) && (upperMiterSelected.mPropertyId != null) && (upperMiterSelected.mPropertyId.equals(upperMiter.mPropertyId));
		}else{
			upperUnchanged = (upperMiterSelected == null) || (TextUtils.isEmpty(upperMiterSelected.mImageUrl));
		}
		PropertyItemBean middleMiter = selectedMiters.get(middleMiterKey);
		if(middleMiter != null){
			if(!middleMiter.isBought){
				needDialog = true;
			}else{
				middleMiterId = Integer.parseInt(middleMiter.mPropertyId);
			}
			middleUnchanged = (middleMiterSelected != null) && (middleMiterSelected.mPropertyId != null) && (middleMiterSelected.mPropertyId.equals(middleMiter.mPropertyId));
		}else{
			middleUnchanged = (middleMiterSelected == null) || (TextUtils.isEmpty(middleMiterSelected.mImageUrl));
		}
		if(upperUnchanged && middleUnchanged){
			//回退
			if(AppUtil.back(getFragmentManager())){
				getActivity().finish();
			}
		}else{
			// Bought picks are written locally before any branch, even when the dialog is shown
			// next.
			saveMitersToDb(upperMiter, middleMiter);
			// Both slots emptied: the server is told to wear nothing and the screen closes.
			if(upperMiter == null && middleMiter == null){
				wearProperty(0, 0);
				if(AppUtil.back(getFragmentManager())){
					getActivity().finish();
				}
			}else if(needDialog){
				// Unbought miters are selected: ask before leaving
				backDialog = new Dialog(getActivity(), R.style.person_info_dialog);
				backDialog.setContentView(R.layout.me_property_back_dialog);
				WindowManager.LayoutParams params = backDialog .getWindow().getAttributes();
				// The dialog spans the screen width minus 10 pixels, sits at the bottom, and
				// ignores outside touches, so the user has to press one of its two buttons.
				params.width = VivaApplication.config.getWidth() - 10;
				backDialog .getWindow().setAttributes(params);
				backDialog.findViewById(R.id.me_miter_cancel).setOnClickListener(new PropertyDialogDismissListener(this));
				backDialog.findViewById(R.id.me_miter_continue).setOnClickListener(new PropertyShopClickListener(this));
				backDialog.getWindow().setGravity(Gravity.BOTTOM);
				backDialog.setCanceledOnTouchOutside(false);
				backDialog.show();
			}else{
				wearProperty(upperMiterId, middleMiterId);
				if(AppUtil.back(getFragmentManager())){
					getActivity().finish();
				}
			}
		}
	}
	
	private void saveMitersToDb(PropertyItemBean upperMiter, PropertyItemBean middleMiter){
		// Offline nothing is written, so the local row keeps the items worn before.
		if (!NetworkUtil.isNetConnected(getActivity())) {
			return;
		}
		// A slot is written only when it is empty or bought; an unbought pick leaves that slot's
		// stored values as they were.
		if ((upperMiter == null) || (upperMiter.isBought)) {
			Cursor cursor = null;
			try {
				ContentValues values = new ContentValues();
				if (upperMiter == null) {
					// Empty strings and type 0 mark an empty slot, which loadUserInfo then skips
					// because of the empty image URL.
					values.put("miter_up_id", "");
					values.put("miter_up_name", "");
					values.put("miter_up_url", "");
					values.put("miter_up_type", 0);
				} else {
					values.put("miter_up_id", upperMiter.mPropertyId);
					values.put("miter_up_name", upperMiter.mName);
					values.put("miter_up_url", upperMiter.mImageUrl);
					values.put("miter_up_type", upperMiter.mType);
				}
				String userId = "" + Login.getLoginId(VivaApplication.getAppContext());
				getActivity().getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?", new String[] { userId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Same rule for the middle slot, written in a separate update.
		if (middleMiter == null || (middleMiter.isBought)){
			Cursor cursor = null;
			try {
				ContentValues values = new ContentValues();
				if (middleMiter == null) {
					values.put("miter_middle_id", "");
					values.put("miter_middle_name", "");
					values.put("miter_middle_url", "");
					values.put("miter_middle_type", 0);
				} else {
					values.put("miter_middle_id", middleMiter.mPropertyId);
					values.put("miter_middle_name", middleMiter.mName);
					values.put("miter_middle_url", middleMiter.mImageUrl);
					values.put("miter_middle_type", middleMiter.mType);
				}
				String userId = "" + Login.getLoginId(VivaApplication.getAppContext());
				getActivity().getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?", new String[] { userId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	private void showLoadingDialog(int messageId){
		VivaApplication.config.showDialogP(messageId,  getActivity());
	}
	
	private void replaceSelectedMiter(PropertyItemBean item){
		// Checks both slots because an item is matched by id alone; the array is looped over, not
		// the map, so putting into the map here is allowed.
		for (String key : new String[] { upperMiterKey, middleMiterKey }) {
			PropertyItemBean selected = selectedMiters.get(key);
			if (selected != null && item.mPropertyId != null && item.mPropertyId.equals(selected.mPropertyId)) {
				selectedMiters.put(key, item);
			}
		}
	}
	
	/**
	 * Rebuilt from the server response by parsePropertyJson, bought items in the first list and
	 * the rest in the second.
	 */
	List<PropertyItemBean> boughtItems = new ArrayList<PropertyItemBean>(), unboughtItems = new ArrayList<PropertyItemBean>();
	
	private String buildUserInfoUrl() {
		UserInfoModel userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity()));
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpHelper.URL_NEW_USER_INFO);
		urlBuilder.append(HttpReq.buildPublicParams(getActivity(), null, false));
		// thirdname is sent with a value only for user types 2, 3 and 5, URL-encoded as UTF-8; a
		// missing user, an empty name or any other type sends it empty.
		if(userInfo ==null || TextUtils.isEmpty(userInfo.getUser_name())){
			urlBuilder.append("&thirdname=");
		}else {
			if(userInfo.getUser_type() == 5 || userInfo.getUser_type() == 3 || userInfo.getUser_type() ==2){
				try {
					urlBuilder.append("&thirdname=" + URLEncoder.encode(userInfo.getUser_name(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// The URL is returned without the thirdname parameter; UTF-8 is always
					// supported in Java, so this branch is not reached in practice.
					return urlBuilder.toString();
				}
			}else{
				urlBuilder.append("&thirdname=");
			}
		}
		return urlBuilder.toString();
	}
	
	private void requestUserInfo() {
		showLoadingDialog(R.string.me_shop_sync_message);
		String url = buildUserInfoUrl();
		Log.d("info", "请求个人信息getUserInfo---url" + url);
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
		request.setOnHttpResponse(new UserInfoCallback(this));
		// Sent with the application context rather than the activity; the response goes to
		// UserInfoCallback.
		VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
	}
}
