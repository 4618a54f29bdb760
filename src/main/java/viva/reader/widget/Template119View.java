/*
 * Binds an article row from a TopicItem: a full-width image whose height follows the item's image
 * height, a title with read state, a hot count, a collect toggle and overlay markers picked by
 * getStypeid. getData falls back to getContext() when no context was stored. It sizes and loads
 * the image through GlideUtil using the caller's bundle and clears that bundle. It then resets the
 * overlays and turns on the ones for the item's type. The owner attaches the collect handler
 * through setCollectionOnClickLisenter, and detaching removes it together with the row's own click
 * listeners.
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

/**
 * 文章
 *
 */
public class Template119View extends RelativeLayout implements
        TopicFragmentData {
    private ImageView image;
    private TopicTitleTextView title;
    private TextView hotCount;
    private TextView makeTop;
    private ImageView leftTopImage;
    private LinearLayout pictureContainer;
    private TextView pictureNumber;
    private TextView leftTopText;
    private ImageView videoImage;
    private CollectionTextView collection;

    /**
     * Read once when the view is created; later changes in VivaApplication.config are not seen by
     * this instance.
     */
    private int screenWidth = VivaApplication.config.getWidth();
    private float density = VivaApplication.config.getDensity();

    private Context context;

    public Template119View(Context context) {
        super(context);
        this.context = context;
    }

    public Template119View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Template119View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void bindViews() {
        image = (ImageView) findViewById(R.id.template119_imageview);
        title = (TopicTitleTextView) findViewById(R.id.template119_title);
        hotCount = (TextView) findViewById(R.id.template_hot_count_textView);
        makeTop = (TextView) findViewById(R.id.template_make_top);
        leftTopImage = (ImageView) findViewById(R.id.template119_lefttop_imageview);
        pictureContainer = (LinearLayout) findViewById(R.id.tempate119_picture_containter);
        pictureNumber = (TextView) findViewById(R.id.template119_picnumber);
        leftTopText = (TextView) findViewById(R.id.template119_lefttop_textview);
        videoImage = (ImageView) findViewById(R.id.template119_video_imageview);
        collection = (CollectionTextView) findViewById(R.id.template119_collect);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode())
            bindViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnClickListener(null);
        setOnLongClickListener(null);
        if (collection != null)
            collection.setOnClickListener(null);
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
        // The stored context is null only if the constructor received null. In that case the
        // view's own context is used, and binding is skipped if that is null too.
        if (context == null) {
            if (getContext() == null)
                return;
            context = getContext();
        }
        if (dataBean == null)
            return;
        if (dataBean instanceof TopicItem) {
            TopicItem topicItem = (TopicItem) dataBean;
            // Collect visibility and state are set on every bind, so a reused row shows the
            // current item's values.
            collection.setVisibility(topicItem.isShowCollect() ? VISIBLE
                    : GONE);
            collection.setCollect(topicItem.isCollect());
            // The width is the screen width less 20 dp. The height scales getImgheight() against a
            // 720 px base: it is multiplied by screenWidth/720 at 720 px or wider and divided by
            // it below that. For example, width 1080 gives scale = 1.5, and an image height of 400
            // becomes 600. Width 540 gives scale = 0.75, and 400 becomes 533.
            int width = (int) (screenWidth - 20 * density);
            float scale = (float) screenWidth / 720;
            int height;
            if (screenWidth >= 720) {
                height = (int) (topicItem.getImgheight() * scale);
            } else {
                height = (int) (topicItem.getImgheight() / scale);
            }

            // 如果算出来的图片高度大于最大值则取最大值，免得显示出来的太长
            height = Math.min(height, width);

            // After the cap the image is never taller than it is wide. At screen width 1080 and
            // density 2, width is 1040, so a computed height of 1200 becomes 1040. Unqualified
            // LayoutParams here is RelativeLayout.LayoutParams, inherited by this class.
            LayoutParams params = new LayoutParams(width, height);
            image.setLayoutParams(params);
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            GlideUtil.loadImage(context, topicItem.getImg(), 0.1f, 0, image, bundle);

            // Removes width and height from the caller's bundle once loadImage returns, so the
            // next use of it starts without them.
            bundle.clear();
            // These four are hidden before the switch, so each type only has to turn on what it
            // shows.
            leftTopText.setVisibility(View.GONE);
            videoImage.setVisibility(View.GONE);
            leftTopImage.setVisibility(View.GONE);
            pictureContainer.setVisibility(View.GONE);
            // Types 2, 5 and 7 show no marker, while type 1 and the default re-hide views already
            // hidden above. Type 3 shows the picture count and type 4 the video marker.
            switch (topicItem.getStypeid()) {
                case 1:
                    leftTopText.setVisibility(View.GONE);
                    leftTopImage.setVisibility(View.GONE);
                    pictureContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    break;
                case 3:
                    pictureContainer.setVisibility(View.VISIBLE);
                    pictureNumber.setText(topicItem.getPiccount() + "");
                    break;
                case 4:
                    videoImage.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    break;
                case 6:
				/*
				 * 活动
				 */
                    leftTopImage.setVisibility(View.VISIBLE);
                    // Statuses 3 and 1 each pick a drawable and status 2 hides the marker. Any
                    // other status leaves it visible with whatever image it already holds.
                    if (topicItem.getStatus() == 3) {
                        leftTopImage.setImageResource(R.drawable.activity_expire);
                    } else if (topicItem.getStatus() == 2) {
                        leftTopImage.setVisibility(View.GONE);
                    } else if (topicItem.getStatus() == 1) {
                        leftTopImage.setImageResource(R.drawable.trailer);
                    }
                    break;
                case 7:
                    break;
                default:
                    leftTopText.setVisibility(View.GONE);
                    leftTopImage.setVisibility(View.GONE);
                    pictureContainer.setVisibility(View.GONE);
                    break;
            }
            if (topicItem.isIsread()) {
                title.setRead(true);
            } else {
                title.setRead(false);
            }

            if (TextUtils.isEmpty(topicItem.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(topicItem.getTitle());
            }
            // The hot count is written as the plain number, without going through DataTools.
            hotCount.setText(topicItem.getHot() + "");
            // For type 6 with a positive time, the same status-to-marker mapping as in the switch
            // is applied a second time.
            if (topicItem.getStypeid() == 6 && topicItem.getTime() > 0) {
                if (topicItem.getStatus() == 3) {
                    leftTopImage.setImageResource(R.drawable.activity_expire);
                } else if (topicItem.getStatus() == 2) {
                    leftTopImage.setVisibility(View.GONE);
                } else if (topicItem.getStatus() == 1) {
                    leftTopImage.setImageResource(R.drawable.trailer);
                }
            }
        }
    }

    /**
     * Does nothing before inflation has found the collect view. The listener is removed on detach
     * and is not restored on reattach, so it has to be set again.
     */
    public void setCollectionOnClickLisenter(OnClickListener onClickListener) {
        if (collection != null)
            collection.setOnClickListener(onClickListener);
    }
}
