package viva.reader.fragment.community;
public class TaCommunityActivity extends viva.reader.activity.BaseFragmentActivity {
}
