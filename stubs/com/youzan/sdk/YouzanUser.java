// Stand-in for the Youzan shop SDK's com.youzan.sdk.YouzanUser (the app user signed in to the shop).
package com.youzan.sdk;

public class YouzanUser {

	String userId;
	String nickName;
	String userName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
