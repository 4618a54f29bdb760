package viva.reader.fragment.community;

import viva.reader.Replacements;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.mine.PhoneLogin;

/** Logs in by phone code, also when another account is logged in already, and waits for the switch. */
public final class Accounts {

    private Accounts() {
    }

    public static int login(String phone) throws Exception {
        final int before = Login.getLoginId(VivaApplication.getAppContext());
        PhoneLogin.login(phone);
        Replacements.await(() -> Login.getLoginId(VivaApplication.getAppContext()) != before
                && DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext())) != null);
        return Login.getLoginId(VivaApplication.getAppContext());
    }
}
