/*
 * Keeps one shared ad-request configuration per process: the first getInstance call builds it from
 * a Context, and the constructor collects device fields into a fixed name/value list. Callers set
 * the API base URL with setApiEnd before calling buildApiUrl, which appends a route to that base.
 * Extra request parameters are held in a concurrent map, and each setParams call with a non-empty
 * map starts a ParamsSaver thread that writes the map to a cache file. The image and media URL
 * helpers choose between an ad's full URL and its base path joined with a file name.
 */
package com.solnorix.api;

import android.content.Context;
import android.net.Uri;

import com.solnorix.constant.AdConstant;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 广告初始化配置
 */
public class AdApi {

	/**
	 * Created by the first getInstance call; the Context passed to any later call is ignored.
	 */
	private static AdApi instance = null;

	private String apiEndpoint;
    /**
     * Package-private so ParamsSaver can use it when writing the cache file.
     */
    Context context;
	/**
	 * Filled once in the constructor, and getUserInfoParams returns this same list.
	 */
	private ArrayList<NameValuePair> userInfoParams;

	//额外请求参数，设置后在后台线程中缓存到本地
	ConcurrentHashMap<String,String> params = new ConcurrentHashMap<String,String>();

	protected AdApi(Context context){
		this.context=context;
		userInfoParams = new ArrayList<NameValuePair>();
		initUserInfo();
	}
	
	/**
	 * A null or empty list keeps the current map. Otherwise the map is rebuilt, and null entries
	 * and pairs with an empty name or value are dropped: [("a","1"),("b","")] gives {a=1}.
	 */
	public void setParams(List<? extends NameValuePair> pms){
		
		if(pms!=null&&pms.size()>0){
			params.clear();
			String key,value;
			for(NameValuePair nvp:pms){
				if(nvp!=null){
					key=nvp.getName();
					value=nvp.getValue();
					if(!StringUtils.getInstance().isNullOrEmpty(key)&&!StringUtils.getInstance().isNullOrEmpty(value)){
						params.put(key, value);
					}
				}
				
			}
		}
		saveParamsAsync();
	}
	
	/**
	 * Copies entries without the empty-value filter; ConcurrentHashMap throws NullPointerException
	 * on a null key or value.
	 */
	public void setParams(HashMap<String, String> pms){
		if(pms!=null&&pms.size()>0){
			params.clear();
			params.putAll(pms);
		}
		saveParamsAsync();
	}
	/**
	 * No thread is started for an empty map, so an empty map never overwrites the cached file.
	 */
	private void saveParamsAsync(){
		if(params!=null&&params.size()>0){
			new Thread(new ParamsSaver(this)).start();
		}
	}
	/**
	 * Returns the live map, so later setParams calls change what the caller sees.
	 */
	public ConcurrentHashMap<String,String> getParams(){
		return params;
	}
	
	/**
	 * Returns the shared instance of the API Helper, creating it on first use.
	 * 
	 * @param context
	 *            The context to use for initialization.
	 * @return The shared instance of the API Helper.
	 */
	public static AdApi getInstance(Context context) {
		if (instance == null)
			instance = new AdApi(context);
		return instance;
	}
	
	/**
	 * A null or empty argument leaves the current endpoint unchanged.
	 */
	public void setApiEnd(String api){
		if(StringUtils.getInstance().isNullOrEmpty(api)){
			return;
		}
		// The host part (scheme://host[:port]) comes from the "viva.ad.host" system property when
		// it is set, as for AdConstant.AdApiEnd; the given path is kept.
		String host = System.getProperty("viva.ad.host");
		if (!StringUtils.getInstance().isNullOrEmpty(host)) {
			api = api.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/]*", Matcher.quoteReplacement(host));
		}
		apiEndpoint=api;
	}
	

	/**
	 * Builds an API url from a route.
	 * 
	 * @param route
	 *            The route (after 'api')
	 */
	public String buildApiUrl(String route) {
		// The route is appended by plain string concatenation, so it has to carry its own leading
		// "/", as the HttpConstant routes do.
		return Uri.parse(apiEndpoint + route).buildUpon()
				.build().toString();
	}

	/**
	 * 返回合法url
	 */
	private String resolveUrl(String host, String path) {
		// Both parts empty gives "", an empty host gives the path alone, and otherwise the two are
		// joined with no separator added.
		if (StringUtils.getInstance().isNullOrEmpty(host)
				&& StringUtils.getInstance().isNullOrEmpty(path)) {
			return "";
		} else if (StringUtils.getInstance().isNullOrEmpty(host)) {
			return Uri.parse(path).buildUpon().build().toString();
		} else {
			return Uri.parse(host + path).buildUpon().build().toString();
		}
	}
	
	private void initUserInfo(){
		userInfoParams.add(new BasicNameValuePair("os", AppConfigUtils.getOs()));
		userInfoParams.add(new BasicNameValuePair("osv", AppConfigUtils.getOsVersion(context)));
		userInfoParams.add(new BasicNameValuePair("car", AppConfigUtils.getCar(this.context)));
		userInfoParams.add(new BasicNameValuePair("net", AppConfigUtils.getNet(this.context)));
		userInfoParams.add(new BasicNameValuePair("sdkv", "7.6"));
		userInfoParams.add(new BasicNameValuePair("androidimei", AppConfigUtils.getImei(this.context)));
		userInfoParams.add(new BasicNameValuePair("w", AppConfigUtils.getScreenWidth()+""));
		userInfoParams.add(new BasicNameValuePair("h", AppConfigUtils.getScreenHeight()+""));
		AppConfigUtils.getUa(context);
		
	}
	/**
	 * 返回用户信息参数
	 */
	public ArrayList<NameValuePair> getUserInfoParams(){
		return userInfoParams;
	}

	/**
	 * 返回广告图地址
	 */
	
	public String getImageUrl(AdData ad){
		// MP4-style ads use the cover file under basePath. Other styles prefer content.url and
		// fall back to basePath plus fileName. The result is null when neither is set.
		String result =null;
		if (ad!=null&&ad.content!=null) {
			if(ad.style_code.equals(AdConstant.AdStyleCode.MP4)){
				result = resolveUrl(ad.basePath,ad.content.coverFile);
			}else {
				if (!StringUtils.getInstance().isNullOrEmpty(ad.content.url)) {
					result = ad.content.url;
				}else if (!StringUtils.getInstance().isNullOrEmpty(ad.content.fileName)) {
					result = resolveUrl(ad.basePath, ad.content.fileName);
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 返回音视频地址
	 * @param context
	 * @param ad
	 * @return
	 */
	public String getMediaUrl(Context context,AdData ad) {
		// Unlike getImageUrl, this does not branch on style, and it joins basePath and fileName
		// directly without Uri parsing, only when both are non-empty.
		String result =null;
		if (ad!=null&&ad.content!=null) {
			if (!StringUtils.getInstance().isNullOrEmpty(ad.content.url)) {
				result = ad.content.url;
			}else {
				if (!StringUtils.getInstance().isNullOrEmpty(ad.content.fileName)
						&&!StringUtils.getInstance().isNullOrEmpty(ad.basePath)) {
					
					result = ad.basePath + ad.content.fileName;
				}
				
			}
		}
		return result;
	}

}
