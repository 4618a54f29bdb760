/*
 * Tests reach CategoryActivity by tapping the magazine entry on the "me" tab, then build the
 * activity from the intent that tap started. Helpers find rows by their visible text in the entry
 * list and the category list. One test ticks a brand's checkbox and waits for the server to record
 * the subscription. The other switches categories and counts getMdiaCategoryEntryList requests,
 * showing that a category opened before is shown again without a new request.
 */
package viva.reader.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.CategoryActivity;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** The magazine categories page ("杂志管理" on the "me" page) and subscribing from it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    static CategoryActivity open() throws Exception {
        MeTab.open().findViewById(R.id.me_layout_administration_more_magazine).performClick();
        final CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, Screens.started(CategoryActivity.class))
                .setup().get();
        assertEquals("杂志类目", Screens.text(page, R.id.category_title));
        return page;
    }

    static boolean shows(CategoryActivity page, String text) {
        // Checks only views under the entry list, so the same text elsewhere on the page does not
        // count.
        return Screens.withText(page.findViewById(R.id.media_discover_entry_list), text) != null;
    }

    static void choose(CategoryActivity page, String category) {
        ListView categories = (ListView) page.findViewById(R.id.media_discover_category_list);
        View item = Screens.withText(categories, category);
        // The position comes from the row view itself, and it is passed as both position and id,
        // so the click reaches the activity's item listener just as a tap would.
        int position = categories.getPositionForView(item);
        categories.performItemClick(item, position, position);
    }

    @Test
    public void aMagazineTickedInItsCategoryIsSubscribedOnTheServer() throws Exception {
        final int uid = PhoneLogin.visitor();
        final CategoryActivity page = open();
        Replacements.await(() -> shows(page, "旅行家"));
        // a brand is listed once, however many issues it has
        ListView entries = (ListView) page.findViewById(R.id.media_discover_entry_list);
        int rows = 0;
        // Only the children currently laid out are counted; the result must be exactly 1 for a
        // brand that has several issues.
        for (int i = 0; i < entries.getChildCount(); i++) {
            rows += Screens.withText(entries.getChildAt(i), "旅行家") != null ? 1 : 0;
        }
        assertEquals(1, rows);
        View title = Screens.withText(entries, "旅行家");
        // The box is in the row holding the title: title, then parent, then grandparent, where the
        // lookup by id is done.
        CheckBox box = (CheckBox) ((View) title.getParent().getParent()).findViewById(R.id.discover_detail_detail_istrue);
        assertFalse(box.isChecked());

        box.performClick();
        Replacements.await(() -> Integer.valueOf(2).equals(Replacements.content.getSubscriptions(uid).get(601)));
        // The box's checked state is read only after the server has recorded the subscription.
        assertEquals(true, box.isChecked());
    }

    @Test
    public void aCategorySeenBeforeIsShownAgainWithoutAskingTheServer() throws Exception {
        PhoneLogin.visitor();
        final CategoryActivity page = open();
        Replacements.await(() -> shows(page, "旅行家"));
        choose(page, "生活");
        Replacements.await(() -> shows(page, "家居"));
        assertFalse(shows(page, "旅行家"));
        // The request count is snapshotted after two categories have been loaded; going back to
        // the first one ("旅游") must leave it unchanged.
        int asked = Replacements.content.getRequests("getMdiaCategoryEntryList").size();

        choose(page, "旅游");
        Replacements.await(() -> shows(page, "旅行家"));
        assertEquals(asked, Replacements.content.getRequests("getMdiaCategoryEntryList").size());
    }
}
