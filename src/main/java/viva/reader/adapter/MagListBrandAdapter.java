/*
 * Binds TopicItem entries to RecyclerView cards, each showing a cover image, a title, a follow
 * toggle and a subscriber count. Every cover is sized to the width and height given at
 * construction. Each bind creates two new click listeners: SubscribeClickListener2 gets the
 * adapter, item, toggle and count view, and BrandOpenClickListener gets the adapter, position and
 * item. One Bundle is reused across binds to pass the target image size to GlideUtil.
 */
package viva.reader.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.topic.TopicItem;

/**
 * 品牌图集adapter
 */
public class MagListBrandAdapter extends RecyclerView.Adapter<MagListBrandAdapter.MagListBrandViewHolder> {
    public static final String TAG = MagListItemAdapter.class.getSimpleName();

    Context context;

    /**
     * Shared size Bundle. It is filled just before each image load and cleared right after, so it
     * holds no values between binds.
     */
    Bundle glideSize = new Bundle();

    private LayoutInflater inflater;
    private ArrayList<TopicItem> topics;
    private int itemWidth;
    private int itemHeight;

    public MagListBrandAdapter(Context context,ArrayList<TopicItem> topics,int itemWidth,int itemHeight) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.topics=topics;
        this.itemHeight=itemHeight;
        this.itemWidth=itemWidth;
    }

    @Override
    public int getItemCount() {
        return topics==null?0:topics.size();
    }

    @Override
    public MagListBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =inflater.inflate(R.layout.template217, parent,false);
        return new MagListBrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MagListBrandViewHolder brandViewHolder, int position) {
        TopicItem topicItem=topics.get(position);
        /**
         * 设置有关订阅的数据
         * */
        if(topicItem.getIsFollowed()==0){//未订阅
            // An isFollowed value of 0 shows the unsubscribed background; any other value shows
            // the subscribed one.
            brandViewHolder.orderButton.setBackgroundResource(R.drawable.feed_mag_unsub);
        }else {
            brandViewHolder.orderButton.setBackgroundResource(R.drawable.feed_mag_sub);
        }
        // Concatenating with an empty string turns the numeric count into text. Passing an int
        // straight to setText would be read as a string resource id.
        brandViewHolder.orderCountText.setText(""+topicItem.getSubCount());

        glideSize.putInt("width",itemWidth);
        glideSize.putInt("height",itemHeight);
        GlideUtil.loadImage(context, topicItem.getImg(), 0.1f, 0, brandViewHolder.coverImage,glideSize);
        glideSize.clear();
        brandViewHolder.captionText.setText(topicItem.getTitle());

        // Both listeners are replaced on each bind, so a recycled holder acts on the item it
        // currently shows, not the one it showed before.
        brandViewHolder.orderButton.setOnClickListener(createFollowListener(topicItem,brandViewHolder.orderButton,brandViewHolder.orderCountText));

        brandViewHolder.coverImage.setOnClickListener(createCoverListener(topicItem,position));
    }
    private View.OnClickListener createFollowListener(TopicItem topicItem,CheckBox followButton,TextView orderCount){
        return new SubscribeClickListener2(this,topicItem,followButton,orderCount);
    }
    private View.OnClickListener createCoverListener(TopicItem topicItem,int position){
        return new BrandOpenClickListener(this,position,topicItem);
    }

    public class MagListBrandViewHolder extends RecyclerView.ViewHolder{

        ImageView coverImage;
        TextView captionText;
        CheckBox orderButton;
        TextView  orderCountText;

        /**
         * The cast requires the cover image's parent in template217 to be a LinearLayout. Every
         * holder forces the cover to itemWidth by itemHeight pixels, so all cards share one size.
         */
        public MagListBrandViewHolder(View itemView) {
            super(itemView);
            coverImage =  (ImageView)itemView.findViewById(R.id.tempalte217_magazine_list_item_cover_img);
            captionText =  (TextView)itemView.findViewById(R.id.tempalte217_magazine_list_item_catpion);
            orderCountText =  (TextView) itemView.findViewById(R.id.template217_magazine_order_count);
            orderButton =  (CheckBox) itemView.findViewById(R.id.tempalte217_magazine_order_button);
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)coverImage.getLayoutParams();
            layoutParams.width=itemWidth;
            layoutParams.height=itemHeight;
            coverImage.setLayoutParams(layoutParams);

        }
    }
}
