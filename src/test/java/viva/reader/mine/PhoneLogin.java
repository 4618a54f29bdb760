package viva.reader.mine;

import android.widget.EditText;

import org.robolectric.Robolectric;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.service.LoginTask;
import viva.reader.util.AppUtil;
import viva.reader.util.LoginUtil;

/**
 * Reaches the login states the way the app does: the launcher's visitor login (LoginTask), and
 * the login screen's phone-code flow against the content server replacement (code requested,
 * read back from the server, typed in, login pressed).
 */
public final class PhoneLogin {

    private PhoneLogin() {
    }

    /** Returns the uid the server gave the phone's account. */
    public static int login(final String phone) throws Exception {
        Replacements.start();
        UserLoginActivityNew activity = Robolectric.buildActivity(UserLoginActivityNew.class).setup().get();
        ((EditText) activity.findViewById(R.id.new_fragment_me_login_input_phone_number_et)).setText(phone);
        activity.findViewById(R.id.new_fragment_me_login_get_check_mark_btn).performClick();
        Replacements.await(() -> Replacements.content.getPhoneCode(phone) != null);
        ((EditText) activity.findViewById(R.id.new_fragment_me_login_input_check_mark))
                .setText(Replacements.content.getPhoneCode(phone));
        activity.findViewById(R.id.new_fragment_me_login_btn).performClick();
        Replacements.await(() -> LoginUtil.isLogin(VivaApplication.getAppContext()));
        return Login.getLoginId(VivaApplication.getAppContext());
    }

    /** The visitor account the launcher logs in with on a first start; returns its uid. */
    public static int visitor() throws Exception {
        Replacements.start();
        final int before = LoginTask.loginCount;
        AppUtil.startTask(new LoginTask(VivaApplication.getAppContext()));
        Replacements.await(() -> LoginTask.loginCount > before
                && DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext())) != null);
        return Login.getLoginId(VivaApplication.getAppContext());
    }
}
