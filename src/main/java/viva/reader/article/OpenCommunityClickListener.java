/*
 * On click, opens TaCommunityActivity for the commenting user's uid and the list position, using
 * the fragment object itself as the Context. It then sends a pingback whose key depends on
 * fragment.fromId. Because FLAG_ACTIVITY_CLEAR_TOP is set, an existing TaCommunityActivity
 * instance above in the back stack is reused rather than a new one stacked.
 */
package viva.reader.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class OpenCommunityClickListener implements View.OnClickListener{
	final AllCommentFragement fragment;
	OpenCommunityClickListener(AllCommentFragement fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment, TaCommunityActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("id", fragment.commentItem.getCommunityUser().getUid());
		// The key is spelled "posititon", and the receiving activity must read the same spelling.
		bundle.putInt("posititon", fragment.listPosition);
		intent.putExtra("bundle", bundle);
		fragment.startActivity(intent);
		String pingBackKey="";
		// fromId values 1 to 5 each select their own key, e.g. 3 gives "01179"; any other value
		// sends the pingback with the initial key.
		switch (fragment.fromId) {
		case 1:
			pingBackKey = "01178";
			break;
		case 2:
			pingBackKey = "01181";
			break;
		case 3:
			pingBackKey = "01179";
			break;
		case 4:
			pingBackKey = "01183";
			break;
		case 5:
			pingBackKey = "01180";
			break;
		}
		PingBackUtil.JsonToString(new PingBackBean("00050002", "", pingBackKey, ""), fragment);
	}
}
