/*
 * Turns a JSON array of media sources into Subscription objects for the current user. It keeps the
 * sort id and the total count alongside the list. Each entry is created through the application's
 * user object and then overwritten with the entry's id, name, description, logo, count and
 * subscribed flag.
 */
package viva.reader.meta;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;

public class MediaDiscoverModel  implements Serializable {
	private ArrayList<Subscription> subscriptions;
	public int sortId;
	public int mAllNum;
	public MediaDiscoverModel(JSONArray jsonArray  ,int allnum , int sortId , int type) {
		this.sortId=sortId;
		this.mAllNum=allnum;
		subscriptions=new ArrayList<Subscription>();
		// The login id is read once and stamped on every subscription as both uid and user_id.
		int uid=Login.getLoginId(VivaApplication.getAppContext());
		// An exception on any entry stops the loop; entries already added stay in the list, and
		// the rest are lost.
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonOneSub=jsonArray.getJSONObject(i);
				Subscription sub=VivaApplication.getUser(VivaApplication.getAppContext()).newSubscription(jsonOneSub.optInt("id"),type,uid , jsonOneSub);
				sub.setId(jsonOneSub.optInt("id"));
				sub.setName(jsonOneSub.optString("name"));
				sub.setDesc(jsonOneSub.optString("desc"));
				sub.setLogo(jsonOneSub.optString("icon"));
				// Prefers "icon" and falls back to "logo" only when "icon" is absent or empty.
				if (TextUtils.isEmpty(sub.getLogo())) {
					sub.setLogo(jsonOneSub.optString("logo"));
				}
				sub.setSubcount(jsonOneSub.optInt("subCount"));
				sub.setUid(uid);
				sub.setUser_id(uid);
				sub.setType(type);
				// A missing flag reads as 0, so it counts as not subscribed; any non-zero value,
				// for example 2, counts as subscribed.
				if (0==jsonOneSub.optInt("subscribed")) {
					sub.setIssubscribed(false);
				}else {
					sub.setIssubscribed(true);
				}
				subscriptions.add(sub);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public ArrayList<Subscription> getModel(){
		return subscriptions;
	}
}
