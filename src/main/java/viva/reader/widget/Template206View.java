/*
 * Shows one TopicItem as a wide banner image with an optional title and subtitle and a hot-count
 * pair. Child views are looked up in onFinishInflate. The Bundle overload of getData does the
 * binding, falling back to getContext() when the stored context is null, and it ignores anything
 * that is not a TopicItem. Items whose template is 207 show only the image and the hot count.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

/**
 * 类别杂志WIDGET大图栏目3
 *
 */
public class Template206View extends LinearLayout implements TopicFragmentData {

    private TopicTitleTextView titleView;
    private TopicTitleTextView descView;
    private ImageView bigImage;
    private TextView hotCountText;
    private ImageView hotCountImage;
    private Context context;
    /**
     * Holds the bundle from the last getData call; it is cleared right after the image load.
     */
    private Bundle bundle;
    /**
     * Read once when the view is built, so later changes to the configured width do not reach this
     * view.
     */
    private int screenWidth = VivaApplication.config.getWidth();

    public Template206View(Context context) {
        super(context);
        this.context = context;
    }

    public Template206View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Template206View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initViews() {
        titleView = (TopicTitleTextView) findViewById(R.id.template206_title);
        descView = (TopicTitleTextView) findViewById(R.id.template206_desc);
        bigImage = (ImageView) findViewById(R.id.tempalte206_bigimg);
        hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
        hotCountImage = (ImageView)findViewById(R.id.template_hot_count_textViewString);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnClickListener(null);
        setOnLongClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void getData(final Object data, final ArticleCommentBar commentBar, XListView listView, int visibility, int share, final boolean isCollected, final int type, final int isShowGold) {
    }

    @Override
    public void getData(Object data, int index, int position) {
    }

    @Override
    public void getData(Object data, Bundle bundle, LayoutInflater inflater, String scene) {
        // Constructors set context, but getData still recovers it from getContext() and draws
        // nothing if both are null.
        if (context == null) {
            if (getContext() != null) {
                context = getContext();
            } else {
                return;
            }
        }
        if (data != null && data instanceof TopicItem) {
            TopicItem item = (TopicItem) data;
            // Template 207 hides the title and description here. The checks further down keep
            // both hidden for it.
            if (item.getTemplate() == 207) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
            }
            this.bundle = bundle;

            // Image width is the configured width less 30 dp; with width 1080 and density 3 that
            // is 1080 - 90 = 990.
            int width = screenWidth - (int) (30 * VivaApplication.config.getDensity());
            // Height comes from the full configured width, not the narrowed width: 1080 * 24 / 55
            // = 471 after integer division.
            int height = screenWidth * 24 / 55;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            bigImage.setLayoutParams(params);

            // The size keys ride in the caller's bundle into GlideUtil.loadImage and are removed
            // two lines later, when the whole bundle is emptied.
            this.bundle.putInt("width",width);
            this.bundle.putInt("height",height);
            GlideUtil.loadImage(context,item.getImg(),0.1f,0,bigImage,bundle);
            this.bundle.clear();

            // The title is hidden when it is empty or null, since TextUtils.isEmpty treats both
            // alike.
            if (TextUtils.isEmpty(item.getTitle()) || item.getTemplate() == 207) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.getTitle());
            }
            if (TextUtils.isEmpty(item.getSubtitle()) || item.getTemplate() == 207) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.getSubtitle());
            }
            // Both text views take the same read state, and it is set on every bind.
            if (item.isIsread()) {
                titleView.setRead(true);
                descView.setRead(true);
            } else {
                titleView.setRead(false);
                descView.setRead(false);
            }
            // The hot value is passed on for every item, without the positive check used by the
            // strip templates.
            DataTools.getHotNum(hotCountText,hotCountImage,item.getHot(),context.getResources());
        }
    }
}
