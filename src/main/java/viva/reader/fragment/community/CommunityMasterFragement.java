package viva.reader.fragment.community;
public class CommunityMasterFragement extends viva.reader.fragment.BaseFragment {
}
