/*
 * Opens TaCommunityActivity for the user at one list position, passing that user's uid and the
 * position inside a bundle extra named bundle.
 */
package viva.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.fragment.community.TaCommunityActivity;

class OpenTaCommunityClickListener implements View.OnClickListener {
    final UserListActivity.UserListAdapter adapter;
    final int position;

    OpenTaCommunityClickListener(UserListActivity.UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, TaCommunityActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is brought forward and
        // the activities above it are finished, instead of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        // items must still hold an entry at position.
        mBundle.putInt("id", this.adapter.items.get(this.position).getUid());
        // The key is spelled posititon; whatever reads it must use the same spelling.
        mBundle.putInt("posititon", this.position);
        intent.putExtra("bundle", mBundle);
        this.adapter.host.startActivity(intent);
    }
}
