package viva.reader.db;

import java.util.ArrayList;

import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.meta.me.UserInfoModel;

/**
 * Contract for storing and reading user profiles; most methods address a user by its int id.
 */
public interface UserDAO {
	
	/**
	 * add user info
	 * */
	public boolean addOrUpdateUser(UserInfoModel userInfoModel);
	
	public UserInfoModel getUser(int id);
	
	public void getUpperPropertyItem(MeUserInfo meuser);
	
	public void updateDocsProtocolReadStatus(int id, int pageNum);
	
    public boolean updateUserCollect(boolean isCollect, int num);
    
    public int updateUserInfo(int id,String name,String image);
    
    public void updateUserSub(int id ,int num);
    
    public UserInfoModel getVistor();
    
    public void getPersonInfo(MeUserInfo meuser);
    
    public String getNickName(String uid);
    
    public ArrayList<Integer> getAllUserId();
}
