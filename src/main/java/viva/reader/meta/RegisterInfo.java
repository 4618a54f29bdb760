/*
 * Bean for a registration or login result: server code and message, user id, type, name and image,
 * phone number and code, login token and result code. toString, equals and hashCode are built over
 * the same seven fields. userType, userName and userImage are not among them, so two results that
 * differ only in those three fields are equal.
 */
package viva.reader.meta;

import java.io.Serializable;

public class RegisterInfo implements Serializable{
	private int code;
	private String msg;
	private int uid;
	private int userType;
	private String userName;
	private String userImage;
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	/**
	 * These four fields take part in equality and hashing, unlike the user type, name and image
	 * above.
	 */
	private String phoneNumber;
	private String phoneCode;
	private String loginToken;
	private int resultCode;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getPhoneCode() {
		return phoneCode;
	}
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	public String getLoginToken() {
		return loginToken;
	}
	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	@Override
	public String toString() {
		// Prints the same seven fields that equals compares.
		return "RegisterInfo [code=" + code + ", msg=" + msg + ", uid=" + uid
				+ ", phoneNumber=" + phoneNumber + ", phoneCode=" + phoneCode
				+ ", loginToken=" + loginToken + ", resultCode=" + resultCode
				+ "]";
	}
	@Override
	public int hashCode() {
		// The standard 31-multiplier hash. A null string contributes 0, so null and missing values
		// hash alike. Because the fields match equals, equal objects always get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result
				+ ((loginToken == null) ? 0 : loginToken.hashCode());
		result = prime * result + ((msg == null) ? 0 : msg.hashCode());
		result = prime * result
				+ ((phoneCode == null) ? 0 : phoneCode.hashCode());
		result = prime * result
				+ ((phoneNumber == null) ? 0 : phoneNumber.hashCode());
		result = prime * result + resultCode;
		result = prime * result + uid;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RegisterInfo other = (RegisterInfo) obj;
		if (code != other.code)
			return false;
		if (loginToken == null) {
			if (other.loginToken != null)
				return false;
		} else if (!loginToken.equals(other.loginToken))
			return false;
		if (msg == null) {
			if (other.msg != null)
				return false;
		} else if (!msg.equals(other.msg))
			return false;
		if (phoneCode == null) {
			if (other.phoneCode != null)
				return false;
		} else if (!phoneCode.equals(other.phoneCode))
			return false;
		if (phoneNumber == null) {
			if (other.phoneNumber != null)
				return false;
		} else if (!phoneNumber.equals(other.phoneNumber))
			return false;
		if (resultCode != other.resultCode)
			return false;
		if (uid != other.uid)
			return false;
		return true;
	}
	

	
	
}
