/*
 * Click handler that asks the current host fragment to copy a group-level comment, choosing the
 * fragment by the adapter's mode 1 to 4. Each branch works out a row offset for the tapped group.
 * It then calls copyUserComment with that offset, the position, topicId and whether the comment's
 * author is the logged-in user.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.meta.community.CommunityUserModel;

class CommunitySquareCopyCommentClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final int position;
    final CommunityUserModel model;

    CommunitySquareCopyCommentClickListener(CommunitySquareAdapter adapter, int position, CommunityUserModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        switch (adapter.mode) {
            case 1:
                int c1 = 0;
                // The offset adds each earlier group's child count plus one for that group's own
                // row. For example, position 2 with groups of 3 and 0 children gives
                // (3+1)+(0+1)=5, and position 0 gives 0.
                for (int j = 0; j < position; j++) {
                    c1 = c1 + adapter.getChildrenCount(j) + 1;
                }
                // When the fragment's allsa holds fewer than 8 entries, the offset is forced to 0
                // whatever the position.
                if (adapter.squareFragment.allsa.size() < 8) {
                    c1 = 0;
                }
                // The last argument is true only when the model's uid equals the adapter's
                // loginUserId.
                adapter.squareFragment.copyUserComment(c1, position, adapter.topicId, model.getUid() == adapter.loginUserId);
                break;

            case 2:
                int c2 = 0;
                for (int j = 0; j < position; j++) {
                    c2 = c2 + adapter.getChildrenCount(j) + 1;
                }
                if (adapter.friendsFragment.allsa.size() < 8) {
                    c2 = 0;
                }
                adapter.friendsFragment.copyUserComment(c2, position, adapter.topicId, model.getUid() == adapter.loginUserId);
                break;

            case 3:
                int c3 = 0;
                for (int j = 0; j < position; j++) {
                    c3 = c3 + adapter.getChildrenCount(j) + 1;
                }
                if (adapter.homePageFragment.allsa.size() < 8) {
                    c3 = 0;
                }
                adapter.homePageFragment.copyUserComment(c3, position, adapter.topicId, model.getUid() == adapter.loginUserId);
                break;

            case 4:
                int c4 = 0;
                for (int j = 0; j < position; j++) {
                    c4 = c4 + adapter.getChildrenCount(j) + 1;
                }
                if (adapter.magShowFragment.allsa.size() < 8) {
                    c4 = 0;
                }
                adapter.magShowFragment.copyUserComment(c4, position, adapter.topicId, model.getUid() == adapter.loginUserId);
                break;
        }
    }
}
