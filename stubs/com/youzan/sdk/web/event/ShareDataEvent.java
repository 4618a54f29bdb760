// Stand-in for the Youzan shop SDK's com.youzan.sdk.web.event.ShareDataEvent (called with a page's share data).
package com.youzan.sdk.web.event;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class ShareDataEvent {

	public abstract void call(IBridgeEnv env, GoodsShareModel model);
}
