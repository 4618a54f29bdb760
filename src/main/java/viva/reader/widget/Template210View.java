/*
 * Shows one TopicItem as a full-width image with optional title, subtitle, picture-count badge and
 * hot-count pair. The image height follows the item's own aspect ratio, clamped to a fixed range.
 * Constructors do not store the context, so getData takes it from getContext() on first use. Only
 * the Bundle overload binds, and it ignores data that is not a TopicItem.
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
public class Template210View extends LinearLayout implements TopicFragmentData{

    private TextView titleView;
    private TextView descView;
    private ImageView bigImage;
    private TextView hotCountText;
    private TextView picNumberText;
    private ImageView hotCountImage;
    /**
     * Null until the first Bundle bind fills it from getContext().
     */
    private Context context;
    private LinearLayout picNumberLayout;
    private Bundle bundle;
    /**
     * Captured once when the view is built.
     */
    private int screenWidth = VivaApplication.config.getWidth();

    public Template210View(Context context) {
        super(context);
    }

    public Template210View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Template210View(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }

    private void initViews()
    {
        titleView = (TextView)findViewById(R.id.template210_title);
        descView = (TextView)findViewById(R.id.template210_desc);
        bigImage = (ImageView)findViewById(R.id.tempalte210_bigimg);
        hotCountText = (TextView)findViewById(R.id.template_hot_count_textView);
        hotCountImage = (ImageView)findViewById(R.id.template_hot_count_textViewString);
        picNumberText = (TextView) findViewById(R.id.template210_picnumber);
        picNumberLayout = (LinearLayout) findViewById(R.id.template210_picnumber_layout);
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
    public void getData(Object data, ArticleCommentBar commentBar, XListView listView,
                        int visibility, int share,
                        boolean isCollected, int type, int isShowGold) {

    }


    @Override
    public void getData(Object data, int index, int position) {

    }

    @Override
    public void getData(Object data, Bundle bundle, LayoutInflater inflater, String scene) {
        if(context == null){
            if(getContext() !=null){
                context = getContext();
            }else{
                return;
            }
        }
        if(data != null && data instanceof TopicItem){
            TopicItem item = (TopicItem)data;
            this.bundle = bundle;

            int width = screenWidth;
            // Non-positive sizes fall back to the configured width and 780; when both are missing,
            // the height works out to 780.
            int itemImgWidth = item.getImgwidth() > 0 ? item.getImgwidth() : screenWidth;
            int itemImgHeight = item.getImgheight() > 0 ? item.getImgheight() : 780;

            // Height scales the item's ratio to the view width: width 1080 with a 600 x 400 image
            // gives 1080 * 400 / 600 = 720.
            int height = width * itemImgHeight / itemImgWidth;
            // keep the image height between 300 and 780
            height = (height >= 780) ? 780 : ((height >= 300) ? height : 300);
            // A 1000 x 200 image gives 216, raised to 300 before these params are built; a 400 x
            // 800 image gives 2160, cut to 780.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            bigImage.setLayoutParams(params);

            // The caller's bundle carries the final size into the load and is emptied right after.
            this.bundle.putInt("width",width);
            this.bundle.putInt("height",height);
            GlideUtil.loadImage(context,item.getImg(),0.1f,0,bigImage,bundle);
            this.bundle.clear();

            // Title and subtitle each hide when empty, so text from an earlier bind never stays
            // visible.
            if (TextUtils.isEmpty(item.getTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.getTitle());
            }
            if (TextUtils.isEmpty(item.getSubtitle())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.getSubtitle());
            }

            // The count badge shows only for more than one picture, and the number appears as
            // plain text.
            if(item.getPiccount()>1){
                picNumberLayout.setVisibility(View.VISIBLE);
                picNumberText.setText(item.getPiccount()+"");
            }else{
                picNumberLayout.setVisibility(View.GONE);
            }
            // The hot value is passed on for every item, with no positive check.
            DataTools.getHotNum(hotCountText,hotCountImage,item.getHot(),context.getResources());
        }
    }
}
