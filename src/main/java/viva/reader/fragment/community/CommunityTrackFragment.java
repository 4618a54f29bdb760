package viva.reader.fragment.community;
public class CommunityTrackFragment extends viva.reader.fragment.BaseFragment {
}
