package viva.reader.home;

public class ChannelMineFragment extends viva.reader.fragment.BaseFragment {
}
