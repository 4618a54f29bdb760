// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (how QQ answers a sign-in, user-info or share request).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
