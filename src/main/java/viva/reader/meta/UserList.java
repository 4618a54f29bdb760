/*
 * Parses a page of users from JSON: a count, a status, old and new timestamps, then one
 * Community_friendsList per entry of "userList". Each entry's fields come from its nested "user"
 * object. Goods are built from that object's optional "goods" array. A null input returns at once
 * with zero counters and the empty list created at field initialization.
 */
package viva.reader.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import viva.reader.meta.community.Community_friendsList;
import viva.reader.meta.community.Community_friendsList_Goods;

public class UserList implements Serializable {

	int count;
	int status;
	long oldTimestamp;
	long newTimestamp;
	/**
	 * Created empty up front, so getLists returns an empty list, not null, when the constructor
	 * returns early.
	 */
	List<Community_friendsList> lists = new ArrayList<Community_friendsList>();

	public UserList(JSONObject jsonobj) {
		if (null == jsonobj || null == jsonobj)
			return;

		// The opt getters give 0 for missing header keys instead of throwing.
		setCount(jsonobj.optInt("count"));
		setStatus(jsonobj.optInt("status"));
		setOldTimestamp(jsonobj.optLong("oldTimestamp"));
		setNewTimestamp(jsonobj.optLong("newTimestamp"));
		
		JSONArray json= jsonobj.optJSONArray("userList");
		for(int i=0;i<json.length();i++){
		Community_friendsList cf =new Community_friendsList();
		// User fields are read from the "user" object inside each array entry, not from the entry
		// itself.
		JSONObject j = json.optJSONObject(i).optJSONObject("user");
		
		   int uid = j.optInt("uid");
		   String nickName=j.optString("nickName");
		   int lvl=j.optInt("lvl");
		   String headIcon=j.optString("headIcon");
		   ArrayList<Community_friendsList_Goods> c_goods=new ArrayList<Community_friendsList_Goods>();
		    JSONArray goodsArray = j.optJSONArray("goods");
		    // A user without a "goods" array still gets an empty goods list, not null.
		    if(goodsArray !=null){
		       for(int k=0;k<goodsArray.length();k++){
			     int id =  goodsArray.optJSONObject(k).optInt("id");
			     int type = goodsArray.optJSONObject(k).optInt("type");
			     String img = goodsArray.optJSONObject(k).optString("img");
			     Community_friendsList_Goods cg = new Community_friendsList_Goods(id, type, img);
			     c_goods.add(cg);
		       }
		    }
		   String title =j.optString("title");
		   int status=j.optInt("status");
		   cf.setUid(uid);
		   cf.setNickName(nickName);
		   cf.setLvl(lvl);
		   cf.setHeadIcon(headIcon);
		   cf.setGoods(c_goods);
		   cf.setTitle(title);
		   cf.setStatus(status);
		   
		   lists.add(cf);
		
		}
		// Assigns the same list object that was just filled, so the field is unchanged.
		setLists(lists);

	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getOldTimestamp() {
		return oldTimestamp;
	}

	public void setOldTimestamp(long oldTimestamp) {
		this.oldTimestamp = oldTimestamp;
	}

	public long getNewTimestamp() {
		return newTimestamp;
	}

	public void setNewTimestamp(long newTimestamp) {
		this.newTimestamp = newTimestamp;
	}

	public List<Community_friendsList> getLists() {
		return lists;
	}

	public void setLists(List<Community_friendsList> lists) {
		this.lists = lists;
	}

}
