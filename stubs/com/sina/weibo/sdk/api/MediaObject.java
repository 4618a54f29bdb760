// Stand-in for the Weibo SDK's media object base (the part of a Weibo message that carries content).
package com.sina.weibo.sdk.api;

public abstract class MediaObject {

	public String description;
}
