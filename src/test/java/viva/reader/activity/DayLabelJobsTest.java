/*
 * A single Robolectric test of the daily signature card. It runs GetDailySignatureTask, builds the
 * home activity and takes the DayLabelActivity it starts, then opens the card list from the me tab
 * and opens the second card there. assertCard compares the card's fields: the content only has to
 * start with the expected text, while author, month, day and lunar day must match exactly.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.tasks.GetDailySignatureTask;
import viva.reader.util.AppUtil;

/** The daily signature card, today's from the home page and older ones from the card list. */
@RunWith(RobolectricTestRunner.class)
public class DayLabelJobsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void todaysCardPopsUpAtHomeAndOlderCardsOpenFromTheList() throws Exception {
        // the launcher fetches today's card; the home page then shows it once
        AppUtil.startTask(new GetDailySignatureTask(null));
        // The home screen is built only once the task has filled config.dailySignatureData.
        Replacements.await(() -> VivaApplication.config.dailySignatureData != null);
        Robolectric.buildActivity(InterestPageFragmentActivity.class).setup();
        // 600 ms of main-looper time let the home screen start the card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DayLabelActivity today = Robolectric.buildActivity(DayLabelActivity.class, Screens.started(DayLabelActivity.class))
                .setup().get();
        assertCard(today, "把日子过成诗", "22", "十月初五");

        // a name longer than the card allows is cut to twenty characters
        EditText author = (EditText) today.findViewById(R.id.tv_author);
        author.setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
        // The author field holds at most twenty characters: of the 25 typed, only the first 20
        // remain.
        assertEquals("一二三四五六七八九十一二三四五六七八九十", author.getText().toString());

        // an older card from the list the "mine" page opens
        PhoneLogin.visitor();
        MeTab.open().findViewById(R.id.me_layout_day_label).performClick();
        MyCalendarListActivity cards = Robolectric.buildActivity(MyCalendarListActivity.class,
                Screens.started(MyCalendarListActivity.class)).setup().get();
        final ListView list = (ListView) cards.findViewById(R.id.my_calendar_list);
        // Exactly two cards are listed, and row 1 is the older one.
        Replacements.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent older = Screens.started(DayLabelActivity.class);
        // The older card has its own content, day and lunar day but the same author and month
        // text.
        assertCard(Robolectric.buildActivity(DayLabelActivity.class, older).setup().get(), "慢一点", "21", "十月初四");
    }

    private static void assertCard(DayLabelActivity card, String text, String day, String lunar) {
        String shown = ((TextView) card.findViewById(R.id.tv_day_label_content)).getText().toString();
        // startsWith lets the shown content run past the expected text, and the actual text is the
        // failure message.
        assertTrue(shown, shown.startsWith(text));
        // Both cards must show the author 佚名 and the same month text.
        assertEquals("佚名", ((TextView) card.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("2017.11", ((TextView) card.findViewById(R.id.tv_year_moth_text)).getText().toString());
        assertEquals(day, ((TextView) card.findViewById(R.id.tv_day_text)).getText().toString());
        assertEquals(lunar, ((TextView) card.findViewById(R.id.tv_lunar_calendar)).getText().toString());
    }
}
