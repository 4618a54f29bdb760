/*
 * Validates phone numbers, verification codes and free-text input for forms, and copies a
 * user-profile JSON response into the user and prop tables behind the app's content provider. The
 * phone rule lives in isMobileNum. checkNumber uses it and returns a message string.
 * verifyPhoneAndStartAnimation uses it too, but shakes a view and shows a toast instead.
 * parseUserInfo writes nothing unless the response code is 0. It then issues content-resolver
 * updates keyed on the user id: one per prop, then one for the user row.
 */
package viva.reader.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.store.VivaDBContract;
import viva.reader.widget.ToastUtils;

public class CheckPhoneNumberUtils {

    public static boolean isMobileNum(String phone) {
        // Accepts exactly 11 digits whose first digit is 1 and second digit is 1 to 9. Example:
        // "13800000000" matches, "10800000000" fails on its second digit, and a 10-digit string
        // fails the {9} count.
        String rege = "^((1[1-9]))\\d{9}$";
        Pattern p = Pattern.compile(rege);
        Matcher m = p.matcher(phone);
        // matches() requires the whole input to fit the pattern, so no leading or trailing text is
        // allowed. The pattern is compiled again on every call.
        return m.matches();
    }

    public static String checkNumber(String PhoneNum) {
        String error = null;
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the regex. A null
        // return means the number is valid; otherwise the returned Chinese message is ready to
        // show.
        if(!TextUtils.isEmpty(PhoneNum))
	       error =  isMobileNum(PhoneNum) ? null : "请输入正确的手机号";
        else
        	error = "请输入手机号";
        return error;
    }

	/**
	 * Returns the integer "code" field of a response. It returns -1 when the text is not JSON or
	 * has no integer "code", so a caller cannot tell that case from a server that really sends -1.
	 */
	public static int mathCheckMarkResult(Context context ,String json) {
		int result = -1;
		try {
			JSONObject obj = new JSONObject(json);
			result = obj.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	//解析数据存用户的数据库
	public static void parseUserInfo(Context context , String json ){
		// Every get* call below throws JSONException on a missing or mistyped key, and the catch
		// at the end swallows it. Updates already sent before the failing key stay written, such
		// as earlier prop rows. The user row is only updated if every one of its fields parses.
		try {
			JSONObject obj = new JSONObject(json);
			int statusCode = obj.getInt("code");
			// Only a code of 0 leads to writes; any other code returns silently.
			if(statusCode == 0){
				ContentValues userValues = new ContentValues();
				JSONObject objUserInfo = obj.getJSONObject("data");
				
				//Core User's Info
				int userID = objUserInfo.getInt("id");
				int status = objUserInfo.getInt("status");
				int currency = objUserInfo.getInt("currency");
				int signInCount = objUserInfo.getInt("signin");
				int experienceScore = objUserInfo.getInt("experience");
				String user_head_image = objUserInfo.getString("headIcon");
				
				//User's Props
				JSONArray propArray = objUserInfo.getJSONArray("props");
				// Props are read before lvl, title and the remaining user fields, so they are
				// updated even when one of those later keys is missing.
				for(int j = 0; j < propArray.length() ; j ++){
					JSONObject propObject = (JSONObject)propArray.get(j);
					int miterID = propObject.getInt("id");
					String miterName = propObject.getString("name");
					String miterUrl = propObject.getString("image");
					int miterType = propObject.getInt("type");
					ContentValues miterValues = new ContentValues();
					miterValues.put("user_id", userID);
					miterValues.put("miter_id", miterID);
					miterValues.put("miter_name", miterName);
					miterValues.put("miter_url", miterUrl);
					miterValues.put("miter_type", miterType);
					// The selection is user_id alone. miter_id is written as a value, not used to
					// pick the row.
					context.getContentResolver().update(VivaDBContract.MITER_URI, miterValues, "user_id =?", new String[]{userID+""} );
				}
				//Other User's Info
				int user_level = objUserInfo.getInt("lvl");
				String user_title = objUserInfo.getString("title");
				String user_nickName = objUserInfo.getString("nickName");
				
				//add user_info
				userValues.put("user_id", userID);
				// JSON names and column names differ: status goes to user_type, signin to
				// sig_days, experience to exp_scores, headIcon to user_image, and nickName to
				// nickname.
				userValues.put("user_type", status);
				userValues.put("currency", currency);
				userValues.put("sig_days", signInCount);
				userValues.put("exp_scores", experienceScore);
				userValues.put("user_image", user_head_image);
				userValues.put("lvl", user_level);
				userValues.put("user_title", user_title);
				userValues.put("nickname", user_nickName);
				
				int ha_count = objUserInfo.getInt("haCount");
				int sm_count = objUserInfo.getInt("smCount");
				int todayHotCount = objUserInfo.getInt("todayHotCount");
				int totalHotCount = objUserInfo.getInt("totalHotCount");
				int readConDays = objUserInfo.getInt("readConDays");
				int readTotalDays = objUserInfo.getInt("readTotalDays");
				String popularize = objUserInfo.getString("popularize");
				String user_sid = objUserInfo.getString("sid");
				int todayReadCount = objUserInfo.getInt("todayReadCount");
				
				userValues.put("user_haCount", ha_count);
				userValues.put("user_smCount", sm_count);
				userValues.put("todayHotCount", todayHotCount);
				userValues.put("totalHotCount", totalHotCount);
				userValues.put("readConDays", readConDays);
				userValues.put("readTotalDays", readTotalDays);
				userValues.put("popularize", popularize);
				userValues.put("user_sid", user_sid);
				userValues.put("todayReadCount", todayReadCount);
				
				// Sent last, only after every user field has been read, and selected by user_id
				// like the prop updates.
				context.getContentResolver().update(VivaDBContract.USER_URI, userValues, "user_id =?", new String[]{userID + ""} );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 验证验证码
	 * @param verifyCode
	 * @param target 控制Animation的目标View
	 * @return 验证通过？
	 */
	public static boolean verifyCodeAndStartAnimation(String verifyCode ,View target){
		boolean isRight = false  ;
		// An empty code only shakes the view, with no toast. Any code of 4 or more characters
		// passes whatever it contains: "abcd" is accepted, while "123" is rejected with a toast.
		if(StringUtil.isEmpty(verifyCode)){
			if(target != null){
				AnimaUtils.startShakeAnimator(target);
			}
		} else if (verifyCode.length()<4){
			if(target != null){
				AnimaUtils.startShakeAnimator(target);
			}
			ToastUtils.instance().showTextToast(VivaApplication.getAppContext(), R.string.verify_code_error);
		}else{
			isRight = true ;
		}
		return isRight ;
	}
	
	/**
	 * 验证手机号码
	 * @param phone
	 * @param target 控制Animation的目标View
	 * @return 验证通过？
	 */
	public static boolean verifyPhoneAndStartAnimation(String phone ,View target){
		boolean isRight = false  ;
		// Same shape as the code check. Empty input only shakes the view. A value failing
		// isMobileNum shakes and shows a toast. A null target skips the animation without changing
		// the result.
		if(StringUtil.isEmpty(phone)){
			if(target != null){
				AnimaUtils.startShakeAnimator(target);
			}
		}else if (!isMobileNum(phone)) {
			if(target != null){
				AnimaUtils.startShakeAnimator(target);
			}
			ToastUtils.instance().showTextToast(VivaApplication.getAppContext(), R.string.enter_the_correct_phone_number);
		} else{
			isRight = true ;
		}
		
		return isRight ;
	}
	
	/**
	 * 验证输入
	 * @param input
	 * @return 是否输入为中文 字母 数字 全部合法
	 */
	public static boolean verifyInput(String input){
		// Allows one or more ASCII letters, digits, underscores and CJK ideographs in U+4E00 to
		// U+9FA5. "" fails the +, "读书_a1" passes, and "a b" fails on the space.
		boolean isValid = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$").matcher(input).matches() ;
		return isValid ;
	}
	
}
