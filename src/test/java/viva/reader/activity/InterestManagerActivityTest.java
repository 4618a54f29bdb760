/*
 * These tests reach channel management two ways: openManager goes through the mine tab, and the
 * last test uses home's manage button. They drive the channel grid through its child views: names
 * lists the visible item texts, item finds a single item, and touch sends a synthetic event to the
 * grid at the centre of a child. A long press is a DOWN, then Home.frames(grid, 800) with no UP in
 * between, then a MOVE and/or UP sharing the same down time. Results are checked on the server
 * through Replacements.content and on home's category bar.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.home.Home;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;
import viva.reader.widget.flowlayout.FlowLayout;

/** Managing my channels from the mine tab and the home tab's "+": renaming the personal channel, ordering and removing channels. */
@RunWith(RobolectricTestRunner.class)
public class InterestManagerActivityTest {

    @Test
    public void thePersonalChannelIsRenamedOnTheServerAndInTheGrid() throws Exception {
        // The visitor's uid also names the personal channel, so the first grid item should read 用户
        // plus the uid.
        final int uid = PhoneLogin.visitor();
        InterestManagerActivity manager = openManager();
        ViewGroup grid = (ViewGroup) manager.findViewById(R.id.new_interest_grid);
        assertEquals("[用户" + uid + ", 推荐, 生活]", names(grid).toString());

        // the pen beside the personal channel, first and pinned
        grid.getChildAt(0).findViewById(R.id.iv_name_edit).performClick();
        // The dialog opens asynchronously after the pen is tapped, so the test waits until it is
        // showing before reading its fields.
        Home.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.channel_name_edit);

        // a name over five characters is refused before any request
        name.setText("我的晨间读书会");
        // The name entered is seven characters. The toast is checked right after the click, with
        // no await.
        dialog.findViewById(R.id.channel_name_confirm).performClick();
        assertEquals("最多不超过5个汉字或10个字母", ShadowToast.getTextOfLatestToast());
        // No update_tag_name request for this uid shows the name was refused before anything was
        // sent.
        assertEquals(0, renames(uid));

        name.setText("晨读");
        dialog.findViewById(R.id.channel_name_confirm).performClick();
        // The rename has to land both in the server's stored name and in the grid.
        Home.await(() -> "晨读".equals(Replacements.content.getTagName(uid)) && names(grid).contains("晨读"));
        assertEquals("[晨读, 推荐, 生活]", names(grid).toString());
    }

    @Test
    public void aLongPressOpensEditingWhereARemovedChannelLeavesTheServerAndTheHomeTab() throws Exception {
        final int uid = PhoneLogin.visitor();
        InterestManagerActivity manager = openManager();
        final ViewGroup grid = (ViewGroup) manager.findViewById(R.id.new_interest_grid);
        // Runs before any touch, since touch aims at the children's laid-out positions.
        Home.frames(grid, 200);

        // a long press on "生活" lifts it and opens editing: the unpinned channels get their delete marks
        View life = item(grid, "生活");
        // DOWN and UP share one down time, so they read as one gesture; the 800 between them makes
        // it a long press.
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, down, life);
        Home.frames(grid, 800);
        // Lifting at the same spot means nothing is dragged; only editing opens.
        touch(grid, MotionEvent.ACTION_UP, down, life);
        Home.frames(grid, 600);
        // An unpinned channel shows its delete mark, while the personal channel stays without one.
        assertEquals(View.VISIBLE, item(grid, "推荐").findViewById(R.id.interest_del_iv).getVisibility());
        assertEquals(View.GONE, item(grid, "用户" + uid).findViewById(R.id.interest_del_iv).getVisibility());

        item(grid, "生活").findViewById(R.id.interest_del_iv).performClick();
        // The server is checked first; after that the grid must no longer list 生活 among its
        // visible items.
        Home.await(() -> !Replacements.content.getSubscriptions(uid).containsKey(1002));
        assertFalse(names(grid).contains("生活"));

        manager.findViewById(R.id.new_interest_close).performClick();
        Home.await(manager::isFinishing);
        final InterestPageFragmentActivity home = Home.open();
        final RadioGroup bar = (RadioGroup) home.findViewById(R.id.interest_page_category_group);
        // Home builds its bar again from the server, so one channel is left besides the personal
        // one, and 推荐 is at index 1.
        Home.await(() -> bar.getChildCount() == 2);
        assertEquals("推荐", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    @Test
    public void aChannelDraggedOntoAnotherTakesItsPlaceInTheGridAndOnTheHomeTab() throws Exception {
        final int uid = PhoneLogin.visitor();
        InterestManagerActivity manager = openManager();
        ViewGroup grid = (ViewGroup) manager.findViewById(R.id.new_interest_grid);
        Home.frames(grid, 200);

        // a long press lifts "生活", the finger moves onto "推荐" and lets go
        View life = item(grid, "生活"), recommended = item(grid, "推荐");
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, down, life);
        Home.frames(grid, 800);
        // The MOVE puts the finger over 推荐's centre before the UP, which makes 推荐 the drop target.
        touch(grid, MotionEvent.ACTION_MOVE, down, recommended);
        touch(grid, MotionEvent.ACTION_UP, down, recommended);
        Home.frames(grid, 600);
        // 生活 and 推荐 swap places, and the personal channel stays first.
        assertEquals("[用户" + uid + ", 生活, 推荐]", names(grid).toString());

        manager.findViewById(R.id.new_interest_close).performClick();
        Home.await(manager::isFinishing);
        final RadioGroup bar = (RadioGroup) Home.open().findViewById(R.id.interest_page_category_group);
        // The home bar reflects the new order once it has loaded its three children.
        Home.await(() -> bar.getChildCount() == 3);
        assertEquals("生活", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("推荐", ((TextView) bar.getChildAt(2)).getText().toString());
    }

    @Test
    public void onAFreshStartTheHomeTabsPanelListsGroupsAndPutsARemovedChannelBack() throws Exception {
        final int uid = PhoneLogin.visitor();
        final InterestPageFragmentActivity home = Home.open();
        // The panel opens inside home itself, so its views are looked up on home.
        home.findViewById(R.id.interest_page_manage).performClick();
        Home.await(() -> home.findViewById(R.id.new_interest_tag_list) != null);
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.new_interest_grid);
        final ExpandableListView groups = (ExpandableListView) home.findViewById(R.id.new_interest_tag_list);
        // the discover sets, asked for by the panel: the magazines (none here), then the channels
        Home.await(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        // Editing is opened with the edit button here, not with a long press.
        home.findViewById(R.id.new_interest_edit).performClick();
        Home.frames(grid, 200);
        item(grid, "生活").findViewById(R.id.interest_del_iv).performClick();
        Home.await(() -> !Replacements.content.getSubscriptions(uid).containsKey(1002));

        // "生活" is back in the channels' group, which opens now; a tap there subscribes it again
        Home.frames(groups, 200);
        // Gets the flat position of group 1's header. Subtracting the first visible position turns
        // it into an index among the list's current child views, and performItemClick on that
        // header opens the group.
        int at = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        groups.performItemClick(groups.getChildAt(at - groups.getFirstVisiblePosition()), at, 0);
        Home.await(() -> Home.shows(groups, "生活"));
        View tag = Screens.withText(groups, "生活");
        // Climbs from the text view to the FlowLayout's direct child, because touch measures from
        // its own parent's coordinates.
        while (!(tag.getParent() instanceof FlowLayout)) {
            tag = (View) tag.getParent();
        }
        long down = SystemClock.uptimeMillis();
        // DOWN then UP with no frames in between is a tap, not a long press.
        touch((ViewGroup) tag.getParent(), MotionEvent.ACTION_DOWN, down, tag);
        touch((ViewGroup) tag.getParent(), MotionEvent.ACTION_UP, down, tag);
        Home.await(() -> Replacements.content.getSubscriptions(uid).containsKey(1002) && names(grid).contains("生活"));
    }

    /** "频道管理" of the mine tab. */
    private static InterestManagerActivity openManager() {
        MeActivityMe me = Robolectric.buildActivity(MeActivityMe.class).setup().get();
        me.findViewById(R.id.me_layout_administration_more_interest).performClick();
        // Checks that the mine tab's entry really started the manager before building it from that
        // intent.
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(InterestManagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InterestManagerActivity.class, intent).setup().get();
    }

    private static void touch(ViewGroup grid, int action, long down, View at) {
        // getLeft and getTop are relative to the parent, so at has to be a direct child of the
        // ViewGroup that gets the event.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        // The event goes back to the pool once the grid has handled it.
        event.recycle();
    }

    /** The grid's item that reads name. */
    private static View item(ViewGroup grid, String name) {
        // Unlike names, this ignores visibility and returns the first child whose label matches;
        // if none does, the AssertionError lists the visible names.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.tv_interest_item);
            if (text != null && name.equals(text.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in " + names(grid));
    }

    private static List<String> names(ViewGroup grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.tv_interest_item);
            // Children that are hidden or gone are left out, so a removed channel does not count
            // even while its view remains.
            if (text != null && grid.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(text.getText().toString());
            }
        }
        return names;
    }

    /** The user's rename requests so far. */
    private static int renames(int uid) {
        int n = 0;
        for (Map<String, String> r : Replacements.content.getRequests("update_tag_name")) {
            // Only requests whose uid parameter matches count; renames by other users in other
            // tests are ignored.
            n += String.valueOf(uid).equals(r.get("uid")) ? 1 : 0;
        }
        return n;
    }
}
