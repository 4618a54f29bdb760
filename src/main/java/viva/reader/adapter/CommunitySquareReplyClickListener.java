/*
 * Reply click handler that opens the host fragment's reply input for the tapped group item,
 * choosing the fragment by the adapter's mode 1 to 4; other modes ignore the tap. Each branch
 * computes a row offset for the group, then calls showInput. It passes the offset, the position,
 * the comment object's message id, topicId, tag id, the author's nickname and the object type. The
 * nickname comes from the model captured at bind time, and the other item data comes from
 * adapter.items at click time.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.meta.community.CommunityUserModel;

class CommunitySquareReplyClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final int position;
    final CommunityUserModel model;

    CommunitySquareReplyClickListener(CommunitySquareAdapter adapter, int position, CommunityUserModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        switch (adapter.mode) {

            case 1:
                int c1 = 0;
                // The offset is the flat row of the group: for each earlier group, add its child
                // count plus one for the group row. For example, position 3 with children counts
                // 2, 0 and 1 gives (2+1)+(0+1)+(1+1)=6.
                for (int j = 0; j < position; j++) {
                    c1 = c1 + adapter.getChildrenCount(j) + 1;
                }
                // When allsa has fewer than 8 entries, the offset drops to 0 regardless of
                // position.
                if (adapter.squareFragment.allsa.size() < 8) {
                    c1 = 0;
                }
                // Item data is read from adapter.items at click time, so position must still index
                // the same item as when the row was bound.
                adapter.squareFragment.showInput(c1, position, adapter.items.get(position).getCommentObject().getCommunityMessageId(), adapter.topicId, adapter.items.get(position).getCommentObject().getTagId(), model.getNickName(), adapter.items.get(position).getCommentObject().getObjectType());
                break;

            case 2:
                int c2 = 0;
                for (int j = 0; j < position; j++) {
                    c2 = c2 + adapter.getChildrenCount(j) + 1;
                }
                if (adapter.friendsFragment.allsa.size() < 8) {
                    c2 = 0;
                }
                adapter.friendsFragment.showInput(c2, position, adapter.items.get(position).getCommentObject().getCommunityMessageId(), adapter.topicId, adapter.items.get(position).getCommentObject().getTagId(), model.getNickName(), adapter.items.get(position).getCommentObject().getObjectType());
                break;

            case 3:
                int c3 = 0;
                for (int j = 0; j < position; j++) {
                    c3 = c3 + adapter.getChildrenCount(j) + 1;
                }
                if (adapter.homePageFragment.allsa.size() < 8) {
                    c3 = 0;
                }
                adapter.homePageFragment.showInput(c3, position, adapter.items.get(position).getCommentObject().getCommunityMessageId(), adapter.topicId, adapter.items.get(position).getCommentObject().getTagId(), model.getNickName(), adapter.items.get(position).getCommentObject().getObjectType());
                break;

            case 4:
                int c4 = 0;
                for (int j = 0; j < position; j++) {
                    c4 = c4 + adapter.getChildrenCount(j) + 1;
                }
                if (adapter.magShowFragment.allsa.size() < 8) {
                    c4 = 0;
                }
                adapter.magShowFragment.showInput(c4, position, adapter.items.get(position).getCommentObject().getCommunityMessageId(), adapter.topicId, adapter.items.get(position).getCommentObject().getTagId(), model.getNickName(), adapter.items.get(position).getCommentObject().getObjectType());
                break;
        }
    }
}
