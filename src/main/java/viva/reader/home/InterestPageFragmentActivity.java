package viva.reader.home;

public class InterestPageFragmentActivity extends viva.reader.activity.BaseFragmentActivity {
}
