/*
 * Shows one "me" sub-page picked by the "toIndexView" extra that invoke sets. showPage maps 1 to
 * collections, 2 to the sign-in calendar, 3 to the property shop, 4 to the help center and 6 to
 * feedback; any other value leaves the container empty. Back and title-bar presses finish the
 * activity only when AppUtil.back reports true, except that while the property shop is present
 * back asks it to show its dialog instead. A theme change saves night mode and restarts the
 * activity.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.article.ArticleSettingFragment;
import viva.reader.fragment.me.FeedBackFragment;
import viva.reader.fragment.me.MyCollectionFragment;
import viva.reader.fragment.me.PropertyShopFragment;
import viva.reader.fragment.me.SigneCalendarFragment;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

public class MeHandleFragmentActivity extends BaseFragmentActivity implements
        View.OnClickListener, ArticleSettingFragment.OnThemeChangedListener {
    private int selectedIndex = 0;
    private Handler handler = new ToastMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_me_setting);
        VivaApplication.config.count = 1;
        // Defaults to 0, which no case in showPage handles.
        selectedIndex = getIntent().getIntExtra("toIndexView", 0);
        findViewById(R.id.me_title).setOnClickListener(this);
        showPage(selectedIndex);

        AppUtil.showBlackBackground(this);

    }

    private void showPage(int selectedIndex) {
        switch (selectedIndex) {
            case 1:

                // The collections and help-center pages also send a pingback when opened.
                PingBackUtil.JsonToString(
                        new PingBackBean("011090008", "", "01109", "01119"),
                        this);
                MyCollectionFragment myCollectionFragment = new MyCollectionFragment();
                AppUtil.replaceFrament_NoAnimation(
                        R.id.activity_me_setting_framelayout,
                        getSupportFragmentManager(), myCollectionFragment, false);

                break;
            case 2:

                SigneCalendarFragment signedCalendarFragment = SigneCalendarFragment
                        .instance();
                AppUtil.replaceFrament_NoAnimation(
                        R.id.activity_me_setting_framelayout,
                        getSupportFragmentManager(), signedCalendarFragment,
                        false);

                break;
            case 3:
                // The property shop is added under the tag "property_shop" rather than replaced,
                // because onBackPressed finds it by that tag.
                AppUtil.addFramentWithTag(R.id.activity_me_setting_framelayout, getSupportFragmentManager(),
                        PropertyShopFragment.newInstance(), false, "property_shop");
                break;
            case 4:
                AppUtil.replaceFrament_NoAnimation(
                        R.id.activity_me_setting_framelayout,
                        getSupportFragmentManager(),
                        HelpCenterFragment.newInstance(), false);
                PingBackUtil.JsonToString(
                        new PingBackBean("011100011", "", "01110", ""), this);
                break;
            case 6:
                AppUtil.replaceFrament_NoAnimation(
                        R.id.activity_me_setting_framelayout,
                        getSupportFragmentManager(),
                        FeedBackFragment.newInstance(false), false);
                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit also skips the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_title:
                if (AppUtil.back(getSupportFragmentManager())) {
                    // The soft keyboard is hidden only when a view has focus, before the activity
                    // closes.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    finish();
                }
                break;
        }
    }

    public static void invoke(Context context, int toIndexView) {
        Intent intent = new Intent(context, MeHandleFragmentActivity.class);
        intent.putExtra("toIndexView", toIndexView);
        context.startActivity(intent);
    }

    /**
     * The argument is used as a string resource id. The resolved text is posted through
     * ToastMessageHandler rather than shown directly, so this may be called from off the main
     * thread.
     */
    public void showTipMessage(int nCount) {
        String mTipString = getResources().getString(nCount);
        Message message = Message.obtain();
        message.obj = mTipString;
        handler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        // While the property shop fragment exists, back never closes the activity here; the
        // fragment's back dialog decides.
        if(getSupportFragmentManager().findFragmentByTag("property_shop")!=null){
            ((PropertyShopFragment)getSupportFragmentManager().findFragmentByTag("property_shop")).showBackDialog();
        }else{
            if (AppUtil.back(getSupportFragmentManager())) {
                finish();
            }
        }
    }

    @Override
    public void onThemeChanged(boolean nightMode) {
        VivaApplication.config.setNightMode(nightMode);
        // Passes 4, the same value that showPage maps to the help-center page.
        restartSelf(4);
    }
}
