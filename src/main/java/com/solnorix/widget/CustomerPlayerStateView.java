/*
 * Player overlay that shows either a spinning buffer indicator or a start or pause icon.
 * setState() maps the three public state codes to visibility: buffering shows only the spinner,
 * stopped shows the start icon, and playing shows the pause icon. Visibility and spinning are
 * separate, so callers use start() and stop() alongside setState() to run the CircleImageView
 * rotation loop.
 */
package com.solnorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnorix.utils.Utils;

/**
 * 播放状态
 *
 */
public class CustomerPlayerStateView extends RelativeLayout {

    public static final int PLAYER_STATE_BUFFERING = 0;
    public static final int PLAYER_STATE_STOPPED = 1;
    public static final int PLAYER_STATE_PLAYING = 2;

    private CircleImageView mCircleIv;
    private ImageView mStateIv;

    private Context mContext;

    public CustomerPlayerStateView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomerPlayerStateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = View.inflate(mContext, Utils.getLayoutId(mContext, "player_layout_state_view"), null);
        mCircleIv = (CircleImageView) rootView.findViewById(Utils.getId(mContext, "civ_buffer"));
        mStateIv = (ImageView) rootView.findViewById(Utils.getId(mContext, "iv_start_or_pause"));
        addView(rootView);
    }

    public void setState(int state) {

        // Any code other than the three constants leaves both views unchanged.
        switch (state) {

            case PLAYER_STATE_BUFFERING:
                mCircleIv.setVisibility(View.VISIBLE);
                mStateIv.setVisibility(View.GONE);
                break;
            case PLAYER_STATE_STOPPED:
                mCircleIv.setVisibility(View.GONE);
                mStateIv.setVisibility(View.VISIBLE);
                mStateIv.setImageResource(Utils.getDrawableId(mContext, "player_new_start"));
                break;
            case PLAYER_STATE_PLAYING:
                mCircleIv.setVisibility(View.GONE);
                mStateIv.setVisibility(View.VISIBLE);
                mStateIv.setImageResource(Utils.getDrawableId(mContext, "player_new_pause"));
                break;
        }

    }

    public void setProgressResource(int drawableId) {
        try {
            // CircleImageView applies this only when it has no drawable yet, so only the first
            // resource takes effect; failures such as a missing resource are printed and ignored.
            mCircleIv.setResource(drawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        mCircleIv.start();
    }

    public void stop() {
        mCircleIv.stop();
    }

}
