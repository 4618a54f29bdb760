/*
 * Drives ChannelFragment's popTips banner from Handler messages. Code 100034 makes it visible with
 * text chosen from arg1, code 100035 sets it to GONE, and other codes pass straight to the base
 * class.
 */
package viva.reader.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.R;

class ChannelTipHandler extends Handler {
    final ChannelFragment fragment;

    ChannelTipHandler(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100034) {
            // A show needs the view and a context for the strings; a missing one skips the whole
            // update.
            if (fragment.popTips != null && fragment.context != null) {
                fragment.popTips.setVisibility(View.VISIBLE);
                int tipCount = msg.arg1;
                String text = fragment.context.getResources().getString(R.string.channel_tip_none_text);
                // A positive count such as 4 formats the count string with 4, and anything else
                // keeps the none text.
                if (tipCount > 0) {
                    text = String.format(fragment.context.getResources().getString(R.string.channel_tip_count_text), tipCount);
                }
                fragment.popTips.setText(text);
            }
        } else if (msg.what == 100035) {
            if (fragment.popTips != null) {
                fragment.popTips.setVisibility(View.GONE);
            }
        }
        super.handleMessage(msg);
    }
}
