package viva.reader.fragment.community;
public class CommunityHomepPageFragement extends viva.reader.fragment.BaseFragment {
}
