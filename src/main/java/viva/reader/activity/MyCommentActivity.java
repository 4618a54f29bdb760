package viva.reader.activity;
public class MyCommentActivity extends viva.reader.activity.BaseFragmentActivity {
}
