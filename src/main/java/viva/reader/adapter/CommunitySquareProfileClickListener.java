/*
 * Profile click handler that stores the tapped user's uid as the adapter's selectedUserId and
 * opens TaCommunityActivity with that id and the row position in a bundle.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class CommunitySquareProfileClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final CommunityUserModel model;
    final int position;

    CommunitySquareProfileClickListener(CommunitySquareAdapter adapter, CommunityUserModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The bundle's id is read back from selectedUserId, so this assignment must come first.
        adapter.selectedUserId = model.getUid();
        Intent intent = new Intent(adapter.context, TaCommunityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putInt("id", adapter.selectedUserId);
        data.putInt("posititon", position);
        intent.putExtra("bundle", data);
        adapter.context.startActivity(intent);
        // The pingback is recorded after the activity is started, whereas the avatar listener logs
        // first.
        PingBackUtil.JsonToString(new PingBackBean("00050003", "", "01167", ""), adapter.context);
    }
}
