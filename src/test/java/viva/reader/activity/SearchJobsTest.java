/*
 * Drives the search screen through Robolectric. Hot keys are read from the keyword list's adapter,
 * and typed keywords go through the input box and the search button. Each hit is found by
 * rebuilding the result views from the expandable list's adapter. Opening a hit is checked through
 * the extras of the intent that Screens.started returns for the target screen, so the next screen
 * is never shown. The media category list is started with a Bundle filled as its caller fills it,
 * and the hot-count test calls DataTools directly on bare views.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.liveroom.bean.LiveInfoModel;
import viva.reader.mine.Screens;
import viva.reader.util.DataTools;

/** Search by hot key or typed keyword, the "more" list of one result section, and the media category list. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Runs once for the class, before any test, because the search tests read the hot keys,
     * results and recorded requests from Replacements.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void aHotKeyFindsAnArticleAndASectionShowsAllItsChannels() throws Exception {
        // The screen is first requested through its static invoke, then built from the intent that
        // call produced, so it starts with the extras a caller would pass.
        SearchActivity.invoke(Reading.home(), null, null, null);
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, Screens.started(SearchActivity.class))
                .setup().get();
        final ListView keys = (ListView) search.findViewById(R.id.search_keyword_listview);
        // Both hot keys must be drawn before one is tapped; key keeps returning null until the
        // adapter is set and holds them.
        Replacements.await(() -> key(keys, "咖啡") != null && key(keys, "旅行") != null);
        key(keys, "咖啡").performClick();
        View hit = result(search, "一杯咖啡的旅程");
        hit.performClick();
        // The article hit is identified by the id extra that the article screen was started with.
        assertEquals("1002", Screens.started(ArticleActivity.class).getStringExtra(ArticleActivity.KEY_ARTICLE_ID));

        // a blank keyword is not searched
        EditText input = (EditText) search.findViewById(R.id.search_activity_inputkeyword);
        // This is the number of search requests recorded before the blank search. It must be the
        // same afterwards, which shows that no request was sent.
        int searches = Replacements.content.getRequests("getSearchResult").size();
        input.setText("  ");
        // Input of two spaces counts as blank, so the tap shows a toast instead of sending a
        // search.
        search.findViewById(R.id.search_activity_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, Replacements.content.getRequests("getSearchResult").size());

        // a keyword that names a live: its card shows and opens the live room
        input.setText("清晨");
        search.findViewById(R.id.search_activity_search).performClick();
        result(search, "清晨音乐会").performClick();
        // The live card passes its whole LiveInfoModel as a serializable extra, and its liveId
        // tells which live was opened.
        assertEquals("5001", ((LiveInfoModel) Screens.started(LiveDetailActivity.class)
                .getSerializableExtra("liveInfoModel")).liveId);

        // a keyword that names a topic: its row shows the topic and opens it
        input.setText("早餐");
        search.findViewById(R.id.search_activity_search).performClick();
        result(search, "你最爱的早餐").performClick();
        assertEquals("4001", Screens.started(TopicContentActivity.class).getStringExtra("topicId"));

        // a typed keyword with three channel hits: the section shows two and "more" lists all three
        input.setText("的");
        search.findViewById(R.id.search_activity_search).performClick();
        // Here result returns the section header, not a hit, because headers are searched before
        // children.
        View channels = result(search, "相关频道");
        TextView more = (TextView) channels.findViewById(R.id.search_result_title_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent all = Screens.started(MoreSearchResultActivity.class);
        // The "more" screen learns which section to list from groupType; the channel section uses
        // 3.
        assertEquals(3, all.getIntExtra("groupType", 0));
        MoreSearchResultActivity moreList = Robolectric.buildActivity(MoreSearchResultActivity.class, all).setup().get();
        assertEquals("相关频道", ((TextView) moreList.findViewById(R.id.activity_moresearch_title)).getText().toString());
        ListView list = (ListView) moreList.findViewById(R.id.search_more_result_listview);
        // The full list holds all three channel hits, one more than the two the section itself
        // shows.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the second hit; getView builds it the way the list would draw it.
        assertTrue(Screens.contains(list.getAdapter().getView(1, null, list), "旅行家 十一月"));
    }

    @Test
    public void theRecommendedMediaListShowsTheChannels() throws Exception {
        // as the media template's "recommend" button opens it
        Bundle bundle = new Bundle();
        bundle.putInt(MediaSearchActivity.MEDIA_CATEGORY, 1);
        bundle.putString(MediaSearchActivity.SEARCH_CONTENT, "category");
        MediaSearchActivity.invoke(Reading.home(), bundle);
        MediaSearchActivity media = Robolectric.buildActivity(MediaSearchActivity.class,
                Screens.started(MediaSearchActivity.class)).setup().get();
        // The rows of category 1 arrive after setup, so only the title is asserted at once and the
        // row count is awaited.
        assertEquals("推荐", ((TextView) media.findViewById(R.id.center_title)).getText().toString());
        final ListView list = (ListView) media.findViewById(R.id.media_dis_list_fg);
        Replacements.await(() -> list.getAdapter().getCount() == 3);
        assertTrue(Screens.contains(list.getAdapter().getView(1, null, list), "生活"));
    }

    /** The hot key that reads text; null while the keys are not shown. */
    private static TextView key(ListView keys, String text) {
        // Before the list is filled, getAdapter is null; the loop condition then ends the search
        // with null instead of throwing.
        ListAdapter adapter = keys.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so a row off screen is
            // still matched on its own data.
            TextView found = Reading.text(adapter.getView(i, null, keys), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The section header or hit of the search results that shows text, once the results are in. */
    private static View result(final SearchActivity search, final String text) throws Exception {
        // A one-element array carries the match out of the lambda, which can only read effectively
        // final locals.
        final View[] found = new View[1];
        Replacements.await(() -> {
            ExpandableListView list = (ExpandableListView) search.findViewById(R.id.search_result_list);
            ExpandableListAdapter adapter = list == null ? null : list.getExpandableListAdapter();
            // All group headers are searched before any child, so text found in both a section
            // title and a hit picks the header.
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                View header = adapter.getGroupView(g, true, null, list);
                if (Screens.contains(header, text)) {
                    found[0] = header;
                    return true;
                }
            }
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    View child = adapter.getChildView(g, c, false, null, list);
                    if (Screens.contains(child, text)) {
                        found[0] = child;
                        return true;
                    }
                }
            }
            // Returning false tells await that the results are not in yet: the list or its adapter
            // is missing, or no view shows the text.
            return false;
        });
        // Callers click the returned view at once, so a missing match fails here rather than as a
        // null dereference.
        assertNotNull(found[0]);
        return found[0];
    }

    @Test
    public void aHitsHotCountAboveOneYiShowsItsRoundedTenths() {
        TextView count = new TextView(RuntimeEnvironment.getApplication());
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        // 105000000 is 1.05 hundred million and must show as 1.1亿; 196000000 is 1.96 and must show
        // as 2.0亿. So the tenths are rounded, not cut, and a carry into the whole number still
        // keeps one decimal.
        DataTools.getHotNum(count, icon, 105000000, count.getResources());
        assertEquals("1.1亿", count.getText().toString());
        DataTools.getHotNum(count, icon, 196000000, count.getResources());
        assertEquals("2.0亿", count.getText().toString());
    }
}
