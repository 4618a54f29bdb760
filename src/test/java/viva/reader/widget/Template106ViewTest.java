/*
 * Binds template 106 items through GetViewTypeUtil. First a new row is built, then that row is
 * passed back in for a second item, and each time the title view must show the title of the item
 * just bound.
 */
package viva.reader.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.GetViewTypeUtil;

/** The text row (template 106) of a topic list, as the list's view helper binds it. */
@RunWith(RobolectricTestRunner.class)
public class Template106ViewTest {

    @Test
    public void theTextRowShowsItsItemsTitleAndARecycledRowTheNextOne() {
        GetViewTypeUtil util = new GetViewTypeUtil(RuntimeEnvironment.getApplication());
        // A null convertView makes the helper inflate a new row. The last two arguments are the
        // position 0 and the context.
        View row = util.getView(null, item("城市清晨", "一天的开始"), 106, 0, RuntimeEnvironment.getApplication());
        assertEquals("城市清晨", ((TextView) row.findViewById(R.id.template106_title)).getText().toString());

        // the row scrolled off and reused for the next item
        row = util.getView(row, item("周末去爬山", ""), 106, 1, RuntimeEnvironment.getApplication());
        assertEquals("周末去爬山", ((TextView) row.findViewById(R.id.template106_title)).getText().toString());
    }

    /**
     * Builds a topic item marked with template 106, carrying only a title and a description.
     */
    private static TopicItem item(String title, String desc) {
        TopicItem item = new TopicItem();
        item.setTemplate(106);
        item.setTitle(title);
        item.setDesc(desc);
        return item;
    }
}
