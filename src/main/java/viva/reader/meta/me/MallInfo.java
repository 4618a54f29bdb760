/*
 * Fills status, name and url from a JSON object; absent keys give 0 or an empty string.
 */
package viva.reader.meta.me;

import org.json.JSONObject;

/**
 * Function:积分商城信息
 *
 */
public class MallInfo {
	public int status;
	public String name;
	public String url;
	
	public void parseJson(JSONObject json){
		status	= json.optInt("status");
		name	= json.optString("name");
		url		= json.optString("url");
	}
}
