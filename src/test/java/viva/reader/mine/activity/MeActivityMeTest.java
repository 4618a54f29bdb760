package viva.reader.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.TaskAcitvity;
import viva.reader.mine.PhoneLogin;

@RunWith(RobolectricTestRunner.class)
public class MeActivityMeTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void showsTheLoggedInUsersNameAndGoldAndOpensTheMenuEntries() throws Exception {
        int uid = PhoneLogin.login("13800000041");
        MeActivityMe me = Robolectric.buildActivity(MeActivityMe.class).setup().get();
        final TextView name = (TextView) me.findViewById(R.id.me_layout_new_user_name);
        final TextView gold = (TextView) me.findViewById(R.id.me_layout_new_user_gold);
        Replacements.await(() -> ("用户" + uid).equals(name.getText().toString()));
        Replacements.await(() -> gold.getText().toString().equals("金币：" + Replacements.content.getGold(uid)));

        // "我的成就" (id 2) opens the task page for a logged-in user
        LinearLayout grid = (LinearLayout) me.findViewById(R.id.new_me_fragment_gv_p_layout);
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(TaskAcitvity.class.getName(), next.getComponent().getClassName());
    }
}
