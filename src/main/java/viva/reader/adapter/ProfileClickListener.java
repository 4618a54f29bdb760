/*
 * Opens TaCommunityActivity for the user related to the message, then marks the message read. The
 * user id and list position go in a Bundle under the extra "bundle", and the position is stored
 * under the key "posititon" exactly as spelled. FLAG_ACTIVITY_CLEAR_TOP closes any activities
 * above an existing instance in the task.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.bean.message.MessageBean;
import viva.reader.fragment.community.TaCommunityActivity;

class ProfileClickListener implements View.OnClickListener {
    ProfileClickListener(MessageCommunityAdapter adapter, MessageBean bean, int position) {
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
