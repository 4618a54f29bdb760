package viva.reader.fragment.community;
public class RecommendThemeFragement extends viva.reader.fragment.BaseFragment {
}
