/*
 * Builds this model from one JSON object. price, received and today arrive as ints and are kept as
 * decimal strings. The "us" array becomes a list of per-day MySignUserMeta entries, and an
 * optional "sav" object becomes a MySignAward. Each part is parsed in its own try block, so a
 * failure in one part leaves the others as already set.
 */
package viva.reader.meta.me;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySignMeta implements Serializable {
    private String price;
    private String received;
    private int currency;
    private String today;
    private List<MySignUserMeta> list;
    private MySignAward award;
    
	public MySignMeta() {
		super();
	}
	
	public MySignMeta(JSONObject jsonObject) {
		// The list is created before any parsing, so getmList returns an empty list rather than
		// null when "us" is missing.
		this.list = new ArrayList<MySignUserMeta>();
		try {
			this.setmPrice(jsonObject.optInt("price")+"");
			this.setmRecevied(jsonObject.optInt("received")+"");
			this.setToday(jsonObject.optInt("today")+"");
			// currency uses a strict getter and comes last. A missing "currency" key therefore
			// throws only after price, received and today are set, and currency stays 0.
			this.setCurrency(jsonObject.getInt("currency"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("us");
			for (int i = 0; i < jsonArray.length(); i++) {
				MySignUserMeta userMeta = new MySignUserMeta();
				userMeta.setmDate(jsonArray.optJSONObject(i).optString("day"));
				userMeta.setmStatus(jsonArray.optJSONObject(i).optInt("status")+"");
				list.add(userMeta);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject awardJ = jsonObject.optJSONObject("sav");
		if (awardJ != null) {
			try {
				// Every numeric award field is turned into a string through optInt, so an absent
				// one becomes "0"; an absent name or img becomes an empty string.
				MySignAward mySignAward = new MySignAward(awardJ.optInt("id")+"", awardJ.optString("name"), awardJ.optInt("type")+"", awardJ.optString("img"), awardJ.optInt("resCount")+"", awardJ.optInt("goodsid")+"",awardJ.optInt("num")+"");
				this.setmAward(mySignAward);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getmPrice() {
		return price;
	}

	public void setmPrice(String mPrice) {
		this.price = mPrice;
	}

	public String getmRecevied() {
		return received;
	}

	public void setmRecevied(String mRecevied) {
		this.received = mRecevied;
	}

	public List<MySignUserMeta> getmList() {
		return list;
	}

	public void setmList(List<MySignUserMeta> mList) {
		this.list = mList;
	}

	public MySignAward getmAward() {
		return award;
	}

	public void setmAward(MySignAward mAward) {
		this.award = mAward;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

}
