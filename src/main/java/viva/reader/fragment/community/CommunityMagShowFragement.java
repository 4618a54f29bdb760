package viva.reader.fragment.community;
public class CommunityMagShowFragement extends viva.reader.fragment.BaseFragment {
}
