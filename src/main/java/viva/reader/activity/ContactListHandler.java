/*
 * Handler on the creating thread's looper. On message 1 it pushes the activity's contacts list
 * into the adapter, the index bar and the suspension decoration.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for the contact list @ mention dialog.
 */
class ContactListHandler extends Handler {
    final ContactListActivity activity;

    ContactListHandler(ContactListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only message 1 is handled. The same contacts list goes to both the adapter and the
            // decoration, so the section headers follow the rows.
            case 1: {
                activity.contactsAdapter.setDatas(activity.contacts);
                activity.contactsAdapter.notifyDataSetChanged();
                activity.indexBar.invalidate();
                activity.suspensionDecoration.setmDatas(activity.contacts);
                break;
            }
        }
    }
}
