/*
 * Drives the account-binding page reached from SettingActivity's bind-account row, with
 * Replacements.content recording bindings per user id. Each test logs in by phone, opens the page
 * through openBindAccount, and waits until the masked phone number shows. Bindings are read back
 * as a map keyed by platform: the tests expect WeChat under 5, QQ under 3 and the phone number
 * under 4. type and clear feed CustomInputEditText through onKeyDown, one key at a time, rather
 * than setting its text.
 */
package viva.reader.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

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
import viva.reader.activity.SettingActivity;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.widget.CustomInputEditText;
import viva.reader.wxapi.WXEntryActivity;

/** Bind and unbind accounts, change the bound phone (settings -> 绑定账号). */
@RunWith(RobolectricTestRunner.class)
public class BindAccountFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    private static ActivityController<SettingActivity> openBindAccount() {
        // The controller is returned rather than just the activity, so a test can pause and resume
        // the screen.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.setting_bind_account).performClick();
        return settings;
    }

    /** Types digits the way the soft keyboard sends them. */
    private static void type(View input, String digits) {
        CustomInputEditText field = (CustomInputEditText) input;
        for (char c : digits.toCharArray()) {
            // Each digit maps to its key code by offset from KEYCODE_0, so '7' gives KEYCODE_0 +
            // 7, which is KEYCODE_7. Only the characters '0' to '9' land on digit keys, and every
            // string typed here holds digits only.
            field.onKeyDown(KeyEvent.KEYCODE_0 + (c - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    private static void clear(View input) {
        CustomInputEditText field = (CustomInputEditText) input;
        // Sends delete keys until getInputStr is empty. An already empty field gets no keys.
        while (field.getInputStr().length() > 0) {
            field.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void wechatIsBoundThroughWechatAndUnboundAgain() throws Exception {
        final int uid = PhoneLogin.login("13800000043");
        ActivityController<SettingActivity> settings = openBindAccount();
        final SettingActivity activity = settings.get();
        // 138****0043 is the login number with its middle four digits masked. Its appearance shows
        // the page has loaded the user's data.
        Replacements.await(() -> "138****0043".equals(Screens.text(activity, R.id.user_phone)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wx_no_bind).getVisibility());

        activity.findViewById(R.id.wx_bind_button).performClick();
        // WeChat answers by starting the app's entry activity; the page picks the code up on return
        Robolectric.buildActivity(WXEntryActivity.class, Screens.started(WXEntryActivity.class)).setup();
        // Pausing and then resuming the settings screen runs its resume path, which is where the
        // page is expected to pick up the returned code.
        settings.pause().resume();
        Replacements.await(() -> Replacements.content.getBindings(uid).containsKey(5)
                && activity.findViewById(R.id.wx_no_bind).getVisibility() == View.GONE);

        activity.findViewById(R.id.wx_bind_button).performClick();
        // Clicking the button for an already bound WeChat account opens a confirmation dialog. The
        // test waits until that dialog exists and has its right button, and clicking that button
        // confirms the unbind.
        Replacements.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        Replacements.await(() -> activity.findViewById(R.id.wx_no_bind).getVisibility() == View.VISIBLE);
        assertFalse(Replacements.content.getBindings(uid).containsKey(5));
        assertEquals(text(R.string.me_unbind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRowNamesItsPlatformAndQqsButtonTurnsGreyOnceQqIsBound() throws Exception {
        final int uid = PhoneLogin.login("13800002043");
        final SettingActivity activity = openBindAccount().get();
        Replacements.await(() -> "138****2043".equals(Screens.text(activity, R.id.user_phone)));
        String[] names = {"微信", "QQ", "微博"};
        int[] buttons = {R.id.wx_bind_button, R.id.qq_bind_button, R.id.wb_bind_button};
        for (int i = 0; i < names.length; i++) {
            ViewGroup row = (ViewGroup) activity.findViewById(buttons[i]).getParent();
            assertNotNull(Screens.withText(row, names[i]));
            // While nothing is bound, each row must hold its platform name along with the 未绑定 and
            // 绑定 texts.
            assertNotNull(Screens.withText(row, "未绑定"));
            assertNotNull(Screens.withText(row, "绑定"));
        }
        View qq = activity.findViewById(R.id.qq_bind_button);
        // The value Screens.fill returns for the unbound QQ button is kept. After binding, QQ's
        // value must differ from it, while the still-unbound WeChat button must return the same
        // value.
        int unbound = Screens.fill(qq);

        qq.performClick();
        Replacements.await(() -> Replacements.content.getBindings(uid).containsKey(3)
                && activity.findViewById(R.id.qq_no_bind).getVisibility() == View.GONE);
        assertNotEquals(unbound, Screens.fill(qq));
        assertEquals(unbound, Screens.fill(activity.findViewById(R.id.wx_bind_button)));
    }

    @Test
    public void theBoundPhoneIsChangedWithACodeSentToTheNewNumber() throws Exception {
        final int uid = PhoneLogin.login("13800001043");
        final SettingActivity activity = openBindAccount().get();
        Replacements.await(() -> "138****1043".equals(Screens.text(activity, R.id.user_phone)));
        activity.findViewById(R.id.rl_bind_phone).performClick();
        // Clicking the phone row shows the change-phone form, and the test waits until its
        // current-number field exists.
        Replacements.await(() -> activity.findViewById(R.id.et_input_current_phone) != null);

        // a wrong current number is refused before anything is sent
        type(activity.findViewById(R.id.et_input_current_phone), "13800009999");
        type(activity.findViewById(R.id.et_input_new_phone), "13900001043");
        activity.findViewById(R.id.me_account_bind_get_verify_code_btn).performClick();
        // The toast is checked straight after the click, and no code exists for the new number, so
        // nothing was sent to it.
        assertEquals(text(R.string.old_phone_error), ShadowToast.getTextOfLatestToast());
        assertNull(Replacements.content.getPhoneCode("13900001043"));

        // The wrong number is deleted key by key before the right one is typed, because type only
        // adds digits.
        clear(activity.findViewById(R.id.et_input_current_phone));
        type(activity.findViewById(R.id.et_input_current_phone), "13800001043");
        activity.findViewById(R.id.me_account_bind_get_verify_code_btn).performClick();
        // The hint naming the new number confirms the code went to that number rather than the
        // current one.
        Replacements.await(() -> "验证码已发送至13900001043".equals(Screens.text(activity, R.id.me_account_bind_verify_code_sent_hint)));
        type(activity.findViewById(R.id.et_input_verify_code), Replacements.content.getPhoneCode("13900001043"));
        activity.findViewById(R.id.me_account_bind_confirm_button).performClick();

        // Binding key 4 must end up holding the new number, and the success toast is awaited as a
        // separate condition.
        Replacements.await(() -> "13900001043".equals(Replacements.content.getBindings(uid).get(4)));
        Replacements.await(() -> text(R.string.me_bind_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
