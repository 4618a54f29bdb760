package viva.reader.fragment.discover;

public class DiscoverMediaFragment extends viva.reader.fragment.BaseFragment {
}
