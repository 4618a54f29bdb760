/*
 * Turns a ListView into a pull-to-refresh list: a header placed above the first row is hidden by a
 * negative top padding equal to its own height and revealed as the user drags down from the top.
 * onTouchEvent runs a small state machine over the int field state, and updateHeaderState redraws
 * the arrow, spinner and texts for each state. Releasing far enough moves to LOADING and calls the
 * OnRefreshListener through tryRefresh, which skips refreshes closer than 5 seconds apart. The
 * caller ends a refresh with onRefreshComplete, which slides the header back up with
 * HeaderAnimation; onScroll feeds firstVisibleItem so pulls only start at the top.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import viva.reader.R;
import viva.reader.util.Log;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TAG = RefreshListView.class.getSimpleName();

    /**
     * Besides these named states, state 0 is the pulled-past-threshold state that shows the
     * release text, and state 1 is the pulled-but-not-far-enough state that shows the pull text.
     */
    private static final int DONE = 3;
    private static final int LOADING = 2;

    private LayoutInflater inflater;

    private LinearLayout headView;

    private TextView lastUpdateText;
    private TextView pulldownText;
    private ImageView arrowImage;
    private CircularProgress progressBar;

    private HeaderAnimation headerAnimation;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    /**
     * Measured once in initView and used both as the hidden padding (-headHeight) and as the pull
     * threshold in onTouchEvent.
     */
    private int headHeight;
    private int headWidth;

    private int firstVisibleItem;
    /**
     * Y of the touch at which the current pull began; every pull distance is tempY minus this.
     */
    private int startY;
    private int state;

    /**
     * True while a pull is being tracked; set on DOWN or MOVE only when the first row is visible,
     * cleared on UP and CANCEL.
     */
    private boolean isRecording;
    /**
     * Set only on the move from state 1 to state 0, so the next switch back to state 1 plays
     * rotateDown to turn the arrow back.
     */
    private boolean isBack;

    private OnRefreshListener listener;
    private boolean refreshEnabled;
    /**
     * Starts at 0, so the first tryRefresh call is never throttled.
     */
    private long lastRefreshTime;

    public RefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Builds the header, measures it before layout so its height is known, hides it, and prepares
     * the animations; all three constructors call it after super so addHeaderView runs before any
     * adapter is set.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.list_refresh_head, null);
        arrowImage = (ImageView) headView.findViewById(R.id.list_refresh_head_arrow);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (CircularProgress) headView.findViewById(R.id.list_refresh_head_pb);
        pulldownText = (TextView) headView.findViewById(R.id.list_refresh_head_text_pulldown);
        lastUpdateText = (TextView) headView.findViewById(R.id.list_refresh_head_text_lastupdate);
        updateLastUpdateText();

        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();

        // A top padding of minus the full height pushes the whole header above the list's top
        // edge, hiding it without removing it.
        headView.setPadding(0, headHeight * -1, 0, 0);
        headView.invalidate();

        headerAnimation = new HeaderAnimation();
        headerAnimation.setDuration(1200);
        headerAnimation.setInterpolator(new DecelerateInterpolator(1.5f));

        Log.v("size", "width:" + headWidth + " height:" + headHeight);

        // Added as a non-selectable header, so it sits at position 0 and firstVisibleItem == 0
        // means the header row is at the top.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        // Both rotations pivot on the arrow's centre and keep their end angle (fillAfter), so the
        // arrow stays flipped until the opposite rotation plays.
        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(200);
        rotateDown.setFillAfter(true);

        state = DONE;
        // Pulling stays off until setonRefreshListener is called; until then touches go straight
        // to the ListView.
        refreshEnabled = false;
        setDrawingCacheEnabled(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Always hands the event to the ListView at the end, so normal scrolling continues while the
     * header logic runs alongside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull only counts if it starts while the top of the list is showing; otherwise
                // the gesture is a plain scroll.
                if (firstVisibleItem == 0 && !isRecording) {
                    isRecording = true;
                    startY = (int) ev.getY();
                    Log.v(TAG, "在down时候记录当前位置‘");
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away: hide a partly pulled header without refreshing.
                if (state == 0 || state == 1) {
                    state = DONE;
                    updateHeaderState();
                }
                isRecording = false;
                isBack = false;
                break;

            case MotionEvent.ACTION_UP:
                if (state == LOADING || state == 4) {
                    //继续保持
                }
                if (state == DONE) {
                    //什么都不用做
                }
                if (state == 1) {
                    state = DONE;
                    updateHeaderState();
                    Log.v(TAG, "由下拉刷新状态，到done状态");
                }
                if (state == 0) {
                    state = LOADING;
                    updateHeaderState();
                    tryRefresh();
                    Log.v(TAG, "由松开刷新状态，到done状态");
                }
                isRecording = false;
                isBack = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int tempY = (int) ev.getY();
                // Covers a scroll that began mid-list and reached the top during the same gesture:
                // the start point is taken from the first MOVE at the top.
                if (!isRecording && firstVisibleItem == 0) {
                    Log.v(TAG, "在move时候记录下位置");
                    isRecording = true;
                    startY = tempY;
                }
                // No pull handling while loading, so dragging during a refresh neither moves the
                // header nor restarts the refresh.
                if (state != LOADING && isRecording && state != 4) {
                    if (state == 0) { // 可以松开刷新了
                        // Pins the list at its top while the header is pulled, so the drag moves
                        // the header instead of scrolling rows.
                        setSelection(0);
                        // 往下拉或者还没有上推到屏幕顶部掩盖了head的部分
                        if ((tempY - startY) / 2 < headHeight && (tempY - startY) > 0) {
                            state = 1;
                            updateHeaderState();
                            Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
                        } else if (tempY - startY <= 0) {
                            // 一下子推到顶了
                            state = DONE;
                            updateHeaderState();
                            Log.v(TAG, "由松开刷新状态转变到done状态");
                        }
                    }
                    if (state == 1) {// 下拉刷新状态
                        setSelection(0);
                        if ((tempY - startY) / 2 >= headHeight) {
                            state = 0;
                            isBack = true;
                            updateHeaderState();
                            Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
                        } else if (tempY - startY <= 0) {
                            state = DONE;
                            updateHeaderState();
                            Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    //放松状态
                    if (state == DONE) {
                        // The three state blocks run in order on the same event, so a change from
                        // DONE to state 1 here gets its padding set by the block below in this
                        // same MOVE.
                        if (tempY - startY > 0) {
                            state = 1;
                            updateHeaderState();
                        }
                    }
                    if (state == 0 || state == 1) {
                        // Half the finger travel moves the header. With headHeight 100 and a 120
                        // px drag, padding is 60 - 100 = -40, so 60 px of header show; at 200 px
                        // it reaches 0 and state 0 is entered at the threshold check above.
                        int topPadding = (tempY - startY) / 2 - headHeight;
                        // Clamping to 0 stops the header from growing past its own height; a 260
                        // px drag would give +30 and is held at 0.
                        if (topPadding > 0) {
                            topPadding = 0;
                        }
                        headView.setPadding(0, topPadding, 0, 0);
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Applies the current state to the header views; callers set state first, and the DONE and
     * LOADING cases also reset the header padding.
     */
    final void updateHeaderState() {
        switch (state) {
            case 0:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.stopSpinning();
                progressBar.setVisibility(View.GONE);
                pulldownText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);

                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUp);

                pulldownText.setText(R.string.refresh_release);
                Log.v(TAG, "当前状态，松开刷新");
                break;

            case 1:
                progressBar.stopSpinning();
                progressBar.setVisibility(View.GONE);
                pulldownText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBack) {
                    // Cleared here so later redraws of state 1 without a prior state 0 do not
                    // replay the rotation.
                    isBack = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDown);
                    pulldownText.setText(R.string.refresh_pull);
                } else {
                    pulldownText.setText(R.string.refresh_pull);
                }
                Log.v(TAG, "当前状态，下拉刷新");
                break;

            case DONE:
                // Snaps the header back to hidden; this is what hides a cancelled or short pull on
                // release.
                headView.setPadding(0, headHeight * -1, 0, 0);
                progressBar.stopSpinning();
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.arrow);
                pulldownText.setText(R.string.refresh_pull);
                lastUpdateText.setVisibility(View.VISIBLE);
                Log.v(TAG, "当前状态，done");
                break;

            case LOADING:
                // Shows the header at full height while the refresh runs.
                headView.setPadding(0, 0, 0, 0);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.startSpinning();
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);

                pulldownText.setText(R.string.refresh_loading);
                lastUpdateText.setVisibility(View.VISIBLE);
                Log.v(TAG, "当前状态,正在刷新...");
                break;
        }
    }


    /**
     * Registering a listener is the only thing that enables pulling.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        refreshEnabled = true;
    }

    public interface OnRefreshListener {
        public void onRefresh(RefreshListView listView);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets to DONE so the spinner stops and the header is hidden before the view leaves its
        // window.
        state = DONE;
        updateHeaderState();
        super.onDetachedFromWindow();
    }

    /**
     * Sets state to DONE without calling updateHeaderState; the header instead slides from padding
     * 0 up to -headHeight through headerAnimation. The last-update text is refreshed even when
     * tryRefresh throttled the request.
     */
    public void onRefreshComplete() {
        state = DONE;
        updateLastUpdateText();
        clearAnimation();
        headView.startAnimation(headerAnimation);

        // Each call sets a new listener on the shared animation, replacing the one from the
        // previous completion.
        headerAnimation.setAnimationListener(new HeaderHideListener(this));
    }


    private void updateLastUpdateText() {
        final String TimeFormat = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat f = new SimpleDateFormat(TimeFormat, Locale.getDefault());
        String lastUpdateTime = f.format(new Date());
        lastUpdateText.setText(getResources().getString(R.string.refresh_time) + lastUpdateTime);
    }

    // Refreshes at most once every 5 seconds; otherwise shows a toast and closes the header
    private void tryRefresh() {
        // A throttled request leaves lastRefreshTime unchanged. After a refresh at 10000 ms, a
        // release at 13000 ms is refused (3000 < 5000), and one at 15001 ms goes through.
        if (System.currentTimeMillis() - lastRefreshTime < 5000) {
            ToastUtils.instance().showTextToast(R.string.refresh_overflow, 5000);
            onRefreshComplete();
        } else {
            lastRefreshTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
    }


    class HeaderAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // interpolatedTime runs from 0 to 1, so padding moves from 0 to -headHeight; with
            // headHeight 100 it is -50 at 0.5, and the decelerate interpolator makes the last part
            // slower.
            headView.setPadding(0, (int) (-1 * headHeight * interpolatedTime), 0,
                    0);
        }
    }


    /**
     * 该方法指定View的层次，Measure的规格。
     * 简单的说，只需记住调用这个，即可获得宽高属性
     *
     * @param child
     */
    private void measureView(View child) {
        // The header is inflated with a null parent, so it usually has no layout params yet and
        // gets the full-width, wrap-height default.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int h = lp.height;
        int height;
        // A fixed positive height is measured exactly; wrap or match values are measured
        // UNSPECIFIED so the content decides the height.
        if (h > 0) {
            height = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(width, height);
    }


}
