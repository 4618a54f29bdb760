/*
 * Builds a list of CommunityUserModel from a JSON response inside its constructor. It walks
 * data.communityUserList and turns each element's user object into a ContactsInfo with optional
 * goods. It also copies friends and followTime onto each model. A null input leaves the list null,
 * and a missing data or communityUserList key leaves it empty. A JSONException stops parsing but
 * keeps the models already added.
 */
package viva.reader.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.community.Goods;

public class CommunityUserListModel {
    private List<CommunityUserModel> communityUserList;

    public CommunityUserListModel(JSONObject obj) {
        if (obj != null) {
            this.communityUserList = new ArrayList<>(10);
            if (obj.has("data")) {
                try {
                    JSONObject data = obj.getJSONObject("data");
                    if (data.has("communityUserList")) {
                        JSONArray userArray = data.getJSONArray("communityUserList");
                        // Each element adds exactly one model, even when none of user, friends or
                        // followTime is present. Without errors, the list length therefore equals
                        // the array length.
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject userJson = userArray.getJSONObject(i);
                            CommunityUserModel communityUserModel = new CommunityUserModel();
                            if (userJson.has("user")) {
                                JSONObject userJsonObject = userJson.getJSONObject("user");
                                if (userJsonObject != null) {
                                    ContactsInfo contactsInfo = new ContactsInfo();
                                    // Each field is set only when its key exists, so absent keys
                                    // keep the ContactsInfo defaults of 0 or null. A present value
                                    // that getInt cannot convert, such as "uid":"abc", throws
                                    // JSONException.
                                    if (userJsonObject.has("uid")) {
                                        contactsInfo.setUid(userJsonObject.getInt("uid"));
                                    }
                                    if (userJsonObject.has("nickName")) {
                                        contactsInfo.setNickName(userJsonObject.getString("nickName"));
                                    }
                                    if (userJsonObject.has("lvl")) {
                                        contactsInfo.setLvl(userJsonObject.getInt("lvl"));
                                    }
                                    if (userJsonObject.has("headIcon")) {
                                        contactsInfo.setHeadIcon(userJsonObject.getString("headIcon"));
                                    }
                                    if (userJsonObject.has("title")) {
                                        contactsInfo.setTitle(userJsonObject.getString("title"));
                                    }
                                    if (userJsonObject.has("status")) {
                                        contactsInfo.setStatus(userJsonObject.getInt("status"));
                                    }
                                    if (userJsonObject.has("goods")) {
                                        JSONArray goodsArray = userJsonObject.getJSONArray("goods");
                                        List<Goods> goods = new ArrayList<>();
                                        // Goods fields use opt getters, so a missing img becomes
                                        // an empty string and missing numbers become 0.
                                        for (int j = 0; j < goodsArray.length(); j++) {
                                            Goods temp = new Goods();
                                            temp.setImg(goodsArray.optJSONObject(j).optString("img"));
                                            temp.setId(goodsArray.optJSONObject(j).optInt("id"));
                                            temp.setType(goodsArray.optJSONObject(j).optInt("type"));
                                            temp.setStatus(goodsArray.optJSONObject(j).optInt("status"));
                                            goods.add(temp);
                                        }
                                        contactsInfo.setGoods(goods);
                                    }
                                    communityUserModel.setUser(contactsInfo);
                                }
                            }
                            if (userJson.has("friends")) {
                                communityUserModel.setFriends(userJson.getInt("friends"));
                            }
                            if (userJson.has("followTime")) {
                                communityUserModel.setFollowTime(userJson.getLong("followTime"));
                            }
                            // Added only after all of the element's keys are read, so an element
                            // that throws partway through is not added.
                            this.communityUserList.add(communityUserModel);
                        }
                    }
                } catch (JSONException e) {
                    // For a three-element array whose second element has "friends":"x", the list
                    // ends with only the first model, and the third element is never read.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the list reference outright; nothing is merged with the parsed list.
     */
    public void setCommunityUserList(List<CommunityUserModel> communityUserList) {
        this.communityUserList = communityUserList;
    }

    public List<CommunityUserModel> getCommunityUserList() {
        return this.communityUserList;
    }
}
