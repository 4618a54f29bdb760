/*
 * Drives the article editor under Robolectric against servers started once for the class, acting
 * as the editor's web page. The tests read the web view's last loaded URL and last evaluated
 * script, and answer that script's callback. They also call the ArticleJsHandler registered as
 * "Android" directly, as the page's script would. Each test reaches the editor the way a user
 * does: a new visitor, the list of my created articles, then its add button. openEditor and
 * editorPage wrap that route and the wait for the editor page to load. The main looper is idled
 * after handler calls, so the toasts and finishes they post have run before the asserts.
 */
package viva.reader.recordset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.article.ArticleJsHandler;
import viva.reader.mine.Screens;
import viva.reader.recordset.widget.CustomRecordSetWebview;

/**
 * Writing an article. The editor is a web page: the tests do what the page does (submit
 * its form, answer the app's script calls, call the app's script interface "Android").
 */
@RunWith(RobolectricTestRunner.class)
public class CreateArticleActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any test of the class, so all tests here share what it starts and the
        // server state earlier tests leave behind.
        Replacements.start();
    }

    /** From "my articles", a new article is written in the editor page, published, and listed. */
    @Test
    public void aNewArticleIsPublishedAndListed() throws Exception {
        // The uid of this new visitor is checked later in the editor page's URL.
        int uid = RecordSetSteps.visitor();
        UserCreateArticleListActivity.invoke(RecordSetSteps.host(), null, 1);
        final UserCreateArticleListActivity mine = Robolectric.buildActivity(UserCreateArticleListActivity.class,
                RecordSetSteps.started(UserCreateArticleListActivity.class)).setup().get();
        // A new visitor has no articles, so the list first shows its empty text; waiting for it
        // means the first load is done before the add button is pressed.
        Replacements.await(() -> Screens.withText(mine.getWindow().getDecorView(), "您还没有发表过文章") != null);

        mine.findViewById(R.id.layout_add).performClick();
        final CreateArticleActivity editor = Robolectric.buildActivity(CreateArticleActivity.class,
                RecordSetSteps.started(CreateArticleActivity.class)).setup().get();
        final CustomRecordSetWebview page = editorPage(editor);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        // The editor URL must carry this visitor's uid and a token parameter; only the presence of
        // "&token=" is checked, never its value.
        assertTrue(pageUrl, pageUrl.contains("get_create_article_url.json?uid=" + uid));
        assertTrue(pageUrl, pageUrl.contains("&token="));

        // The article is written by posting the page's form for that URL, so the server already
        // holds it and its id before publishing.
        String articleId = RecordSetSteps.writeInEditorPage(pageUrl, "新的一天", "早起读书");
        // publish: the app asks the page for the article's id, then tells it to publish
        editor.findViewById(R.id.menu_publish).performClick();
        // Publishing starts by evaluating rtnph() in the page; nothing more happens until its
        // callback answers.
        assertEquals("rtnph()", shadowOf(page).getLastEvaluatedJavascript());
        // evaluateJavascript returns the script's result JSON-encoded, so a string id arrives in
        // double quotes; id 42 would come back as "\"42\"".
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + articleId + "\"");
        // Only after that answer does the app load publish() into the page.
        assertEquals("javascript:publish()", shadowOf(page).getLastLoadedUrl());
        ((ArticleJsHandler) shadowOf(page).getJavascriptInterface("Android")).psresult("success");
        // The page reports its result through the script interface; idling the main looper runs
        // what that call posted, the toast and the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The list screen left under the editor must come to show the new title.
        Replacements.await(() -> Screens.withText(mine.listView, "新的一天") != null);
    }

    /** Leaving the editor has the page save first; the editor closes on the page's answer. */
    @Test
    public void leavingTheEditorSavesThroughThePage() throws Exception {
        CreateArticleActivity editor = openEditor();
        CustomRecordSetWebview page = editorPage(editor);
        editor.findViewById(R.id.menu_back).performClick();
        // Back first asks the page for its state with pageis(); an answer of "on" makes the app
        // tell the page to keep the draft.
        assertEquals("pageis()", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"on\"");
        assertEquals("javascript:keepon()", shadowOf(page).getLastLoadedUrl());
        ((ArticleJsHandler) shadowOf(page).getJavascriptInterface("Android")).keepoff("success");
        // The editor closes only after the page's keepoff result, once the main looper has run
        // what it posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    /** Deleting text is confirmed before the page is told; publishing offline is refused. */
    @Test
    public void deletingIsConfirmedAndPublishingOfflineIsRefused() throws Exception {
        CreateArticleActivity editor = openEditor();
        CustomRecordSetWebview page = editorPage(editor);
        ((ArticleJsHandler) shadowOf(page).getJavascriptInterface("Android")).txtDelete();
        shadowOf(Looper.getMainLooper()).idle();
        // txtDelete only opens a confirm dialog; the page is told confirmDelete() once the
        // dialog's right button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();
        assertEquals("javascript:confirmDelete()", shadowOf(page).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editor.findViewById(R.id.menu_publish).performClick();
        assertEquals("网络不可用，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The refused publish never asks the page for the article id.
        assertNotEquals("rtnph()", shadowOf(page).getLastEvaluatedJavascript());
    }

    /**
     * Same route as a user takes: a new visitor, my created articles, then its add button; the
     * list screen is built and left running under the editor.
     */
    private static CreateArticleActivity openEditor() throws Exception {
        RecordSetSteps.visitor();
        UserCreateArticleListActivity.invoke(RecordSetSteps.host(), null, 1);
        UserCreateArticleListActivity mine = Robolectric.buildActivity(UserCreateArticleListActivity.class,
                RecordSetSteps.started(UserCreateArticleListActivity.class)).setup().get();
        mine.findViewById(R.id.layout_add).performClick();
        return Robolectric.buildActivity(CreateArticleActivity.class,
                RecordSetSteps.started(CreateArticleActivity.class)).setup().get();
    }

    /** The editor's web view, once it has loaded the editor page. */
    private static CustomRecordSetWebview editorPage(final CreateArticleActivity editor) throws Exception {
        // A one-slot array lets the lambda keep the view it finds, since a lambda may only capture
        // effectively final locals. The wait ends only when that view has loaded the editor page,
        // not merely when the view exists.
        final CustomRecordSetWebview[] page = new CustomRecordSetWebview[1];
        Replacements.await(() -> (page[0] = Screens.find(editor.getWindow().getDecorView(), CustomRecordSetWebview.class)) != null
                && shadowOf(page[0]).getLastLoadedUrl() != null
                && shadowOf(page[0]).getLastLoadedUrl().contains("get_create_article_url"));
        return page[0];
    }

    /** The page's input reminders show as toasts; one with a bare percent sign shows nothing and the editor stays. */
    @Test
    public void aReminderWithABarePercentSignLeavesTheEditorOpen() throws Exception {
        CreateArticleActivity editor = openEditor();
        ArticleJsHandler js = (ArticleJsHandler) shadowOf(editorPage(editor)).getJavascriptInterface("Android");
        // Reminders arrive URL-encoded and are shown decoded, so the encoded title reminder must
        // toast as its plain text.
        js.cue(URLEncoder.encode("标题不能为空", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // "50%" holds no valid percent escape; the asserts that follow check the earlier toast is
        // still the latest and the editor does not finish.
        js.cue("图片已上传50%");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
