/*
 * Opens the reply input for a second-level comment. After closing any popup, it passes the stored
 * child and group indexes, target comment id, nickname, user id, draft key and content to the
 * fragment's nine-argument showInput. The parent message id and object type come from
 * fragment.allsa at click time, so group must still index that list.
 */
package viva.reader.fragment.community;

import android.view.View;

class ReplySecondCommentClick implements View.OnClickListener {
    ReplySecondCommentClick(CommunityHomepPageFragement fragment, int child, int group, String toCommentId, String toNickName, int toUserId, String draftKey, String toContent) {
        this.fragment = fragment;
        this.child = child;
        this.group = group;
        this.toCommentId = toCommentId;
        this.toNickName = toNickName;
        this.toUserId = toUserId;
        this.draftKey = draftKey;
        this.toContent = toContent;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        fragment.showInput(child, group, toCommentId, toNickName, toUserId, draftKey, fragment.allsa.get(group).getCommentObject().getCommunityMessageId(), toContent,
                fragment.allsa.get(group).getCommentObject().getObjectType());

    }

    final CommunityHomepPageFragement fragment;
    final int child;
    final int group;
    final String toCommentId;
    final String toNickName;
    final int toUserId;
    final String draftKey;
    final String toContent;
}
