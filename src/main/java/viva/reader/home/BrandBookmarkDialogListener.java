/*
 * Answers the resume dialog by opening the reader online for the parent's item, with the sub id
 * derived from its brand id. The left button opens with the bare item id.
 */
package viva.reader.home;

import viva.reader.activity.VPlayerActivity;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.util.DataTools;

class BrandBookmarkDialogListener implements AlertDialogFragment.OnButtonListener {
    final BrandBookmarkClickListener parent;
    final int bookmark;

    BrandBookmarkDialogListener(BrandBookmarkClickListener parent, int bookmark) {
        this.parent = parent;
        this.bookmark = bookmark;
    }

    @Override
    public void onClickLeft(String view) {
        String mid = String.valueOf(parent.item.getId());
        VPlayerActivity.invokeOnline(parent.fragment.getActivity(), mid, DataTools.getSubId("" + parent.item.getBrandid()), false);
    }

    @Override
    public void onClickRight() {
        String mid = String.valueOf(parent.item.getId());
        // The right button appends the bookmark to the id; for example, item 123 with bookmark 5
        // gives 123:5.
        String myId = mid + ":" + String.valueOf(bookmark);
        VPlayerActivity.invokeOnline(parent.fragment.getActivity(), myId, DataTools.getSubId("" + parent.item.getBrandid()), false);
    }
}
