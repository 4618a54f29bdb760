/*
 * Pairs a URL with a code telling whether its QR code is shown (0) or has expired (1). Both values
 * are passed to the constructor, and no JSON is parsed.
 */
package viva.reader.meta.me;

import java.io.Serializable;

/**
 * Function:我的Lucky Guy
 *
 */
public class MyLuckyGuyModel implements Serializable {
	private String luckyUrl;
	/** 二维码失效 0 ：code为0显示二维码，code为1二维码失效*/
	private int code;

	public MyLuckyGuyModel(String _luckyUrl, int _code) {
		super();
		this.luckyUrl = _luckyUrl;
		this.code = _code;
	}

	public String getLuckyUrl() {
		return luckyUrl;
	}

	public void setLuckyUrl(String luckyUrl) {
		this.luckyUrl = luckyUrl;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
