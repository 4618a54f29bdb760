/*
 * Builds a named group of subscriptions from JSON. Its children are either plain Subscription
 * objects or nested SubscriptionSet groups, chosen by whether the first child has its own
 * "subscribes" array.
 */
package viva.reader.meta.guidance;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.Login;

public class SubscriptionSet implements Serializable{

	private String name;

	private int id;

	private int seq;

	private int childCount;

	private ArrayList<?> children;

	/**
	 * Children are parsed before the name, id and seq, so a JSON error in the children leaves all
	 * three unset. When "subscribes" is absent, children stays null.
	 */
	public SubscriptionSet(JSONObject obj, int uid, Login login, Context context, int sourceType) {
		try {
			if(obj.has("subscribes")) {
				JSONArray subscribes = obj.getJSONArray("subscribes");
				if(subscribes != null){
					if(subscribes.length() == 0){
						children = new ArrayList<Subscription>();
					} else {
						if(subscribes.getJSONObject(0).has("subscribes")){ //has set
							ArrayList<SubscriptionSet> mySets = new ArrayList<SubscriptionSet>();
							for(int i=0;i<subscribes.length();i++){
								SubscriptionSet mySet = new SubscriptionSet(subscribes.getJSONObject(i), uid, login, context,sourceType);
								// Only nested sets with id -6 are kept; this check relies on the
								// recursive call having already read the child's id.
								if(mySet.getId() == -6){
									mySets.add(mySet);
								}
							}
							setChildren(mySets);
						} else { //has no set
							ArrayList<Subscription> subs = new ArrayList<Subscription>();
							for(int i=0;i<subscribes.length();i++){
								// Each plain child goes through the Login object, with false
								// passed as its third argument.
								subs.add(login.newSubscription(subscribes.getJSONObject(i), uid, false, context));
							}
							setChildren(subs);
						}
					}
				} else {
					children = new ArrayList<Subscription>();
				}
			}
			//名称超过8个字符时截取
			String originalName = obj.getString("name");
			// For example, "abcdefghijk" becomes "abcdefgh"; null or empty names skip this step.
			if(!TextUtils.isEmpty(originalName) && originalName.length()>8){
				originalName = originalName.substring(0,8);
			}
			//sourceType为1001且名称为空时使用默认名称
			if(sourceType==1001&&TextUtils.isEmpty(originalName)){
				setName("热门媒体");
			}else{
				setName(originalName);
			}
			setId(obj.getInt("id"));
			setChildCount(obj.optInt("childrenCount"));
			setSeq(obj.getInt("seq"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<?> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<?> children) {
		this.children = children;
	}

	/**
	 * Needs a non-empty children list: a null or empty list throws instead of returning false.
	 */
	public boolean isSet() {
		return children.get(0) instanceof SubscriptionSet;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
}
