/*
 * Describes one input field on a vote form, built from JSON. It holds a label, a required flag,
 * length bounds, a type, a verification kind that matches one of the VERIFY_ constants, and an
 * optional prefilled value.
 */
package viva.reader.meta.vote;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteInputModel {
	/**
	 * 需要输入类型
	 */
	public static final int REQUIRE_YES = 1;
	public static final int REQUIRE_NO = 0;
	/**
	 * 验证类型
	 */
	// 不需要验证
	public static final int VERIFY_NO = 0;
	// 手机号码验证 
	public static final int VERIFY_PHONE = 1;
	// 邮箱验证 
	public static final int VERIFY_EMAIL = 2;
	// 互联网验证
	public static final int VERIFY_INTERENT = 3;
	// 限制输入数字
	public static final int VERIFY_NUMBER = 4;
	// 身份证验证
	public static final int VERIFY_ID = 5;
	// 邮编验证
	public static final int VERIFY_POSTNUMBER = 6;
	
	
	
	/**
	 * Fields are package-private, so other classes in this package can read them without the
	 * getters.
	 */
	int id;
	String disp;
	int require;
	int minLen;
	int maxLen;
	int type;
	int verify;
	String value;
	/**
	 * Every key except "value" is read with getX, so a missing or mistyped key throws
	 * JSONException and no object is made. "value" is optional and becomes "" when absent.
	 */
	public VoteInputModel(JSONObject json) throws JSONException{
		setId(json.getInt("id"));
		setDisp(json.getString("disp"));
		setRequire(json.getInt("require"));
		setMinLen(json.getInt("minLen"));
		setMaxLen(json.getInt("maxLen"));
		setType(json.getInt("type"));
		setVerify(json.getInt("verify"));
		String value = json.optString("value");
		setValue(value);
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDisp() {
		return disp;
	}
	public void setDisp(String disp) {
		this.disp = disp;
	}
	public int getRequire() {
		return require;
	}
	public void setRequire(int require) {
		this.require = require;
	}
	public int getMinLen() {
		return minLen;
	}
	public void setMinLen(int minLen) {
		this.minLen = minLen;
	}
	public int getMaxLen() {
		return maxLen;
	}
	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getVerify() {
		return verify;
	}
	public void setVerify(int verify) {
		this.verify = verify;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
