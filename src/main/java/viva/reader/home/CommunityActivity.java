package viva.reader.home;

public class CommunityActivity extends viva.reader.activity.BaseFragmentActivity {
}
