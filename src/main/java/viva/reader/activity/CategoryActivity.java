/*
 * Shows a category page: a spinner over a MediaDiscoverFragment built for the manage type taken
 * from the intent. goneProgress stops the spinner and posts the switch to the content. notifyData
 * passes a refresh on to the fragment in the content container. Callbacks still pending on the
 * handler are dropped in onDestroy.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.fragment.MediaDiscoverFragment;
import viva.reader.widget.CircularProgress;

/**
 * 类目页：杂志类目(managetypekey 102)或长读号类目(103，默认)，内容是一个MediaDiscoverFragment。
 * Subscribed entries are marked from the user's own subscription list.
 */
public class CategoryActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = CategoryActivity.class.getSimpleName();
    public static final String KEY_MANAGE_TYPE = "managetypekey";

    /** Loading cover shown until the categories arrive. */
    View categoryView;
    /** Holds the category fragment. */
    View contentView;

    private CircularProgress progress;
    private int manageType = 103;
    private final Handler handler = new Handler();

    public static void invoke(Bundle bundle, Context context) {
        Intent intent = new Intent(context, CategoryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        categoryView = findViewById(R.id.category_loading);
        contentView = findViewById(R.id.category_content);
        progress = (CircularProgress) findViewById(R.id.category_progress);
        findViewById(R.id.category_back).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras or the key the type stays 103. Any value but 102 gets the long-read
            // title, yet is passed unchanged to the fragment.
            manageType = extras.getInt(KEY_MANAGE_TYPE, 103);
        }
        ((TextView) findViewById(R.id.category_title)).setText(manageType == 102 ? "杂志类目" : "长读号类目");
        // The spinner starts on every create, including recreation, and runs until goneProgress
        // stops it.
        progress.setVisibility(View.VISIBLE);
        progress.startSpinning();
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.category_content, MediaDiscoverFragment.newInstance(manageType))
                    .commit();
        }
    }

    /**
     * 类目到了：去掉加载层，显示内容
     */
    public void goneProgress() {
        progress.stopSpinning();
        progress.setVisibility(View.GONE);
        // Posted rather than run here. onDestroy removes it if the activity is destroyed before it
        // runs.
        handler.post(new CategoryVisibilityRunnable(this));
    }

    /**
     * 订阅状态变了：刷新列表
     */
    public void notifyData() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.category_content);
        // If the container holds no MediaDiscoverFragment yet, the refresh is skipped.
        if (fragment instanceof MediaDiscoverFragment) {
            ((MediaDiscoverFragment) fragment).notifyData();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so a posted runnable can't
        // touch the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.category_back) {
            finish();
        }
    }
}
