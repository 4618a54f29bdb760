/*
 * Each test builds a fresh settings activity and clicks one of its rows. It then checks the page
 * that appears inside that same activity. The help center shows two tabs and a pager, and the
 * about page shows the version and opens the web link. The QQ group and phone rows copy their
 * values to the clipboard. Each test first waits for a view of the opened page to exist, since the
 * page's views need not be there right after the click.
 */
package viva.reader.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnorix.activity.AdDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.SettingActivity;
import viva.reader.app.VivaApplication;
import viva.reader.mine.Screens;

/** Help center, about and customer service, opened from the settings list. */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutCallCenterTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * Returns the settings activity rather than the page, because the opened page's views are
     * looked up through it.
     */
    private static SettingActivity open(int row) {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        return settings;
    }

    @Test
    public void theHelpCenterShowsItsTwoGuidesAsTabs() throws Exception {
        final SettingActivity settings = open(R.id.setting_help);
        Replacements.await(() -> settings.findViewById(R.id.help_center_tags) != null);
        RadioGroup tabs = (RadioGroup) settings.findViewById(R.id.help_center_tags);
        ViewPager pages = (ViewPager) settings.findViewById(R.id.help_center_container);
        assertEquals(2, tabs.getChildCount());
        assertNotNull(Screens.withText(settings.getWindow().getDecorView(), "帮助中心"));
        assertNotNull(Screens.withText(tabs, "新功能介绍"));
        // Clicking the second tab moves the pager to item 1, so tab order and page order match.
        Screens.withText(tabs, "使用指南").performClick();
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebSite() throws Exception {
        final SettingActivity settings = open(R.id.setting_about);
        Replacements.await(() -> settings.findViewById(R.id.app_version) != null);
        // The version label is the text 版本号： followed by the application's version field.
        assertEquals("版本号：" + VivaApplication.sVersion, Screens.text(settings, R.id.app_version));
        Screens.startedNames();
        settings.findViewById(R.id.rl_app_web).performClick();
        // The website row starts an AdDetailActivity.
        assertNotNull(Screens.started(AdDetailActivity.class));
    }

    @Test
    public void customerServiceCopiesTheQqGroupAndSaysWhenQqIsMissing() throws Exception {
        final SettingActivity settings = open(R.id.setting_call_center);
        Replacements.await(() -> settings.findViewById(R.id.rl_with_qq) != null);
        settings.findViewById(R.id.rl_with_qq).performClick();
        ClipboardManager clip = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The QQ row copies the group number to the clipboard before any dialog appears.
        assertEquals("12345678", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The dialog can come after the click, so the test waits until it exists and has its right
        // button.
        Replacements.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right) != null);
        assertEquals("QQ群号复制成功，现在去加入？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text1)).getText().toString());
        // The right button tries to open QQ; no QQ package is installed in the test environment,
        // so the toast reports the app as missing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装此应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhoneRowsCopyTheCustomerServiceNumberShownBesideThem() throws Exception {
        final SettingActivity about = open(R.id.setting_about);
        Replacements.await(() -> about.findViewById(R.id.ll_call_phone) != null);
        // The about page's phone row shows the customer service number.
        assertNotNull(Screens.withText(about.findViewById(R.id.ll_call_phone), "010-12345678"));
        about.findViewById(R.id.ll_call_phone).performClick();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("010-12345678", clip.getPrimaryClip().getItemAt(0).getText().toString());

        final SettingActivity service = open(R.id.setting_call_center);
        Replacements.await(() -> service.findViewById(R.id.iv_phone_icon) != null);
        assertNotNull(Screens.withText(service.getWindow().getDecorView(), "010-12345678"));
        // Clearing the clipboard first proves that the service page's icon copied the number,
        // rather than the about page's earlier copy still being there.
        clip.setPrimaryClip(ClipData.newPlainText("", ""));
        service.findViewById(R.id.iv_phone_icon).performClick();
        assertEquals("010-12345678", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also shows a toast confirming it.
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
