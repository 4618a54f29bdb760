/*
 * Shows one TopicItem as an icon image with a title and a hot-count pair inside a RelativeLayout.
 * Child views are looked up in onFinishInflate. Only the Bundle overload of getData binds data,
 * after recovering the context from getContext() if needed.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

/**
 * 类别杂志WIDGET图标
 *
 */
public class Template209View extends RelativeLayout implements TopicFragmentData {

    private TopicTitleTextView titleView;
    private ImageView image;
    private TextView hotCountText;
    private ImageView hotCountImage;
    private Context context;

    public Template209View(Context context) {
        super(context);
        this.context = context;
    }

    public Template209View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Template209View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initViews() {
        image = (ImageView) findViewById(R.id.template209_img);
        titleView = (TopicTitleTextView) findViewById(R.id.template209_title);
        hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
        hotCountImage = (ImageView) findViewById(R.id.template_hot_count_textViewString);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in a layout editor preview, which leaves the fields null there.
        if (isInEditMode()) return;
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the listeners on this view before the base detach runs.
        setOnClickListener(null);
        setOnLongClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void getData(Object data, ArticleCommentBar commentBar, XListView listView, int visibility, int share,
                        boolean isCollected, int type, int isShowGold) {

    }

    @Override
    public void getData(Object data, int index, int position) {

    }

    @Override
    public void getData(Object data, Bundle bundle, LayoutInflater inflater, String scene) {
        // Draws nothing if neither the stored context nor the view's context exists.
        if (context == null) {
            if (getContext() != null) {
                context = getContext();
            } else {
                return;
            }
        }
        if (data != null && data instanceof TopicItem) {
            TopicItem item = (TopicItem) data;
            // An empty title leaves the previous text and visibility untouched, unlike the banner
            // templates, which hide it.
            if (!TextUtils.isEmpty(item.getTitle())) {   //标题
                titleView.setText(item.getTitle());
            }
            // Passes null in place of a size bundle, so the caller's bundle is neither filled nor
            // cleared here.
            GlideUtil.loadImage(context,item.getImg(),0.1f,0,image,null); //图片
            //热度值
            DataTools.getHotNum(hotCountText,hotCountImage,item.getHot(),context.getResources());
        }
    }
}
