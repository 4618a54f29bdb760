package viva.reader.recordset.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** What the record set tests do besides the app: log in, find what is shown, play the article editor's web page. */
final class RecordSetSteps {

    private RecordSetSteps() {
    }

    /** The launcher's visitor login on a Wi-Fi connection; returns the uid the server gave. */
    static int visitor() throws Exception {
        Screens.online(true);
        return PhoneLogin.visitor();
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
