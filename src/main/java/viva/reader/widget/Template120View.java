/*
 * Binds a compact row from a TopicItem: a small thumbnail, a title with read state, a hot count
 * and, for type 3, a picture-count badge. Child views are found in onFinishInflate, and only the
 * four-argument getData writes to them. The requested thumbnail size goes to GlideUtil through the
 * caller's bundle, which is cleared right after the load call.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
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
import viva.reader.util.StringUtil;

public class Template120View extends RelativeLayout implements
        TopicFragmentData {
    ImageView image;
    TopicTitleTextView title;
    TextView hotCount;
    ImageView hotCountIcon;
    TextView pictureNumber;
    TextView makeTop;
    LinearLayout pictureContainer;

    /**
     * Read once at construction from VivaApplication.config.
     */
    float density = VivaApplication.config.getDensity();

    Context context;

    public Template120View(Context context) {
        super(context);
        this.context = context;
    }

    public Template120View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Template120View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    void bindViews() {
        image = (ImageView) findViewById(R.id.template120_imageview);
        title = (TopicTitleTextView) findViewById(R.id.template120_title);
        hotCount = (TextView) findViewById(R.id.template_hot_count_textView);
        makeTop = (TextView) findViewById(R.id.template_make_top);
        hotCountIcon = (ImageView) findViewById(R.id.template_hot_count_textViewString);
        pictureContainer = (LinearLayout) findViewById(R.id.tempate120_picture_containter);
        pictureNumber = (TextView) findViewById(R.id.template120_picnumber);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnClickListener(null);
        setOnLongClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void getData(Object dataBean, int position, int flag) {

    }

    @Override
    public void getData(Object dataBean, ArticleCommentBar barBean,
                        XListView xListView, int position, int Flag, boolean isCollect,
                        int width, int height) {

    }

    @Override
    public void getData(Object dataBean, Bundle bundle,
                        LayoutInflater inflater, String url) {
        // Binding needs the stored context for image loading and resources, so it returns early
        // when the context or the bean is null.
        if (context == null || dataBean == null)
            return;

        if (dataBean instanceof TopicItem) {
            TopicItem topicItem = (TopicItem) dataBean;
            // Hidden first so that only type 3 shows the badge; types 1, 2 and every other value
            // leave it hidden.
            pictureContainer.setVisibility(View.GONE);
            switch (topicItem.getStypeid()) {
                case 1:
                case 2:
                    break;
                case 3:
                    pictureContainer.setVisibility(View.VISIBLE);
                    pictureNumber.setText(String.valueOf(topicItem.getPiccount()));
                    break;
                default:
                    pictureContainer.setVisibility(View.GONE);
                    break;
            }

            // A fixed request of 106 x 67 dp, which is 318 x 201 px at density 3. These numbers
            // only go into the bundle; the image's layout params are left as they are.
            int width = (int) (density * 106);
            int height = (int) (density * 67);
            bundle.putInt("width",width);
            bundle.putInt("height",height);
            GlideUtil.loadImage(context,topicItem.getImg(), 0.1f, 0,image,bundle);
            bundle.clear();
            // Both branches set the read flag, so a reused row drops the previous item's state.
            if (topicItem.isIsread()) {
                title.setRead(true);
            } else {
                title.setRead(false);
            }

            // An empty title hides the title view. A non-empty one makes it visible again, since
            // the row may have been hidden for an earlier item.
            if (StringUtil.isEmpty(topicItem.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(topicItem.getTitle());
            }


            int hot = topicItem.getHot();
            // DataTools.getHotNum receives both the count text and the icon view, along with the
            // resources.
            DataTools.getHotNum(hotCount, hotCountIcon, hot, context.getResources());
        }
    }

}
