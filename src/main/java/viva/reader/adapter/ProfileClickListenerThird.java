/*
 * Opens the related user's TaCommunityActivity and then marks the message at this position read.
 * The Bundle under the extra "bundle" holds "id" and "posititon", and any reader must use that
 * exact spelling. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance in the
 * task.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.bean.message.MessageBean;
import viva.reader.fragment.community.TaCommunityActivity;

class ProfileClickListenerThird implements View.OnClickListener {
    ProfileClickListenerThird(MessageCommunityAdapter adapter, MessageBean bean, int position) {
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
