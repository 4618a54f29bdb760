package viva.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerClipVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.StartApp;
import viva.reader.activity.TabHome;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.widget.Template152View;
import viva.reader.widget.XListView;

/** The video tab lists its channel's videos and plays one inline in the shared player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AudiovisualActivityTest {

    @Test
    public void theVideoChannelShowsItsVideosAndAPlayButtonPlaysTheVideoInline() throws Exception {
        PhoneLogin.visitor();
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, 2);
        TabHome home = Robolectric.buildActivity(TabHome.class, Screens.started(TabHome.class)).setup().get();
        assertEquals(TabHome.videoTag, home.getTabHost().getCurrentTabTag());
        final AudiovisualActivity tab = Robolectric.buildActivity(AudiovisualActivity.class,
                new Intent(home, AudiovisualActivity.class)).setup().get();

        // the channel bar holds the video channel the log-in gave (videoTags), its feed the channel's videos
        final RadioGroup bar = (RadioGroup) tab.findViewById(R.id.activity_audiovisual_maincotains_secondary_categroy);
        Home.await(() -> bar.getChildCount() == 1 && Home.shows(page(tab), "海边日出") && Home.shows(page(tab), "手冲咖啡教程"));
        assertEquals("热门视频", ((RadioButton) bar.getChildAt(0)).getText().toString());
        View card = find(page(tab), Template152View.class);
        assertEquals("海边日出", ((TextView) card.findViewById(R.id.template152_title)).getText().toString());

        // its play button opens the player over the feed, which plays the pre-roll ad first
        final int plays = Replacements.ads.getPlays().size();
        card.findViewById(R.id.iv_start).performClick();
        final View player = page(tab).findViewById(R.id.channel_layout_video);
        Home.await(() -> VivaPlayerInstance.isPlaying() && player.isShown() && Home.shows(player, "跳过")
                && Replacements.ads.getPlays().size() > plays);

        // when the ad ends (the player's end event, 2006), the shared player goes on to the video itself
        find(player, VivaPlayerClipVideoView.class).onPlayEvent(2006, new Bundle());
        Home.await(() -> VivaPlayerInstance.isPlaying() && find(player, VivaPlayerClipVideoView.class) == null
                && player.findViewById(R.id.tv_video_title) != null);
        assertEquals("海边日出", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void thePreRollCountsDownAndEndsByItselfAndTheVideoPlaysToItsEnd() throws Exception {
        PhoneLogin.visitor();
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, 2);
        Robolectric.buildActivity(TabHome.class, Screens.started(TabHome.class)).setup();
        final AudiovisualActivity tab = Robolectric.buildActivity(AudiovisualActivity.class).setup().get();
        Home.await(() -> Home.shows(page(tab), "海边日出") && answered(tab));
        find(page(tab), Template152View.class).findViewById(R.id.iv_start).performClick();
        final View player = page(tab).findViewById(R.id.channel_layout_video);
        Home.await(() -> Home.shows(player, "跳过"));

        // as the clock runs on, the pre-roll counts down, its 跳过 takes taps after its first seconds, and it
        // ends by itself: the video plays, its seek bar moving, until it ends too
        final TextView countDown = (TextView) player.findViewById(R.id.tv_count_down);
        final TextView skip = (TextView) player.findViewById(R.id.tv_skip);
        Home.await(() -> countDown.getText().toString().matches("\\d+秒"));
        Home.await(() -> skip.isEnabled() && skip.hasOnClickListeners());
        Home.await(() -> find(player, VivaPlayerClipVideoView.class) == null && VivaPlayerInstance.isPlaying()
                && ((SeekBar) player.findViewById(R.id.seekbar)).getProgress() > 0);
        assertEquals("海边日出", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
        Home.await(() -> player.findViewById(R.id.seekbar) == null && !VivaPlayerInstance.isPlaying());
    }

    @Test
    public void theInlinePlayersPauseButtonPausesAndASecondTapPlaysOn() throws Exception {
        PhoneLogin.visitor();
        final AudiovisualActivity tab = Robolectric.buildActivity(AudiovisualActivity.class).setup().get();
        Home.await(() -> Home.shows(page(tab), "海边日出") && answered(tab));
        find(page(tab), Template152View.class).findViewById(R.id.iv_start).performClick();
        Home.await(() -> find(page(tab), VivaPlayerClipVideoView.class) != null);
        find(page(tab), VivaPlayerClipVideoView.class).onPlayEvent(2006, new Bundle());
        // once the video itself plays, its controls show
        Home.await(() -> page(tab).findViewById(R.id.layout_controller) != null && page(tab).findViewById(R.id.layout_controller).isShown());
        View pause = page(tab).findViewById(R.id.layout_start_or_pause);
        pause.performClick();
        assertFalse(VivaPlayerInstance.isPlaying());
        pause.performClick();
        assertTrue(VivaPlayerInstance.isPlaying());
    }

    @Test
    @Config(shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class, StartApp.FrameworkTabActivity.class,
            StartApp.FrameworkActivityGroup.class, StartApp.TabActivities.class})
    public void theInlinePlayerIsDrawnOverTheCardItPlays() throws Exception {
        PhoneLogin.visitor();
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, 2);
        TabHome home = Robolectric.buildActivity(TabHome.class, Screens.started(TabHome.class)).setup().get();
        final AudiovisualActivity tab = (AudiovisualActivity) home.getCurrentActivity();
        Home.await(() -> Home.shows(page(tab), "海边日出"));
        assertPlaysOverItsCard(page(tab));
    }

    @Test
    @Config(shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class, StartApp.FrameworkTabActivity.class,
            StartApp.FrameworkActivityGroup.class, StartApp.TabActivities.class})
    public void theHomeTabsInlinePlayerIsDrawnOverTheCardItPlays() throws Exception {
        PhoneLogin.visitor();
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, 0);
        TabHome home = Robolectric.buildActivity(TabHome.class, Screens.started(TabHome.class)).setup().get();
        final InterestPageFragmentActivity tab = (InterestPageFragmentActivity) home.getCurrentActivity();
        // the channel "生活" ends with a video card, shown when its list is scrolled to the end
        ((ViewPager) tab.findViewById(R.id.interest_page_container)).setCurrentItem(2);
        Home.await(() -> Home.shows(page(tab), "周末去爬山"));
        final View page = page(tab);
        XListView list = (XListView) page.findViewById(R.id.fragment_homepage_maincontains_refreshlistview);
        list.setSelection(list.getCount() - 1);
        assertPlaysOverItsCard(page);
    }

    /** Once the feed comes to rest (its later loads lay the rows out anew), the video card's play button opens the player right over the card. */
    private static void assertPlaysOverItsCard(View page) throws Exception {
        Home.frames(page, 1000);
        View card = find(page, Template152View.class).findViewById(R.id.template152_playerfeedview);
        card.findViewById(R.id.iv_start).performClick();
        final View player = page.findViewById(R.id.channel_layout_video);
        Home.await(() -> player.isShown() && player.getHeight() == card.getHeight());
        assertEquals(top(card), top(player));
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static View page(InterestPageFragmentActivity tab) {
        return tab.pagerAdapter.getCachedFragment(2) == null ? null : tab.pagerAdapter.getCachedFragment(2).getView();
    }

    /**
     * Whether the channel has had the server's answer: the feed kept by an earlier run shows before it, and the
     * answer closes a player opened in the meantime.
     */
    private static boolean answered(AudiovisualActivity tab) {
        return tab.mRecyclerFragmentPagerAdapter.getCachedFragment(0) != null
                && ((ChannelFragment) tab.mRecyclerFragmentPagerAdapter.getCachedFragment(0)).refreshAllowed;
    }

    private static View page(AudiovisualActivity tab) {
        return tab.mRecyclerFragmentPagerAdapter.getCachedFragment(0) == null ? null
                : tab.mRecyclerFragmentPagerAdapter.getCachedFragment(0).getView();
    }

    /** The first view of the given type under root, null if none. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A video card that the feed binds again, after an item with no video hid it, shows its video again. */
    @Test
    public void aVideoCardBoundAgainAfterAnItemWithoutVideoShowsTheVideo() throws Exception {
        PhoneLogin.visitor();
        final AudiovisualActivity tab = Robolectric.buildActivity(AudiovisualActivity.class).setup().get();
        Home.await(() -> Home.shows(page(tab), "海边日出") && answered(tab));
        Template152View card = find(page(tab), Template152View.class);
        XListView list = (XListView) page(tab).findViewById(R.id.fragment_homepage_maincontains_refreshlistview);
        int position = list.getPositionForView(card);
        TopicItem video = (TopicItem) list.getItemAtPosition(position);
        TopicItem noVideo = new TopicItem();
        noVideo.setTemplate(152);
        noVideo.setTitle("没有视频的条目");
        card.getData(noVideo, -1, position);
        assertEquals(View.GONE, card.getVisibility());

        card.getData(video, -1, position);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(card.findViewById(R.id.template152_playerfeedview).getVisibility() == View.VISIBLE
                && card.findViewById(R.id.template152_title).getVisibility() == View.VISIBLE);
        assertEquals("海边日出", ((TextView) card.findViewById(R.id.template152_title)).getText().toString());
    }
}
