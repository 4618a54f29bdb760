/*
 * Closes the chat message popup and calls showInput on the fragment's chatCallback with the
 * message at the captured position.
 */
package viva.reader.liveroom;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final int position;

    ReplyClickListener(ChatFragment chatFragment, int position) {
        this.fragment = chatFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.popupWindow != null) {
            this.fragment.popupWindow.dismiss();
            this.fragment.popupWindow = null;
        }
        this.fragment.chatCallback.showInput(this.fragment.messageList.get(this.position));
    }
}
