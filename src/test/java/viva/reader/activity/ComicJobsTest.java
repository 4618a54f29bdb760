/*
 * Robolectric tests that follow a comic from the list to its page, to a chapter's pictures, and
 * back to the page. The first test builds the list screen for group 1 and clicks a row, which
 * starts the comic page. It then clicks a chapter, which starts the picture screen, and returns to
 * the page, whose read button must now resume that chapter. Replacements.start runs once before
 * the class, and each step that depends on loaded data waits on it with Replacements.await instead
 * of reading views at once. A second test checks that tearing down the list screen does not kill
 * the process.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.Screens;

/** The comic list, a comic's page with its chapters, and a chapter's pictures. */
@RunWith(RobolectricTestRunner.class)
public class ComicJobsTest {

    /**
     * Runs once for the whole class, so both tests share the same replacement servers and whatever
     * state earlier steps leave on them.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void aComicFromTheListIsReadChapterByChapterAndRemembersWhereTheReaderWas() throws Exception {
        // the comic template's left button opens the list of group 1
        Intent group = new Intent(RuntimeEnvironment.getApplication(), ComicListActivity.class).putExtra("group", 1);
        ComicListActivity comics = Robolectric.buildActivity(ComicListActivity.class, group).setup().get();
        // The title comes from the group extra on the intent, before any list data is read.
        assertEquals("少年原创漫画", ((TextView) comics.findViewById(R.id.activity_comic_title)).getText().toString());
        final ListView list = comics.listView;
        // Rows 1 and 2 are read below, so the adapter must hold at least three before getView is
        // called.
        Replacements.await(() -> list.getAdapter().getCount() >= 3);
        assertTrue(Screens.contains(list.getAdapter().getView(1, null, list), "猫的一天"));
        assertTrue(Screens.contains(list.getAdapter().getView(2, null, list), "小航"));
        // The count is taken before the tap, so the later await needs only a rise, whatever number
        // earlier steps left behind.
        int reads = Reading.readReports("3001");
        // Clicking the row checked above to show 猫的一天 is what starts ComicPageActivity;
        // Screens.started hands back that intent.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = Screens.started(ComicPageActivity.class);
        assertEquals("3001", page.getStringExtra("comicId"));
        Replacements.await(() -> Reading.readReports("3001") > reads);

        // The controller is kept, not just the activity, because the same page is paused and
        // resumed later to reach its continue-reading state.
        ActivityController<ComicPageActivity> controller = Robolectric.buildActivity(ComicPageActivity.class, page).setup();
        final ComicPageActivity comic = controller.get();
        final TextView title = (TextView) comic.findViewById(R.id.view_item_comic_title);
        // The title fills in only after the page's data arrives, so author, button and chapters
        // are read after this wait.
        Replacements.await(() -> "猫的一天".equals(title.getText().toString()));
        assertEquals("阿橘", ((TextView) comic.findViewById(R.id.view_item_comic_author)).getText().toString());
        TextView read = (TextView) comic.findViewById(R.id.view_item_comic_btn_read);
        // Before any chapter is opened, the read button offers 开始阅读.
        assertEquals("开始阅读", read.getText().toString());
        ListView chapters = (ListView) comic.findViewById(R.id.listview);
        // Two chapters are listed, and row 1, the second one, is clicked next.
        assertEquals(2, chapters.getAdapter().getCount());

        // the second chapter, picture by picture
        chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 1);
        Intent chapter = Screens.started(ComicPictureActivity.class);
        // The picture screen receives the id of the chapter that was clicked.
        assertEquals("30012", chapter.getStringExtra("id"));
        final ComicPictureActivity pictures = Robolectric.buildActivity(ComicPictureActivity.class, chapter).setup().get();
        final TextView index = (TextView) pictures.findViewById(R.id.page_index);
        // The index reads 1 / 2 once the chapter's two pictures are known, showing the first of
        // them.
        Replacements.await(() -> "1 / 2".equals(index.getText().toString()));
        assertEquals("第2话", ((TextView) pictures.findViewById(R.id.title)).getText().toString());

        // back on the comic page, reading goes on where it stopped
        controller.pause().resume();
        assertEquals("继续阅读", read.getText().toString());
        read.performClick();
        // The button now reopens the chapter last read, not the first one.
        assertEquals("30012", Screens.started(ComicPictureActivity.class).getStringExtra("id"));

        // a comic that no longer exists shows the load failure
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), ComicPageActivity.class).putExtra("comicId", "3999");
        final ComicPageActivity missing = Robolectric.buildActivity(ComicPageActivity.class, gone).setup().get();
        // For this comic id the page shows discover_net_error_layout instead of its content.
        Replacements.await(() -> missing.findViewById(R.id.discover_net_error_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingTheComicListKeepsTheAppRunning() throws Exception {
        Intent group = new Intent(RuntimeEnvironment.getApplication(), ComicListActivity.class).putExtra("group", 2);
        ActivityController<ComicListActivity> comics = Robolectric.buildActivity(ComicListActivity.class, group).setup();
        // The full teardown order, run on a list that finished setup.
        comics.pause().stop().destroy();
        // ShadowProcess records a kill of this pid, which must not happen.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
