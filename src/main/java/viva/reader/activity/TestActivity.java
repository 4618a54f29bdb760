/*
 * Displays one full-screen TextView, for an activity opened from a JPush notification, showing the
 * notification title and alert text read from the launching intent's extras.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

public class TestActivity extends Activity {	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TextView test = new TextView(this);
		test.setText("用户自定义打开的Activity");
		
		Intent intent = getIntent();
		// The placeholder text set above is overwritten whenever an intent is present, so it only
		// remains when getIntent() returns null.
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			test.setText("Title : " + title + "  Content : " + content);
		}
		
		addContentView(test, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
	}
}
