/*
 * Screen built from update_activity_layout on a black background; its gift image and share button
 * share one onClick switch.
 */
package viva.reader.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.util.AppUtil;

/**
 * Gift image tap closes the screen and reports RESULT_OK; the share button calls
 * share(), which is empty.
 */
public class UpdateHuodongActivity extends BaseFragmentActivity implements View.OnClickListener{

    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity_layout);
        // Both views must exist in the layout, since their listeners are set without a null check.
        View tv_hezi= findViewById(R.id.gradence_last_item_togift_imageview);
        View sharebtn = findViewById(R.id.sharedbutton);
        sharebtn.setOnClickListener(this);
        tv_hezi.setOnClickListener(this);
        AppUtil.showBlackBackground(this);
    }

    private void share() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gradence_last_item_togift_imageview:
                // The result is set before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.sharedbutton:
                share();
                break;


        }
    }
}
