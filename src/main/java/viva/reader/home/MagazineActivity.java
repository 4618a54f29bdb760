package viva.reader.home;

public class MagazineActivity extends viva.reader.activity.BaseFragmentActivity {
}
