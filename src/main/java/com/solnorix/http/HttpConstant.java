/*
 * Route suffixes for the ad API. Each one starts with "/" so that AdApi.buildApiUrl can append it
 * directly to the endpoint.
 */
package com.solnorix.http;

/**
 * <p>
 * 那个接口种类不是指接口类型，借用业务封装的接口进行广告接口种类划分 这个类中定义的常量为业务使用的接口
 */
public class HttpConstant {

	/**
	 * 业务封装接口同时也是url后缀
	 */
	public static final String URL_FOR_INIT = "/init"; // 广告初始化广告接口
	/**
	 * The three interest routes share the /interest path and differ only in the fixed interest
	 * query value: bad, interest or named.
	 */
	public static final String URL_FOR_BAD = "/interest?interest=bad"; // 不喜欢接口
	public static final String URL_FOR_AD = "/getAd"; // 请求广告信息广告接口
	public static final String URL_FOR_CLICK = "/click"; // 用户点击广告广告接口
	public static final String URL_FOR_INTEREST = "/interest?interest=interest"; // 感兴趣接口
	public static final String URL_FOR_NAMED = "/interest?interest=named"; // 人群标签接口
	public static final String URL_FOR_OTHER_THIRDPARTY = "/noChAd"; // 添加的第三方的非自已渠道广告调用其它第三方渠道广告时调用的接口
	public static final String URL_FOR_PLAY_REPORT = "/play"; //媒体播放数据上报接口
	public static final String URL_FOR_REFRESH = "/refresh"; // 刷新广告接口/刷新
	public static final String URL_FOR_SHOW = "/show"; // 广告展示接口
	public static final String URL_FOR_SPEC = "/spec"; // 专测-专栏/刷新-专栏广告接口
	public static final String URL_FOR_SPR = "/spr"; // 刷新过广告接口
	public static final String URL_FOR_THIRDPARTY = "/sp"; // 切换广告、第三方广告切换接口

}
