/*
 * Covers my record sets end to end under Robolectric against shared servers. The tests create a
 * set from the list's more menu and add my created articles to sets, from the add screen and from
 * the swipe menu of my article list. They also delete an article, accept the agreement shown
 * before my articles, and check an add answered after the screen was stopped. Each test starts as
 * a new visitor and, where needed, applies for writing authority and posts an article through the
 * editor page before any screen is built. row, menuItem and positionOf find list rows, swipe-menu
 * items and list positions from the text a row shows.
 */
package viva.reader.recordset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.Screens;
import viva.reader.network.HttpHelper;
import viva.reader.recordset.bean.AlbumSet;

/** My record sets: list, create, add an article, my created articles and their menu. */
@RunWith(RobolectricTestRunner.class)
public class RecordSetListActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * Creates a set through the list's dialog, including its two refusals, fills it with my
     * article from the add screen, and reads that article in the new set.
     */
    @Test
    public void aNewSetIsCreatedAndFilledWithMyArticle() throws Exception {
        int uid = RecordSetSteps.visitor();
        // the authority to write record sets, applied for as 申请权限 does
        new HttpHelper().submitAuth("count=5&reason=写文集");
        // The article is posted through the editor page URL for this uid before any screen opens,
        // so the list's article count can already read one.
        final String articleId = RecordSetSteps.writeInEditorPage(HttpHelper.URL_GET_CREATE_ARTICLE_URL + uid, "山间小记", "清晨的山路");

        RecordSetListActivity.invoke(RecordSetSteps.host());
        final RecordSetListActivity list = Robolectric.buildActivity(RecordSetListActivity.class,
                RecordSetSteps.started(RecordSetListActivity.class)).setup().get();
        final TextView articles = (TextView) list.findViewById(R.id.tv_article);
        // 文章(1) counts the single article written above; waiting for it means the list has loaded
        // from the server.
        Replacements.await(() -> "文章(1)".equals(articles.getText().toString()));

        list.findViewById(R.id.layout_more).performClick();
        // The more button opens a popup window whose add-album entry opens the create dialog,
        // shown once the main looper is idled.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_add_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog create = ShadowDialog.getLatestDialog();
        // a set needs a name: confirming with none only asks for one
        int creates = Replacements.content.getRequests("createAlbumSet").size();
        create.findViewById(R.id.dialog_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入文集名称", ShadowToast.getTextOfLatestToast());
        // An empty name sends no createAlbumSet request.
        assertEquals(creates, Replacements.content.getRequests("createAlbumSet").size());
        // a mark in the name is refused, and the toast says what a name may hold
        ((EditText) create.findViewById(R.id.et_input_album_set_name)).setText("山野!");
        create.findViewById(R.id.dialog_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文集名称只能包含中文、字母、数字和下划线", ShadowToast.getTextOfLatestToast());
        // The refused name sends no request either, so the count is unchanged.
        assertEquals(creates, Replacements.content.getRequests("createAlbumSet").size());
        ((EditText) create.findViewById(R.id.et_input_album_set_name)).setText("山野");
        // A name of Chinese characters alone is accepted and sent; the success toast comes only
        // after the server answers, hence the wait.
        create.findViewById(R.id.dialog_right_button).performClick();
        Replacements.await(() -> "创建文集成功".equals(ShadowToast.getTextOfLatestToast()));

        // the new set opens for adding articles: my created ones are listed and one is chosen
        Intent adding = RecordSetSteps.started(RecordSetAddArticleActivity.class);
        // The set just created arrives in the add screen's start intent under "record", so its id
        // can be checked on the server later.
        final AlbumSet set = (AlbumSet) adding.getSerializableExtra("record");
        final RecordSetAddArticleActivity add = Robolectric.buildActivity(RecordSetAddArticleActivity.class, adding).setup().get();
        // The my-article tab loads my created articles from the server.
        add.findViewById(R.id.layout_my_article).performClick();
        Replacements.await(() -> Screens.withText(add.getWindow().getDecorView(), "山间小记") != null);
        // Clicking the row selects the article, and the add button then counts the selection as
        // 添加(1).
        row(Screens.withText(add.getWindow().getDecorView(), "山间小记")).performClick();
        TextView addButton = (TextView) add.findViewById(R.id.record_mycreated_add);
        assertEquals("添加(1)", addButton.getText().toString());
        addButton.performClick();
        // The add screen finishes at once, before the server answers; the waits below check that
        // the server's set holds exactly this article.
        assertTrue(add.isFinishing());
        Replacements.await(() -> Replacements.content.getAlbumArticles(set.getId()).equals(Collections.singletonList(articleId)));
        Replacements.await(() -> "已添加到文集".equals(ShadowToast.getTextOfLatestToast()));

        // the list shows the set, its name whole below its cover; opening it reads it
        Replacements.await(() -> Screens.withText(list.getWindow().getDecorView(), "山野") != null);
        TextView name = Screens.withText(list.getWindow().getDecorView(), "山野");
        Rect shown = new Rect();
        // getLocalVisibleRect is true when any part of the view shows, so the visible height is
        // compared with the full height to catch a partly shown name.
        assertTrue("the name is cut off", name.getLocalVisibleRect(shown) && shown.height() == name.getHeight());
        // Clicking the set's item layout starts the reader with the set id in the "id" extra.
        RecordSetSteps.up(Screens.withText(list.getWindow().getDecorView(), "山野"),
                viva.reader.recordset.widget.RecordSetItemLayout.class).performClick();
        Intent read = RecordSetSteps.started(RecordSetActivity.class);
        assertEquals(set.getId(), read.getStringExtra("id"));
        // my article reads in the set with its title (also the share subject) and its text
        final RecordSetActivity reader = Robolectric.buildActivity(RecordSetActivity.class, read).setup().get();
        // The reader's list comes from the server, and the set's single article gets a single web
        // view.
        Replacements.await(() -> reader.recordSetList != null && RecordSetActivityTest.pages(reader).size() == 1);
        assertEquals("山间小记", reader.recordSetList.get(0).getTitle());
        // The page text is fetched from the URL the web view loaded and must carry both the title
        // and the body.
        String page = new Scanner(new URL(shadowOf(RecordSetActivityTest.pages(reader).get(0)).getLastLoadedUrl()).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        assertTrue(page, page.contains("山间小记") && page.contains("清晨的山路"));
    }

    /**
     * Adds my article to a set chosen in the swipe menu's dialog, checks the set's count in the
     * list beneath, then deletes the article.
     */
    @Test
    public void myArticleIsAddedToAChosenSetFromItsMenuAndDeleted() throws Exception {
        int uid = RecordSetSteps.visitor();
        // the authority to write record sets, applied for as 申请权限 does
        new HttpHelper().submitAuth("count=5&reason=写文集");
        final String articleId = RecordSetSteps.writeInEditorPage(HttpHelper.URL_GET_CREATE_ARTICLE_URL + uid, "河边散步", "傍晚");
        // The set is created directly through HttpHelper, without the create dialog; getData()
        // gives the created set with its id.
        final AlbumSet set = new HttpHelper().createAlbumSet("随笔").getData();
        // my sets' list, from which my articles are opened, stays underneath
        RecordSetListActivity.invoke(RecordSetSteps.host());
        final RecordSetListActivity list = Robolectric.buildActivity(RecordSetListActivity.class,
                RecordSetSteps.started(RecordSetListActivity.class)).setup().get();
        Replacements.await(() -> Screens.withText(list.getWindow().getDecorView(), "随笔") != null);

        // My created articles open on top of the list, which stays alive so its count can be
        // checked after the add.
        UserCreateArticleListActivity.invoke(RecordSetSteps.host(), null, 1);
        final UserCreateArticleListActivity mine = Robolectric.buildActivity(UserCreateArticleListActivity.class,
                RecordSetSteps.started(UserCreateArticleListActivity.class)).setup().get();
        Replacements.await(() -> Screens.withText(mine.listView, "河边散步") != null);

        // menu item 0: add to a set; confirming with no set chosen only closes the dialog
        menuItem(mine, "河边散步", 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog choose = ShadowDialog.getLatestDialog();
        final ListView sets = (ListView) choose.findViewById(R.id.list_view);
        // The dialog loads my sets from the server; waiting for rows keeps the confirm below from
        // being pressed on an empty list.
        Replacements.await(() -> sets.getAdapter().getCount() > 0);
        int adds = Replacements.content.getRequests("addArticleToAlbumSet").size();
        choose.findViewById(R.id.dialog_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no set chosen, confirming only closes the dialog and sends no addArticleToAlbumSet
        // request.
        assertFalse(choose.isShowing());
        assertEquals(adds, Replacements.content.getRequests("addArticleToAlbumSet").size());

        // The menu is opened again for a second dialog, this time with a set chosen.
        menuItem(mine, "河边散步", 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog chooseAgain = ShadowDialog.getLatestDialog();
        final ListView setsAgain = (ListView) chooseAgain.findViewById(R.id.list_view);
        Replacements.await(() -> Screens.withText(setsAgain, "随笔") != null);
        int at = positionOf(setsAgain, "随笔");
        // performItemClick takes the child view, and ListView children are only the rows on
        // screen. With first visible position 0 and 随笔 at position 2, the child is getChildAt(2),
        // and position and id are both passed as 2.
        setsAgain.performItemClick(setsAgain.getChildAt(at - setsAgain.getFirstVisiblePosition()), at, at);
        chooseAgain.findViewById(R.id.dialog_right_button).performClick();
        // The server's set then holds exactly this one article.
        Replacements.await(() -> Replacements.content.getAlbumArticles(set.getId()).equals(Arrays.asList(articleId)));
        Replacements.await(() -> "已添加到文集".equals(ShadowToast.getTextOfLatestToast()));
        // the list underneath counts the article in the set
        Replacements.await(() -> "1".equals(((TextView) RecordSetSteps.up(Screens.withText(list.getWindow().getDecorView(), "随笔"),
                viva.reader.recordset.widget.RecordSetItemLayout.class).findViewById(R.id.tv_number)).getText().toString()));

        // menu item 2: delete, after confirming
        menuItem(mine, "河边散步", 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog's right button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        Replacements.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The open list drops the row once the delete succeeds.
        Replacements.await(() -> Screens.withText(mine.listView, "河边散步") == null);
        // the server no longer lists it
        UserCreateArticleListActivity.invoke(RecordSetSteps.host(), null, 1);
        final UserCreateArticleListActivity again = Robolectric.buildActivity(UserCreateArticleListActivity.class,
                RecordSetSteps.started(UserCreateArticleListActivity.class)).setup().get();
        // A newly built screen loads from the server; its empty text means no articles came back
        // at all.
        Replacements.await(() -> Screens.withText(again.getWindow().getDecorView(), "您还没有发表过文章") != null);
        assertNull(Screens.withText(again.listView, "河边散步"));
    }

    /**
     * An add confirmed just before the screen is stopped must still complete and take its dialog
     * away.
     */
    @Test
    public void anAddAnsweredAfterTheUserLeftTheAppClosesItsDialog() throws Exception {
        int uid = RecordSetSteps.visitor();
        new HttpHelper().submitAuth("count=5&reason=写文集");
        final String articleId = RecordSetSteps.writeInEditorPage(HttpHelper.URL_GET_CREATE_ARTICLE_URL + uid, "湖边晨跑", "清早");
        final AlbumSet set = new HttpHelper().createAlbumSet("晨记").getData();
        UserCreateArticleListActivity.invoke(RecordSetSteps.host(), null, 1);
        // The controller is kept so the screen can be paused, stopped and destroyed by hand.
        ActivityController<UserCreateArticleListActivity> screen = Robolectric.buildActivity(UserCreateArticleListActivity.class,
                RecordSetSteps.started(UserCreateArticleListActivity.class)).setup();
        final UserCreateArticleListActivity mine = screen.get();
        Replacements.await(() -> Screens.withText(mine.listView, "湖边晨跑") != null);

        menuItem(mine, "湖边晨跑", 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog choose = ShadowDialog.getLatestDialog();
        final ListView sets = (ListView) choose.findViewById(R.id.list_view);
        Replacements.await(() -> Screens.withText(sets, "晨记") != null);
        int at = positionOf(sets, "晨记");
        sets.performItemClick(sets.getChildAt(at - sets.getFirstVisiblePosition()), at, at);
        choose.findViewById(R.id.dialog_right_button).performClick();
        // the user sends the app to the background before the answer comes
        screen.pause().saveInstanceState(new Bundle()).stop();
        Replacements.await(() -> "已添加到文集".equals(ShadowToast.getTextOfLatestToast()));
        // Runs what the answer posted before the dialog and fragment checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(articleId), Replacements.content.getAlbumArticles(set.getId()));
        assertFalse(choose.isShowing());
        // the dialog also leaves the screen's fragments; a plain dismiss threw once the state was saved
        assertNull(mine.getSupportFragmentManager().findFragmentByTag("alert"));
        // Ends the screen's life so it does not outlive this test.
        screen.destroy();
    }

    /**
     * The user agreement is asked for once, accepted and reported to the server, and then not
     * asked for again.
     */
    @Test
    public void theAgreementOnceAcceptedIsKeptAndReported() throws Exception {
        RecordSetSteps.visitor();
        RecordSetListActivity.invoke(RecordSetSteps.host());
        ActivityController<RecordSetListActivity> screen = Robolectric.buildActivity(RecordSetListActivity.class,
                RecordSetSteps.started(RecordSetListActivity.class)).setup();
        final RecordSetListActivity list = screen.get();
        // recordSetList is set once the list has loaded from the server.
        Replacements.await(() -> list.recordSetList != null);

        // 文章 asks for the agreement first; accepting it goes on to my articles and tells the server
        int reports = Replacements.content.getRequests("reportUserAgreementRead").size();
        // Tapping 文章 before the agreement has been accepted opens the agreement dialog rather than
        // my articles.
        list.findViewById(R.id.layout_my_article).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Accepting starts my articles and sends a reportUserAgreementRead request, counted
        // against the earlier figure because the server is shared.
        agreement.findViewById(R.id.dialog_right_button).performClick();
        assertNotNull(RecordSetSteps.started(UserCreateArticleListActivity.class));
        Replacements.await(() -> Replacements.content.getRequests("reportUserAgreementRead").size() > reports);

        // the next time it is not asked again
        list.findViewById(R.id.layout_my_article).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that no new dialog appeared: the latest dialog is still the one
        // accepted above.
        assertSame(agreement, ShadowDialog.getLatestDialog());
        assertNotNull(RecordSetSteps.started(UserCreateArticleListActivity.class));
        // the list leaves the app's event bus, which the next test's list shares
        screen.destroy();
    }

    /** The list row holding the view. */
    private static View row(View inRow) {
        // Climbs from the given view until its parent is the list, returning the list's direct
        // child. The view must lie inside an AbsListView, or the climb runs past the root.
        View current = inRow;
        while (!(current.getParent() instanceof AbsListView)) {
            current = (View) current.getParent();
        }
        return current;
    }

    /** Item index of the swipe menu of the row that shows title. */
    private static View menuItem(UserCreateArticleListActivity activity, String title, int index) {
        // The row's second child is taken as its swipe menu, whose children are the items in
        // order: the tests use index 0 to add to a set and index 2 to delete.
        View row = row(Screens.withText(activity.listView, title));
        View menu = ((android.view.ViewGroup) row).getChildAt(1);
        assertNotNull(menu);
        return ((android.view.ViewGroup) menu).getChildAt(index);
    }

    private static int positionOf(ListView list, String text) {
        // getPositionForView needs the list's own child, hence the climb to the row; it returns
        // the adapter position, which differs from the child index once the list has scrolled.
        View item = row(Screens.withText(list, text));
        return list.getPositionForView(item);
    }
}
