package com.solnorix.model;

import java.io.Serializable;

/**
 * The "content" object of an ad, filled by Gson from the field names. Image and media URLs are
 * url, or basePath + fileName (an MP4's cover is basePath + coverFile).
 */
public class AdContent implements Serializable {

	public String url;
	public String fileName;
	/** 视频封面 */
	public String coverFile;
	/** 音频文件 */
	public String soundFile;
	public String title;
	/** 样式 */
	public String theme;
	/** 弹出层样式, "gif" for an animated one */
	public String popTheme;
	/** 弹出层文件 */
	public String popFile;
}
