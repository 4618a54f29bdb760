/*
 * Reacts to home-screen tab switches. It restyles the title bar, status bar colour and floating
 * ball for the new tab, resets the player and sends a tab pingback. The tab is identified by the
 * tag of the current tab view, compared with TabHome's static tag constants. Ball visibility is
 * set 50 ms later through TabBallRunnable. Any exception thrown in the handler is caught and
 * ignored.
 */
package viva.reader.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TabHost;

import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.NetHelper;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.ToastUtils;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final TabHome home;

    TabChangeListener(TabHome home) {
        this.home = home;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTabChanged(String tabId) {
        try {
            String viewTag = (String) TabHome.tabHost.getCurrentTabView().getTag();
            // Defaults for the non-home tabs are a text title instead of the logo and the screen's
            // standard status bar colour. The branches below override them.
            home.logoView.setVisibility(View.INVISIBLE);
            home.titleText.setVisibility(View.VISIBLE);
            if (home.statusBar != null) {
                home.statusBar.setStatusBarTintColor(home.statusBarColor);
            }
            // The ball animation stops on every switch and restarts only for the home tab.
            home.ballView.stopAnim();
            if (TabHome.homeTag.equals(viewTag)) {
                home.titleBar.setVisibility(View.VISIBLE);
                home.logoView.setVisibility(View.VISIBLE);
                home.titleText.setVisibility(View.GONE);
                // A logo bitmap held by the home screen takes precedence. Otherwise the bundled
                // logo drawable is shown.
                if (home.logoBitmap != null) {
                    home.logoView.setImageBitmap(home.logoBitmap);
                } else {
                    home.logoView.setImageResource(R.drawable.activity_tab_logo);
                }
                VivaPlayerInstance.onBackInit();
                home.ballView.startAnim();
            } else if (TabHome.magazineTag.equals(viewTag)) {
                home.titleText.setText("杂志");
                home.titleBar.setVisibility(View.VISIBLE);
                VivaPlayerInstance.onBackInit();
                // The magazine broadcast is sent once, because the flag is cleared before sending
                // and later switches to this tab skip it.
                if (VivaApplication.config.getTabIsNeedShow("mag_broadcast_key")) {
                    VivaApplication.config.setTabIsNeedShow("mag_broadcast_key", false);
                    VivaApplication.getInstance().sendMineBroadCast(false,
                            "viva.reader.mag_broadcast_final");
                }
            } else if (TabHome.videoTag.equals(viewTag)) {
                // Shows a toast on each switch to the video tab while the reported network type is
                // mobile.
                if ("mobile".equals(NetHelper.getNetType(home))) {
                    ToastUtils.instance().showTextToast(home, "正在使用移动数据网络");
                }
                home.titleText.setText("视频");
                home.titleBar.setVisibility(View.VISIBLE);
                VivaPlayerInstance.onBackInit();
            } else if (TabHome.communityTag.equals(viewTag)) {
                home.titleText.setText("社区");
                home.titleBar.setVisibility(View.VISIBLE);
                VivaPlayerInstance.onBackInit();
            } else if (TabHome.mineTag.equals(viewTag)) {
                home.titleText.setText("我的");
                // The mine tab hides the title bar entirely and gives the status bar the fixed
                // colour #F7F7F7 instead of the default.
                home.titleBar.setVisibility(View.GONE);
                VivaPlayerInstance.onBackInit();
                if (home.statusBar != null) {
                    home.statusBar.setStatusBarTintColor(
                            Color.parseColor("#F7F7F7"));
                }
            }
            // Ball visibility is applied 50 ms later on the home handler; TabBallRunnable holds
            // the per-tag rule.
            home.handler.postDelayed(new TabBallRunnable(this, viewTag), 50);
            // Only tab index 1 or an index of 5 or more passes, because 0, 2, 3 and 4 are
            // excluded. Only those tabs are saved through saveTabState.
            if ((TabHome.tabHost.getCurrentTab() == 1 || TabHome.tabHost.getCurrentTab() > 2)
                    && TabHome.tabHost.getCurrentTab() != 3 && TabHome.tabHost.getCurrentTab() != 4) {
                VivaApplication.config.saveTabState(TabHome.tabHost.getCurrentTab(), false);
            }

            //到点亮皮肤时不传UA统计数据
            if (!VivaApplication.themeChanged) {
                // Each tagged tab maps to its own pingback id. The mine tab and unknown tags keep
                // the empty id, but a pingback is still sent.
                String portIds = "";
                if (TabHome.homeTag.equals(viewTag)) {
                    portIds = "011550001";
                } else if (TabHome.magazineTag.equals(viewTag)) {
                    // Opening the magazine tab also stores the current time as the tab-magazine
                    // time, which logout resets to 0.
                    SharedPreferencesUtil.setTabMagazineTime(home, System.currentTimeMillis());
                    portIds = "011550002";
                } else if (TabHome.videoTag.equals(viewTag)) {
                    portIds = "011550003";
                } else if (TabHome.communityTag.equals(viewTag)) {
                    // Visiting the community tab clears its red state flag.
                    VivaApplication.config.setCommunityRedState(false);
                    portIds = "011550005";
                }
                PingBackUtil
                        .JsonToString(new PingBackBean(portIds, "", "01155", ""), home);
            } else {
                // When themeChanged is set, this switch sends no pingback and clears the flag, so
                // only this one switch is skipped.
                VivaApplication.themeChanged = false;
            }
        } catch (Exception e) {
        }
    }
}
