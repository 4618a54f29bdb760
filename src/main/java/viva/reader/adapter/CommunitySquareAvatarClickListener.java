/*
 * Avatar click handler that logs a pingback, records the tapped user's uid as the adapter's
 * selectedUserId, then opens TaCommunityActivity for that user.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class CommunitySquareAvatarClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final CommunityUserModel model;
    final int position;

    CommunitySquareAvatarClickListener(CommunitySquareAdapter adapter, CommunityUserModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PingBackUtil.JsonToString(new PingBackBean("00050002", "", "01167", ""), adapter.context);
        // selectedUserId must be written first because the bundle reads the id back from this
        // adapter field rather than from the model.
        adapter.selectedUserId = model.getUid();
        Intent intentHome = new Intent(adapter.context, TaCommunityActivity.class);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putInt("id", adapter.selectedUserId);
        data.putInt("posititon", position);
        intentHome.putExtra("bundle", data);
        // The activity is started from the adapter's context without a request code, so no result
        // comes back here.
        adapter.context.startActivity(intentHome);
    }
}
