/*
 * Keeps the locally stored user profile in sync by reading and writing rows of one user table
 * through the application's content resolver at VivaDBContract.USER_URI. Each method opens its own
 * query or update, keyed by user_id or user_type, and closes its cursor in a finally block, so
 * calls need no set order and share no state in this class. Read methods copy columns into
 * UserInfoModel or MeUserInfo objects, and write methods turn model fields into ContentValues.
 * Most methods catch and print exceptions and return a default instead of throwing;
 * updateUserInfo, updateUserSub and updateDocsProtocolReadStatus let them propagate.
 */
package viva.reader.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import viva.reader.app.VivaApplication;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.store.VivaDBContract;

/**
 * Holds no fields, so a single instance can serve any number of callers; every row is located by
 * passing the id as a string selection argument to "user_id =?".
 */
class UserDaoImpl implements UserDAO {

	/**
	 * Counts the rows for model's id, updates the existing row when exactly one matches and
	 * inserts a new row otherwise, so a count of zero and a count of two or more both take the
	 * insert path. Returns true once the insert branch has built its values; returns false after
	 * an update, when the query gives no cursor, or when an exception is thrown before that point.
	 */
	@Override
	public boolean addOrUpdateUser(UserInfoModel model) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = VivaApplication
					.getInstance()
					.getContentResolver()
					.query(VivaDBContract.USER_URI, new String[] { "count(*)" }, "user_id =?",
							new String[] { model.getId() + "" }, null);
			if (cursor != null) {
				result = false;
				// A count(*) query always yields one row, so moving to the first row here is
				// enough to read the count.
				cursor.moveToFirst();
				if (cursor.getInt(0) == 1) {
					ContentValues cv = new ContentValues();
					// For user_type 1 the stored name is rebuilt from a fixed prefix plus the
					// current login id, replacing whatever name the row held, and a fixed title is
					// written with it.
					if(model.getUser_type() == 1){
						cv.put("user_name", "V友" + Login.getLoginId(VivaApplication.getAppContext()));
						cv.put("user_title", "畅读达人");
					}
					cv.put("user_type", model.getUser_type());
					cv.put("user_sid", model.getSid());
					cv.put("user_sub_count", model.getUser_sub_count());
					cv.put("defHotCount", model.getDefHotCount());
					// When isHasParams is true, the update touches only the type, sid and counters
					// above plus the access token below, leaving flags, nickname, image, token and
					// doc fields as stored.
					if(!model.isHasParams()){
						// Flags are stored as the strings "1" and "0", which getUser and getVistor
						// compare against "1" when reading them back.
						if(model.isUpdate()) {
							cv.put("is_update", "1");
						} else {
							cv.put("is_update", "0");
						}
						if(model.isHasGiftPacks()) {
							cv.put("is_receive_gift", "1");
						} else {
							cv.put("is_receive_gift", "0");
						}
						// Empty or null nickname, image and login token are skipped, so an update
						// never blanks a value already in the row.
						if(!TextUtils.isEmpty(model.getNickName())){
							cv.put("nickname", model.getNickName());
						}
						if(!TextUtils.isEmpty(model.getUser_image())) {
							cv.put("user_image", model.getUser_image());
						}
						if(!TextUtils.isEmpty(model.getLoginToken())) {
							cv.put("login_token", model.getLoginToken());
						}
						cv.put("doc", model.getDoc());
						cv.put("docs_protocol_read", model.getDocsProtocolRead());
					}
					// The access token is written on update only when both the share id and the
					// token are non-null; with a null share id an existing token stays unchanged.
					if(model.getShare_id() != null && model.getUser_assesstoken() != null){
						cv.put("user_assesstoken",model.getUser_assesstoken());
					}
					VivaApplication
							.getAppContext()
							.getContentResolver()
							.update(VivaDBContract.USER_URI,
									cv,
									"user_id =?",
									new String[] { model.getId() + "" });
					result = false;
				} else {
					// Insert path: unlike the update path it writes user_id itself and the full
					// set of counters below.
					ContentValues cv = new ContentValues();
					cv.put("user_sub_count", model.getUser_sub_count());
					cv.put("defHotCount", model.getDefHotCount());
					cv.put("user_id", model.getId());
					cv.put("user_sid", model.getSid());
					// With isHasParams true, the insert writes neither is_update nor
					// is_receive_gift, so those columns get whatever default the table gives them.
					if(!model.isHasParams()){
						if(model.isUpdate()) {
							cv.put("is_update", "1");
						} else {
							cv.put("is_update", "0");
						}
						if(model.isHasGiftPacks()) {
							cv.put("is_receive_gift", "1");
						} else {
							cv.put("is_receive_gift", "0");
						}
						if(!TextUtils.isEmpty(model.getNickName())){
							cv.put("nickname", model.getNickName());
						}
						if(!TextUtils.isEmpty(model.getUser_image())) {
							cv.put("user_image", model.getUser_image());
						}
						if(!TextUtils.isEmpty(model.getLoginToken())) {
							cv.put("login_token", model.getLoginToken());
						}
					} else {
						if(!TextUtils.isEmpty(model.getUser_image())) {
							cv.put("user_image", model.getUser_image());
						}
						if(!TextUtils.isEmpty(model.getLoginToken())) {
							cv.put("login_token", model.getLoginToken());
						}
						if(!TextUtils.isEmpty(model.getNickName())){
							cv.put("nickname", model.getNickName());
						}
					}
					if(!TextUtils.isEmpty(model.getUser_name())){
						cv.put("user_name", model.getUser_name());
					}
					if(!TextUtils.isEmpty(model.getShare_id())){
						cv.put("share_id", model.getShare_id());
					}
					cv.put("user_type", model.getUser_type());
					// On insert the access token and expiry are written even when null, unlike the
					// update path.
					cv.put("user_assesstoken",model.getUser_assesstoken());
					cv.put("user_expires_in",model.getUser_expires_in());
					cv.put("user_haCount",model.getHaCount());
					cv.put("user_smCount", model.getSmCount());
					cv.put("popularize", model.getPopularize());
					cv.put("lvl", model.getLvl());
					cv.put("currency",model.getCurrency());
					cv.put("todayHotCount", model.getTodayHotCount());
					cv.put("totalHotCount", model.getTotalHotCount());
					cv.put("readConDays", model.getReadConDays());
					cv.put("readTotalDays", model.getReadTotalDays());
					cv.put("todayReadCount", model.getTodayReadCount());
					cv.put("totalReadCount", model.getTotalReadCount());
					cv.put("isSync", model.getIsSync());
					// A new row always starts with a collect count of 0, which updateUserCollect
					// later raises or lowers.
					cv.put("user_collect_count", 0);
					cv.put("doc", model.getDoc());
					cv.put("docs_protocol_read", model.getDocsProtocolRead());
					result = true;
					// The returned uri is parsed for a row id, but result stays true on either
					// outcome.
					Uri uri = VivaApplication.getAppContext().getContentResolver().insert(VivaDBContract.USER_URI, cv);
					if(uri != null && ContentUris.parseId(uri) != -1){
						result = true;
					}else{
						result = true;
					}
				}
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Loads the row for id into a new UserInfoModel; when no row matches or the query fails, the
	 * caller gets an empty model rather than null, and if several rows match, the last one read
	 * wins.
	 */
	@Override
	public UserInfoModel getUser(int id) {
		UserInfoModel model = new UserInfoModel();
		Cursor cursor = null;
		try {
			cursor = VivaApplication
					.getAppContext()
					.getContentResolver()
					.query(VivaDBContract.USER_URI, null, "user_id =?",
							new String[] { id + "" }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					model = new UserInfoModel();
					model.setId(cursor.getInt(cursor.getColumnIndex("user_id")));
					model.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
					model.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
					model.setUser_image(cursor.getString(cursor.getColumnIndex("user_image")));
					model.setUser_type(cursor.getInt(cursor.getColumnIndex("user_type")));
					model.setUser_assesstoken(cursor.getString(cursor.getColumnIndex("user_assesstoken")));
					model.setUser_expires_in(cursor.getInt(cursor.getColumnIndex("user_expires_in")));
					model.setPopularize(cursor.getString(cursor.getColumnIndex("popularize")));
					model.setHaCount(cursor.getInt(cursor.getColumnIndex("user_haCount")));
					model.setIsSync(cursor.getInt(cursor.getColumnIndex("isSync")));
					model.setSid(cursor.getString(cursor.getColumnIndex("user_sid")));
					model.setSmCount(cursor.getInt(cursor.getColumnIndex("user_smCount")));
					model.setTodayHotCount(cursor.getInt(cursor.getColumnIndex("todayHotCount")));
					model.setTotalHotCount(cursor.getInt(cursor.getColumnIndex("totalHotCount")));
					model.setReadConDays(cursor.getInt(cursor.getColumnIndex("readConDays")));
					model.setReadTotalDays(cursor.getInt(cursor.getColumnIndex("readTotalDays")));
					model.setTodayReadCount(cursor.getInt(cursor.getColumnIndex("todayReadCount")));
					model.setTotalReadCount(cursor.getInt(cursor.getColumnIndex("totalReadCount")));
					model.setShare_id(cursor.getString(cursor.getColumnIndex("share_id")));
					model.setUser_sub_count(cursor.getInt(cursor.getColumnIndex("user_sub_count")));
					model.setUser_collect_count(cursor.getInt(cursor.getColumnIndex("user_collect_count")));
					model.setDefHotCount(cursor.getInt(cursor.getColumnIndex("defHotCount")));
					model.setLoginToken(cursor.getString(cursor.getColumnIndex("login_token")));
					model.setRefreshToken(cursor.getString(cursor.getColumnIndex("refresh_token")));
					model.setDoc(cursor.getInt(cursor.getColumnIndex("doc")));
					model.setDocsProtocolRead(cursor.getInt(cursor.getColumnIndex("docs_protocol_read")));

					// A null is_update or is_receive_gift value throws here; the catch below then
					// returns the partly filled model.
					if(cursor.getString(cursor.getColumnIndex("is_update")).equals("1")) {
						model.setUpdate(true);
					} else {
						model.setUpdate(false);
					}
					if(cursor.getString(cursor.getColumnIndex("is_receive_gift")).equals("1")) {
						model.setHasGiftPacks(true);
					} else {
						model.setHasGiftPacks(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return model;
	}

	/**
	 * Collects every user_id in the table in the order the provider returns them, since no sort
	 * order is passed; returns an empty list when there is no cursor or the query fails.
	 */
	@Override
	public ArrayList<Integer> getAllUserId() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = VivaApplication
					.getAppContext()
					.getContentResolver()
					.query(VivaDBContract.USER_URI, new String[] { "user_id" }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getInt(cursor.getColumnIndex("user_id")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Overwrites image and name together for userId, writing them even when null, and returns the
	 * number of rows the provider reports as changed, 0 when no row has that id.
	 */
	@Override
	public int updateUserInfo(int userId,String image,String name) {
		ContentValues cv =  new ContentValues();
		cv.put("user_image", image);
		cv.put("user_name", name);
		int res = VivaApplication
				.getAppContext()
				.getContentResolver()
				.update(VivaDBContract.USER_URI, cv, "user_id =?",
						new String[] { userId + "" });
		return res;
	}

	/**
	 * Returns the row whose user_type is 1, the same type that addOrUpdateUser renames with the
	 * login-id prefix; returns null when no such row exists, and the last match when there are
	 * several.
	 */
	@Override
	public UserInfoModel getVistor() {
		UserInfoModel model = null;
		Cursor cursor = null;
		try {
			cursor = VivaApplication
					.getAppContext()
					.getContentResolver()
					.query(VivaDBContract.USER_URI, null, "user_type =?",
							new String[] { 1 + "" }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					model = new UserInfoModel();
					model.setId(cursor.getInt(cursor.getColumnIndex("user_id")));
					model.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
					model.setUser_image(cursor.getString(cursor.getColumnIndex("user_image")));
					model.setUser_type(cursor.getInt(cursor.getColumnIndex("user_type")));
					model.setUser_assesstoken(cursor.getString(cursor.getColumnIndex("user_assesstoken")));
					model.setUser_expires_in(cursor.getInt(cursor.getColumnIndex("user_expires_in")));
					model.setPopularize(cursor.getString(cursor.getColumnIndex("popularize")));
					model.setHaCount(cursor.getInt(cursor.getColumnIndex("user_haCount")));
					model.setIsSync(cursor.getInt(cursor.getColumnIndex("isSync")));
					model.setSid(cursor.getString(cursor.getColumnIndex("user_sid")));
					model.setSmCount(cursor.getInt(cursor.getColumnIndex("user_smCount")));
					model.setTodayHotCount(cursor.getInt(cursor.getColumnIndex("todayHotCount")));
					model.setTotalHotCount(cursor.getInt(cursor.getColumnIndex("totalHotCount")));
					model.setReadConDays(cursor.getInt(cursor.getColumnIndex("readConDays")));
					model.setReadTotalDays(cursor.getInt(cursor.getColumnIndex("readTotalDays")));
					model.setTodayReadCount(cursor.getInt(cursor.getColumnIndex("todayReadCount")));
					model.setTotalReadCount(cursor.getInt(cursor.getColumnIndex("totalReadCount")));
					model.setShare_id(cursor.getString(cursor.getColumnIndex("share_id")));
					model.setUser_sub_count(cursor.getInt(cursor.getColumnIndex("user_sub_count")));
					model.setUser_collect_count(cursor.getInt(cursor.getColumnIndex("user_collect_count")));
					model.setDefHotCount(cursor.getInt(cursor.getColumnIndex("defHotCount")));
					model.setLoginToken(cursor.getString(cursor.getColumnIndex("login_token")));
					model.setRefreshToken(cursor.getString(cursor.getColumnIndex("refresh_token")));
					// The string comparison a few lines below sets the final update flag, so this
					// value is replaced before the model is returned.
					model.setUpdate(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_update"))));
					model.setDoc(cursor.getInt(cursor.getColumnIndex("doc")));
					model.setDocsProtocolRead(cursor.getInt(cursor.getColumnIndex("docs_protocol_read")));

					if(cursor.getString(cursor.getColumnIndex("is_update")).equals("1")) {
						model.setUpdate(true);
					} else {
						model.setUpdate(false);
					}
					if(cursor.getString(cursor.getColumnIndex("is_receive_gift")).equals("1")) {
						model.setHasGiftPacks(true);
					} else {
						model.setHasGiftPacks(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return model;
	}

    /**
     * Raises or lowers the stored collect count by one for user types other than 2 to 5. Returns
     * false when the count is already at the cap of 5 on increase, when there is no cursor, or
     * when no row matches and reading the empty cursor throws. Example: a type-1 user with count 4
     * and increase=true is written as 5 and gets true; calling again returns false and writes
     * nothing.
     */
    @Override
    public boolean updateUserCollect(boolean increase,int id) {
		Cursor cursor = null;
		try{
			String[] s = {"user_collect_count","user_type"};
			cursor = VivaApplication
					.getAppContext()
					.getContentResolver()
					.query(VivaDBContract.USER_URI, s, "user_id =?",
							new String[] { id + "" }, null);
			if(cursor != null){
				cursor.moveToFirst();
				int count = cursor.getInt(cursor.getColumnIndex("user_collect_count"));
				int userType = cursor.getInt(cursor.getColumnIndex("user_type"));
				// Types 2, 3, 4 and 5 are accepted without reading or changing the count.
				if(userType==3||userType==2||userType==4||userType==5){
					return true;
				}
                if (increase) {
                    if (count >= 5)
                        return false;
                    else
                        count += 1;
                } else {
                    // Decreasing at 0 returns true without writing, so the count never goes below
                    // zero.
                    if (count <= 0)
                        return true;
                    else
                        count -= 1;
                }

				ContentValues cv =  new ContentValues();
				cv.put("user_collect_count", count);
				VivaApplication
						.getAppContext()
						.getContentResolver()
						.update(VivaDBContract.USER_URI, cv, "user_id =?",
								new String[] { id + "" });
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
    }

	/**
	 * Writes count as the stored subscription count for id; with no matching row nothing is
	 * inserted and the call does nothing.
	 */
	@Override
	public void updateUserSub( int count, int id) {
		ContentValues cv =  new ContentValues();
		cv.put("user_sub_count", count);
		VivaApplication
				.getAppContext()
				.getContentResolver()
				.update(VivaDBContract.USER_URI, cv, "user_id =?",
						new String[] { id + "" });
	}
	
	/**
	 * Fills u.mUpper from the logged-in user's row, found by the id from Login.getLoginId;
	 * u.mUpper must already exist, and its fields stay as they were when no row matches.
	 */
	@Override
	public void getUpperPropertyItem(MeUserInfo u) {
		Cursor cursor = null;
		try{
			String id = Login.getLoginId(VivaApplication.getAppContext())+"";
			cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?",new String[]{ id}, null);
			if(cursor !=null){
				if(cursor.moveToFirst()){
					u.mUpper.mPropertyId = cursor.getString(cursor.getColumnIndex("miter_up_id"));
					u.mUpper.mName = cursor.getString(cursor.getColumnIndex("miter_up_name"));
					u.mUpper.mType = cursor.getInt(cursor.getColumnIndex("miter_up_type"));
					u.mUpper.mImageUrl = cursor.getString(cursor.getColumnIndex("miter_up_url"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * Fills image, currency, experience and sign-in days on u from the logged-in user's row, then
	 * sets the nickname after the cursor is closed so it is assigned even if reading failed
	 * partway.
	 */
	@Override
	public void getPersonInfo(MeUserInfo u) {
		Cursor cursor = null;
		String Uname = null;
		String displayName = null;
		try {
			String id = Login.getLoginId(VivaApplication.getAppContext()) + "";
			cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[]{id}, null);
			if (cursor != null && cursor.moveToFirst()) {
				displayName = cursor.getString(cursor.getColumnIndex("nickname"));
				u.mImgUrl = cursor.getString(cursor.getColumnIndex("user_image"));
				Uname = cursor.getString(cursor.getColumnIndex("user_name"));
				u.mCurrency = cursor.getInt(cursor.getColumnIndex("currency"));
				u.mExperence = cursor.getInt(cursor.getColumnIndex("exp_scores"));
				// sig_days is read as text and parsed, so a null value gives 0, while a
				// non-numeric value throws and is caught, leaving mSignin unchanged.
				String sigDays = cursor.getString(cursor.getColumnIndex("sig_days"));
				if (sigDays != null) {
					u.mSignin = Integer.parseInt(sigDays);
				} else {
					u.mSignin = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		// A stored nickname wins over user_name: nickname null and user_name "reader" gives
		// "reader"; nickname "Lee" gives "Lee". Both are null when no row was found.
		u.mNickname = displayName == null ? Uname : displayName;
	}

	/**
	 * Reads only the nickname column of the logged-in user's row, looked up the same way as in
	 * getPersonInfo.
	 */
	@Override
	public String getNickName(String fallback) {
		Cursor cursor = null;
		String displayName = null;
		try {
			String id = Login.getLoginId(VivaApplication.getAppContext()) + "";
			cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[]{id}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					displayName = cursor.getString(cursor.getColumnIndex("nickname"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// fallback is returned whenever no nickname is stored or the query fails.
		if (displayName != null) {
			return displayName;
		} else {
			return fallback;
		}
	}

	/**
	 * 更新用户的协议阅读状态
	 * @param status
	 * @param id
	 */
	@Override
	public void updateDocsProtocolReadStatus(int status,int id) {
		// Writes the given status for id without checking that the row exists, so an unknown id
		// changes nothing.
		ContentValues cv =  new ContentValues();
		cv.put("docs_protocol_read", status);
		VivaApplication
				.getAppContext()
				.getContentResolver()
				.update(VivaDBContract.USER_URI, cv, "user_id =?",
						new String[] { id + "" });
	}
}
