/*
 * Turns an item click into message 15 on the fragment's handler with the clicked position in arg1.
 * InterestHandler2 reads that position as an index into the unsubscribed list.
 */
package viva.reader.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class InterestItemClickListener implements AdapterView.OnItemClickListener {

    final InterestFragmentForMag fragment;

    InterestItemClickListener(InterestFragmentForMag interestFragmentForMag) {
        fragment = interestFragmentForMag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = Message.obtain(fragment.handler, 15);
        msg.arg1 = position;
        msg.sendToTarget();
    }
}
