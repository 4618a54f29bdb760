/*
 * Shows one feed card with a video's cover image, a start button and a duration label, and hands a
 * play request with the card's position and geometry to a listener. The content layout is inflated
 * and attached in the constructors. setVivaVideo fills in the cover and duration, and setPosition
 * and setListener supply what dispatchPlay passes on. dispatchPlay runs from the start button's
 * click listener and measures the card on screen when it is called.
 */
package com.solnorix.player.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.player.model.VivaVideo;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;

public class VivaPlayerFeedView extends RelativeLayout {
    private Context context;
    private View contentView;
    private ImageView coverImage;
    private ImageView startImage;
    private TextView durationText;

    private VivaVideo video;
    private int position;

    private PlayerFeedViewListener listener;

    public VivaPlayerFeedView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VivaPlayerFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout root's layout_ attributes are not applied.
        // addView then attaches it with default layout params.
        contentView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "player_feed_layout_view"), null);
        coverImage = (ImageView) contentView.findViewById(Utils.getId(context, "iv_cover"));
        startImage = (ImageView) contentView.findViewById(Utils.getId(context, "iv_start"));
        durationText = (TextView) contentView.findViewById(Utils.getId(context, "tv_video_duration"));

        startImage.setOnClickListener(new VivaPlayerFeedClickListener(this));
        // Taps on the cover go to FeedEmptyClickListener, and only the start image goes to the
        // play listener.
        coverImage.setOnClickListener(new FeedEmptyClickListener(this));
        addView(contentView);
    }

    /**
     * Does nothing without a listener. The context must be an Activity because of the cast. y is
     * measured from the top of the window's visible frame: a screen y of 500 with a frame top of
     * 60 gives y 440, while x stays in screen coordinates.
     */
    final void dispatchPlay() {
        if (listener != null) {
            int width = getWidth();
            int height = getHeight();
            Rect visibleFrame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int top = visibleFrame.top;
            int[] location = new int[2];
            getLocationOnScreen(location);
            int x = location[0];
            int y = location[1] - top;
            listener.onPlay(position, x, y, width, height, video);
        }
    }


    public void setVivaVideo(VivaVideo vivaVideo) {
        // A null video is ignored, and the previous video and views are kept.
        if (vivaVideo != null) {
            this.video = vivaVideo;

            // An empty cover URL hides the image with INVISIBLE, so it still takes space. An empty
            // duration clears the label, so a reused card does not keep an earlier duration.
            if (StringUtils.getInstance().isNullOrEmpty(vivaVideo.videoCoverUrl)) {
                coverImage.setVisibility(View.INVISIBLE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                Utils.setImageUrl(context, vivaVideo.videoCoverUrl, coverImage);
            }
            if (StringUtils.getInstance().isNullOrEmpty(vivaVideo.videoDuration)) {
                durationText.setText("");
            } else {
                durationText.setText(vivaVideo.videoDuration);
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(PlayerFeedViewListener listener) {
        this.listener = listener;
    }

    public interface PlayerFeedViewListener {
        void onPlay(int position, int x, int y, int width, int height, VivaVideo vivaVideo);
    }
}
