package com.solnorix.listeners;

/**
 * 分享监听
 */
public interface OnAppShareListener {

	/**
	 * 
	 * @param title 分享标题
	 * @param text 分享内容
	 * @param url 分享地址
	 * @param imgUrl 分享图标
	 */
	public void onShare(String title,String text,String url,String imgUrl);
	
}
