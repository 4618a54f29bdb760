/*
 * Puts two widgets into a bare activity and runs them there. The expandable list gets one group
 * with one child and has load-more turned on. Its footer must then be attached to the list, and a
 * tap on the footer must call onLoadMore once. The splash view is started and drawn once onto a
 * bitmap canvas.
 */
package viva.reader.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Widgets no screen places today, driven in a plain activity as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    @Test
    public void theExpandableListShowsItsLoadMoreFooterAndATapOnItLoadsMore() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FixExpandableListView list = new FixExpandableListView(screen);
        final List<String> calls = new ArrayList<String>();
        list.setXListViewListener(new FixExpandableListView.FixExandableListViewListener() {
            public void onRefresh(FixExpandableListView view) { }
            public void onLoadMore(FixExpandableListView view) { calls.add("more"); }
        });
        // The same one-entry list serves as the single group and as that group's only child list,
        // so both rows show the same text.
        List<Map<String, String>> groups = Collections.singletonList(Collections.singletonMap("t", "第一期"));
        List<List<Map<String, String>>> children = Collections.singletonList(groups);
        list.setAdapter(new SimpleExpandableListAdapter(screen, groups, android.R.layout.simple_list_item_1,
                new String[]{"t"}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
                new String[]{"t"}, new int[]{android.R.id.text1}));
        // Both the pull-to-load flag and the load-more flag are set before the list is shown.
        list.setPullLoadEnable(true);
        list.setEnableLoadMore(true);
        screen.setContentView(list);
        // Runs the work that the main looper has queued, such as layout, before the footer is
        // checked.
        ShadowLooper.idleMainLooper();

        assertSame(list, list.mFooterView.getParent());
        // The click must reach the listener exactly once, which is why the list of calls must
        // equal a single "more".
        list.mFooterView.performClick();
        assertEquals(Collections.singletonList("more"), calls);
    }

    /**
     * This test makes no assertion, so it passes as long as start and draw throw nothing.
     */
    @Test
    public void theSplashViewDrawsItsFirstFrame() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SplashView splash = new SplashView(screen);
        screen.setContentView(splash);
        ShadowLooper.idleMainLooper();
        splash.start();
        // The drawing goes to a 480 by 800 bitmap canvas that the test never reads.
        splash.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }
}
