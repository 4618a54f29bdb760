/*
 * Opens the community comment screen for the message's comment id and type. It then asks the
 * adapter to mark the message at the bound list position as read, passing the message id turned
 * into a string.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.bean.message.MessageBean;
import viva.reader.fragment.community.CommunityCommentFragement;

class CommentClickListener implements View.OnClickListener{
    CommentClickListener(MessageCommunityAdapter adapter, MessageBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    final MessageCommunityAdapter adapter;
    final MessageBean bean;
    final int position;

    @Override
    public void onClick(View v) {
        CommunityCommentFragement.invoke(adapter.context, bean.getCommentId(), bean.getType());
        adapter.markAsRead(position, bean.getMessageId() + "");
    }
}
