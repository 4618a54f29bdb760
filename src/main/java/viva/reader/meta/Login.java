/*
 * Holds the logged-in user's session and subscription state, built either from a login JSON
 * response by the public constructor or from local storage by createLoginFromFile. The constructor
 * copies response fields into a UserInfoModel, stores uid and sid in the default
 * SharedPreferences, and saves the user and its subscriptions through the DAOFactory DAOs. A map
 * keyed "id_type_userId" makes the subscription factory methods hand back one shared Subscription
 * per key, refreshing some of its fields on each hit. Discover data is kept in two parallel lists
 * of SubscriptionSet, and setDiscoverDetailData fills children only in the detail copy. Subscribe
 * and unsubscribe calls update the in-memory lists first and then persist through delayed tasks or
 * DAO calls; commitUserSubCache uploads pending changes and clears them once the upload succeeds.
 */
package viva.reader.meta;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.meta.me.UpdateInfoModel;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VivaLog;

public class Login implements Serializable {

	UserInfoModel userInfo;
	UpdateInfoModel updateInfo;
	/**
	 * Gets subscriptions of type 10 added by subscribe, and unsubscribed items added by
	 * unSubscribe and removeSubscriptionLocal, with their subscribed flag set false.
	 */
	private ArrayList<Subscription> selfSubscriptions = new ArrayList<Subscription>();
	/**
	 * Main subscription list. It stays null until the constructor parses a non-null response or
	 * loadMySubscriptions assigns it, so code reached after the private constructor must not
	 * assume it is set.
	 */
	ArrayList<Subscription> subscriptions;
	ArrayList<SubscriptionSet> subscriptionSets;
	/**
	 * Detail copies of the discover sets. Access goes through getDiscoverDetailSubscriptionSet,
	 * which creates the list on first use.
	 */
	ArrayList<SubscriptionSet> discoverDetailSets;
	/**
	 * Shared-instance cache keyed by id, type and user id joined with underscores, for example id
	 * 5, type 8, user 100 gives "5_8_100". The factory methods recreate the map if they find it
	 * null.
	 */
	private HashMap<String, Subscription> subscriptionCache = new HashMap<String, Subscription>();

	
	/**
	 * Left at 0 when the response has no "uid", and getLoginId also returns 0 when no id is
	 * stored.
	 */
	int uid;
	
	/**
	 * 登录的时候返回的sessionId
	 */
	String sid;
	int userType;
	public String tagname;
	int subCount; //关注数
	/**
	 * Only createLoginFromFile sets this, from the stored user record; the JSON constructor leaves
	 * it 0.
	 */
	int defHotCount;
	
	private TopicBlock magBannerList;
	
	/**
	 * Filled from the "live" key with optInt, so a non-numeric value becomes 0.
	 */
	public int live;
		/**
		 * Used only by createLoginFromFile, which then fills uid, userType and the lists from
		 * storage.
		 */
		private Login() {

	}

	public Login(JSONObject jRootObj, Context mContext, AuthorizeModel mAuthorizeModel) {
		// The previous id is read before anything is parsed so that the catch block can write it
		// back if parsing fails.
		int preId = getLoginId(mContext);
		VivaApplication.config.setPreLoginId(preId);
		synchronized (this) {
			// A null response returns after the previous id is recorded, leaving every field at
			// its default and subscriptions null.
			if (jRootObj == null) {
				return;
			}
			try {
				UserInfoModel mUser = new UserInfoModel();
				
				// mAuthorizeModel must be non-null; its type becomes both the user type and the
				// application-wide user type.
				userType = mAuthorizeModel.getType();
				mUser.setUser_type(userType);
				VivaApplication.config.setUserType(userType);
				
				// Reset here so that a response without "tagLibs" or "videoTags" leaves an empty
				// list instead of stale entries.
				subscriptions = new ArrayList<Subscription>();
				if (jRootObj.has("uid")) {
					uid = jRootObj.getInt("uid");
					mUser.setId(uid);
					// The new uid is written to "lastId" at once, so later calls in this
					// constructor that use getLoginId, such as cleanMySub, already act on the new
					// user.
					saveLoginId(uid, mContext);
				}
				// With no share id, the auth model is filled back from the stored user record and
				// mUser gets no share id. If "uid" was missing this lookup uses 0.
				if (TextUtils.isEmpty(mAuthorizeModel.getShare_id())) {
					fillAuthorizeModel(mAuthorizeModel, uid);
				}else{
					mUser.setShare_id(mAuthorizeModel.getShare_id());
				}
				if (jRootObj.has("sid")) {
					sid = jRootObj.getString("sid");
					mUser.setSid(sid);
					saveSessionId(sid, mContext);
				}
				
				if (jRootObj.has("subCount")){
					subCount = jRootObj.getInt("subCount");
					mUser.setUser_sub_count(subCount);
				}
				
				if(jRootObj.has("loginToken")){
					String loginToken = jRootObj.getString("loginToken");
					if(!TextUtils.isEmpty(loginToken)){
						mUser.setLoginToken(loginToken);
					}
				}
				if(jRootObj.has("isUpdate")){
					boolean isUpdate = jRootObj.getBoolean("isUpdate");
					mUser.setUpdate(isUpdate);
				}
				
				//判断是否有新的红包没领取
				if (jRootObj.has("hasGiftPacks")) 
				{
					boolean hasGiftPacks = jRootObj.getBoolean("hasGiftPacks");
					mUser.setHasGiftPacks(hasGiftPacks);
					
				}
				// Kept outside the if block because the tagLibs loop uses it as the fallback name.
				String nickName="";
				if (jRootObj.has("nickName")) {
					nickName = jRootObj.getString("nickName");
					if (!TextUtils.isEmpty(nickName)) {
						mUser.setNickName(nickName);
					}
				}
				if (jRootObj.has("headIcon")) {
					String headIcon = jRootObj.getString("headIcon");
					if (!TextUtils.isEmpty(headIcon)) {
						mUser.setUser_image(headIcon);
					}
				}
				if(jRootObj.has("doc")){
					mUser.setDoc(jRootObj.optInt("doc"));
				}
				if(jRootObj.has("docsProtocolRead")){
					mUser.setDocsProtocolRead(jRootObj.optInt("docsProtocolRead"));
				}
				userInfo = mUser;
				
				// The user record is saved before the subscription keys are parsed, so a
				// JSONException further on does not undo this write.
				DAOFactory.getUserDAO().addOrUpdateUser(mUser);
				// Must be read before the tagLibs loop, which uses tagname to rename the entry
				// whose specialIndex is 2.
				if (jRootObj.has("tagName")) {
					tagname = jRootObj.optString("tagName");
				}
				if (jRootObj.has("tagLibs")) {
					JSONArray jscriptions = jRootObj.getJSONArray("tagLibs");
					if (jscriptions != null && jscriptions.length() > 0) {
						// Stored subscriptions for the current login id are wiped only when the
						// server sends a non-empty list; an empty array falls through to the
						// database branch below.
						cleanMySub(mContext);
						JSONObject mSubscription;
						for (int i = 0; i < jscriptions.length(); i++) {

							mSubscription = jscriptions.getJSONObject(i);
							Subscription subscription = newSubscriptionLogin(
									mSubscription, uid, true, mContext);
							subscription.setIssubscribed(true);
							if (subscription.getIsVivaCity() == 1) {
							}
							// The entry with specialIndex 2 takes tagname when one is set,
							// otherwise the nickname when that is non-empty, and otherwise keeps
							// the name from the JSON.
							if(subscription.getSpecialIndex() == 2)
							{
								if(StringUtil.isEmpty(tagname))
								{
									if(!StringUtil.isEmpty(nickName))
									{
										subscription.setName(nickName);
									}
								
								}else
								{
									subscription.setName(tagname);
								}
											
								
							}
							
							subscriptions.add(subscription);
							DAOFactory.getSubscriptionDAO().addSubscription(subscription, uid);
						}
					}else{
						// Replaces the list created above with the stored subscriptions. Each one
						// is then registered in the cache so that the factories return these same
						// objects.
						subscriptions = DAOFactory.getSubscriptionDAO().getMySubscription(uid);
						for (Subscription subscription : subscriptions) {
							if (subscription.getIsVivaCity() == 1) {
			
							}
							if(subscription.getSpecialIndex() == 2 && TextUtils.isEmpty(subscription.getName()))
							{
								// Fills a missing name from the stored user's nickname; this needs
								// a user record to exist for uid.
								subscription.setName(DAOFactory.getUserDAO().getUser(uid).getNickName());
							}
							putSubscription(subscription);
						}
					}
				}
				// Video tags are appended after the tagLibs entries and saved as subscribed. They
				// are cleared from storage only when a non-empty tagLibs triggered cleanMySub.
				if (jRootObj.has("videoTags")) {
					JSONArray jVideoTags = jRootObj.getJSONArray("videoTags");
					if (jVideoTags != null && jVideoTags.length() > 0) {
						JSONObject jsonObject;
						for (int i = 0; i < jVideoTags.length(); i++) {
			
							jsonObject = jVideoTags.optJSONObject(i);
							Subscription subscription = newSubscriptionLogin(jsonObject, uid, true, mContext);
							subscriptions.add(subscription);
							DAOFactory.getSubscriptionDAO().addSubscription(subscription, uid);
						}
					}
				}
				if(jRootObj.has("upgradeInfo")){
					JSONObject jUpgradeInfoModel = jRootObj.getJSONObject("upgradeInfo");
					if(jUpgradeInfoModel!=null){
						updateInfo = new UpdateInfoModel(jUpgradeInfoModel);
					}
				}
				
				if(jRootObj.has("funcSwitch")){
					// The raw string is stored as-is for later reading through
					// SharedPreferencesUtil.
					SharedPreferencesUtil.setFuncSwitch(jRootObj.getString("funcSwitch"));
				}
				
				if(jRootObj.has("live")){
					live = jRootObj.optInt("live");
				}
			} catch (JSONException e) {
				// Restores the previous login id, while fields, the user record and the
				// subscriptions saved before the failing key stay as they are.
				saveLoginId(preId, mContext);
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Subscription> getmScriptions() {
		return subscriptions;
	}

	/**
	 * The empty tagname means a cached instance keeps its current name.
	 */
	public Subscription newSubscription(int id, int type, int user_id) {
		return newSubscription(id, type, user_id, "");
	}

	/**
	 * On a cache hit only the name changes, and only when tagname is non-empty. A miss creates a
	 * Subscription with just id, type, user id and optional name.
	 */
	public Subscription newSubscription(int id, int type, int user_id,
			String tagname) {
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String, Subscription>();
		}
		Subscription subscription;
		String idKey = id + "_" + type + "_" + user_id;
		if (subscriptionCache.containsKey(idKey)) {
			Subscription cache = subscriptionCache.get(idKey);
			if (!TextUtils.isEmpty(tagname)) {
				cache.setName(tagname);
			}
			subscription = subscriptionCache.get(idKey);
		} else {
			subscription = new Subscription();
			subscription.setId(id);
			subscription.setType(type);
			subscription.setUser_id(user_id);
			
			if (!TextUtils.isEmpty(tagname)) {
				subscription.setName((tagname));
			}
			subscriptionCache.put(idKey, subscription);
		}
		return subscription;
	}

	/**
	 * The key uses type 10 and the current uid rather than a user id from the topic. A hit
	 * refreshes cover and title every time, but sets the count only while the cached count is 0.
	 */
	public Subscription newSelfMediaSubscription(TopicItem topic) {
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String, Subscription>();
		}
		Subscription subscription;
		String idKey = topic.getId() + "_10_" + getUid();
		if (subscriptionCache.containsKey(idKey)) {
			subscription = subscriptionCache.get(idKey);
			subscription.setCoverUrl(topic.getImg());
			if(subscription.getSubcount()==0){
				subscription.setSubcount(topic.getSubCount());
			}
			subscription.setName(topic.getTitle());
		} else {
			subscription = new Subscription(topic);
			subscriptionCache.put(idKey, subscription);
		}
		return subscription;
	}

	/**
	 * On a hit, subCount is updated only when non-zero; optInt returns 0 for a missing key, so a
	 * missing count never clears the cached one.
	 */
	public Subscription newSubscription(int id, int type, int user_id,
			JSONObject data) {
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String, Subscription>();
		}
		Subscription subscription;
		String idKey = id + "_" + type + "_" + user_id;
		if (subscriptionCache.containsKey(idKey)) {
			if(data.optInt("subCount")!=0){
				subscriptionCache.get(idKey).setSubcount(data.optInt("subCount"));
			}
			subscription = subscriptionCache.get(idKey);
		} else {
			subscription = new Subscription(data, user_id, true);
			subscriptionCache.put(idKey, subscription);
		}
		return subscription;
	}
	/**
	 * Returns null when "id" or "type" is missing, because getInt throws. On a hit, logo, name and
	 * subCount are overwritten with optString/optInt results, which become "" or 0 when a key is
	 * absent.
	 */
	public Subscription newSubscription(JSONObject subscrip, int user_id,
			boolean isLogined, Context mContext) {
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String, Subscription>();
		}
		Subscription subscription;
		String idKey = null;
		try {
			int id = subscrip.getInt("id");
			int type = subscrip.getInt("type");
			if(id == 2075 && type == 8 && user_id == 2158397)
			{
				System.err.println("");
			}
			idKey = id + "_" + type + "_" + user_id;
			if (subscriptionCache.containsKey(idKey)) {
				subscription = subscriptionCache.get(idKey);
				subscription.setLogo(subscrip.optString("logo")); //头像
				subscription.setName(subscrip.optString("name")); //名字
				subscription.setSubcount(subscrip.optInt("subCount")); //关注人数
				
			} else {
				subscription = new Subscription(subscrip, user_id, isLogined);
				subscriptionCache.put(idKey, subscription);
			}
			return subscription;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same keying as newSubscription, but a hit refreshes name, specialType and specialIndex
	 * instead of logo and count.
	 */
	public Subscription newSubscriptionLogin(JSONObject subscrip, int user_id,
											 boolean isLogined, Context mContext) {
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String,Subscription>();
		}
		Subscription subscription;
		String idKey = null;
		try {
			int id = subscrip.getInt("id");
			int type = subscrip.getInt("type");
			idKey = id + "_" + type + "_" + user_id;
			if (subscriptionCache.containsKey(idKey)) {
				subscription = subscriptionCache.get(idKey);
				subscription.setName(subscrip.optString("name")); //名字
				subscription.setSpecialType(subscrip.optInt("specialType"));
				subscription.setSpecialIndex(subscrip.optInt("specialIndex"));

			} else {
				subscription = new Subscription(subscrip, user_id, isLogined);
				subscriptionCache.put(idKey, subscription);
			}
			return subscription;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Always builds a new Subscription and replaces any cached one under the key made from -2, 1
	 * and the user id, so later lookups with id -2 and type 1 for this user return this object.
	 */
	public Subscription newMagazine(JSONObject subscrip, int user_id,
			boolean isLogined, Context mContext) {
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String, Subscription>();
		}
		Subscription subscription;
		String idKey = "-2_1_" + user_id;
		subscription = new Subscription(subscrip, user_id, isLogined);
		subscriptionCache.put(idKey, subscription);
		return subscription;
	}

	/**
	 * The order matters: uid must be set before loadUserInfo looks up the user, the stored user
	 * must exist because its sid and counts are read next, and discover data from the cache file
	 * is added last.
	 */
	public static Login createLoginFromFile(Context mContext) {
		Login user = new Login();
		user.uid = getLoginId(mContext);
		user.userType = getUserType(mContext);
		user = loadUserInfo(user);
		user.sid = user.getmUserInfo().getSid();
		user.defHotCount = user.getmUserInfo().getDefHotCount();
		user.subCount = user.getmUserInfo().getUser_sub_count();
		user = loadMySubscriptions(user, mContext);
		return getObjectFromFile(user, mContext);
	}

	/**
	 * The new count is the stored user's count plus number, which may be negative; for example 7
	 * and -1 give 6. It is then written to the application's user object, the DAO's user object
	 * and the database.
	 */
	public void updateSubCount(Context mContext, int number) {

		int count = DAOFactory.getUserDAO().getUser(getLoginId(mContext))
				.getUser_sub_count()
				+ number;
		VivaApplication.getUser(mContext).setSubCount(count);

		DAOFactory.getUserDAO().getUser(getLoginId(mContext))
				.setUser_sub_count(count);
		DAOFactory.getUserDAO().updateUserSub(count, getLoginId(mContext));
	}

	/**
	 * Returns the pending subscription changes cached for the stored login id.
	 */
	public static ArrayList<Subscription> searchSubscribeAction(Context context) {
		return DAOFactory.getSubscriptionDAO().getAllCache(getLoginId(context));
	}

	/**
	 * Assigns the stored user record for user.uid and returns the same object, so the call can be
	 * chained.
	 */
	private static Login loadUserInfo(Login user) {
		user.setmUserInfo(DAOFactory.getUserDAO().getUser(user.uid));
		return user;
	}

	private static Login loadMySubscriptions(Login user, Context mContext) {

		user.setmSubScription(DAOFactory.getSubscriptionDAO().getMySubscription(
				getLoginId(mContext),user));

		return user;
	}

	/**
	 * Uploads the pending changes in up to two requests: the first entry with isVivaCity 1 is sent
	 * on its own with a false flag, and all the other entries are sent together. The cache is
	 * deleted only when every request that was made succeeded.
	 */
	public static void commitUserSubCache(Context context) {
		VivaLog.d("CommonUtils", "Login: commitUserSubCache()");
		ArrayList<Subscription> cache = searchSubscribeAction(context);
		if (cache.size() > 0) {
			ArrayList<Subscription> cityCache = new ArrayList<Subscription>();
			// Starts true so that a cache holding only a city entry is cleared when that single
			// upload succeeds.
			boolean othersSent = true;
			for (Subscription subscription : cache) {
				if (subscription.getIsVivaCity() == 1) {
					cityCache.add(subscription);
					// Only the first city entry is moved out; the break stops iteration right
					// after the removal from the list being looped over.
					cache.remove(subscription);
					break;
				}
			}
			if (cache.size() > 0) {
				VivaLog.d("CommonUtils", "Login: no city. submit data");

				boolean submitflag = (new HttpHelper())
						.submitSub(cache).getData();
				othersSent = submitflag;
				// The early return happens only when there is no city entry. Otherwise the city
				// entry is sent separately below, and its success clears the whole cache for this
				// user once the other entries were also sent.
				if (submitflag && cityCache.size() <= 0) {
					VivaLog.d("CommonUtils", "Login:no city. clear database");
					DAOFactory.getSubscriptionDAO().deleteAllCache(
							getLoginId(context));
					return;
				}
			}
			if (cityCache.size() > 0) {
				VivaLog.d("CommonUtils", "Login: has city. submit data");
				boolean submitflag = (new HttpHelper()).submitSub(
						cityCache, false).getData();
				if (submitflag && othersSent) {
					VivaLog.d("CommonUtils", "Login: has city. clear database");
					DAOFactory.getSubscriptionDAO().deleteAllCache(
							getLoginId(context));
				}
					
			}
		}
	}

	public static void commitUserSubWithTask() {
		AppUtil.startUnImportTask(new CommitUserSubCacheTask());
	}

	public static Login getObjectFromFile(Login user,Context context) {
		// The cached login response lives in a file named by HttpHelper; when no bytes are found
		// the user is returned with no discover data.
		String fileName = HttpHelper.getLoginCacheId();
		byte[] data = FileUtil.instance().getXml(fileName);
		if (data != null) {
			try {
				String str = new String(data,VivaHttpRequest.CHARSET_UTF8);
				JSONObject tempObject = new JSONObject(str);
				JSONObject rootObj = tempObject.getJSONObject("data");
				/*
				 * 解析热度排行榜
				 */
				JSONObject hotMag = null;
				if (rootObj.has("hotMag")) {
					hotMag = rootObj.getJSONObject("hotMag");
					if(hotMag!=null){
						ArrayList<SubscriptionSet> subscriptionSets = new ArrayList<SubscriptionSet>();
						// Two SubscriptionSet objects are built from the same JSON, one for the
						// list and one for the detail list, so filling detail children leaves the
						// list copy untouched.
						SubscriptionSet subscriptionSet = new SubscriptionSet(hotMag, user.getUid(), user,context,1001);
						SubscriptionSet subscriptionSetDetail = new SubscriptionSet(hotMag, user.getUid(), user,context,1001);
						subscriptionSets.add(subscriptionSet);
						
						user.getDiscoverDetailSubscriptionSet().add(subscriptionSetDetail);
						
						Log.d("info", "~subscriptionData \t " + subscriptionSets.size());
						user.setSubscriptionSet(subscriptionSets);
					}
				}
				/*
				 * 解析杂志
				 */
				JSONArray mtArray=null;
				if (rootObj.has("mtlist")) {
					mtArray  = rootObj.getJSONArray("mtlist");
					if(mtArray!=null){
						ArrayList<SubscriptionSet> mtlistSet = new ArrayList<SubscriptionSet>();
						for(int i=0; i<mtArray.length(); i++){
							hotMag = mtArray.getJSONObject(i);
							SubscriptionSet subscriptionSet = new SubscriptionSet(hotMag, user.getUid(), user,context,1000);
							SubscriptionSet subscriptionSetDetail = new SubscriptionSet(hotMag, user.getUid(), user,context,1000);
							mtlistSet.add(subscriptionSet);
							
							user.getDiscoverDetailSubscriptionSet().add(subscriptionSetDetail);
						}
						// When both "hotMag" and "mtlist" exist, this replaces the list holding
						// the hot set, so subscriptionSets ends with only the magazine sets while
						// the detail list keeps all of them.
						user.setSubscriptionSet(mtlistSet);
						Log.d("info", "~subscriptionData \t " + mtlistSet.size());
					}
				}
				/*
				 * 解析广告位信息
				 */
				if (rootObj.has("banner")) {
					JSONObject temp = rootObj.getJSONObject("banner");
					if(temp!=null){
						TopicBlock newBlock = new TopicBlock(temp,null);
						user.setMagBannerList(newBlock);
					}
				}
			} catch (JSONException e) {
				// Sets parsed before the failing key stay on the user, and the user is still
				// returned.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * Updates the first detail set whose id matches. A null or empty jList clears its children and
	 * count; otherwise the parsed subscriptions, taken from the shared cache, become its children.
	 * If no set matches, the parsed subscriptions still enter the cache.
	 */
	public synchronized void setDiscoverDetailData(JSONArray jList,Context mContext,int id){
		if(jList==null){
			for(int j=0; j<getDiscoverDetailSubscriptionSet().size(); j++){
				SubscriptionSet subscriptionSet = getDiscoverDetailSubscriptionSet().get(j);
				if(subscriptionSet.getId()==id){
					subscriptionSet.setChildren(null);
					subscriptionSet.setChildCount(0);
					break;
				}
			}
			return;
		}
		
		if(jList.length()>0){
			// 刷新杂志Subscription状态
			try{
			ArrayList<Subscription> subscriptions= new ArrayList<Subscription>();
			for(int i=0; i<jList.length(); i++){
				JSONObject mTopic = jList.getJSONObject(i);
				// isLogined is false here, unlike the login path. A parse error anywhere in jList
				// goes to the catch below and leaves the matching set unchanged.
				Subscription subtion = newSubscription(mTopic, uid, false, mContext);
				subscriptions.add(subtion);
			}
			for(int j=0; j<getDiscoverDetailSubscriptionSet().size(); j++){
				SubscriptionSet subscriptionSet = getDiscoverDetailSubscriptionSet().get(j);
				if(subscriptionSet.getId()==id){
					subscriptionSet.setChildren(subscriptions);
					subscriptionSet.setChildCount(subscriptions.size());
					break;
				}
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				for(int j=0; j<getDiscoverDetailSubscriptionSet().size(); j++){
					SubscriptionSet subscriptionSet = getDiscoverDetailSubscriptionSet().get(j);
					if(subscriptionSet.getId()==id){
						subscriptionSet.setChildren(null);
						subscriptionSet.setChildCount(0);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Rebuilds discover data on refresh. Both lists are cleared only when subscriptionSets is
	 * non-empty, and the old banner keeps its object but loses its items. The hot set and the
	 * magazine sets are then appended to the same list, unlike getObjectFromFile, which replaces
	 * it.
	 */
	public synchronized void setNewDiscoverData(JSONObject jRootObj, Context mContext) {

		/*
		 * 刷新动作，清空之前的数据-->就先清空,再往里面add
		 */
		if (getSubscriptionSet()!= null&&getSubscriptionSet().size() > 0) {
			getSubscriptionSet().clear();
			getDiscoverDetailSubscriptionSet().clear();
		}

		if (getMagBannerList()!= null&&getMagBannerList().getCount() > 0) {
			TopicBlock block = getMagBannerList();
			block.setTopicItems(null);
		}
		//解析热点榜
		if (jRootObj.has("hotMag")) {
			try {

				JSONObject hotObj = jRootObj.getJSONObject("hotMag");
				
				Log.d("info", "setHotMagList--id \t " + uid);
				if(hotObj!=null){
					// Going through the getter makes sure the field is non-null before the add.
					subscriptionSets = getSubscriptionSet();
					SubscriptionSet subscriptionSet = new SubscriptionSet(hotObj, uid, this, mContext,1001);
					SubscriptionSet subscriptionSetDetail = new SubscriptionSet(hotObj, uid, this, mContext,1001);
					subscriptionSets.add(subscriptionSet);
					
					getDiscoverDetailSubscriptionSet().add(subscriptionSetDetail);
					
					Log.d("info", "~subscriptionData \t " + subscriptionSets.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//杂志
		if (jRootObj.has("mtlist")) {
			try {
				JSONArray mtlist = jRootObj.getJSONArray("mtlist");
				Log.d("info", "setMtlist--id \t " + uid);
				if(mtlist!=null){
					subscriptionSets = getSubscriptionSet();
					for(int i=0; i<mtlist.length(); i++){
						JSONObject mArray = mtlist.getJSONObject(i);
						SubscriptionSet subscriptionSet = new SubscriptionSet(mArray, uid, this, mContext,1000);
						SubscriptionSet subscriptionSetDetail = new SubscriptionSet(mArray, uid, this, mContext,1000);
						subscriptionSets.add(subscriptionSet);
						getDiscoverDetailSubscriptionSet().add(subscriptionSetDetail);
					}
					Log.d("info", "~subscriptionData \t " + subscriptionSets.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jRootObj.has("banner")) {
			try {
				JSONObject temp = jRootObj.getJSONObject("banner");
				if(temp!=null){
					// Replaces the banner block; without a "banner" key the old block stays with
					// its items cleared above.
					magBannerList = new TopicBlock(temp,null);
					setMagBannerList(magBannerList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
}

	public TopicBlock getMagBannerList() {
		return magBannerList;
	}
	public void setMagBannerList(TopicBlock magBannerList) {
		this.magBannerList = magBannerList;
	}
	/**
	 * Reads "lastId", defaulting to 0, and falls back to the application context when none is
	 * passed.
	 */
	public static int getLoginId(Context context) {
		if(context==null)context = VivaApplication.getAppContext();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getInt("lastId", 0);
	}
	/**
	 * 当前版本是否第一次打开，默认true
	 */
	public static boolean getIsFirstToVersionApp(Context context)
	{
		// The key is "v" followed by the app version, for example version 3.2 gives "v3.2", so
		// each version has its own first-launch flag.
		StringBuffer verKey = new StringBuffer();
		verKey.append("v").append(VivaApplication.getInstance().getAppVerison());
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(verKey.toString(), true);
	}
	/**
	 * 标记当前版本已打开过
	 */
	public static void setIsFirstToVersionApp(Context context)
	{
		StringBuffer verKey = new StringBuffer();
		verKey.append("v").append(VivaApplication.getInstance().getAppVerison());
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putBoolean(verKey.toString(), false).commit();
	}
	/**
	 * Reads the type from the stored user record for the stored login id, so that record must
	 * exist.
	 */
	public static int getUserType(Context context) 
	{
		if(context==null)context = VivaApplication.getAppContext();
		return DAOFactory.getUserDAO().getUser(getLoginId(context))
				.getUser_type();

	}
	
	/**
	 * Type 1 models are left as they are; any other type gets token, expiry, name, image, share id
	 * and type copied back from the stored user.
	 */
	private static void fillAuthorizeModel(AuthorizeModel mAuthorizeModel,int uid){
		if(mAuthorizeModel.getType()!=1){
			UserInfoModel mUserInfo = DAOFactory.getUserDAO().getUser(uid);
			mAuthorizeModel.setType(mUserInfo.getUser_type());
			mAuthorizeModel.setShare_id(mUserInfo.getShare_id());
			mAuthorizeModel.setName(mUserInfo.getUser_name());
			mAuthorizeModel.setImage(mUserInfo.getUser_image());
			mAuthorizeModel.setToken(mUserInfo.getUser_assesstoken());
			mAuthorizeModel.setTime(mUserInfo.getUser_expires_in());
		}
	}

	/**
	 * The flag is set and the list updated at once, while SubscriptionAddTask runs 100 ms later
	 * through a Handler, which needs a Looper on the calling thread. The contains/indexOf
	 * replacement relies on Subscription.equals. The return value is always 1.
	 */
	public synchronized int subscribe(Subscription subscription,
			Activity mActivity, FragmentManager mManager) {
		subscription.setIssubscribed(true);
		new Handler().postDelayed(new SubscriptionAddTask(this, subscription), 100);
		if (subscriptions.contains(subscription)) {
			subscriptions.set(subscriptions.indexOf(subscription), subscription);
		} else {
			subscriptions.add(subscription);
		}
		if (subscription.getType() == 10) {
			if (selfSubscriptions.contains(subscription)) {
				selfSubscriptions.set(
						selfSubscriptions.indexOf(subscription), subscription);
			} else {
				selfSubscriptions.add(subscription);
			}
		}
		return 1;
	}

	/**
	 * Types other than 1 and 8 remove every entry with the same id, whatever its type, then record
	 * the item in selfSubscriptions and post SubscriptionUpdateTask. Type 8 is always removed
	 * through the DAO, while type 1 is removed only while the stored count is above 0.
	 */
	public synchronized int unSubscribe(Subscription subscription,
			Context context) {
		if (subscription.getType() != 1
				&& subscription.getType() != 8) {
			for (int i = 0; i < subscriptions.size(); i++) {
				if (subscriptions.get(i).getId() == subscription.getId()) {
					subscriptions.remove(subscriptions.get(i));
					// Steps back so the element that moved into slot i after the removal is
					// checked too.
					i--;
				}
			}
			subscription.setIssubscribed(false);
			if (selfSubscriptions.contains(subscription)) {
				selfSubscriptions
						.set(selfSubscriptions.indexOf(subscription),
								subscription);
			} else {
				selfSubscriptions.add(subscription);
			}
			new Handler().postDelayed(new SubscriptionUpdateTask(this,
					subscription), 100);
		} else {
			int currentSubCount = DAOFactory.getSubscriptionDAO()
					.getCurrentSubCount(getLoginId(context));
			if ((subscription.getType() != 1)
					|| currentSubCount > 0) {
				// The DAO change is written before the delete, both for the stored login id.
				subscriptions.remove(subscription);
				subscription.setIssubscribed(false);
				DAOFactory.getSubscriptionDAO().changeSubscription(subscription,
						getLoginId(context));
				DAOFactory.getSubscriptionDAO().deleteSubscription(subscription,
						getLoginId(context));
			}
		}
		return 1;
	}
	
	/**
	 * Acts on the application's user object rather than on this instance, then persists through
	 * the same change-then-delete pair.
	 */
	public int unSubscribeGuidance(Subscription subscription, Context context) {
		
		VivaApplication.getUser(context).getmSubScription().remove(subscription);
		subscription.setIssubscribed(false);
		DAOFactory.getSubscriptionDAO().changeSubscription(subscription,
				getLoginId(context));
		DAOFactory.getSubscriptionDAO().deleteSubscription(subscription,
				getLoginId(context));
		
		return 1;
	}
	
	/**
	 * Every item is removed from memory first, and that removal is not undone when either DAO call
	 * fails.
	 */
	public boolean unSubscribeList(ArrayList<Subscription> deleteList,
			Context mContext) {

		for (Subscription subscription : deleteList) {
			removeSubscriptionLocal(subscription, mContext);
		}
		boolean changed = DAOFactory.getSubscriptionDAO().changeSubscription(
				deleteList, getLoginId(mContext));
		// 只有更新成功才继续删除
		return changed && DAOFactory.getSubscriptionDAO().deleteSubscription(
				deleteList, getLoginId(mContext));
	}
	
	private void removeSubscriptionLocal(Subscription subscription,
			Context mContext) {
		// City entries are matched by id, so a different object with the same id is removed; other
		// entries are removed by equals and recorded in selfSubscriptions.
		if (subscription.getIsVivaCity() == 1) {
			ArrayList<Subscription> array = VivaApplication.getUser(mContext)
					.getmSubScription();
			for (int i = 0; i < array.size(); i++) {
				Subscription item = array.get(i);
				if (subscription.getId() == item.getId()) {
					VivaApplication.getUser(mContext).getmSubScription()
							.remove(i);
					break;
				}
			}
		} else {

			VivaApplication.getUser(mContext).getmSubScription()
					.remove(subscription);
			if (selfSubscriptions.contains(subscription)) {
				selfSubscriptions.set(selfSubscriptions.indexOf(subscription),
						subscription);
			} else {
				selfSubscriptions.add(subscription);
			}

		}

		subscription.setIssubscribed(false);
	}
	
	public boolean collect(boolean increase,Context mContext){
		return DAOFactory.getUserDAO().updateUserCollect(increase, Login.getLoginId(mContext));
	}

	/**
	 * Deletes by the stored login id rather than the uid field, which match after the constructor
	 * has saved the new id.
	 */
	public void cleanMySub(Context mContext) {
		DAOFactory.getSubscriptionDAO().deleteAllSubByUser(getLoginId(mContext));
		
	}

	/**
	 * commit writes synchronously, so a getLoginId right after this already sees the new id.
	 */
	private void saveLoginId(int id, Context mContext) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		pref.edit().putInt("lastId", id).commit();
	}
	private void saveSessionId(String id, Context mContext) {
		if(mContext==null)mContext = VivaApplication.getAppContext();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		pref.edit().putString("lastSessionId", id).commit();
	}
	public static String getSessionId(Context context) {
		if(context==null)context = VivaApplication.getAppContext();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns "0" when no session id has been stored.
		return pref.getString("lastSessionId", "0");
	}
	
	public ArrayList<SubscriptionSet> getDiscoverDetailSubscriptionSet(){
		if(discoverDetailSets == null){
			discoverDetailSets = new ArrayList<SubscriptionSet>();
		}
		
		return discoverDetailSets;
	}
	
	public void setDiscoverDetailSubscriptionSet(ArrayList<SubscriptionSet> discoverDetailSets){
		this.discoverDetailSets = discoverDetailSets;
	}

	public ArrayList<SubscriptionSet> getSubscriptionSet() 
	{
		if(subscriptionSets == null)
		{
			subscriptionSets = new ArrayList<SubscriptionSet>();
		}
		
		 return subscriptionSets;
	}
	
	public void setSubscriptionSet(ArrayList<SubscriptionSet> subscriptionSets) 
	{
		this.subscriptionSets = subscriptionSets;
	}

	public ArrayList<Subscription> getmSelfScriptions() 
	{
		if(selfSubscriptions == null)
		{
			selfSubscriptions = new ArrayList<Subscription>();
		}
		return selfSubscriptions;
	}

	public void setmSelfScriptions(ArrayList<Subscription> selfSubscriptions) {
		this.selfSubscriptions = selfSubscriptions;
	}
	
	public UserInfoModel getmUserInfo() {
		return userInfo;
	}

	public void setmUserInfo(UserInfoModel user) {
		this.userInfo = user;
	}
	
	public ArrayList<Subscription> getmSubScription() {
		return subscriptions;
	}

	public void setmSubScription(ArrayList<Subscription> subscriptions) {
		this.subscriptions = subscriptions;
	}
	
	/**
	 * 用户id
	 */
	public int getUid() {
		return uid;
	}
	
	public String getSid() {
		return sid;
	}
	
	/**
	 * 用户关注人数
	 */
	public int getSubCount() {
		return subCount;
	}
	
	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	
	public int getDefHotCount() {
		return defHotCount;
	}
	
	public UpdateInfoModel getUpdateInfoModel() {
		return updateInfo;
	}
	
	public void setUpdateInfoModel(UpdateInfoModel updateInfo) {
		this.updateInfo = updateInfo;
	}

	/**
	 * Keeps the instance already cached under the same key, so the first object registered wins
	 * and later duplicates are ignored.
	 */
	public void putSubscription(Subscription add) {
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String, Subscription>();
		}
		String idKey = add.getId() + "_" + add.getType() + "_" + add.getUser_id();
		if (!subscriptionCache.containsKey(idKey)) {
			subscriptionCache.put(idKey, add);
		}
	}
	
	/**
	 * Unlike putSubscription, this always replaces the cached instance with the given one.
	 */
	public void updateSubscriptionCache(Subscription subscription){
		if (subscriptionCache == null) {
			subscriptionCache = new HashMap<String, Subscription>();
		}
		String idKey = subscription.getId() + "_" + subscription.getType() + "_" + subscription.getUser_id();
		if(subscriptionCache.containsKey(idKey)){
			subscriptionCache.remove(idKey);
		}
		subscriptionCache.put(idKey, subscription);
	}
}
