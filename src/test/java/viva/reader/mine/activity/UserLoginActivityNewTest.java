/*
 * Exercises UserLoginActivityNew's login routes against Replacements.content: a phone code that is
 * requested and typed in, a wrong code, a too-short number, and QQ and Weibo sign-in. Each test
 * builds a fresh activity with open, acts on its views, and waits for the outcome with
 * Replacements.await. It then checks LoginUtil.isLogin, the stored user that DAOFactory returns
 * for the current login id, and the login requests the server recorded. The login type sent is "4"
 * for phone, "3" for QQ and "2" for Weibo. For phone and QQ, the stored user type matches the type
 * sent.
 */
package viva.reader.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import viva.reader.Config;
import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.WBAuthActivity;
import viva.reader.db.DAOFactory;
import viva.reader.home.Home;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.util.LoginUtil;

/**
 * Logging in on UserLoginActivityNew with a phone verification code, and with QQ
 * or Weibo through their SDK stand-ins, against the content server replacement (WeChat:
 * viva.reader.wxapi.WeChatLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityNewTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
    }

    // ---------------------------------------------------------------- 39 phone code

    @Test
    public void aPhoneCodeFromTheServerLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivityNew login = open();
        String phone = "13900000039";
        requestCode(login, phone);
        // After a code is issued, the get-code button is disabled.
        assertFalse(login.findViewById(R.id.new_fragment_me_login_get_check_mark_btn).isEnabled());

        // The code is read back from the server's record for this number, so the test types
        // exactly the code that was issued.
        type(login, R.id.new_fragment_me_login_input_check_mark, Replacements.content.getPhoneCode(phone));
        login.findViewById(R.id.new_fragment_me_login_btn).performClick();
        Replacements.await(() -> app.getString(R.string.me_login_viva_success).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(LoginUtil.isLogin(app));
        assertNotNull(loginRequest("4", phone));
        assertEquals(4, currentUser().getUser_type());

        // Once the user's details are in, the home bar holds the personal channel once, under the user's name
        Replacements.await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Config.LOGIN_CHANGED_BROADCAST_FINAL.equals(i.getAction())));
        // The home bar is read only after a LOGIN_CHANGED_BROADCAST_FINAL broadcast has been sent.
        // Its labels must be exactly the nickname, then 推荐, then 生活, in that order.
        RadioGroup bar = (RadioGroup) Home.open().findViewById(R.id.interest_page_category_group);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList(Replacements.content.getNickName(Login.getLoginId(app)), "推荐", "生活"), names);
    }

    @Test
    public void aWrongPhoneCodeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivityNew login = open();
        String phone = "13900000040";
        requestCode(login, phone);

        String issued = Replacements.content.getPhoneCode(phone);
        // Picks a code that always differs from the issued one: if the server issued 111111, the
        // test types 222222, and otherwise it types 111111.
        type(login, R.id.new_fragment_me_login_input_check_mark, "111111".equals(issued) ? "222222" : "111111");
        login.findViewById(R.id.new_fragment_me_login_btn).performClick();
        Replacements.await(() -> app.getString(R.string.verify_code_error).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(LoginUtil.isLogin(app));
        // The refusal must leave no type-4 login request recorded for this number.
        assertNull(loginRequest("4", phone));
    }

    @Test
    public void aMistypedPhoneNumberGetsNoCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivityNew login = open();
        int before = Replacements.content.getRequests("get_phone_code").size();

        // A seven-digit number is refused inside the app: the toast appears, the get_phone_code
        // request count stays unchanged, and no code exists for the number.
        type(login, R.id.new_fragment_me_login_input_phone_number_et, "1390000");
        login.findViewById(R.id.new_fragment_me_login_get_check_mark_btn).performClick();
        // No server call is expected, so draining the main looper once is enough and no await is
        // needed.
        idle();

        assertEquals(app.getString(R.string.enter_the_correct_phone_number), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Replacements.content.getRequests("get_phone_code").size());
        assertNull(Replacements.content.getPhoneCode("1390000"));
    }

    // ---------------------------------------------------------------- 40 QQ, Weibo

    @Test
    public void qqSignInLogsInWithTheQqAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivityNew login = open();

        login.findViewById(R.id.new_fragment_me_login_qq_layout).performClick();
        // QQ sign-in needs no further steps here. The test waits until the stored user's name is
        // present and starts with "QQ".
        Replacements.await(() -> currentUser().getUser_name() != null && currentUser().getUser_name().startsWith("QQ"));

        assertTrue(LoginUtil.isLogin(app));
        assertEquals(3, currentUser().getUser_type());
        assertNotNull(loginRequest("3", null));
    }

    @Test
    public void weiboSignInLogsInWithTheWeiboAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivityNew login = open();

        login.findViewById(R.id.new_fragment_me_login_sina_layout).performClick();
        // Weibo sign-in starts WBAuthActivity for a result. The test builds that activity itself,
        // then hands its result code and intent back to the login screen with receiveResult.
        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(WBAuthActivity.class.getName(), auth.intent.getComponent().getClassName());
        WBAuthActivity weibo = Robolectric.buildActivity(WBAuthActivity.class, auth.intent).setup().get();
        idle();
        // WBAuthActivity must have finished after setup and an idle looper, so its result is set
        // before the test reads it.
        assertTrue(weibo.isFinishing());
        shadowOf(login).receiveResult(auth.intent, shadowOf(weibo).getResultCode(), shadowOf(weibo).getResultIntent());

        Replacements.await(() -> currentUser().getUser_name() != null && currentUser().getUser_name().startsWith("微博用户"));
        assertTrue(LoginUtil.isLogin(app));
        Map<String, String> request = loginRequest("2", null);
        // The stored name is 微博用户 followed by the uid sent in the latest type-2 login request.
        assertEquals("微博用户" + request.get("uid"), currentUser().getUser_name());
        // the server has no avatar for the new account: the app uploads the Weibo one
        String avatar = System.getProperty("viva.host") + "img/sina-" + request.get("uid") + ".jpg";
        Replacements.await(() -> Replacements.content.getRequests("change_image").stream().anyMatch(r -> avatar.equals(r.get("url"))));
        assertEquals(avatar, currentUser().getUser_image());
    }

    // ---------------------------------------------------------------- helpers

    private static UserLoginActivityNew open() {
        return Robolectric.buildActivity(UserLoginActivityNew.class).setup().get();
    }

    private static void requestCode(UserLoginActivityNew login, String phone) throws Exception {
        type(login, R.id.new_fragment_me_login_input_phone_number_et, phone);
        login.findViewById(R.id.new_fragment_me_login_get_check_mark_btn).performClick();
        // Waits for both the issued code and the disabled button, so the caller can type the code
        // straight away.
        Replacements.await(() -> Replacements.content.getPhoneCode(phone) != null
                && !login.findViewById(R.id.new_fragment_me_login_get_check_mark_btn).isEnabled());
    }

    private static void type(UserLoginActivityNew login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs everything already queued on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UserInfoModel currentUser() {
        return DAOFactory.getUserDAO().getUser(Login.getLoginId(RuntimeEnvironment.getApplication()));
    }

    /** The last login request of that type (and that account, when given). */
    private static Map<String, String> loginRequest(String type, String uid) {
        // Scans from newest to oldest, so the most recent match is returned. A null uid matches
        // any account, and null is returned when nothing matches.
        List<Map<String, String>> requests = Replacements.content.getRequests("login");
        for (int i = requests.size() - 1; i >= 0; i--) {
            Map<String, String> request = requests.get(i);
            if (type.equals(request.get("type")) && (uid == null || uid.equals(request.get("uid")))) {
                return request;
            }
        }
        return null;
    }
}
