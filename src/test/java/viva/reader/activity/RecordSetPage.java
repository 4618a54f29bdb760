package viva.reader.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import viva.reader.Replacements;
import viva.reader.mine.Screens;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.recordset.widget.CustomRecordSetWebview;

/** Opens a record set from its web link, the way the app does, and hands out one of its article pages. */
final class RecordSetPage {

    private RecordSetPage() {
    }

    /** The web view of an article page of set 5001, once the set has loaded. */
    static CustomRecordSetWebview open() throws Exception {
        Replacements.start();
        Screens.online(true);
        Robolectric.buildActivity(H5LinkJumpActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vivareader://open?action=120&type=20&assembleId=5001&id=1001"))).setup();
        Intent intent = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && RecordSetActivity.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        final Activity reader = Robolectric.buildActivity(RecordSetActivity.class, intent).setup().get();
        final CustomRecordSetWebview[] page = new CustomRecordSetWebview[1];
        Replacements.await(() -> (page[0] = find(reader.getWindow().getDecorView())) != null
                && shadowOf(page[0]).getLastLoadedUrl() != null);
        return page[0];
    }

    private static CustomRecordSetWebview find(View view) {
        if (view instanceof CustomRecordSetWebview) {
            return (CustomRecordSetWebview) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CustomRecordSetWebview found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page navigates to url, as its scripts do to call the app. */
    static void navigate(CustomRecordSetWebview page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }
}
