/*
 * Fills the base user list with the people a user follows: setUser keeps uid and type for
 * GgBoyFriendsFetchTask, showFans returns false, and failures go to GgBoyLoadFailedTask.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * V好友：一个用户关注的人。参数uid为该用户，userType为列表类型。
 */
public class CommunityGgBoyFragment extends CommunityUserListFragment {

	/** 同footerText，GgBoyLoadFailedTask用这个名字 */
	TextView loadMoreText;
	int objectId;
	int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Copied only after super.onCreateView, which sets footerText.
		loadMoreText = footerText;
		return view;
	}

	@Override
	void setUser(int uid, int userType) {
		objectId = uid;
		type = userType;
	}

	@Override
	boolean showFans() {
		return false;
	}

	@Override
	Runnable newLoadTask() {
		return new GgBoyFriendsFetchTask(this);
	}

	@Override
	Runnable newLoadFailedRunnable() {
		return new GgBoyLoadFailedTask(this);
	}
}
