/*
 * Robolectric tests that buttons on the article, gallery, comic picture, daily card and me screens
 * are shown, sized, clickable and reachable by a finger. Some tests also check that a button's
 * drawn colour changes when its state does. assertTappable makes the per-view checks: it sends a
 * down event at the view's centre through the window's decor view and reads isPressed. colour
 * returns the fill of the drawable's current GradientDrawable and fails if there is none or it is
 * fully transparent. The me-tab test signs in through the calendar and waits for the user's gold
 * on the content server to rise before expecting the sign button's colour to change.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.StartApp;
import viva.reader.app.VivaApplication;
import viva.reader.home.Home;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;
import viva.reader.tasks.GetDailySignatureTask;
import viva.reader.util.AppUtil;

/** The buttons of the reading screens, the daily card and the "me" tab draw a shape of their own and can be tapped. */
@RunWith(RobolectricTestRunner.class)
public class ControlsShowTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void aScreensTitleBarShowsBelowTheStatusBar() throws Exception {
        // Runs before the home and channel screens are built.
        StartApp.statusBar();
        // the channel page, opened by a channel item of the home feed (action 108)
        InterestPageFragmentActivity home = Home.open();
        // 108 is the channel item's action, as the comment above says, and the next started
        // activity is the channel screen.
        InterestActivity.invoke(home, 1002, 1, PhoneLogin.visitor(), 108, "1002");
        InterestActivity channel = Robolectric.buildActivity(InterestActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The assertion requires this height to be positive, so a status bar of zero height cannot
        // pass.
        int bar = channel.getTintManager().getStatusBarTintView().getHeight();
        int[] at = new int[2];
        // getLocationInWindow fills at with x, then y; at[1] is the title bar's top edge.
        channel.findViewById(R.id.fragment_brand_top).getLocationInWindow(at);
        // The title bar's top must not be above the bottom of the status bar.
        assertTrue("the title bar lies under the status bar", bar > 0 && at[1] >= bar);
    }

    @Test
    public void theArticleBarShowsItsButtonsAndCollectingChangesTheCollectLook() throws Exception {
        PhoneLogin.login("13800000121");
        ArticleActivity article = Reading.openArticle("1001");
        Reading.pageLoaded(article, "1001", "城市清晨", 0);
        // Checks the back, collect, comment, share and setting buttons of the article bar.
        assertTappable(article, R.id.menu_back, R.id.menu_collect, R.id.menu_comment, R.id.menu_share, R.id.setting);
        TextView collect = (TextView) article.findViewById(R.id.menu_collect);
        assertEquals("收藏", collect.getText().toString());
        // The collect button's colour before the click; the click must change it to any other
        // value.
        int before = colour(collect.getBackground());
        collect.performClick();
        assertNotEquals(before, colour(collect.getBackground()));
    }

    @Test
    public void theGalleryAndComicBarsShowTheirButtons() throws Exception {
        final PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class,
                Reading.tap(Reading.channelPage(), "2001", PictureActivity.class)).setup().get();
        Replacements.await(() -> "秋天的湖".equals(((TextView) gallery.findViewById(R.id.title)).getText().toString()));
        assertTappable(gallery, R.id.back, R.id.collect, R.id.share);

        Intent page = new Intent(RuntimeEnvironment.getApplication(), ComicPageActivity.class).putExtra("comicId", "3001");
        ComicPageActivity comic = Robolectric.buildActivity(ComicPageActivity.class, page).setup().get();
        final ListView chapters = (ListView) comic.findViewById(R.id.listview);
        // The adapter may still be null early, so it is checked before the count.
        Replacements.await(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 2);
        chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 1);
        ComicPictureActivity pictures = Robolectric.buildActivity(ComicPictureActivity.class,
                Screens.started(ComicPictureActivity.class)).setup().get();
        // Opened from the second chapter, the picture bar shows back, comment, collect, share and
        // download.
        assertTappable(pictures, R.id.back, R.id.comment, R.id.collect, R.id.share, R.id.download);
    }

    @Test
    public void theDailyCardShowsCloseAndShare() throws Exception {
        // The await below shows that this task's result lands in config.dailySignatureData.
        AppUtil.startTask(new GetDailySignatureTask(null));
        Replacements.await(() -> VivaApplication.config.dailySignatureData != null);
        Robolectric.buildActivity(InterestPageFragmentActivity.class).setup();
        // 600 ms of main-looper time let the home screen start DayLabelActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DayLabelActivity card = Robolectric.buildActivity(DayLabelActivity.class, Screens.started(DayLabelActivity.class))
                .setup().get();
        // the first time, a guide of two pages lies over the card until tapped away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two taps on the decor view clear the two guide pages that lie over the card.
        Screens.tap(card.getWindow().getDecorView());
        Screens.tap(card.getWindow().getDecorView());
        assertTappable(card, R.id.iv_share_btn, R.id.iv_close_btn);
        card.findViewById(R.id.iv_close_btn).performClick();
        // The close button gets two seconds of looper time before the card must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(card.isFinishing());
    }

    @Test
    public void theMeTabShowsSignThemeAndMeWithTheirStatesAndItsDots() throws Exception {
        final int uid = PhoneLogin.login("13800000122");
        MeActivityMe me = MeTab.open();
        assertTappable(me, R.id.me_layout_sign, R.id.me_layout_changeThem, R.id.me_layout_me);
        // colour is called here only for its assertions: both dots must draw a visible
        // GradientDrawable, and the values are not used.
        colour(((ImageView) me.findViewById(R.id.me_layout_sign_new)).getDrawable());
        colour(((ImageView) me.findViewById(R.id.me_fragment_have_new_message)).getDrawable());
        ImageView theme = (ImageView) me.findViewById(R.id.me_layout_changeThem);
        // The theme button's colour before the click; switching the theme must change it.
        int day = colour(theme.getDrawable());
        theme.performClick();
        assertNotEquals(day, colour(theme.getDrawable()));

        // once signed in today (on the calendar the sign button opens), the sign button looks signed
        final int unsigned = colour(((ImageView) me.findViewById(R.id.me_layout_sign)).getDrawable());
        // Gold before signing in, so a rise on the server shows the sign-in was taken.
        int gold = Replacements.content.getGold(uid);
        me.findViewById(R.id.me_layout_sign).performClick();
        final MeHandleFragmentActivity page = Robolectric.buildActivity(MeHandleFragmentActivity.class,
                Screens.started(MeHandleFragmentActivity.class)).setup().get();
        Replacements.await(() -> signCell(page) != null);
        signCell(page).performClick();
        Replacements.await(() -> Replacements.content.getGold(uid) > gold);
        // The me tab is opened again before its sign button is read.
        final ImageView sign = (ImageView) MeTab.open().findViewById(R.id.me_layout_sign);
        // This wait ends once the sign button's colour differs from its unsigned one.
        Replacements.await(() -> colour(sign.getDrawable()) != unsigned);
    }

    /** The calendar's cell that offers today's sign-in, or null while there is none. */
    private static View signCell(Activity page) {
        GridView grid = (GridView) page.findViewById(R.id.sigen_gridview_center);
        // A missing grid or adapter ends the loop, and the method returns null so the caller keeps
        // waiting.
        for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView label = (TextView) cell.findViewById(R.id.center_gridview_sign);
            // Only a visible label reading 签到 marks the cell that offers today's sign-in.
            if (label.getVisibility() == View.VISIBLE && "签到".equals(label.getText().toString())) {
                return cell;
            }
        }
        return null;
    }

    /** Each view is shown, laid out with a size, draws a visible shape or its word and takes a finger on its middle. */
    private static void assertTappable(Activity activity, int... ids) {
        // Idling first lets pending layout run, so widths, heights and positions are set.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            View view = activity.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            assertTrue(name + " shown", view.isShown());
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " has no tap handler", view.hasOnClickListeners());
            // An ImageView is judged by its image and any other view by its background; colour
            // fails if that draws no visible GradientDrawable.
            colour(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground());
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            // The centre in window coordinates: a view at (40, 100) measuring 80 by 60 gives (80,
            // 130).
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            View window = activity.getWindow().getDecorView();
            // The event goes through the decor view, not to the view itself, so a view lying on
            // top would take the touch and this view would not become pressed.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // 200 ms of looper time give a pressed state that is set after a delay time to appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            boolean pressed = view.isPressed();
            // CANCEL ends the gesture without a click, so no tap handler runs during the check.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_CANCEL, x, y, 0));
            assertTrue(name + " is covered: a finger on it lands elsewhere", pressed);
        }
    }

    /** The colour the drawable paints now; fails if it paints nothing. */
    private static int colour(Drawable drawable) {
        assertNotNull("draws nothing", drawable);
        // getCurrent gives the drawable for the present state when the drawable is a selector; a
        // plain drawable returns itself.
        Drawable current = drawable.getCurrent();
        assertTrue("draws nothing", current instanceof GradientDrawable);
        // The default colour of the fill's ColorStateList is taken as the colour painted now.
        int colour = ((GradientDrawable) current).getColor().getDefaultColor();
        // A colour with alpha 0 counts as drawing nothing.
        assertTrue("draws nothing", Color.alpha(colour) > 0);
        return colour;
    }
}
