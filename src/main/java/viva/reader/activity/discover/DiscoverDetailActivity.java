package viva.reader.activity.discover;

public class DiscoverDetailActivity extends viva.reader.activity.BaseFragmentActivity {
}
