/*
 * Each test answers the form's photo picker with a file it wrote itself, then submits and waits
 * for the toast that reports the result. The flow is the same every time: log in, open the form
 * with FeedbackActivityTest.openFeedback, tap add-photo, write the file to the cache dir, and hand
 * its path back under photo_list with RESULT_OK. The photos are either real JPEGs, which
 * Bitmap.compress makes under native graphics, or plain text bytes. The last test also reads back
 * the image the server stored, to check the scaling.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.PhoneLogin;

/** A picked photo is read and sent with the feedback, with the native graphics the start command draws with. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackPhotoTest {

    @Test
    public void feedbackWithAPhotoIsSent() throws Exception {
        // Each test starts the servers itself, since there is no class-level setup here.
        Replacements.start();
        PhoneLogin.login("13800002052");
        FeedbackActivity form = FeedbackActivityTest.openFeedback();
        // This tap starts the picker for a result. getNextStartedActivityForResult below takes
        // that request, and receiveResult answers it as if the picker had returned, so the tap has
        // to come first.
        form.findViewById(R.id.feed_back_add_pic).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A blank 600x400 bitmap at quality 90, which is small enough that nothing needs scaling;
        // it only has to decode.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Closing flushes the bytes before the form is given the path.
        out.close();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photo_list", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        ((EditText) form.findViewById(R.id.words_edit)).setText("截图里的按钮点不动");
        form.findViewById(R.id.fragment_feedback_submit).performClick();
        Replacements.await(() -> FeedbackActivityTest.text(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhotoThatCannotBeReadEndsTheSendingWithATip() throws Exception {
        Replacements.start();
        PhoneLogin.login("13800003052");
        final FeedbackActivity form = FeedbackActivityTest.openFeedback();
        form.findViewById(R.id.feed_back_add_pic).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-a-picture.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // These bytes are not an image, so decoding them fails and the send cannot go on.
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        // The photo is delivered the same way as in the other tests; only the file's content
        // differs.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photo_list", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        ((EditText) form.findViewById(R.id.words_edit)).setText("截图里的按钮点不动");
        // The toast checked below is net_time_out, and the loading fragment must be gone as well.
        form.findViewById(R.id.fragment_feedback_submit).performClick();
        // the photo cannot be read: the loading dialog goes and a tip shows, so the user can send again
        Replacements.await(() -> FeedbackActivityTest.text(R.string.net_time_out).equals(ShadowToast.getTextOfLatestToast())
                && form.getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    @Test
    public void aLargeSquarePhotoIsScaledDownLikeAWideOne() throws Exception {
        Replacements.start();
        // login returns the uid, which the test needs for reading this user's feedback list from
        // the server.
        int uid = PhoneLogin.login("13800004052");
        FeedbackActivity form = FeedbackActivityTest.openFeedback();
        form.findViewById(R.id.feed_back_add_pic).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 1920x1920 square, large enough that the app has to scale it before sending.
        Bitmap.createBitmap(1920, 1920, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photo_list", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        ((EditText) form.findViewById(R.id.words_edit)).setText("方图发出去太大了");
        form.findViewById(R.id.fragment_feedback_submit).performClick();
        Replacements.await(() -> FeedbackActivityTest.text(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        // the server got the photo read at a quarter of its width (1920 / 480), as a 1920x1919 one is
        String list = new Scanner(new URL(System.getProperty("viva.host") + "x1-interface-v5/json/feedback.json?uid=" + uid).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The Scanner above uses \A as its delimiter, so it returns the whole response as one
        // token. The test reads img from the first element of data, which is the only feedback
        // this uid has sent.
        String img = JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("img").getAsString();
        // Only the width is checked: 1920 read at a quarter gives 480.
        assertEquals(480, BitmapFactory.decodeStream(new URL(img).openStream()).getWidth());
    }
}
