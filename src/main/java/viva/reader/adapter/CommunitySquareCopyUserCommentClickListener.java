/*
 * Click handler for a child comment row that forwards the row's group and child positions, comment
 * id, author id, nickname, content and draft key to the host fragment's copyUserComment. The host
 * is chosen by the adapter's mode: 1 square, 2 friends, 3 home page, 4 magShow. Other modes ignore
 * the tap.
 */
package viva.reader.adapter;

import android.view.View;

class CommunitySquareCopyUserCommentClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final int groupPosition;
    final int childPosition;
    final String commentId;
    final int userId;
    final String nickName;
    final String content;
    /**
     * All values are captured when the listener is built, so a click reports the row as it was
     * bound rather than re-reading adapter data.
     */
    final String draftKey;

    CommunitySquareCopyUserCommentClickListener(CommunitySquareAdapter adapter, int groupPosition, int childPosition, String commentId, int userId, String nickName, String content, String draftKey) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.commentId = commentId;
        this.userId = userId;
        this.nickName = nickName;
        this.content = content;
        this.draftKey = draftKey;
    }

    @Override
    public void onClick(View v) {
        switch (adapter.mode) {
            case 1:
                // The final flag is true only when the row's userId equals the adapter's
                // loginUserId.
                adapter.squareFragment.copyUserComment(groupPosition, childPosition, adapter.topicId, commentId, userId, nickName, content, draftKey, (adapter.loginUserId == userId));
                break;
            case 2:
                adapter.friendsFragment.copyUserComment(groupPosition, childPosition, adapter.topicId, commentId, userId, nickName, content, draftKey, (adapter.loginUserId == userId));
                break;
            case 3:
                adapter.homePageFragment.copyUserComment(groupPosition, childPosition, adapter.topicId, commentId, userId, nickName, content, draftKey, (adapter.loginUserId == userId));
                break;
            case 4:
                adapter.magShowFragment.copyUserComment(groupPosition, childPosition, adapter.topicId, commentId, userId, nickName, content, draftKey, (adapter.loginUserId == userId));
                break;

        }
    }
}
