package viva.reader.fragment;

public class MagRemitFragment extends BaseFragment {
}
