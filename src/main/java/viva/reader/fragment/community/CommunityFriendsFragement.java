package viva.reader.fragment.community;
public class CommunityFriendsFragement extends viva.reader.fragment.BaseFragment {
}
