package viva.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import viva.reader.activity.TabHome;

/**
 * The start command: plays the host for the app. It starts the replacement servers, lets Robolectric create the
 * Application from the manifest, starts the launcher activity and follows the app's own way to the home tabs,
 * printing each screen's visible texts and saving a picture of it under target/screens/.
 *
 * Robolectric's stand-ins for TabHost and TabActivity keep a tab list of their own and start no tab activities,
 * so the framework's TabHost runs here and TabActivities below does what the device does for a TabActivity's
 * LocalActivityManager: it starts each tab's activity and hands its window to the TabHost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class,
        StartApp.FrameworkTabActivity.class, StartApp.FrameworkActivityGroup.class, StartApp.TabActivities.class})
public class StartApp {

    private static final File SCREENS = new File("target/screens");

    private int shot = 0;

    @Test
    public void start() throws Exception {
        Replacements.start();
        SCREENS.mkdirs();
        statusBar();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null && !(activity instanceof TabHome)) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager guide = (ViewPager) activity.findViewById(R.id.fragment_gradence_gift_pager);
            if (guide != null) {
                // the first-run guide: swipe through its pages, then tap the last one
                for (int page = 0; page < guide.getAdapter().getCount(); page++) {
                    guide.setCurrentItem(page, false);
                    show(activity);
                }
                tap(guide);
            } else if (!(activity instanceof TabHome)) {
                show(activity);
            }
            intent = next(activity);
        }
        assertTrue("the home screen was not reached", activity instanceof TabHome);

        // the five tabs, switched by tapping their indicators
        TabHome home = (TabHome) activity;
        TabWidget tabs = home.getTabHost().getTabWidget();
        List<String> homeTexts = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            if (i == 0) {
                // the home tab opens on the channel right of "我的", whose feed
                // (stubs/replacement/content.json, channel 1001) starts with "城市清晨"
                Replacements.await(() -> texts(frames(home)).contains("城市清晨"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<String> shown = show(home);
            if (i == 0) {
                homeTexts = shown;
            }
        }
        assertTrue(String.valueOf(homeTexts), homeTexts != null && homeTexts.contains("城市清晨"));
    }

    /**
     * A phone's display has a status bar (Robolectric's has none unless asked): the app's screens draw under it
     * with a translucent status bar and a tint view of its height (SystemBarTintManager) and fit below it.
     */
    public static void statusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"),
                "setStatusBarBehavior", ReflectionHelpers.ClassParameter.from(Class.forName(systemUi.getName() + "$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(systemUi, "STANDARD_STATUS_BAR")));
    }

    /** The next screen the app starts: the clock runs on until it asks for one (at most ten seconds of waiting). */
    private static Intent next(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        try {
            Replacements.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Intent i;
                while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null) {
                        started[0] = i;
                    }
                }
                return started[0] != null;
            });
        } catch (AssertionError timedOut) {
            return null;
        }
        return started[0];
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Plays the display's part for half a second: ten frames drawn 50 ms apart, so scroll and page animations,
     * which move on when drawn, come to rest. Returns the window's view.
     */
    private static View frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        bitmap.recycle();
        return decor;
    }

    /** Prints the screen's class and visible texts and saves its picture; returns the texts. */
    private List<String> show(Activity activity) throws Exception {
        View decor = frames(activity);
        String name = activity.getClass().getSimpleName();
        if (activity instanceof TabHome) {
            name += "-" + ((TabHome) activity).getCurrentActivity().getClass().getSimpleName();
        }
        List<String> texts = texts(decor);
        System.out.println("== " + name);
        System.out.println("   " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    /** Shown views within the window (pages of a pager beside the current one are left out). */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The framework's TabHost (Robolectric's stand-in keeps its own tab list). */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /** The framework's TabActivity: its TabHost is the one in its layout. */
    @Implements(TabActivity.class)
    public static class FrameworkTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class FrameworkActivityGroup extends ShadowActivity {
    }

    /**
     * A TabActivity's LocalActivityManager: starts each tab's activity once (created, started and resumed, its
     * window embedded by the TabHost), pauses the tab left and resumes the tab shown again.
     */
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private ActivityController<? extends Activity> current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> controller = started.get(id);
            if (current != null && current != controller) {
                current.pause();
            }
            if (controller == null) {
                controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                controller.create().start().postCreate(null).resume();
                started.put(id, controller);
            } else if (controller != current) {
                controller.resume();
            }
            current = controller;
            return controller.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.containsKey(id) ? started.get(id).get() : null;
        }
    }
}
