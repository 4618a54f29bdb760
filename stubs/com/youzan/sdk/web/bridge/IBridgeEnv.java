// Stand-in for the Youzan shop SDK's com.youzan.sdk.web.bridge.IBridgeEnv (the page an event comes from).
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
