/*
 * Parses a login-page ad from JSON and caches it in the default shared preferences, so the static
 * reader can rebuild it later without the network. The constructor writes four preference keys
 * (ad_id, ad_overdue, ad_image, ad_showurl), and getAdModel reads the same four keys back. A model
 * built from JSON and a model read from preferences therefore carry the same values. Renaming a
 * key in one place and not the other would break that link.
 */
package viva.reader.meta;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAdModel {
	/**广告id**/
	private int id;
	/**刷新时间**/
	private long overdue;
	/**图片地址**/
	private String      image;
	/**展示曝光地址**/
	private String showurl;
	
	public LoginAdModel(JSONObject jsonobj,Context context){
		// Every field is read before anything is saved. If any of the four keys is missing, getX
		// throws, the remaining fields keep their defaults and nothing is written to preferences.
		try {
			id 	  = jsonobj.getInt("id");
			overdue = jsonobj.getLong("overdue");
			// The image URL comes only from the "pic1280_720" key.
			image = jsonobj.getString("pic1280_720");
			showurl = jsonobj.getString("exposureMonitor");
			// Each value is committed on its own, synchronously, so the four writes are separate
			// disk commits rather than one batch.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ad_id", id).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_overdue", overdue).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ad_image", image).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ad_showurl", showurl).commit();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public LoginAdModel() {
	}
    /**
     * 读取缓存的广告数据
     */
	public static LoginAdModel getAdModel(Context context) {
		LoginAdModel model = new LoginAdModel();
		// If nothing has ever been cached, the model comes back with id 0, overdue 0 and null
		// image and showurl.
		model.setId(PreferenceManager.getDefaultSharedPreferences(context).getInt("ad_id", 0));
		model.setImage(PreferenceManager.getDefaultSharedPreferences(context).getString("ad_image", null));
		model.setOverdue(PreferenceManager.getDefaultSharedPreferences(context).getLong("ad_overdue", 0));
		model.showurl = PreferenceManager.getDefaultSharedPreferences(context).getString("ad_showurl", null);
		return model;
	}
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getOverdue() {
		return overdue;
	}

	public void setOverdue(long overdue) {
		this.overdue = overdue;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getShowurl(){
		return showurl;
	}
}
