package viva.reader.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.BrandActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** Job 26: reading a magazine issue online, with the bookmark that brings the reader back to the page left. */
@RunWith(RobolectricTestRunner.class)
public class VPlayerActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    static VPlayerActivity reader() throws Exception {
        final VPlayerActivity reader = Robolectric.buildActivity(VPlayerActivity.class, Screens.started(VPlayerActivity.class))
                .setup().get();
        Replacements.await(() -> Screens.text(reader, R.id.page_index).length() > 0);
        return reader;
    }

    @Test
    public void anIssueLeftOnAPageReopensThereAfterTheReaderAgrees() throws Exception {
        PhoneLogin.visitor();
        BrandActivity brand = Magazines.openBrand("旅行家");
        Magazines.issueCover(brand).performClick();
        VPlayerActivity reader = reader();
        assertEquals("1 / 3", Screens.text(reader, R.id.page_index));

        ((ViewPager) reader.findViewById(R.id.vplayer_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", Screens.text(reader, R.id.page_index));
        reader.findViewById(R.id.back).performClick();
        assertTrue(reader.isFinishing());

        Magazines.issueCover(brand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) brand.getSupportFragmentManager().findFragmentByTag("alert");
        Dialog dialog = ask.getDialog();
        assertTrue(Screens.contains(dialog.getWindow().getDecorView(), "已下载，是否继续阅读？"));
        dialog.findViewById(R.id.dialog_button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", Screens.text(reader(), R.id.page_index));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        PhoneLogin.visitor();
        Magazines.issueCover(Magazines.openBrand("家居")).performClick();
        VPlayerActivity reader = reader();
        int sent = Replacements.content.getRequests("commitComment").size();
        reader.findViewById(R.id.comment_menu_commit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Replacements.content.getRequests("commitComment").size());
    }

    @Test
    public void anIssueTheServerDoesNotKnowShowsTheRetryPage() throws Exception {
        PhoneLogin.visitor();
        VPlayerActivity.invokeOnline(Magazines.openBrand("家居"), "6999", "", false);
        final VPlayerActivity reader = Robolectric.buildActivity(VPlayerActivity.class, Screens.started(VPlayerActivity.class))
                .setup().get();
        Replacements.await(() -> reader.findViewById(R.id.net_connection_layout).getVisibility() == View.VISIBLE);
        assertEquals("", Screens.text(reader, R.id.page_index));
    }
}
