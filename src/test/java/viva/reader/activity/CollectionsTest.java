/*
 * The first test collects article 1001 from its reading screen and waits until the content server
 * lists it for the user and the local collect table is empty again; uncollecting leaves a local
 * uncollect record and the server drops the article. An article whose author is the logged-in user
 * can't be collected. The second test checks that a collect made in the picture viewer stays local
 * until the "my collections" page syncs it, that the page then lists both pieces, and that a row
 * opens the article marked as collected. Replacements.await bridges every step that depends on a
 * server round trip.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.db.DAOFactory;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.widget.CollectMenu;

/** Collecting pieces and syncing them with the server, and the "my collections" page. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    // ---------------------------------------------------------------- 13 collect and sync

    @Test
    public void aCollectedArticleIsSyncedToTheServerAndAnUncollectIsRemembered() throws Exception {
        final int uid = PhoneLogin.login("13800000013");
        final Context app = RuntimeEnvironment.getApplication();
        ArticleActivity article = Reading.openArticle("1001");
        // The last argument is the article's author uid; 0 is no one's, so the collect is allowed.
        Reading.pageLoaded(article, "1001", "城市清晨", 0);
        CollectMenu collect = (CollectMenu) article.findViewById(R.id.menu_collect);

        collect.performClick();
        // The toast and the menu's state change at once on the click; only the server upload is
        // awaited below.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isCollected());
        // the local record goes up to the server and is cleared once the server took it
        Replacements.await(() -> Replacements.content.getCollects(uid).contains("1001")
                && DAOFactory.getCollectDAO().getCollect(app, null).isEmpty());

        collect.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(collect.isCollected());
        // The uncollect is kept locally so the server can be told to drop the article.
        assertTrue(DAOFactory.getUnCollectDAO().selectUnCollect("1001"));
        Replacements.await(() -> !Replacements.content.getCollects(uid).contains("1001"));

        // one's own article can't be collected
        ArticleActivity own = Reading.openArticle("1002");
        // Passing the logged-in uid as author makes this the user's own article.
        Reading.pageLoaded(own, "1002", "一杯咖啡的旅程", uid);
        CollectMenu ownCollect = (CollectMenu) own.findViewById(R.id.menu_collect);
        ownCollect.performClick();
        assertEquals("自己的文章不可收藏哦", ShadowToast.getTextOfLatestToast());
        assertFalse(ownCollect.isCollected());
    }

    // ---------------------------------------------------------------- 14 my collections

    @Test
    public void myCollectionsSyncWhatWasCollectedHereAndOpenIt() throws Exception {
        final int uid = PhoneLogin.login("13800000014");
        final Context app = RuntimeEnvironment.getApplication();
        ArticleActivity article = Reading.openArticle("1001");
        Reading.pageLoaded(article, "1001", "城市清晨", 0);
        article.findViewById(R.id.menu_collect).performClick();
        // Both conditions are needed: the server has the article and the local table was emptied
        // after the upload, so the next check counts only the picture.
        Replacements.await(() -> Replacements.content.getCollects(uid).contains("1001")
                && DAOFactory.getCollectDAO().getCollect(app, null).isEmpty());

        // the picture viewer keeps its collect locally until the next sync
        final PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class,
                Reading.tap(Reading.channelPage(), "2001", PictureActivity.class)).setup().get();
        // The gallery title only appears after its content is loaded, and the collect button is
        // used after that.
        Replacements.await(() -> "秋天的湖".equals(((TextView) gallery.findViewById(R.id.title)).getText().toString()));
        gallery.findViewById(R.id.collect).performClick();
        // The single local record is the picture's collect, since the article's record was already
        // cleared.
        assertEquals(1, DAOFactory.getCollectDAO().getCollect(app, null).size());
        // The server hasn't received the picture yet; the viewer does not upload on its own.
        assertFalse(Replacements.content.getCollects(uid).contains("2001"));
        // reopened before the sync, it shows the collect it keeps
        final PictureActivity again = Robolectric.buildActivity(PictureActivity.class,
                Reading.tap(Reading.channelPage(), "2001", PictureActivity.class)).setup().get();
        // The second viewer reads its collected state from the local record, as the server doesn't
        // have it yet.
        Replacements.await(() -> ((CollectMenu) again.findViewById(R.id.collect)).isCollected());

        // "my collections", page 1 of the "me" pages
        MeHandleFragmentActivity.invoke(Reading.home(), 1);
        // Page 1 of MeHandleFragmentActivity is "my collections"; it is built from the intent
        // invoke started.
        MeHandleFragmentActivity mine = Robolectric.buildActivity(MeHandleFragmentActivity.class,
                Screens.started(MeHandleFragmentActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的收藏", ((TextView) mine.findViewById(R.id.me_center_title)).getText().toString());
        final ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.listview);
        // Both rows appear only after the page has synced and loaded the list from the server.
        Replacements.await(() -> row(list, "秋天的湖") != null && row(list, "城市清晨") != null);
        // Opening the page uploaded the picture's collect and cleared the local table.
        assertTrue(Replacements.content.getCollects(uid).contains("2001"));
        assertTrue(DAOFactory.getCollectDAO().getCollect(app, null).isEmpty());

        row(list, "城市清晨").performClick();
        Intent open = Screens.started(ArticleActivity.class);
        // The row starts the reading screen for the article's id.
        assertEquals("1001", open.getStringExtra(ArticleActivity.KEY_ARTICLE_ID));
        // the article opens marked as collected
        final CollectMenu collected = (CollectMenu) Robolectric.buildActivity(ArticleActivity.class, open).setup().get()
                .findViewById(R.id.menu_collect);
        // The reopened article shows the collected state once its data has loaded, so the test
        // waits for it.
        Replacements.await(collected::isCollected);
    }

    /** The row of the collections list that shows title; null while there is none. */
    private static View row(ExpandableListView list, String title) {
        // The adapter stays null until the list is filled, so the loop guard returns null until
        // then and the await keeps polling.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // A null convert view makes the adapter build a fresh row, so the check doesn't
                // depend on which rows the list has laid out.
                View row = adapter.getChildView(g, c, false, null, list);
                if (Screens.contains(row, title)) {
                    return row;
                }
            }
        }
        // Null means the title is not in any child row yet.
        return null;
    }
}
