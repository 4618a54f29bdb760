/*
 * Serializable record for one ad slot. It holds a source flag, placement and page ids, content,
 * links, share data, display size, skip time and list position. Two instances are equal only when
 * their space strings match; every other field is ignored.
 */
package com.solnorix.model;

import java.io.Serializable;

public class AdData implements Serializable{
	
	/**
	 * Values for adFrom: AD_FROM_SELF is the default and AD_FROM_THIRDPARTY marks third-party ads.
	 */
	public static final int AD_FROM_SELF = 0;
	public static final int AD_FROM_THIRDPARTY = 1;
	
	public int adFrom = AD_FROM_SELF;//ad_type 等于自家广告的为0否则为1  默认为自家广告
	public String code;
	public String ip;
	public String space;
	public String mag_code;
	public String type;
	public String moduleId;
	public String pageId;
	public String target;
	public int level = 0;
	public long expire_date;
	public AdContent content;
	public String special_id;
	public String ios_info;
	public String android_info;
	public String splash_theme;
	public String clk_link;
	public int feedAd_refersh;
	//点击展示界面
	public int reopen;
	public int second;
	public int planId;
	public String basePath;
	
	//第三方广告专属字段
	public String tag;
	public String customAlias;//广告别称
	public String catId;//第三方广告分类id
	public String style_code;//第三方广告样式类
	public String imp_link;//展示链接
	public String share_url;//分享链接
	public String share_title;//分享标题
	public String app_name;
	public int width;//宽度
	public int height;//高度
	public String ios_url;
	public String android_url;
	public int heat_second; //开屏广告可跳过时间
	public String action_code;//行为码
	public String phone_no;//电子书电子票显示信息
	public int mag_page;
	public int show_no;
	public int position;//广告位位置（列表中的排序）
	/**
	 * Equality rests on space alone, so two ads with the same space but different code or content
	 * count as one. A null or non-AdData argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof AdData) {
			AdData temp = (AdData)o;
			if(temp.space.equals(this.space)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
