package viva.reader.fragment.community;
public class TaCommunityDetailActivity extends viva.reader.activity.BaseFragmentActivity {
}
