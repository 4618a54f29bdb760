package viva.reader.home;

public class SelfMediaActivity extends viva.reader.activity.BaseFragmentActivity {
}
