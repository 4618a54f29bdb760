/*
 * Fills the base user list with fans: setUser keeps the uid and type for CommunityFansLoadTask,
 * and failures go to CommunityFansLoadFailedRunnable.
 */
package viva.reader.fragment.community;

/**
 * V粉：关注一个用户的人。参数uid为该用户，userType为列表类型。
 */
public class CommunityFansFragment extends CommunityUserListFragment {

	int communityId;
	int status = 0;

	@Override
	void setUser(int uid, int userType) {
		communityId = uid;
		status = userType;
	}

	@Override
	boolean showFans() {
		return true;
	}

	@Override
	Runnable newLoadTask() {
		return new CommunityFansLoadTask(this);
	}

	@Override
	Runnable newLoadFailedRunnable() {
		return new CommunityFansLoadFailedRunnable(this);
	}
}
