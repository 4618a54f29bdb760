package viva.reader.fragment;

public class InterestFragmentForMag extends BaseFragment {
}
