/*
 * Holds a URL read from a JSON object, together with a caller-supplied code telling whether the QR
 * code shows (0) or has expired (1).
 */
package viva.reader.meta.me;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTrafficParkModel implements Serializable{
    private String url;
    /** 二维码失效 0 ：code为0显示二维码，code为1二维码失效*/
    private int code;

    public MyTrafficParkModel() {
	}

	/**
	 * A missing "url" key is caught and printed, leaving url null while code is still set.
	 */
	public MyTrafficParkModel(JSONObject jsonObject,int code){
		try {
			this.url = jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.code = code;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String mUrl) {
		this.url = mUrl;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int mCode) {
		this.code = mCode;
	}
}
