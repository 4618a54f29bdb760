/*
 * Checks that a QR code in a picture, asked about by an article page's script, is decoded and its
 * link opened. qrPicture encodes text with ZXing into a 240 by 240 black-on-white PNG and serves
 * it from a new local HTTP server. openArticle opens the home channel's first article item through
 * the feed tap path. identify finds the page's JavaScript bridge registered as "Android", calls
 * its qrcode method with the picture address, and presses the dialog's right button. Native
 * graphics mode lets setPixel and compress produce a real image for the decoder. One test expects
 * the ad detail web page to load the encoded link; the other expects no screen for a picture
 * without a code.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.solnorix.activity.AdDetailActivity;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.network.HttpHelper;
import viva.reader.util.TopicItemClickUtil;

/** A QR code in a picture of an article - recognised by the app and opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeIdentifyDialogTest {

    /**
     * The link the code carries points at the content replacement on port 18090, and the first
     * test expects the web page to load exactly this address.
     */
    static final String LINK = "http://127.0.0.1:18090/x1-interface-v5/json/getComicShare.json?comic_id=3002";

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The address of a picture on the web showing the QR code of text (served from this machine). */
    static String qrPicture(String text) throws Exception {
        // The bitmap and the encoded matrix share one size, so each matrix cell maps to one pixel.
        int size = 240;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // BitMatrix.get takes x then y; every set cell becomes a black pixel on the white
                // background.
                if (matrix.get(x, y)) {
                    bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the decoder sees the exact
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back after start; a backlog of 0
        // uses the system default. Each call starts its own server.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/qr.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The length is sent up front, so the body written next must be exactly these bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        web.start();
        return "http://127.0.0.1:" + web.getAddress().getPort() + "/qr.png";
    }

    /** Opens the home channel's first article the way a tap on its feed item does. */
    static ArticleActivity openArticle() throws Exception {
        Subscription home = new Subscription();
        home.setId(1001);
        home.setType(1);
        TopicItem article = null;
        // The feed is fetched the way the channel page loads it: subscription 1001 of type 1, with
        // all paging arguments at 0.
        for (TopicBlock block : new HttpHelper().getDataList(home, 0, 0, 0).getData().getTopicBlockList()) {
            for (Object item : block.getTopicItems()) {
                // Action 101 marks an article item; the null check keeps the first match while the
                // loops run on.
                if (article == null && ((TopicItem) item).getAction() == 101) {
                    article = (TopicItem) item;
                }
            }
        }
        // A bare activity is the context the feed tap is made from.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The started screens are listed before the tap, so the ArticleActivity lookup after it
        // concerns what the tap started.
        Screens.startedNames();
        TopicItemClickUtil.onFocusClick(article, feed, 0, false, null);
        return Robolectric.buildActivity(ArticleActivity.class, Screens.started(ArticleActivity.class)).setup().get();
    }

    /**
     * Searches the view tree depth first for a WebView with a JavaScript interface registered as
     * "Android", and returns that object or null.
     */
    static Object pageBridge(View root) {
        if (root instanceof WebView && shadowOf((WebView) root).getJavascriptInterface("Android") != null) {
            return shadowOf((WebView) root).getJavascriptInterface("Android");
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Object found = pageBridge(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The article page's script asks the app about a picture, then the reader takes the dialog's right button. */
    static void identify(final ArticleActivity article, String picture) throws Exception {
        // The bridge appears only once the page is set up, so the search is retried until it finds
        // one.
        Replacements.await(() -> pageBridge(article.getWindow().getDecorView()) != null);
        Object bridge = pageBridge(article.getWindow().getDecorView());
        // The bridge is typed only as Object here, so qrcode(String) is looked up and called by
        // reflection, the way the page's script calls it by name.
        Method qrcode = bridge.getClass().getMethod("qrcode", String.class);
        qrcode.invoke(bridge, picture);
        // Running the queued main-thread work lets the dialog fragment tagged "qrcode" be shown
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) article.getSupportFragmentManager().findFragmentByTag("qrcode")).getDialog();
        Screens.startedNames();
        dialog.findViewById(R.id.dialog_right_button).performClick();
    }

    @Test
    public void theLinkInAQrCodeOpensInTheAppsWebPage() throws Exception {
        PhoneLogin.visitor();
        ArticleActivity article = openArticle();
        identify(article, qrPicture(LINK));
        // A one-element array lets the lambda store the intent it finds.
        final android.content.Intent[] opened = new android.content.Intent[1];
        Replacements.await(() -> (opened[0] = Screens.started(AdDetailActivity.class)) != null);
        AdDetailActivity page = Robolectric.buildActivity(AdDetailActivity.class, opened[0]).setup().get();
        // The web view must load exactly the link decoded from the picture.
        assertEquals(LINK, shadowOf((WebView) WebActivityTest.findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void aPictureWithoutAQrCodeOpensNothing() throws Exception {
        PhoneLogin.visitor();
        ArticleActivity article = openArticle();
        // an article picture the content server serves: no code in it
        identify(article, "http://127.0.0.1:18090/img/a1001.jpg");
        // Success here means the await times out. If a screen were started, the wait would end and
        // fail() would run; its AssertionError is caught below as well, and its message differs
        // from "timed out", so the check fails.
        try {
            Replacements.await(() -> !Screens.startedNames().isEmpty());
            fail("a screen was opened for a picture without a code");
        } catch (AssertionError timedOut) {
            assertEquals("timed out", timedOut.getMessage());
        }
    }
}
