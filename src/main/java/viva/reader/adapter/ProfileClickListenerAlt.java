/*
 * Starts TaCommunityActivity for the message's related user id, then marks the message read in the
 * adapter. Both values are packed into a Bundle passed as the extra "bundle"; the receiver must
 * read the position from the key "posititon", spelled as here. CLEAR_TOP finishes activities
 * stacked above an existing instance.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.bean.message.MessageBean;
import viva.reader.fragment.community.TaCommunityActivity;

class ProfileClickListenerAlt implements View.OnClickListener {
    ProfileClickListenerAlt(MessageCommunityAdapter adapter, MessageBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    final MessageCommunityAdapter adapter;
    final MessageBean bean;
    final int position;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TaCommunityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("id", bean.getRelevantUid());
        bundle.putInt("posititon", position);
        intent.putExtra("bundle", bundle);
        adapter.context.startActivity(intent);
        adapter.markAsRead(position, bean.getMessageId() + "");
    }
}
