/*
 * Click handler that marks the message read and opens the login screen, but only when the app
 * config reports no logged-in user.
 */
package viva.reader.adapter;

import android.app.Activity;
import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.bean.message.MessageBean;
import viva.reader.mine.activity.UserLoginActivityNew;

class MessageLoginRequiredClickListener implements View.OnClickListener {

    final MessageCommunityAdapter adapter;
    final int position;
    final MessageBean message;

    MessageLoginRequiredClickListener(MessageCommunityAdapter adapter, int position, MessageBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // When a user is already logged in, the click does nothing, not even marking the message
        // read.
        if (!VivaApplication.config.isLogin()) {
            adapter.markAsRead(position, message.getMessageId()+"");
            // adapter.context must be an Activity, because the cast throws ClassCastException
            // otherwise.
            UserLoginActivityNew.invoke((Activity)adapter.context);
        }
    }
}
