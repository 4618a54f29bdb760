package com.solnorix.listeners;

import android.content.Context;

import com.solnorix.model.AdData;

/**
 * 广告分享监听，由接入方实现
 */
public interface OnShareListener {

	/**
	 * 分享广告
	 * @param adData 当前广告
	 */
	public void onShare(AdData adData);

	/**
	 * 跳转到应用内页面（OP_A广告）
	 * @param context 上下文
	 * @param adData 当前广告
	 */
	public void onJumpApp(Context context, AdData adData);

}
