package viva.reader.recordset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.H5LinkJumpActivity;
import viva.reader.recordset.widget.CustomRecordSetWebview;

/** Job 20: reading a record set. */
@RunWith(RobolectricTestRunner.class)
public class RecordSetActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** A web link to an article of a set opens the set at that article; each page loads its article. */
    @Test
    public void aLinkOpensTheSetAtItsArticle() throws Exception {
        RecordSetSteps.visitor();
        Robolectric.buildActivity(H5LinkJumpActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vivareader://open?action=120&type=20&assembleId=5001&id=1002"))).setup();
        final RecordSetActivity reader = Robolectric.buildActivity(RecordSetActivity.class,
                RecordSetSteps.started(RecordSetActivity.class)).setup().get();
        Replacements.await(() -> reader.pageAdapter != null && pages(reader).size() == 2);
        assertEquals(2, reader.pageAdapter.getCount());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals("1002", reader.currentArticleId);
        List<String> loaded = new ArrayList<String>();
        for (CustomRecordSetWebview page : pages(reader)) {
            loaded.add(shadowOf(page).getLastLoadedUrl());
        }
        assertTrue(loaded.toString(), loaded.toString().contains("recordPage.html?id=1001"));
        assertTrue(loaded.toString(), loaded.toString().contains("recordPage.html?id=1002"));
    }

    /** A set the server does not know shows the retry view, whose retry asks the server again. */
    @Test
    public void anUnknownSetShowsTheRetryView() throws Exception {
        RecordSetSteps.visitor();
        int asked = Replacements.content.getRequests("getSimpleRecordSet").size();
        RecordSetActivity.invoke(RuntimeEnvironment.getApplication(), "999999", 20, false, false);
        final RecordSetActivity reader = Robolectric.buildActivity(RecordSetActivity.class,
                RecordSetSteps.started(RecordSetActivity.class)).setup().get();
        Replacements.await(() -> reader.progressContainer.findViewById(R.id.discover_net_error_flush_text) != null);
        assertEquals(asked + 1, Replacements.content.getRequests("getSimpleRecordSet").size());
        assertEquals(View.VISIBLE, reader.progressContainer.getVisibility());

        reader.progressContainer.findViewById(R.id.discover_net_error_flush_text).performClick();
        Replacements.await(() -> Replacements.content.getRequests("getSimpleRecordSet").size() == asked + 2
                && reader.progressContainer.findViewById(R.id.discover_net_error_flush_text) != null);
        assertNotNull(reader.progressContainer.findViewById(R.id.discover_net_error_image));
    }

    /** The web pages of the set's articles. */
    static List<CustomRecordSetWebview> pages(RecordSetActivity reader) {
        List<CustomRecordSetWebview> pages = new ArrayList<CustomRecordSetWebview>();
        collect(reader.viewPager, pages);
        return pages;
    }

    private static void collect(View view, List<CustomRecordSetWebview> pages) {
        if (view instanceof CustomRecordSetWebview) {
            pages.add((CustomRecordSetWebview) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }
}
