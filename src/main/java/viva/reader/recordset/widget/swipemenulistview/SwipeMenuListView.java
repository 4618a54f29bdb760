/*
 * Wraps the caller's adapter so that each row is a MenuLayout holding the row view and a menu
 * built by the SwipeMenuCreator. onTouchEvent waits until a gesture passes a small threshold and
 * then treats it as either a vertical scroll or a horizontal swipe. A swipe is forwarded to the
 * touched row's onSwipe and shown to the list as cancelled. MenuLayout moves its content and menu
 * with swipe() and animates the snap open or shut with two Scrollers in computeScroll. touchView
 * and touchPosition remember the row whose menu may be open. A menu is built only when getView
 * creates a new row, so setMenuCreator must come before the rows are first created.
 */
package viva.reader.recordset.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

import viva.reader.widget.XListView;

/**
 * Pull-to-refresh list whose rows open a menu when swiped to the left. The menu of a row is built
 * by the SwipeMenuCreator from the row's view type, and a tap on one of its items is reported with
 * the adapter position, the menu and the item index, in the order the creator added the items.
 */
public class SwipeMenuListView extends XListView {

    /**
     * NONE means the gesture is not decided yet, X means a horizontal swipe owned by the row, and
     * Y means a vertical scroll left to the list.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    // Movement in dp before a gesture counts as a swipe or as a scroll.
    private int maxX = 3;
    private int maxY = 5;

    /**
     * Where the current gesture started, in list coordinates; the movement thresholds are measured
     * from here.
     */
    private float downX;
    private float downY;
    private int touchState;
    /**
     * List position of the row being swiped, or -1 when no row is being tracked.
     */
    private int touchPosition = -1;
    /**
     * Row receiving swipe events; null means this gesture is not moving any menu.
     */
    private MenuLayout touchView;

    /**
     * Read in MenuAdapter.getView each time a new row is created.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Converts the dp thresholds to pixels once per instance; at density 2.0, 3dp becomes 6px and
     * 5dp becomes 10px.
     */
    private void init() {
        maxX = dp2px(maxX);
        maxY = dp2px(maxY);
        touchState = TOUCH_STATE_NONE;
    }

    /**
     * Every row of the adapter is wrapped together with its menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no row being tracked, only a down can start a swipe, so every other event goes
        // straight to the list.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && touchView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Kept so that a touch landing on the row that was tracked before can be
                // recognised.
                int oldPosition = touchPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_STATE_NONE;
                // On empty space this gives -1, and the child index below then matches no
                // MenuLayout, so touchView ends up null.
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A touch on the row whose menu is open keeps dragging that menu.
                if (touchPosition == oldPosition && touchView != null && touchView.isOpen()) {
                    touchState = TOUCH_STATE_X;
                    touchView.onSwipe(ev);
                    return true;
                }
                // Converts the list position to a child index; for example, position 7 with first
                // visible position 5 is child 2.
                View view = getChildAt(touchPosition - getFirstVisiblePosition());
                // A touch anywhere else closes the open menu first.
                if (touchView != null && touchView.isOpen()) {
                    touchView.smoothCloseMenu();
                    touchView = null;
                    // touchView is cleared, so the rest of this gesture cannot swipe another row;
                    // it only closes the open menu and otherwise acts as a normal list touch.
                    return super.onTouchEvent(ev);
                }
                // Header or footer rows of the list are not MenuLayouts and cannot be swiped.
                if (view instanceof MenuLayout) {
                    touchView = (MenuLayout) view;
                } else {
                    touchView = null;
                }
                if (touchView != null) {
                    // Lets the row record the down x, from which later swipe distances are
                    // measured.
                    touchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);
                if (touchState == TOUCH_STATE_X) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                    }
                    // The list itself sees the swipe as a cancelled touch, so it neither scrolls
                    // nor pulls its header.
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == TOUCH_STATE_NONE) {
                    // The vertical test comes first, so a move that passes both thresholds
                    // scrolls; at density 2.0, 12px down and 8px right gives TOUCH_STATE_Y. The
                    // move that sets TOUCH_STATE_X is not forwarded itself; the next one is.
                    if (dy > maxY) {
                        touchState = TOUCH_STATE_Y;
                    } else if (dx > maxX) {
                        touchState = TOUCH_STATE_X;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps open or shut. A closed row is forgotten, and an open one stays
                // tracked so that the next down on it keeps dragging it. The cancel sent to the
                // list stops the swipe from counting as a tap on the row.
                if (touchState == TOUCH_STATE_X) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                        if (!touchView.isOpen()) {
                            touchPosition = -1;
                            touchView = null;
                        }
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Reports the position the row was last bound to, then closes the menu whether or not a
     * listener is set.
     */
    final void onMenuItemClick(MenuLayout layout, int index) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        }
        layout.smoothCloseMenu();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Hands out the wrapped adapter's rows inside MenuLayouts. Recycled rows keep their menu, which
     * fits because the list recycles by view type.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            // A new row gets its own SwipeMenu, tagged with the row's view type so the creator can
            // choose different items per type.
            if (convertView == null) {
                View contentView = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new MenuLayout(contentView, menu);
            } else {
                // A recycled row is shut at once, without animation, so it does not show an open
                // menu at its new position. The adapter rebinds the old content view, and the
                // content view is replaced only if the adapter returned a different view.
                layout = (MenuLayout) convertView;
                layout.closeMenu();
                View contentView = adapter.getView(position, layout.contentView, parent);
                if (contentView != layout.contentView) {
                    layout.setContentView(contentView);
                }
            }
            // Updated on every bind so that menu clicks report the row's current position.
            layout.position = position;
            return layout;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }

    /**
     * One row: the adapter's view, with the menu laid out to its right. A swipe moves both to the
     * left by up to the menu's width.
     */
    private class MenuLayout extends FrameLayout {

        /**
         * Duration in milliseconds of the snap open or shut.
         */
        private static final int ANIMATION_DURATION = 350;

        View contentView;
        final SwipeMenu menu;
        final LinearLayout menuView;
        int position;

        /**
         * The state being animated towards; it is set when an animation starts, and computeScroll
         * uses it to choose which Scroller to follow.
         */
        private boolean open = false;
        private int swipeDownX;
        /**
         * Shift of the content when the close animation started; the close animation counts down
         * from it to 0.
         */
        private int baseX;
        private Scroller openScroller;
        private Scroller closeScroller;

        MenuLayout(View contentView, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            openScroller = new Scroller(getContext());
            closeScroller = new Scroller(getContext());
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuView.addView(createItemView(items.get(i), i));
            }
            // The content sits at index 0 and the menu is added after it; setContentView inserts
            // at index 0 again, so a replaced content view stays beneath the menu.
            setContentView(contentView);
            addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        final void setContentView(View view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Each item gets its size from the SwipeMenuItem and fills the row's height, with the icon
         * above the title. Its click listener carries its index in the creator's order.
         */
        private View createItemView(SwipeMenuItem item, int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.setBackgroundDrawable(item.getBackground());
            itemView.setOnClickListener(new MenuItemClickListener(this, index));
            if (item.getIcon() != null) {
                ImageView iconView = new ImageView(getContext());
                iconView.setImageDrawable(item.getIcon());
                itemView.addView(iconView);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView titleView = new TextView(getContext());
                titleView.setText(item.getTitle());
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                titleView.setTextColor(item.getTitleColor());
                itemView.addView(titleView);
            }
            return itemView;
        }

        boolean isOpen() {
            return open;
        }

        /**
         * Distances are positive for leftward moves. On an open row the menu width is added
         * because the drag starts from the fully open shift; for example, with a 200px menu,
         * dragging an open row 50px to the right gives 150.
         */
        void onSwipe(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    swipeDownX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dis = (int) (swipeDownX - event.getX());
                    if (open) {
                        dis += menuView.getWidth();
                    }
                    swipe(dis);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Half the menu's width decides whether it snaps open or shut.
                    int moved = (int) (swipeDownX - event.getX());
                    if (open) {
                        moved += menuView.getWidth();
                    }
                    // With a 200px menu, a closed row released after 120px to the left opens,
                    // because 120 > 100; after 80px it closes.
                    if (moved > menuView.getWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    break;
            }
        }

        /**
         * Clamps the shift to between 0 and the menu width, then moves the content left by that
         * shift and lets the menu follow its right edge. For a 1080px row, a 200px menu and dis
         * 150, the content spans -150 to 930 and the menu spans 930 to 1130.
         */
        private void swipe(int dis) {
            if (dis > menuView.getWidth()) {
                dis = menuView.getWidth();
            }
            if (dis < 0) {
                dis = 0;
            }
            contentView.layout(-dis, contentView.getTop(), contentView.getWidth() - dis, getMeasuredHeight());
            menuView.layout(contentView.getWidth() - dis, menuView.getTop(),
                    contentView.getWidth() + menuView.getWidth() - dis, menuView.getBottom());
        }

        @Override
        public void computeScroll() {
            // The open Scroller's x is the absolute shift itself. The close Scroller runs from 0
            // to baseX, so baseX minus x falls to 0. postInvalidate asks for another frame until
            // the Scroller finishes.
            if (open) {
                if (openScroller.computeScrollOffset()) {
                    swipe(openScroller.getCurrX());
                    postInvalidate();
                }
            } else {
                if (closeScroller.computeScrollOffset()) {
                    swipe(baseX - closeScroller.getCurrX());
                    postInvalidate();
                }
            }
        }

        void smoothCloseMenu() {
            open = false;
            // The current shift; for example, content left at -120 gives baseX 120, and the
            // animation runs from 120 down to 0.
            baseX = -contentView.getLeft();
            closeScroller.startScroll(0, 0, baseX, 0, ANIMATION_DURATION);
            postInvalidate();
        }

        void smoothOpenMenu() {
            open = true;
            // Starts from the current shift and moves by the distance still hidden; with a 200px
            // menu and the content left at -120, it runs from 120 by 80 to 200.
            openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth() + contentView.getLeft(), 0,
                    ANIMATION_DURATION);
            postInvalidate();
        }

        /**
         * Stops both animations and, if the menu is open, puts the row back to no shift straight
         * away; MenuAdapter uses this before it rebinds a recycled row.
         */
        void closeMenu() {
            if (!closeScroller.isFinished()) {
                closeScroller.abortAnimation();
            }
            if (!openScroller.isFinished()) {
                openScroller.abortAnimation();
            }
            if (open) {
                open = false;
                swipe(0);
            }
        }

        /**
         * The row takes its content's height, and the menu is measured at its natural width and
         * exactly that height, so its items fill the row.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), contentView.getMeasuredHeight());
        }

        /**
         * The menu is placed just past the right edge, out of sight. An open row re-applies the
         * full shift, so a relayout does not snap its menu shut.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            contentView.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
            if (open) {
                swipe(menuView.getMeasuredWidth());
            }
        }
    }

    /**
     * One per menu item, tying a click to its row and to the item's index.
     */
    private class MenuItemClickListener implements View.OnClickListener {
        final MenuLayout layout;
        final int index;

        MenuItemClickListener(MenuLayout layout, int index) {
            this.layout = layout;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            onMenuItemClick(layout, index);
        }
    }
}
