package viva.reader.fragment.community;

import android.view.View;

/**
 * Opens a reply to a second-level comment. The reply target fields are fixed at construction,
 * while the parent message id and object type are read from fragment.allsa when clicked.
 */
class ReplySecondCommentClick implements View.OnClickListener {
    ReplySecondCommentClick(CommunityHomepPageFragement fragment, int commentType, int position, String replyTag, String replyHint, int tagId, String nickName, String objectType) {
        this.fragment = fragment;
        this.commentType = commentType;
        this.position = position;
        this.replyTag = replyTag;
        this.replyHint = replyHint;
        this.tagId = tagId;
        this.nickName = nickName;
        this.objectType = objectType;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // This is the nine-argument showInput overload, whose argument order differs from the
        // seven-argument one used for top-level replies.
        fragment.showInput(commentType, position, replyTag, replyHint, tagId, nickName, fragment.allsa.get(position).getCommentObject().getCommunityMessageId(), objectType,
                fragment.allsa.get(position).getCommentObject().getObjectType());

    }

    final CommunityHomepPageFragement fragment;
    final int commentType;
    final int position;
    final String replyTag;
    final String replyHint;
    final int tagId;
    final String nickName;
    final String objectType;
}
