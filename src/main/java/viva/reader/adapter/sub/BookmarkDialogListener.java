/*
 * Answers the continue-reading dialog that SubNewClickListener shows. Either button opens the
 * magazine online through VPlayerActivity, using the context of the adapter behind the parent
 * listener. The left button passes the plain magazine id; the right one passes the id and the
 * saved bookmark.
 */
package viva.reader.adapter.sub;

import viva.reader.activity.VPlayerActivity;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.meta.brand.MagazineItem;

class BookmarkDialogListener implements AlertDialogFragment.OnButtonListener{
    final SubNewClickListener parent;
    final MagazineItem item;
    final int bookmark;

    BookmarkDialogListener(SubNewClickListener parent, MagazineItem item, int bookmark) {
        this.parent = parent;
        this.item = item;
        this.bookmark = bookmark;
    }

    @Override
    public void onClickLeft(String id) {
        VPlayerActivity.invokeOnline(parent.adapter.context, String.valueOf(item.getId()), "", false);
    }

    @Override
    public void onClickRight() {
        // The id and bookmark are joined by a colon: id 12 with bookmark 5 gives "12:5".
        VPlayerActivity.invokeOnline(parent.adapter.context, item.getId() + ":" + String.valueOf(bookmark), "", false);
    }
}
