/*
 * Row click handler that opens TaCommunityActivity for the user at this position, passing the uid
 * and the position in a bundle. It launches through the fragment's activity with request code 100,
 * so the result returns to that activity rather than to the adapter.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.fragment.community.TaCommunityActivity;

class CommunityMasterProfileClickListener implements View.OnClickListener {
    final CommunityMasterAdapter adapter;
    final int position;

    CommunityMasterProfileClickListener(CommunityMasterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TaCommunityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putInt("id", adapter.friends.get(position).getUid());
        data.putInt("posititon", position);
        intent.putExtra("bundle", data);
        adapter.fragment.getActivity().startActivityForResult(intent, 100);
    }
}
