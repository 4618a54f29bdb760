package viva.reader.home;

public class BrandFragment extends viva.reader.fragment.BaseFragment {
}
