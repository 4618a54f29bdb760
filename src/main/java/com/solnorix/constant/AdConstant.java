package com.solnorix.constant;

/**
 * 广告常量类
 * 
 */
public class AdConstant {

	/**
	 * 广告接口地址
	 */
	public interface AdApiEnd {
		/**
		 * The host part of each endpoint comes from the "viva.ad.host" system property when it is
		 * set (scheme://host[:port]); otherwise the given host is used.
		 */
		public String API_ENDPOINT_URL = System.getProperty("viva.ad.host", "https://addata.adsdk.example");
		public String API_ENDPOINT_URL_TEST = System.getProperty("viva.ad.host", "https://addemo.adsdk.example") + "/api";
		
		/**
		 * This path segment is a literal, while ZHENGFU builds its path from AD_APPID_ZHENGFU.
		 */
		public String API_ENPOINT_URL_JIANGCHENG = System.getProperty("viva.ad.host", "http://adcorpdata.adsdk.example") + "/jiangCh";
		public String API_ENPOINT_URL_LIFENEWS = System.getProperty("viva.ad.host", "http://adcorpdata.adsdk.example");
		//政府宣传广告
		public String API_ENPOINT_URL_ZHENGFU = System.getProperty("viva.ad.host", "http://adcorpdata.adsdk.example") + "/"+AdAppIdConstant.AD_APPID_ZHENGFU;
	}

	/**
	 * 白天模式或者则晚上模式
	 */
	public interface AdScreenMode {
		/**
		 * Screen mode is an int, 0 for day and 1 for night.
		 */
		public int AD_DAY_MODE = 0;
		public int AD_NIGHT_MODE = 1;
	}

	/**
	 * 点击广告事件时标签，目前使用对象只是all
	 */
	public interface AdTag {
		public String ALL = "all";
	}

	/**
	 * 广告类型
	 */
	public interface AdType {
		public String FEED = "FEED";//feed列表流广告
		public String HEAT = "HEAT";//热点
		public String FOOT_BAN = "FOOT_BAN";// 底部Banner广告
		public String HEAD_NAME = "HEAD_NAME";// 首页独家冠名
		public String T_FOCUS = "T_FOCUS";
		public String E_VIDEO = "E_VIDEO";//视频暂停广告
		public String PAUSE_IMG = "PAUSE_IMG"; // 开屏暂停广告
		public String INTER = "INTER";// 插屏广告
		public String SPEC_HEAD = "SPEC_HEAD";// 栏目独家冠名
		public String BIZ_DIRECT = "BIZ_DIRECT"; //主动下发
		/**
		 * The value is "SPE_DIRECT", not the field name. Compare against the constant.
		 */
		public String SPEC_DIRECT = "SPE_DIRECT"; //栏目主动下发
		public String F_OPEN = "F_OPEN";// 开屏广告
		public String F_VIDEO="F_VIDEO";//视频前贴片广告
		public String MAG_INTER="MAG_INTER";			//混合类型
	}

	/**
	 * 点击广告事件的标签
	 */
	public interface AdActionCode {

		public String OP_A = "OP_A";
		public String OP_I = "OP_I";
		public String OP_O = "OP_O";
		public String CALL = "CALL"; // 拨打电话
		public String DOWN = "DOWN"; // 下载app
	}

	/**
	 * 广告主题样式
	 */
	public interface AdThemeCode {
		public String BIG_IMG = "big_img"; // 广告首页大图模式
		public String LEFT_R = "left_r"; // 广告首页左图右文模式
		public String APP_D = "app_d"; // 开屏下载
		
		//featrue视频广告类型
		public String SMALL_VIDEO="small";//小图模式（竖屏）
		public String BIG_VIDEO="big";//大图模式（横屏）
		
		//前贴片视频中的角标广告
		public String MP4 = "MP4";
		public String H5 = "H5";
	}
	/**
	 * feed流，插屏，贴片视频广告样式
	 */
	public interface AdStyleCode {
		public String FEED = "FEED"; // 左文右图
		public String H5 = "H5"; // 整个广告div实现跳转-》H5
		public String IMG = "IMG"; // 整个广告div实现跳转-》图片
		public String GIF = "GIF"; // 整个广告div实现跳转-》gif
		public String TEXT = "TEXT"; //文字链广告
		public String MP4 ="MP4"; //视频
		/**
		 * The value is "HEAT_BTN", unlike AdType.HEAT, which is "HEAT".
		 */
		public String HEAT="HEAT_BTN";
	}
	/**
	 * 定义开屏广告类型
	 */
	public interface AdOpenThemeCode {
		public String HALF = "half"; // 居中
		public String FULL = "full"; // 满屏
	}
	/**
	 * 定义热点弹窗广告风格
	 */
	public interface AdHotPopTheme {
		public String HOT_POP_THEME_IMG = "img"; //图片热点弹窗广告
		public String HOT_POP_THEME_GIF = "gif"; //gif热点弹窗广告
	}
	/**
	 * 名称与别名的字体颜色
	 */
	public interface ColorConstant {
		/**
		 * Colors are in #RRGGBB form.
		 */
		public String NAME_TEXT_DAY_MODE = "#333333";//black（白天模式）
		public String NAME_TEXT_NIGHT_MODE = "#ffffff";//white（夜间模式）
		public String ALIAS_TEXT_DAY_MODE = "#999999";//grey（白天模式）
		public String ALIAS_TEXT_NIGHT_MODE = "#5e5e5e";//dark grey（夜间模式）
	}
	
	public interface AdAppIdConstant {
		/**
		 * AD_APPID_ZHENGFU is embedded in API_ENPOINT_URL_ZHENGFU, so changing it changes that
		 * endpoint too.
		 */
		public String AD_APPID_VIVA = "cd";
		public String AD_APPID_LIFENEWS = "lifeNews";
		public String AD_APPID_JIANGCH = "jiangCh";
		public String AD_APPID_ZHENGFU = "zhengFu"; // 政府
	}

	
	/**
	 * 缓存文件的 常量
	 */
	public interface FileConstant{
		public String FILE_CONSTANT_FILE_FOLDER ="ad"; // 缓存放置文件夹
		/**
		 * ParamsSaver writes the extra request params under this name.
		 */
		public String FILE_CONSTANT_PARAMS ="params"; // 初始化缓存参数
		public String FILE_CONSTANT_AD_LIST ="adlist"; // 广告列表缓存
		public String FILE_CONSTANT_OPEN ="open"; // 开屏广告缓存
		
		public String CACHE_FILE_SUFFIX =".txt";// 缓存文件的结尾
	}
	
}
