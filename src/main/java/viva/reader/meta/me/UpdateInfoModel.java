package viva.reader.meta.me;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 更新版本信息(type:1为非强制升级,2为强制升级,version:版本信息)
 * 
 * */
public class UpdateInfoModel implements Serializable {
	/**升级型号 1：普通升级 2：强制升级*/
	int type;
	/**版本号*/
	String version;
	/**升级信息*/
	String msg;
	/**升级地址*/
	String url;
	/**是否更新*/
	boolean upd;
	/**升级信息数据返回类型 0:无意义 1：json格式*/
	int dataType;
	/** 安装后，升级页面的内容图片链接地址*/ 
	ArrayList<String> picList;

	/**
	 * The fields are read in order inside one try block. The first missing key stops the parse,
	 * and every later field keeps its default value. The flag is read from the key "isUpd".
	 */
	public UpdateInfoModel(JSONObject jsonObject) {
		super();
		try {
			this.type = jsonObject.getInt("type");
			this.version = jsonObject.getString("version");
			this.msg = jsonObject.getString("msg");
			this.url = jsonObject.getString("url");
			this.upd = jsonObject.getBoolean("isUpd");
			this.dataType = jsonObject.getInt("dataType");
			JSONArray tJsonArray = null;
			// If picList is missing, getJSONArray throws, so picList stays null. Callers must
			// check picList before iterating.
			if(jsonObject.getJSONArray("picList") != null){
				tJsonArray = jsonObject.getJSONArray("picList");
				picList = new ArrayList<String>();
				for (int i = 0; i < tJsonArray.length(); i++) {
					picList.add(tJsonArray.getString(i));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * 
	 * @return msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	
	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isUpd() {
		return upd;
	}

	public void setUpd(boolean upd) {
		this.upd = upd;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public ArrayList<String> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}
	
}
