package viva.reader.fragment;

public class NewInterestFragment_mag extends BaseFragment {
}
