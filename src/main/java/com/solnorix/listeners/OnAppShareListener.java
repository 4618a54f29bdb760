package com.solnorix.listeners;

/**
 * 分享监听
 */
public interface OnAppShareListener {

	/**
	 * 
	 * @param title 分享标题
	 * @param imageUrl 分享图标
	 * @param content 分享内容
	 * @param url 分享地址
	 */
	public void onShare(String title,String imageUrl,String content,String url);
	
}
