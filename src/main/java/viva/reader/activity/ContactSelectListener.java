/*
 * Turns the commit button on or off as the contacts adapter reports a selection position.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.adapter.ContactsAdapter;

/**
 * Selection listener for contact list adapter in the @ mention dialog.
 */
class ContactSelectListener implements ContactsAdapter.OnSelecteListener {
    final ContactListActivity activity;

    ContactSelectListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int pos) {
        // A pos above 0 enables and recolors the commit button. A pos of 0 or less greys it with
        // color_ADADAD and makes it unclickable, so pos 2 enables it and pos 0 disables it.
        if (pos > 0) {
            activity.commitButton.setTextColor(activity.getResources().getColor(R.color.at_commit_btn_selector));
            activity.commitButton.setClickable(true);
        } else {
            activity.commitButton.setTextColor(activity.getResources().getColor(R.color.color_ADADAD));
            activity.commitButton.setClickable(false);
        }
    }
}
