package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.recordset.activity.UserCreateArticleListActivity;

/** Job 55: applying for authority with a count and a reason. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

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
        assertEquals("5 / 200", Screens.text(form, R.id.authority_input_count));
        form.findViewById(R.id.authority_submit).performClick();
        Replacements.await(form::isFinishing);

        List<Map<String, String>> sent = Replacements.content.getRequests("submitAuth");
        assertEquals("20", sent.get(sent.size() - 1).get("count"));
        assertEquals("我想写文集", sent.get(sent.size() - 1).get("reason"));
        assertEquals(text(R.string.apply_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myArticlesWithoutPermissionOfferTheApplication() throws Exception {
        PhoneLogin.login("13800002055");
        UserCreateArticleListActivity.invoke(RuntimeEnvironment.getApplication(), null, 0);
        UserCreateArticleListActivity mine = Robolectric.buildActivity(UserCreateArticleListActivity.class,
                Screens.started(UserCreateArticleListActivity.class)).setup().get();
        mine.findViewById(R.id.authority_apply).performClick();
        assertNotNull(Screens.started(AuthorityActivity.class));
    }

    @Test
    public void anApplicationWithoutAReasonIsRefusedAndStaysOpen() throws Exception {
        PhoneLogin.login("13800001055");
        final AuthorityActivity form = open();
        final int sent = Replacements.content.getRequests("submitAuth").size();
        form.findViewById(R.id.authority_submit).performClick();
        Replacements.await(() -> text(R.string.apply_submit_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, Replacements.content.getRequests("submitAuth").size());
        assertFalse(form.isFinishing());
    }
}
