/*
 * Handles the comment bar's click by trimming the typed text and refusing empty input or a missing
 * network with a toast. For the commit button only, it looks up the logged-in user in the local
 * database and calls activity.commitComment with a target chosen by commentGrade. Grade 2 replies
 * to selectedComment, grade 3 replies to the user at selectedUserIndex in commentUserList, and
 * anything else falls back to a grade 1 comment on the topic. These fields are set earlier by
 * CommentActionListener.
 */
package viva.reader.activity;

import android.text.TextUtils;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.ToastUtils;

class CommentSubmitListener implements ArticleCommentBar.CommentOnClickListener {

	final TopicContentActivity activity;
	
	CommentSubmitListener(TopicContentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void setCommentOnClickListener(int vid) {
		if (activity.commentBar != null) {
			// The trimmed text is kept on the activity because TopicContentHandler reads
			// commentText again to build the local copy of the comment.
			activity.commentText = activity.commentBar
					.getContent().trim();

			if (TextUtils.isEmpty(activity.commentText)) {
				ToastUtils
						.instance()
						.showTextToast(
								activity
										.getResources()
										.getString(
												R.string.input_comment_articlecotent));
				return;
			} else {
				if (!NetworkUtil.isNetConnected(activity)) {
					ToastUtils
							.instance()
							.showTextToast(
									activity
											.getResources()
											.getString(
													R.string.commit_comment_fail));
					return;
				}
			}
			// The empty-text and network checks run for any vid, but only comment_menu_commit
			// sends anything.
			if (R.id.comment_menu_commit == vid) {
				UserInfoModel userInfoModel = DAOFactory
						.getUserDAO()
						.getUser(
								VivaApplication.getUser(
										activity).getUid());
				// With no local user record, nothing is sent and no toast is shown.
				if (userInfoModel != null) {
					// Grade 2 also needs a selectedComment with a non-empty id; otherwise control
					// falls through to the later branches.
					if (activity.commentGrade == 2 &&(activity.selectedComment!=null) && (!TextUtils.isEmpty(activity.selectedComment.getId()))) {
						activity.commitComment(activity.selectedComment.getId(),activity.contentType
								+ "", userInfoModel.getNickName(),
								activity.commentText,"","","","",activity
										.commentGrade, "", 0, "", "");

					}else if(activity.commentGrade == 3 && (activity.selectedComment!=null) && (activity.commentUserList != null) && (!TextUtils.isEmpty(activity.selectedComment.getId()))){
						// selectedUserIndex comes from CommentActionListener's main-reply branch
						// and must be within commentUserList.
						CommentList commentList = activity.commentUserList.get(activity.selectedUserIndex);
						activity.commitComment(activity.selectedComment.getId(),activity.contentType+"",userInfoModel.getNickName(),activity.commentText,"","","","",activity.commentGrade,"",commentList.getUid(),commentList.getNickName(),commentList.getCommunityCommentId());
					}else {
						// The fallback also resets the bar to grade 1. For example, grade 2 with a
						// null selectedComment becomes a top-level comment on topicId that carries
						// the title.
						activity.commentGrade = 1;
						activity.commentBar
								.setGrade(activity.commentGrade);
						activity.commitComment(activity.topicId + "",
								activity.contentType + "",
								userInfoModel.getNickName(),
								activity.commentText, "", "",
								activity.title, "",
								activity.commentGrade, "", 0, "", "");
					}
					// The pingback is sent after whichever commit branch ran, but only when a user
					// record was found.
					PingBackBean bean = new PingBackBean(
							"011730007",
							"", "01193", "");
					PingBackUtil.JsonToString(bean, activity);
				}
			}

		}
	}

}
