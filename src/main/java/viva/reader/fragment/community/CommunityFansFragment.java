package viva.reader.fragment.community;
public class CommunityFansFragment extends viva.reader.fragment.BaseFragment {
}
