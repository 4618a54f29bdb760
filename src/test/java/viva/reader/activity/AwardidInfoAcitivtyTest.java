/*
 * The tests reach the prize claim form the way a user does: from the mine tab's fifth grid entry
 * to the lucky wheel page, whose web view client is then handed a "viva:lottery:login" link
 * carrying the user id, award id 1 and award type 2. A filled form is expected to send one
 * "getAwardid" request with spaces removed from name and address, show the success toast and
 * finish with "isHadAward" set in its result. A blank address is refused on the spot, with no
 * request sent.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.LuckyguyActicity;

/** Claiming a prize won on the lucky wheel (name, phone, address). */
@RunWith(RobolectricTestRunner.class)
public class AwardidInfoAcitivtyTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** Wins a prize that is sent by post: the wheel page's link opens the address form. */
    private static AwardidInfoAcitivty openClaimForm(int uid) throws Exception {
        ((LinearLayout) MeTab.open().findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(4).performClick();
        // The fifth child of the mine tab's grid starts the lucky wheel; the activity is built
        // from the intent the app started.
        LuckyguyActicity wheel = Robolectric.buildActivity(LuckyguyActicity.class, Screens.started(LuckyguyActicity.class))
                .setup().get();
        final WebView web = (WebView) wheel.findViewById(R.id.lucky_webview);
        // The link can only be handed over once the wheel page has started loading, which happens
        // after the activity is set up.
        Replacements.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Calling the web view client directly plays the page's link to the app; the uid has to be
        // the logged-in user's for the claim to match.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "viva:lottery:login?uid=" + uid + "&awardid=1&awardtype=2");
        // Handling the link starts the claim form, which is built from that started intent.
        return Robolectric.buildActivity(AwardidInfoAcitivty.class, Screens.started(AwardidInfoAcitivty.class)).setup().get();
    }

    private static void fill(AwardidInfoAcitivty form, String name, String phone, String address) {
        ((EditText) form.findViewById(R.id.awardid_input_phone_number_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.awardid_input_phone_number_et_phone_number)).setText(phone);
        ((EditText) form.findViewById(R.id.awardid_input_phone_number_et_address)).setText(address);
    }

    @Test
    public void theAddressIsSentWithThePrizeAndTheFormCloses() throws Exception {
        // PhoneLogin.login returns the uid used in the wheel link.
        int uid = PhoneLogin.login("13800000045");
        final AwardidInfoAcitivty form = openClaimForm(uid);
        // Spaces in the name and address test that the form strips them before sending.
        fill(form, "王 小明", "13800000045", "北京市 朝阳区 1号");
        form.findViewById(R.id.awardid_btn).performClick();
        Replacements.await(form::isFinishing);

        // The server keeps requests from all tests in the JVM, so the last one is this claim.
        List<Map<String, String>> claims = Replacements.content.getRequests("getAwardid");
        Map<String, String> claim = claims.get(claims.size() - 1);
        assertEquals("1", claim.get("awardid"));
        assertEquals("2", claim.get("awardtype"));
        // "王 小明" arrives as "王小明", and the address loses both of its spaces.
        assertEquals("王小明", claim.get("name"));
        assertEquals("13800000045", claim.get("phone"));
        assertEquals("北京市朝阳区1号", claim.get("address"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lucky_tijiao_success), ShadowToast.getTextOfLatestToast());
        // The result intent tells the wheel screen that the prize has now been claimed.
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("isHadAward", false));
    }

    @Test
    public void aFormWithoutAnAddressIsNotSent() throws Exception {
        int uid = PhoneLogin.login("13800001045");
        AwardidInfoAcitivty form = openClaimForm(uid);
        // The request count is taken before the submit, so any request sent by it would show up as
        // a difference.
        int claims = Replacements.content.getRequests("getAwardid").size();
        // An address of two spaces counts as empty, so the check looks at the trimmed text.
        fill(form, "王小明", "13800001045", "  ");
        form.findViewById(R.id.awardid_btn).performClick();
        // The refusal toast is checked without waiting, so the check runs on the click itself,
        // before any request.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(claims, Replacements.content.getRequests("getAwardid").size());
    }
}
