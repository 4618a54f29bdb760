/*
 * Starts TaCommunityActivity for squareModel's user, passing the fragment's position, and then
 * logs a pingback with fixed codes. The fragment serves as the Context for both the Intent and the
 * pingback.
 */
package viva.reader.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class CommunityCommentTaClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    CommunityCommentTaClickListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment, TaCommunityActivity.class);
        // With CLEAR_TOP, an existing TaCommunityActivity in the task has the activities above it
        // finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("id", fragment.squareModel.getCommunityUser().getUid());
        bundle.putInt("posititon", fragment.position);
        // The id and position travel inside a nested Bundle, so the receiver must first unwrap the
        // "bundle" extra.
        intent.putExtra("bundle", bundle);
        fragment.startActivity(intent);
        PingBackUtil.JsonToString(new PingBackBean("00050002", "",
                        "01182",
                        ""),
                fragment);
    }
}
