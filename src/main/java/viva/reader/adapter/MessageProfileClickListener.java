/*
 * Opens TaCommunityActivity for the user related to a message, then marks the message read in the
 * adapter.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.bean.message.MessageBean;
import viva.reader.fragment.community.TaCommunityActivity;

class MessageProfileClickListener implements View.OnClickListener {

    final MessageCommunityAdapter adapter;
    final MessageBean message;
    final int position;

    MessageProfileClickListener(MessageCommunityAdapter adapter, MessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TaCommunityActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if TaCommunityActivity is already in the task, the
        // activities above it are closed instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("id", message.getRelevantUid());
        // The position is stored under the key "posititon", so a reader must use that exact
        // spelling.
        bundle.putInt("posititon", position);
        // The values are nested: the activity finds them in a Bundle stored under "bundle", not as
        // top-level extras.
        intent.putExtra("bundle", bundle);
        adapter.context.startActivity(intent);
        adapter.markAsRead(position, message.getMessageId()+"");
    }
}
