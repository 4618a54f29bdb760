package viva.reader.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.util.LoginUtil;

/**
 * WeChat: the login screen's WeChat button asks WeChat (the SDK stand-in) to sign in;
 * WeChat answers through WXEntryActivity with a code, which the login screen trades with the
 * WeChat web API (served by the content server replacement) for the user, then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
    }

    @Before
    public void newProcess() {
        // WXUtil keeps one WeChat API per process, made with the application of its first use; this
        // test's application is a new process, which has none yet.
        WXUtil.wxApi = null;
    }

    @Test
    public void weChatSignInLogsInWithTheWeChatAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UserLoginActivityNew> login = Robolectric.buildActivity(UserLoginActivityNew.class).setup();
        int before = Replacements.content.getRequests("login").size();

        login.get().findViewById(R.id.new_fragment_me_login_weixin_layout).performClick();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // Back from WeChat, the login screen resumes with the code.
        login.pause().resume();

        Replacements.await(() -> loginRequest(before) != null && LoginUtil.isLogin(app));
        assertTrue(loginRequest(before).get("uid").startsWith("wxopen"));
    }

    /** The first WeChat (type 5) login request since from. */
    private static Map<String, String> loginRequest(int from) {
        List<Map<String, String>> requests = Replacements.content.getRequests("login");
        for (Map<String, String> request : requests.subList(from, requests.size())) {
            if ("5".equals(request.get("type"))) {
                return request;
            }
        }
        return null;
    }
}
