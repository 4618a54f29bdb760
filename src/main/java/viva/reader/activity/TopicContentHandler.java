/*
 * Main-thread handler that applies background results to TopicContentActivity, dispatching on the
 * "actionName" string in the message Bundle. "comment" carries a submit result code in msg.what,
 * "follow" carries the code from FollowTopicRunnable or UnfollowTopicRunnable, and "copy" resets
 * the comment bar grade. After a successful comment it builds a local copy, including mention
 * metadata, and inserts it into the activity's lists so the screen updates without reloading. It
 * relies on commentGrade, selectedPosition, selectedUserIndex, selectedContent, commentUserList
 * and commentText, which CommentActionListener and CommentSubmitListener set before the submit.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.bean.ContactsInfo;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommunityCommentInfo;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.community.Goods;
import viva.reader.meta.community.LikeInfo;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.meta.topicfeed.TopicFollowInfoModel;
import viva.reader.meta.topicfeed.TopicUserModel;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

class TopicContentHandler extends Handler {

	final TopicContentActivity activity;

	TopicContentHandler(TopicContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while the activity is finishing are dropped, so views of a closing
		// screen are not touched.
		if (activity.isFinishing())
			return;
		Bundle data = msg.getData();
		if (data != null) {
			String actionName = data.getString("actionName");

			if (actionName.equals("comment")) {

				// The commit dialog closes whatever the result. dismissAllowingStateLoss also
				// works after the activity's state has been saved.
				if (activity.commitDialog != null) {
					activity.commitDialog.dismissAllowingStateLoss();
					activity.commitDialog = null;
				}

				if (msg.what == 0) {// 提交评论成功
					UserInfoModel userInfoModel = DAOFactory
							.getUserDAO()
							.getUser(Login.getLoginId(activity));
					// A null text becomes "", so the local copy never holds null.
					if (TextUtils.isEmpty(activity.commentText))
						activity.commentText = "";
					List<CommentListNewModel.ContentMeta> contentMeta = new ArrayList<CommentListNewModel.ContentMeta>(3);

					// The message's "grade" picks which contact list the bar returns for mention
					// parsing.
					int articleType = data.getInt("grade");

					List<ContactsInfo> contactList = activity.commentBar
							.getContactList(articleType);
					try{
						if (contactList != null) {
							// The metadata string is read as comma-separated "uid:start:len"
							// entries. For example, "12:0:5,34:8:3" gives two ContentMeta entries.
							// Entries without exactly three parts are skipped. A non-numeric part
							// throws, which ends parsing with the entries read so far and skips
							// the clear below.
							StringBuilder senderContentMeta = new StringBuilder(StringUtil
									.getContentMeta(contactList,
											activity.commentText));
							String[] mentions = senderContentMeta.toString()
									.split(",");
							for (String mention : mentions) {
								String[] parts = mention.split(":");
								if (parts.length == 3) {
									int uid = Integer.parseInt(parts[0]);
									int start = Integer.parseInt(parts[1]);
									long len = Long.parseLong(parts[2]);
									contentMeta.add(new CommentListNewModel.ContentMeta(uid,
											start, len));
								}
							}

							// Clearing the contacts stops the next comment from reusing these
							// mentions.
							contactList.clear();
						}
					}catch (NumberFormatException e){
						e.printStackTrace();
					}
					
					// Grades 2 and 3 are replies, added into a parent comment's reply list; any
					// other grade is a top-level comment handled in the else branch.
					if(activity.commentGrade == 2||activity.commentGrade==3){
						CommentList comment = new CommentList();
						// Without a local user record, the reply is not shown and the commentfail
						// toast appears, even though the server returned 0.
						if(userInfoModel != null){

							comment.setUid(userInfoModel.getId());
							comment.setNickName(userInfoModel.getNickName());
							comment.setGrade(activity.commentGrade);
							comment.setCommentContent(activity.commentText);
							comment.setContentMeta(contentMeta);
							// A grade 3 reply records the replied-to name from selectedContent and
							// the uid at selectedUserIndex, or 0 when there is no reply list.
							if(activity.commentGrade ==3){
								comment.setReplyName(activity.selectedContent);
								if(activity.commentUserList != null){
									comment.setReplyUid(activity.commentUserList.get(activity.selectedUserIndex).getUid());
								}else{
									comment.setReplyUid(0);
								}
								
							}//回复单个用户评论
							// newTabSelected chooses newList or hotList as the parent's source; a
							// selectedPosition of -1 means no parent row is updated.
							if(activity.newTabSelected){
								if(activity.selectedPosition!=-1){
									CommunityCommentInfo communityCommentInfo = activity.newList.get(activity.selectedPosition).getCommunityCommentInfo();
									// The count rises first and the reply goes to the front. Once
									// the count reaches 11 the last shown reply is dropped, so the
									// shown list keeps its length. Example: count 10 with 10 shown
									// replies becomes 11, the list grows to 11, and it is trimmed
									// back to 10.
									communityCommentInfo.setCommentCount(communityCommentInfo.getCommentCount() +1);
									List<CommentList> commentList = communityCommentInfo.getCommentList();
									commentList.add(0,comment);
									if(communityCommentInfo.getCommentCount() >= 11){
										commentList.remove(commentList.size() -1);
									}
								}
							}else{
								if(activity.selectedPosition!=-1){
									if(activity.selectedPosition < activity.hotList.size()){
										CommunityCommentInfo communityCommentInfo = activity.hotList.get(activity.selectedPosition).getCommunityCommentInfo();
										communityCommentInfo.setCommentCount(communityCommentInfo.getCommentCount() +1);
										List<CommentList> commentList = communityCommentInfo.getCommentList();
										commentList.add(0,comment);
										if(communityCommentInfo.getCommentCount() >= 11){
											commentList.remove(commentList.size() -1);
										}
									}
									
								}
							}
							
							// With the all-comment fragment open, the reply is also passed to it
							// and the grade returns to 2 so replies keep going to that comment.
							// Otherwise the grade and bar go back to 1.
							if(activity.allCommentFragment!=null){
								activity.allCommentFragment.getCommentData(activity.commentGrade,comment,null);
								
								activity.clearReplyInput(activity.commentGrade);
								activity.commentGrade = 2;
							}else{
								activity.clearReplyInput(activity.commentGrade);
								activity.commentGrade = 1;
								activity.commentBar
										.setGrade(activity.commentGrade);
							}
							activity.adapter.notifyDataSetChanged();
							activity.removeFooters();
							activity.commentCount++;
							String hintStr = "";
							// Same formatting as CommentActionListener.zanButton: from 1000000
							// upward, CommonUtils.getCount plus "万"; below that, the plain number.
							if (activity.commentCount >= 1000000) {
								hintStr = CommonUtils.getCount(activity.commentCount)
										+ "万";
							} else if (activity.commentCount < 1000000) {
								hintStr = "" + activity.commentCount;
							}
							activity.hintText.setText("（" + hintStr + "条）");
						}else{
							ToastUtils
							.instance()
							.showTextToast(
									activity
											.getResources()
											.getString(
													R.string.commentfail));
						}
					}else{
						// For contentType 17, only the input is cleared and a success toast shown;
						// no local item is added.
						if(activity.contentType == 17){
							activity.clearReplyInput(activity.commentGrade);
							ToastUtils
							.instance()
							.showTextToast(
									activity
											.getResources()
											.getString(
													R.string.topic_ask_comit_comment_sucess));
						}else{
							// "data" carries the new comment's id from the result. An empty id
							// means no local item is built and commentfail is shown.
							String commentId = data.getString("data","");
							if(!TextUtils.isEmpty(commentId)){
								
								CommentListNewModel.CommentListNewModelItem modelItem = new CommentListNewModel.CommentListNewModelItem();
								modelItem.setId(commentId);
								modelItem.setContent(activity.commentText);
								modelItem.setContentMeta(contentMeta);
								modelItem.setCreatedAt(DateUtil.getStringToDate(DateUtil.getCurrentTime()));
								
								CommunityUserModel communityUserModel = new CommunityUserModel ();
								MeUserInfo meUserInfo = new MeUserInfo();
								// meUserInfo is filled from the local database and supplies the
								// name, icon, title, level and status of the new item's author.
								CommonUtils.getCommonInstance().getDbUserInfo(meUserInfo);
								communityUserModel.setUid(Login.getLoginId(activity));
								communityUserModel.setNickName(meUserInfo.mNickname);
								communityUserModel.setHeadIcon(meUserInfo.mImgUrl);
								communityUserModel.setTitle(meUserInfo.mTitle);
								communityUserModel.setLvl(meUserInfo.mLevel);
								communityUserModel.setStatus(meUserInfo.mType);
								ArrayList<Goods> list = new ArrayList<Goods>();
								Goods goods = null;
								// The middle then upper entries become Goods with id 0 and status
								// 0. A type of 0 is replaced by 2 for the middle entry and by 1
								// for the upper one; other types are kept.
								if(meUserInfo.mMiddle != null){
									goods = new Goods();
									goods.setImg(meUserInfo.mMiddle.mImageUrl);
									goods.setId(0);
									if(meUserInfo.mMiddle.mType ==0){
										goods.setType(2);
									}else{
										goods.setType(meUserInfo.mMiddle.mType);
									}
									goods.setStatus(0);
									list.add(goods);
								}
								if(meUserInfo.mUpper != null){
									goods = new Goods();
									goods.setImg(meUserInfo.mUpper.mImageUrl);
									goods.setId(0);
									if(meUserInfo.mUpper.mType ==0){
										goods.setType(1);
									}else{
										goods.setType(meUserInfo.mUpper.mType);
									}
									goods.setStatus(0);
									list.add(goods);
								}
								communityUserModel.setGoods(list);
								
								modelItem.setCommunityUser(communityUserModel);
								
								// An empty reply info and like info give later code non-null
								// lists, such as the reply branches above that add into
								// getCommentList().
								CommunityCommentInfo communityCommentInfo = new CommunityCommentInfo(); 
								communityCommentInfo.setCommentCount(0);
								communityCommentInfo.setCommentList(new ArrayList<>());
								modelItem.setCommunityCommentInfo(communityCommentInfo);
								
								LikeInfo like = new LikeInfo();
								like.setLikeCount(0);
								like.setLiked(false);
								like.setLikeUser(new ArrayList<>());
								modelItem.setLikeInfo(like);
								
								// The new item goes to the front of newList, and currentList is
								// rebuilt as a copy of newList before the adapter refresh and the
								// tab switch.
								activity.newList.add(0, modelItem);
								activity.currentList.clear();
								activity.currentList.addAll(activity.newList);
								
								activity.adapter.notifyDataSetChanged();
								activity.updateTabStyle(true);
								activity.clearReplyInput(activity.commentGrade);
								activity.commentGrade = 1;
								activity.commentBar
										.setGrade(activity.commentGrade);
								activity.removeFooters();
								// The scroll is delayed 100 ms so it runs after the list refresh
								// queued just above.
								activity.handler.postDelayed(new ScrollToTopRunnable(this), 100L);
								activity.commentCount++;
								String hintStr = "";
								if (activity.commentCount >= 1000000) {
									hintStr = CommonUtils.getCount(activity.commentCount)
											+ "万";
								} else if (activity.commentCount < 1000000) {
									hintStr = "" + activity.commentCount;
								}
								activity.hintText.setText("（" + hintStr + "条）");
							}else{
								ToastUtils
								.instance()
								.showTextToast(
										activity
												.getResources()
												.getString(
														R.string.commentfail));
							}
						}
					}
				} else if (msg.what == -1605) {
					// Code -1605 shows commentbanned, -1611 shows commentcannot, and any other
					// nonzero code shows commentfail.
					ToastUtils.instance().showTextToast(
							activity.getResources().getString(
									R.string.commentbanned));

				} else if (msg.what == -1611) {
					ToastUtils.instance().showTextToast(
							activity.getResources().getString(
									R.string.commentcannot));
				} else {

					ToastUtils.instance().showTextToast(
							activity.getResources().getString(
									R.string.commentfail));
					// 失败提示
				}
			} else if (actionName.equals("follow")) {
				// Codes 0 and -41204 both take the success path. activity.followRequestPending,
				// not the message, decides whether to apply a follow or an unfollow.
				if (msg.what == 0
						|| msg.what == -41204) {

					if (activity.topicContent != null) {
						if (activity.followRequestPending) {
							TopicFollowInfoModel topicFollowInfoModel = activity.topicContent
									.getFollowInfoModel();
							if (topicFollowInfoModel != null) {
								// A follow sets the flag to 1, adds 1 to the count and puts the
								// logged-in user first in the avatar list, with a head icon when
								// the local database has the user.
								topicFollowInfoModel
										.setFollow(1);
								topicFollowInfoModel
										.setFollowCount((activity.topicContent
												.getFollowInfoModel()
												.getFollowCount()) + 1);
								ArrayList<TopicUserModel> userModelList = topicFollowInfoModel
										.getUserModelList();
								if (userModelList != null) {
									TopicUserModel userModel = new TopicUserModel();
									userModel
											.setUid(Login.getLoginId(activity));
									UserInfoModel followUser = DAOFactory
											.getUserDAO()
											.getUser(userModel.getUid());
									if (followUser != null)
										userModel.setHeadIcon(followUser.getUser_image());
									userModelList.add(0, userModel);
								}
							}
							activity.bindTopicContent(
									activity.topicContent, true);
						} else {
							TopicFollowInfoModel topicFollowInfoModel = activity.topicContent
									.getFollowInfoModel();
							if (topicFollowInfoModel != null) {
								topicFollowInfoModel
										.setFollow(0);
								// An unfollow floors the count at 0 (0 stays 0, 5 becomes 4) and
								// removes the first avatar whose uid matches the login id.
								if ((topicFollowInfoModel.getFollowCount()) - 1 < 0) {
									topicFollowInfoModel.setFollowCount(0);
								} else {
									topicFollowInfoModel
											.setFollowCount((topicFollowInfoModel
													.getFollowCount()) - 1);
								}
								ArrayList<TopicUserModel> userModelList = topicFollowInfoModel
										.getUserModelList();
								if (userModelList != null
										&& userModelList.size() > 0) {
									int loginUserIndex = -1;
									for (int i = 0; i < userModelList.size(); i++) {
										if (userModelList.get(i).getUid() == Login
												.getLoginId(activity)) {
											loginUserIndex = i;
											break;
										}
									}
									if (loginUserIndex >= 0)
										userModelList.remove(loginUserIndex);
								}
							}
							activity.bindTopicContent(
									activity.topicContent, true);
						}
					}
				}
				// followClicking is cleared for every result code, so another follow click is
				// allowed even after a failure.
				activity.followClicking = false;
			} else if (actionName.equals("copy")) {
				// "copy" puts the bar in grade 2 while the all-comment fragment exists, otherwise
				// in grade 1.
				if (activity.allCommentFragment == null) {
					activity.commentGrade = 1;
				} else {
					activity.commentGrade = 2;
				}
				activity.commentBar.setGrade(activity.commentGrade);
			}
		}
		super.handleMessage(msg);
	}
}
