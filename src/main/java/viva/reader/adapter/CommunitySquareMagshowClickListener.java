/*
 * Click handler that hides the host fragment's input for the adapter's mode, then opens
 * MagshowCheckActivity with the id, title and image of the item's comment object. The activity
 * opens for every mode; only the input hiding depends on modes 1 to 4.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.MagshowCheckActivity;

class CommunitySquareMagshowClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final int position;

    CommunitySquareMagshowClickListener(CommunitySquareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (adapter.mode) {

            case 1:
                adapter.squareFragment.HideInputManager();
                break;

            case 2:
                adapter.friendsFragment.HideInputManager();
                break;

            case 3:
                adapter.homePageFragment.HideInputManager();
                break;

            case 4:
                adapter.magShowFragment.HideInputManager();
                break;
        }
        MagshowCheckActivity.invoke(adapter.context, adapter.items.get(position).getCommentObject().getObjectId(), adapter.items.get(position).getCommentObject().getObjectTitle(), adapter.items.get(position).getCommentObject().getObjectImg());
    }
}
