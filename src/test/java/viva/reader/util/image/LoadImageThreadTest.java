/*
 * Checks that the image loader downloads a picture into its disk cache and reports success. A 40
 * by 30 blue PNG is served by a local HTTP server. The option names the image by its own URL, so
 * the file is cached under the MD5 of that URL. The test waits until a listener callback records
 * complete or failed. It then checks the outcome and that the cache file exists.
 */
package viva.reader.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.Replacements;
import viva.reader.util.MD5Util;

/**
 * The image loader: an image is read from its disk cache, else downloaded into it and read from there.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadImageThreadTest {

    /** An option that names its image by uri is downloaded under that name and shown from it. */
    @Test
    public void anImageNamedByItsUriIsDownloadedAndLoaded() throws Exception {
        Replacements.start();
        Application app = RuntimeEnvironment.getApplication();
        // A real PNG is encoded so that the loader has bytes it can decode as an image.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/cover.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The exact body length is sent, so the response is not chunked.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        web.start();
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/cover.png";
            File dir = new File(app.getCacheDir(), "images");
            // A one-slot array lets the anonymous listener store its result, since captured locals
            // must be effectively final. The loader fills the slot from its own thread.
            final String[] outcome = new String[1];
            ImageLoadOption option = new ImageLoadOption();
            option.uri = url;
            // fileName is the full URL. The cached file's name is its MD5 hash, which the check at
            // 303 recomputes.
            option.fileName = url;
            option.diskCachePath = dir.getAbsolutePath();
            option.loadListener = new LoadImageListener() {
                public void onLoadingStarted(String imageUri, Context context) {
                }

                public void onLoadingFailed(String imageUri, String reason, Context context) {
                    outcome[0] = "failed";
                }

                public void onLoadingComplete(String imageUri, Context context) {
                    outcome[0] = "complete";
                }

                public void onLoadingProgressChanged(int current, int total, int steps, Context context) {
                }
            };
            // A new ImageView, held only through a weak reference, is the target view.
            LoadImageThread.getInstence().loadImage(app, url, new WeakReference<View>(new ImageView(app)), option);
            // Blocks until either onLoadingComplete or onLoadingFailed has set the slot.
            Replacements.await(() -> outcome[0] != null);

            assertEquals("complete", outcome[0]);
            assertTrue(new File(dir, MD5Util.getMD5(url)).exists());
        } finally {
            // The server is stopped at once in the finally block, even when an assertion above
            // fails.
            web.stop(0);
        }
    }
}
