/*
 * Opens the community tab as a logged-in user and clicks the fifth button of its category bar. It
 * then waits until the content server has been asked for the community message list with type 4.
 */
package viva.reader.fragment.community;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.home.CommunityActivity;

/** The community tab's 杂志秀 page asks for the posts on magazines. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMagShowFragementTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void theMagShowTabListsThePostsOnMagazines() throws Exception {
        Accounts.login("13800002056");
        CommunityActivity tab = CommunityTab.open();
        RadioGroup bar = (RadioGroup) tab.findViewById(R.id.community_category_group);
        // The fifth child is checked by its label before the click, so a reordered bar fails here
        // rather than quietly asking for another type.
        assertEquals("杂志秀", ((TextView) bar.getChildAt(4)).getText().toString());
        bar.getChildAt(4).performClick();
        CommunityTab.page(tab, CommunityMagShowFragement.class);
        // Only the latest request is checked, so list requests made before the switch do not
        // satisfy the wait.
        Replacements.await(() -> {
            List<Map<String, String>> asked = Replacements.content.getRequests("getCommunityMessageList");
            return !asked.isEmpty() && "4".equals(asked.get(asked.size() - 1).get("type"));
        });
    }
}
