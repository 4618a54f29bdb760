// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (request sent to WeChat).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
