/*
 * Opens the feedback screen, titles it, and places a FeedBackInputFragment in its container.
 * invoke starts it from any context.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.fragment.me.FeedBackInputFragment;
import viva.reader.util.AppUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        AppUtil.showBlackBackground(this);
        initContent();
    }
    
    private void initContent() {
    	TextView title = (TextView)findViewById(R.id.me_center_title);
    	title.setText("意见反馈");
    	FeedBackInputFragment fragment = new FeedBackInputFragment();
    	// Adds the fragment only when the container is empty, so a recreated activity does not
    	// stack a second copy on the one the manager restored.
    	if (getSupportFragmentManager().findFragmentById(R.id.feedback) == null) {
    		getSupportFragmentManager().beginTransaction().add(R.id.feedback, fragment).commit();
    	}
    }
    
    public static void invoke(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
    
    
}
