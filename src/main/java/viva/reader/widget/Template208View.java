/*
 * Shows a TopicBlock as a strip of up to three tall thumbnails under the title of its first item,
 * with a hot-count row. getData(data, index, position) only stores the position, while the Bundle
 * overload does the layout and returns unless data is a TopicBlock. With one item, all three slots
 * come from that item's three image fields and no click listeners are set. With several items,
 * each of the first three supplies its main image to one slot. That slot then gets a
 * Template208FocusClickListener built from this view and the item.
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
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

/**
 * 类别杂志WIDGET条状焦点新闻_多图
 *
 */
public class Template208View extends LinearLayout implements TopicFragmentData {

    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView hotCountImage;
    TextView hotCountText;
    TopicTitleTextView titleView;
    RelativeLayout subComLayout;
    /**
     * Bundle from the latest bind; it carries the target size into the image loads and is cleared
     * after them.
     */
    private Bundle bundle;

    /**
     * Scene string from the latest Bundle-style bind, kept on the view.
     */
    String source;
    Context context;
    /**
     * Position from the three-argument getData, stored apart from the Bundle bind.
     */
    int position;
    /**
     * Captured once at construction from the app's configured width.
     */
    private int screenWidth = VivaApplication.config.getWidth();

    public Template208View(Context context) {
        super(context);
        this.context = context;
    }

    public Template208View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Template208View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initViews() {
        titleView = (TopicTitleTextView) findViewById(R.id.template208_textview);
        hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
        hotCountImage = (ImageView)findViewById(R.id.template_hot_count_textViewString);
        subComLayout = (RelativeLayout) findViewById(R.id.template208__subcom);
        imageOne = (ImageView) findViewById(R.id.template208_imageone);
        imageTwo = (ImageView) findViewById(R.id.template208_imagetwo);
        imageThree = (ImageView) findViewById(R.id.template208_imagethree);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;
        initViews();
    }

    /**
     * Builds a new listener for each slot, bound to this view and the item shown in that slot.
     */
    private View.OnClickListener createItemClickListener(TopicItem item) {
        return new Template208FocusClickListener(this, item);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only this view's own listeners are cleared; those set on the three images in getData
        // stay in place.
        setOnClickListener(null);
        setOnLongClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void getData(Object data, ArticleCommentBar commentBar, XListView listView, int visibility, int share, boolean isCollected, int type, int isShowGold) {
    }

    @Override
    public void getData(Object data, int index, int position) {
        this.position = position;
    }

    @Override
    public void getData(Object data, Bundle bundle, LayoutInflater inflater, String scene) {
        // Uses getContext() if no context was stored, and draws nothing if neither exists.
        if (context == null) {
            if (getContext() != null) {
                context = getContext();
            } else {
                return;
            }
        }

        if (data == null || !(data instanceof TopicBlock))
            return;
        this.source = scene;
        TopicBlock topicBlock = (TopicBlock) data;
        this.bundle = bundle;

        int spaceWidth = (int) context.getResources().getDimension(R.dimen.magazine_list_margin);
        int marginWidth = (int) context.getResources().getDimension(R.dimen.magazine_row_left_margin);
        // Each slot gets a third of the configured width less one list margin and three row
        // margins; e.g. width 1080, list margin 30 and row margin 20 give (1080 - 30 - 60) / 3 =
        // 330.
        int width = (screenWidth - spaceWidth - marginWidth * 3) / 3;
        // Height is 77/53 of the width, so the images are taller than wide: 330 * 77 / 53 = 479
        // after integer division.
        int height = width * 77 / 53;
        // An empty block leaves the title, hot row and images as they were from any earlier bind.
        int count = topicBlock.getTopicItems().size();
        if (count > 0) {
            // Title, hot row and read state all come from the first item, however many items the
            // block has.
            TopicItem item = topicBlock.getTopicItems().get(0);
            if (!TextUtils.isEmpty(item.getTitle())) {
                titleView.setText(item.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Here the whole sub-comment layout is toggled rather than the two hot views, and
            // getHotNum runs only when hot and time are both positive.
            if (item.getHot() > 0 && item.getTime() > 0) {
                subComLayout.setVisibility(View.VISIBLE);
                DataTools.getHotNum(hotCountText, hotCountImage, item.getHot(), context.getResources());
            } else {
                subComLayout.setVisibility(View.GONE);
            }
            if (item.isIsread()) {
                titleView.setRead(true);
            } else {
                titleView.setRead(false);
            }
        }
        // A single item fills all three slots from its main, second and third image fields.
        if (count == 1) {
            TopicItem item = topicBlock.getTopicItems().get(0);     //图片
            RelativeLayout.LayoutParams imageOneParams = (RelativeLayout.LayoutParams) imageOne.getLayoutParams();
            imageOneParams.width = width;
            imageOneParams.height = height;
            imageOne.setLayoutParams(imageOneParams);
            // The size keys are written once, and the second and third loads reuse the same bundle
            // with them still present.
            this.bundle.putInt("width",width);
            this.bundle.putInt("height",height);
            GlideUtil.loadImage(context,item.getImg(),0.1f,0,imageOne,bundle);

            RelativeLayout.LayoutParams imageTwoParams = (RelativeLayout.LayoutParams) imageTwo.getLayoutParams();
            imageTwoParams.width = width;
            imageTwoParams.height = height;
            imageTwo.setLayoutParams(imageTwoParams);
            GlideUtil.loadImage(context,item.getImage02(),0.1f,0,imageTwo,bundle);

            RelativeLayout.LayoutParams imageThreeParams = (RelativeLayout.LayoutParams) imageThree.getLayoutParams();
            imageThreeParams.width = width;
            imageThreeParams.height = height;
            imageThree.setLayoutParams(imageThreeParams);
            GlideUtil.loadImage(context,item.getImage03(),0.1f,0,imageThree,bundle);

            this.bundle.clear();
        } else if (count > 1) {
            // Items past the third are read but go to no slot; with exactly two items the third
            // image is left as it was.
            for (int i = 0; i < count; i++) {
                TopicItem item = topicBlock.getTopicItems().get(i);
                if (i == 0) {
                    RelativeLayout.LayoutParams imageOneParams = (RelativeLayout.LayoutParams) imageOne.getLayoutParams();
                    imageOneParams.width = width;
                    imageOneParams.height = height;
                    imageOne.setLayoutParams(imageOneParams);
                    // Written only on the first pass, then reused by slots two and three until the
                    // clear after the loop.
                    this.bundle.putInt("width",width);
                    this.bundle.putInt("height",height);
                    GlideUtil.loadImage(context,item.getImg(),0.1f,0,imageOne,bundle);
                    imageOne.setOnClickListener(createItemClickListener(item));
                } else if (i == 1) {
                    RelativeLayout.LayoutParams imageTwoParams = (RelativeLayout.LayoutParams) imageTwo.getLayoutParams();
                    imageTwoParams.width = width;
                    imageTwoParams.height = height;
                    imageTwo.setLayoutParams(imageTwoParams);
                    GlideUtil.loadImage(context,item.getImg(),0.1f,0,imageTwo,bundle);
                    imageTwo.setOnClickListener(createItemClickListener(item));
                } else if (i == 2) {
                    RelativeLayout.LayoutParams imageThreeParams = (RelativeLayout.LayoutParams) imageThree.getLayoutParams();
                    imageThreeParams.width = width;
                    imageThreeParams.height = height;
                    imageThree.setLayoutParams(imageThreeParams);
                    GlideUtil.loadImage(context,item.getImg(),0.1f,0,imageThree,bundle);
                    imageThree.setOnClickListener(createItemClickListener(item));
                }
            }
            this.bundle.clear();
        }
    }
}
