package viva.reader.fragment.community;
public class CommunityGgBoyFragment extends viva.reader.fragment.BaseFragment {
}
