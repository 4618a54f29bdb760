/*
 * Parses a friend or follower list into Community_friendsList entries from either of two JSON
 * shapes. The JSONObject constructor reads status and two timestamps, then walks
 * communityUserList, whose entries wrap a user object with friends and followTime beside it. The
 * JSONArray constructor walks a flat array of user objects that carry friends themselves and have
 * no timestamps. Both read every key with strict get* calls and catch JSONException once, so the
 * first missing key stops parsing and the list keeps only the entries added before it.
 */
package viva.reader.meta.community;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Community_master_Bean implements Serializable{
	private int status;
	private long newTimeStamp;//最后的
	private long oldTimeStamp;//最开始的
	private ArrayList<Community_friendsList> friendsList;
	
	public static final int FANS = 1;//粉丝页
	public static final int DAREN = 0;//红人页

	/**
	 * Leaves friendsList null, unlike both JSON constructors, which always create it.
	 */
	public Community_master_Bean(){}
	
	public Community_master_Bean(JSONObject obj){
	   // Created before the try, so the list is non-null even when obj is null or parsing fails.
	   friendsList = new ArrayList<Community_friendsList>();
		try {
			
		    // A null obj returns with an empty list and with status and both timestamps at 0.
		    if(obj != null)
		    {
		    	// These three keys are required; a missing one throws before any user is read,
		    	// leaving the list empty.
		    	setStatus(obj.getInt("status"));//状态
		    	setOldTimeStamp(obj.getLong("oldTimeStamp"));//开始
		    	setNewTimeStamp(obj.getLong("newTimeStamp"));//最后
		    }else
		    {
		    	return;
		    }
		    
		    JSONArray communityUserList = obj.getJSONArray("communityUserList");
		    if(communityUserList != null)
		    {
		    	for(int i = 0; i < communityUserList.length(); i ++)
		    	{
		    		JSONObject JSONObjectUser = communityUserList.getJSONObject(i);
		    		// Example: with three entries where the second user lacks title, the first
		    		// entry is added, the exception ends the loop, and the list holds one entry.
		    		JSONObject user = JSONObjectUser.getJSONObject("user");
		    		{
		       		 int userId = user.getInt("uid");
		    		 String userName = user.getString("nickName");
		    		 int userLvl = user.getInt("lvl");
		    		 String headIcon = user.getString("headIcon");
		    		 ArrayList<Community_friendsList_Goods> goods = new ArrayList<Community_friendsList_Goods>();
		    		  JSONArray goodsJson = user.getJSONArray("goods");
		    		  if(goodsJson != null)
		    		  {
		    			  for(int j = 0; j < goodsJson.length(); j ++)
		    			  {
		    				int id = goodsJson.getJSONObject(j).getInt("id");
		    				int type = goodsJson.getJSONObject(j).getInt("type");
		    				String img = goodsJson.getJSONObject(j).getString("img");  
		    				goods.add(new Community_friendsList_Goods(id, type, img));
		    			  }
		    		  }
		    		  String title = user.getString("title");
		    		  int status = user.getInt("status");
		    		  // friends and followTime come from the wrapping entry, not from the user
		    		  // object.
		    		  int friends = communityUserList.getJSONObject(i).getInt("friends");
		    		  int followTime = communityUserList.getJSONObject(i).getInt("followTime");
		    		  Community_friendsList listInfo = new Community_friendsList(userId,
		    				  										userName,
		    				  										userLvl,
		    				  										headIcon,
		    				  										title,
		    				  										friends,
		    				  										followTime,
		    				  										goods,
		    				  										status);
		    		   
		    			friendsList.add(listInfo);
		    		}
		    	}
		    }
		    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Leaves status and both timestamps at 0, since this shape carries none of them.
	 */
	public Community_master_Bean(JSONArray obj)
	{
		try
		{
			  // Assigned inside the try but before any read, so it is non-null after construction,
			  // even for a null array.
			  friendsList = new ArrayList<Community_friendsList>();
			 
				    if(obj != null)
				    {

				    	for(int i = 0; i < obj.length(); i++)
				    	{
				    		JSONObject user = obj.getJSONObject(i);
				    	      
				    		{
					           	 int userId = user.getInt("uid");
					    		 String userName = user.getString("nickName");
					    		 int userLvl = user.getInt("lvl");
					    		 String headIcon = user.getString("headIcon");
					    		 ArrayList<Community_friendsList_Goods> goods = new ArrayList<Community_friendsList_Goods>();
					    		  JSONArray goodsJson = user.getJSONArray("goods");
					    		  if(goodsJson != null)
					    		  {
					    			  for(int j = 0; j < goodsJson.length(); j ++)
					    			  {
					    				JSONObject json = goodsJson.getJSONObject(j);
					    				int id = json.getInt("id");
					    				int type = json.getInt("type");
					    				String img = json.getString("img");  
					    				goods.add(new Community_friendsList_Goods(id, type, img));
					    			  }
					    		  }
					    		  String title = user.getString("title");
					    		  int status = user.getInt("status");
					    		  // Here friends sits on the user object itself and there is no
					    		  // followTime, so the eight-argument constructor is used.
					    		  int friends = user.getInt("friends");
					    		  Community_friendsList listInfo = new Community_friendsList(userId,
					    				  										userName,
					    				  										userLvl,
					    				  										headIcon,
					    				  										title,
					    				  										friends,
					    				  										goods,
					    				  										status);
					    		   
					    			friendsList.add(listInfo);
					    		}
				    		
				    	}
				    }
				    
		}catch (JSONException e) {
			e.printStackTrace();
		}
	  }
	

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getNewTimeStamp() {
		return newTimeStamp;
	}

	public void setNewTimeStamp(long newTimeStamp) {
		this.newTimeStamp = newTimeStamp;
	}

	public long getOldTimeStamp() {
		return oldTimeStamp;
	}

	public void setOldTimeStamp(long oldTimeStamp) {
		this.oldTimeStamp = oldTimeStamp;
	}

	public ArrayList<Community_friendsList> getFriendsList() {
		return friendsList;
	}

	public void setFriendsList(ArrayList<Community_friendsList> friendsList) {
		this.friendsList = friendsList;
	}

}
