package viva.reader.recordset.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import viva.reader.Replacements;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.service.LoginTask;
import viva.reader.util.AppUtil;

/** What the record set tests do besides the app: log in, find what is shown, play the article editor's web page. */
final class RecordSetSteps {

    private RecordSetSteps() {
    }

    /** The launcher's visitor login on a Wi-Fi connection; returns the uid the server gave. */
    static int visitor() throws Exception {
        Replacements.start();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final int before = LoginTask.loginCount;
        AppUtil.startTask(new LoginTask(VivaApplication.getAppContext()));
        Replacements.await(() -> LoginTask.loginCount > before
                && DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext())) != null);
        return Login.getLoginId(VivaApplication.getAppContext());
    }

    /** A screen to start others from (the app starts these screens from its own activities). */
    static android.app.Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /** The last start of target since the last call (earlier starts of other screens are dropped); null if none. */
    static Intent started(Class<?> target) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest ancestor of view (or view itself) of the type. */
    static <T extends View> T up(View view, Class<T> type) {
        View current = view;
        while (current != null && !type.isInstance(current)) {
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return type.cast(current);
    }

    /**
     * Does what the article editor's web page does when the user writes and saves: loads the page
     * and submits its form with title and content. Returns the new article's id the server answers.
     */
    static String writeInEditorPage(String pageUrl, String title, String content) throws Exception {
        InputStream in = new URL(pageUrl).openStream();
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        if (!action.find()) {
            throw new AssertionError("no form in the editor page: " + page);
        }
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1).replace("&amp;", "&")).openConnection();
        post.setDoOutput(true);
        post.setRequestMethod("POST");
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = post.getOutputStream();
        out.write(("title=" + URLEncoder.encode(title, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream answer = post.getInputStream();
        String json = new Scanner(answer, "UTF-8").useDelimiter("\\A").next();
        answer.close();
        return new JSONObject(json).getString("data");
    }
}
