/*
 * Renders one TopicItem as a title, a hot-count pair and three equal thumbnails sized from the
 * app's configured width. onFinishInflate looks up the child views, so getData must run after
 * inflation. Of the three getData overloads only the Bundle one does any work. It returns without
 * change unless context is set and data is a TopicItem. The caller's bundle carries the target
 * width and height into each GlideUtil.loadImage call and is emptied before returning.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.Resources;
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
 * 类别杂志WIDGET条状焦点新闻_多图
 *
 */
public class Template203View extends LinearLayout implements TopicFragmentData {

    /**
     * Set by every constructor and checked in getData; when it is null, getData draws nothing.
     */
    Context context;
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView hotCountImage;
    TextView hotCountText;
    TopicTitleTextView titleView;
    RelativeLayout subComLayout;

    public Template203View(Context context) {
        super(context);
        this.context = context;
    }

    public Template203View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Template203View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Binds the fields to children of the inflated layout; a field stays null if its id is not in
     * that layout.
     */
    void initViews() {
        titleView = (TopicTitleTextView) findViewById(R.id.template_zixunthree_textview);
        hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
        hotCountImage = (ImageView) findViewById(R.id.template_hot_count_textViewString);
        subComLayout = (RelativeLayout) findViewById(R.id.template_zixunthree__subcom);
        imageOne = (ImageView) findViewById(R.id.template_zixunthree_imageone);
        imageTwo = (ImageView) findViewById(R.id.template_zixunthree_imagetwo);
        imageThree = (ImageView) findViewById(R.id.template_zixunthree_imagethree);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In a layout editor preview the lookups are skipped, so the fields stay null there.
        if (isInEditMode()) return;
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the listeners set on this view itself before the base detach runs; listeners on
        // child views are not touched.
        setOnClickListener(null);
        setOnLongClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void getData(Object data, ArticleCommentBar commentBar, XListView listView, int visibility, int share, boolean isCollected, int type, int isShowGold) {
    }

    @Override
    public void getData(Object data, int index, int position) {
    }

    @Override
    public void getData(Object data, Bundle bundle, LayoutInflater inflater, String scene) {
        if (context == null || data == null || !(data instanceof TopicItem))
            return;
        Resources res = context.getResources();
        int spaceWidth = (int) res.getDimension(R.dimen.magazine_list_margin);
        int marginWidth = (int) res.getDimension(R.dimen.magazine_row_left_margin);
        // The three thumbnails share the configured width minus one list margin and three row
        // margins, using integer division; e.g. width 1080, list margin 30 and row margin 20 give
        // (1080 - 30 - 60) / 3 = 330.
        int width = (VivaApplication.config.getWidth() - spaceWidth - marginWidth * 3) / 3;
        // Height keeps a 106:67 shape, rounded down: 67 * 330 / 106 = 208.
        int height = 67*width/106;
        TopicItem item = (TopicItem) data;
        if (!TextUtils.isEmpty(item.getTitle())) {          //标题
            titleView.setText(item.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The hot pair shows only when both hot and time are positive; otherwise both views are
        // hidden, so the pair never keeps a value from an earlier bind.
        if (item.getHot() > 0 && item.getTime() > 0) {  //热度，时间
            DataTools.getHotNum(hotCountText,hotCountImage, item.getHot(), res);
            hotCountText.setVisibility(View.VISIBLE);
            hotCountImage.setVisibility(View.VISIBLE);
        } else {
            hotCountText.setVisibility(View.GONE);
            hotCountImage.setVisibility(View.GONE);
        }
        // The read state is set on every bind, true or false, so the title always reflects this
        // item.
        if (item.isIsread()) {
            titleView.setRead(true);
        } else {
            titleView.setRead(false);
        }

        RelativeLayout.LayoutParams imageOneParams = (RelativeLayout.LayoutParams) imageOne.getLayoutParams();
        imageOneParams.width = width;
        imageOneParams.height = height;
        imageOne.setLayoutParams(imageOneParams);
        // Width and height are written once, and the same bundle goes to all three loads, so every
        // thumbnail gets the same target size.
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        GlideUtil.loadImage(context, item.getImg(),0.1f, 0,imageOne, bundle);     //图片

        RelativeLayout.LayoutParams imageTwoParams = (RelativeLayout.LayoutParams) imageTwo.getLayoutParams();
        imageTwoParams.width = width;
        imageTwoParams.height = height;
        imageTwo.setLayoutParams(imageTwoParams);
        GlideUtil.loadImage(context, item.getImage02(),0.1f, 0,imageTwo, bundle);     //图片

        RelativeLayout.LayoutParams imageThreeParams = (RelativeLayout.LayoutParams) imageThree.getLayoutParams();
        imageThreeParams.width = width;
        imageThreeParams.height = height;
        imageThree.setLayoutParams(imageThreeParams);
        GlideUtil.loadImage(context, item.getImage03(),0.1f,0, imageThree, bundle);     //图片

        // Empties the caller's bundle so the size keys do not carry into its next use.
        bundle.clear();
    }
}
