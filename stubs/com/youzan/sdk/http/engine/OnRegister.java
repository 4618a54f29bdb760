// Stand-in for the Youzan shop SDK's com.youzan.sdk.http.engine.OnRegister (result of signing a user in to the shop).
package com.youzan.sdk.http.engine;

public interface OnRegister {

	void onSuccess();

	void onFailed(QueryError error);
}
