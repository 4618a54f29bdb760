// Stand-in for the QQ SDK's com.tencent.connect.auth.QQToken: the session (app id, open id, access
// token and its expiry) that Tencent keeps and UserInfo asks with.
package com.tencent.connect.auth;

public class QQToken {

	private final String appId;
	private String openId;
	private String accessToken;
	private long expireTimeMillis = -1;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * expiresIn is the lifetime in seconds, as QQ gives it.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expireTimeMillis = -1;
		if (expiresIn != null) {
			try {
				expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
			} catch (NumberFormatException e) {
				expireTimeMillis = -1;
			}
		}
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0
				&& expireTimeMillis > System.currentTimeMillis();
	}
}
