package viva.reader.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;

/** Steps of the home screens shared by their tests. */
public final class Home {

    private Home() {
    }

    /** The home tab, started from the intent TabHome gives it. */
    public static InterestPageFragmentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestPageFragmentActivity.class);
        return Robolectric.buildActivity(InterestPageFragmentActivity.class, intent).setup().get();
    }

    /**
     * Like Replacements.await, but the main looper's clock runs on too, 100 ms a step, so the app's delayed
     * runnables fire on the way.
     */
    public static void await(final Callable<Boolean> condition) throws Exception {
        Replacements.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The shown row of a subscription list (discover, categories) whose title reads name, null if none. */
    public static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.discover_detail_detail_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a shown TextView under root reads text. */
    public static boolean shows(View root, String text) {
        if (root == null || !root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The display's part for ms milliseconds: the window of view is drawn every 20 ms, as scroll and header
     * animations move on only when drawn.
     */
    public static void frames(View view, int ms) {
        View root = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /** A finger drag from the middle of view by dy pixels (down when positive), in ten moves a frame apart. */
    public static void drag(View view, float dy) {
        frames(view, 500);
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        send(view, MotionEvent.ACTION_DOWN, down, x, y);
        for (int i = 1; i <= 10; i++) {
            send(view, MotionEvent.ACTION_MOVE, down, x, y + dy * i / 10);
        }
        send(view, MotionEvent.ACTION_UP, down, x, y + dy);
    }

    private static void send(View view, int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        frames(view, 20);
    }
}
