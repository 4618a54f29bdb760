package viva.reader.fragment.community;
public class CommunitySquareFragement extends viva.reader.fragment.BaseFragment {
}
