/*
 * Declares storage operations for user records: add or update, lookup by numeric id, a visitor
 * record, updates to image, name, subscription count and collect count, filling MeUserInfo
 * objects, and listing all stored user ids.
 */
package viva.reader.db;

import java.util.ArrayList;

import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.meta.me.UserInfoModel;

public interface UserDAO {
	
	/**
	 * add user info
	 * */
	public boolean addOrUpdateUser(UserInfoModel userInfoModel);
	
	public UserInfoModel getUser(int id);
	
	public void getUpperPropertyItem(MeUserInfo meuser);
	
	public void updateDocsProtocolReadStatus(int status, int id);
	
    public boolean updateUserCollect(boolean increase, int id);
    
    public int updateUserInfo(int userId,String image,String name);
    
    public void updateUserSub(int count ,int id);
    
    public UserInfoModel getVistor();
    
    public void getPersonInfo(MeUserInfo meuser);
    
    public String getNickName(String fallback);
    
    public ArrayList<Integer> getAllUserId();
}
