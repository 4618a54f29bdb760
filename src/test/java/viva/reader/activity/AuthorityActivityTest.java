/*
 * Each test logs in with its own phone number, opens the authority form and drives it through its
 * views, then checks what the content replacement server recorded under "submitAuth", the toast
 * the app showed and whether the form finished. Server answers arrive off the main thread, so each
 * submit is followed by Replacements.await, which idles the main looper until the form finishes or
 * a toast appears and fails after thirty seconds. The third test reaches the form the app's own
 * way, through my record sets and my articles, and checks that once the application is granted the
 * same entry leads to the article editor.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;
import java.util.Map;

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
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.recordset.activity.RecordSetListActivity;
import viva.reader.recordset.activity.UserCreateArticleListActivity;

/** Applying for authority with a count and a reason. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * AuthorityActivity.invoke only asks the app to start the screen; the activity is then built
     * from the intent Screens.started reports for it, so the form receives whatever extras invoke
     * put in.
     */
    private static AuthorityActivity open() {
        AuthorityActivity.invoke(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(AuthorityActivity.class, Screens.started(AuthorityActivity.class)).setup().get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theCountAndReasonReachTheServerAndTheFormCloses() throws Exception {
        PhoneLogin.login("13800000055");
        final AuthorityActivity form = open();
        ((Spinner) form.findViewById(R.id.authority_spinner)).setSelection(2);
        ((EditText) form.findViewById(R.id.authority_reason)).setText("我想写文集");
        // The counter shows typed characters against a 200 limit: "我想写文集" is five characters,
        // giving "5 / 200".
        assertEquals("5 / 200", Screens.text(form, R.id.authority_input_count));
        form.findViewById(R.id.authority_submit).performClick();
        // The server's answer to the submit is handled asynchronously, so the test waits until the
        // form finishes itself rather than checking right after the click.
        Replacements.await(form::isFinishing);

        // The servers are started once per JVM and the request list is shared by every test, so
        // only the last entry belongs to this submit.
        List<Map<String, String>> sent = Replacements.content.getRequests("submitAuth");
        // Spinner position 2 arrives as count "20", so the request carries the chosen entry's
        // value, not its index.
        assertEquals("20", sent.get(sent.size() - 1).get("count"));
        assertEquals("我想写文集", sent.get(sent.size() - 1).get("reason"));
        assertEquals(text(R.string.apply_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReasonTypedAnewIsCountedAndSentAsTyped() throws Exception {
        PhoneLogin.login("13800003055");
        final AuthorityActivity form = open();
        EditText reason = (EditText) form.findViewById(R.id.authority_reason);
        reason.setText("我想写文集");
        // Clearing the field has to bring the counter back to zero, not keep the earlier length.
        reason.setText("");
        assertEquals("0 / 200", Screens.text(form, R.id.authority_input_count));
        reason.setText("写作&分享");
        // "写作&分享" counts as five characters, the ampersand being one of them.
        assertEquals("5 / 200", Screens.text(form, R.id.authority_input_count));
        form.findViewById(R.id.authority_submit).performClick();
        Replacements.await(form::isFinishing);

        List<Map<String, String>> sent = Replacements.content.getRequests("submitAuth");
        // The ampersand arrives inside the reason, so the text was sent as one parameter value
        // exactly as typed.
        assertEquals("写作&分享", sent.get(sent.size() - 1).get("reason"));
    }

    @Test
    public void myArticlesWithoutPermissionOfferTheApplicationAndOnceGrantedTheEditor() throws Exception {
        PhoneLogin.login("13800002055");
        recordSets().findViewById(R.id.layout_my_article).performClick();
        // first the user agreement
        shadowOf(Looper.getMainLooper()).idle();
        // The agreement dialog comes first; its right button accepts it, and only then does the
        // app start my articles.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        UserCreateArticleListActivity mine = Robolectric.buildActivity(UserCreateArticleListActivity.class,
                Screens.started(UserCreateArticleListActivity.class)).setup().get();
        // Without permission my articles offer the application entry instead of the editor.
        mine.findViewById(R.id.authority_apply).performClick();
        Intent apply = Screens.started(AuthorityActivity.class);
        assertNotNull(apply);
        final AuthorityActivity form = Robolectric.buildActivity(AuthorityActivity.class, apply).setup().get();
        ((EditText) form.findViewById(R.id.authority_reason)).setText("我想写文章");
        form.findViewById(R.id.authority_submit).performClick();
        Replacements.await(form::isFinishing);

        // granted: my articles offer the editor
        recordSets().findViewById(R.id.layout_my_article).performClick();
        // On the second visit, after the submit, the same entry leads to a list whose add button
        // starts the article editor.
        Robolectric.buildActivity(UserCreateArticleListActivity.class, Screens.started(UserCreateArticleListActivity.class))
                .setup().get().findViewById(R.id.layout_add).performClick();
        assertNotNull(Screens.started(CreateArticleActivity.class));
    }

    /** My record sets, from the mine tab's entry, once the server's answer is in. */
    private static RecordSetListActivity recordSets() throws Exception {
        // The mine tab's composition entry starts the record set list; it is built from the intent
        // the app started.
        MeTab.open().findViewById(R.id.me_layout_composition).performClick();
        final RecordSetListActivity sets = Robolectric.buildActivity(RecordSetListActivity.class,
                Screens.started(RecordSetListActivity.class)).setup().get();
        // The progress view is hidden once the server's answer is in, so the list is ready to be
        // used.
        Replacements.await(() -> sets.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        return sets;
    }

    @Test
    public void anApplicationWithoutAReasonIsRefusedAndStaysOpen() throws Exception {
        PhoneLogin.login("13800001055");
        final AuthorityActivity form = open();
        // Counting before the submit shows that an empty reason still reaches the server, which
        // refuses it.
        final int sent = Replacements.content.getRequests("submitAuth").size();
        form.findViewById(R.id.authority_submit).performClick();
        // The refusal only comes back with the server's answer, so the test waits for the failure
        // toast.
        Replacements.await(() -> text(R.string.apply_submit_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, Replacements.content.getRequests("submitAuth").size());
        assertFalse(form.isFinishing());
    }
}
