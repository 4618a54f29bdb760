package viva.reader.fragment;

public class MediaDiscoverFragment extends BaseFragment {
}
