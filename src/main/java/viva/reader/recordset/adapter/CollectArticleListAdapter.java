/*
 * Renders topic items as rows with a cover image, title, source and two corner icons, and reuses
 * recycled row views through a holder kept in each view's tag. The login check in the constructor
 * decides, for the adapter's lifetime, whether items of stype 1 or 4 report the article view type.
 * getView inflates one layout for every row and never reads the view type. The item's corner value
 * picks the type marker and decides whether a video status icon replaces the source text; its
 * status value picks that icon.
 */
package viva.reader.recordset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.LoginUtil;
import viva.reader.util.StringUtil;

public class CollectArticleListAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_ARTICLE = 0;
    public static final int VIEW_TYPE_OTHERS = 1;

    /**
     * Replaced by the list passed to the constructor, which may be null; getCount and
     * getItemViewType treat null as empty.
     */
    private List<TopicItem> topicItems = new ArrayList<TopicItem>();
    private Context context;
    private int coverWidth;
    private int coverHeight;
    /**
     * Read once in the constructor and stays false when the context is null, so a later login only
     * counts for a new adapter.
     */
    private boolean authorized = false;

    public CollectArticleListAdapter(Context context, List<TopicItem> topicItems) {
        this.context = context;
        this.topicItems = topicItems;
        // 42 dp converted to pixels; the cover is loaded at this square size.
        coverWidth = Utils.dip2px(this.context, 42);
        coverHeight = Utils.dip2px(this.context, 42);
        if (context != null) {
            authorized = LoginUtil.isAuthorizedRecordSet(context);
        }
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Out-of-range positions and null items get VIEW_TYPE_OTHERS. For example, stype 4 gives
     * VIEW_TYPE_ARTICLE when authorized and VIEW_TYPE_OTHERS otherwise, and stype 2 always gives
     * VIEW_TYPE_OTHERS.
     */
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_OTHERS;
        if (topicItems != null && topicItems.size() > position && topicItems.get(position) != null) {
            int stypeId = topicItems.get(position).getStypeid();
            if (stypeId == 1 || stypeId == 4) {
                viewType = (authorized) ? VIEW_TYPE_ARTICLE : VIEW_TYPE_OTHERS;
            }
        }
        return viewType;
    }

    @Override
    public int getCount() {
        return topicItems == null ? 0 : topicItems.size();
    }

    @Override
    public Object getItem(int position) {
        return topicItems != null && topicItems.size() > position ? topicItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row inflates the layout and caches its six child views in a holder set as the tag; a
     * recycled row gets the holder back from the tag. Each check below sets the field on every
     * branch, so nothing from the row's earlier item is left showing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectArticleViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_collect_article, null);
            viewHolder = new CollectArticleViewHolder();
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder.author = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.typeMarker = (ImageView) convertView.findViewById(R.id.iv_type);
            viewHolder.videoStatus = (ImageView) convertView.findViewById(R.id.iv_video_status);
            viewHolder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectArticleViewHolder) convertView.getTag();
        }
        TopicItem topicItem = topicItems.get(position);
        if (topicItem != null) {
            // An item without an image still goes through the loader, with an empty URL and the
            // default cover drawable, instead of leaving the recycled image view untouched.
            if (!StringUtil.isEmpty(topicItem.getImg())) {
                GlideUtil.loadImage(context, topicItem.getImg(), 0, R.drawable.ic_article_cover_detault, viewHolder.cover, coverWidth, coverHeight, null);
            } else {
                GlideUtil.loadImage(context, "", 0, R.drawable.ic_article_cover_detault, viewHolder.cover, coverWidth, coverHeight, null);
            }
            if (!StringUtil.isEmpty(topicItem.getTitle())) {
                viewHolder.title.setText(topicItem.getTitle());
            } else {
                viewHolder.title.setText("");
            }
            if (!StringUtil.isEmpty(topicItem.getSource())) {
                viewHolder.author.setText(topicItem.getSource());
            } else {
                viewHolder.author.setText("");
            }
            int videoStyle = topicItem.getConer();
            // corner styles 18 and 4 are video items
            if (videoStyle == 18 || videoStyle == 4) {
                viewHolder.author.setVisibility(View.INVISIBLE);
                viewHolder.videoStatus.setVisibility(View.VISIBLE);
                // Status 1 shows the live icon, 20 the on-demand icon and 2 the prepared icon. Any
                // other status hides the icon, so a video row with status 7 shows neither source
                // nor status.
                int videoStatus = topicItem.getStatus();
                if (videoStatus == 1) {
                    viewHolder.videoStatus.setImageResource(R.drawable.ic_status_live);
                } else if (videoStatus == 20) {
                    viewHolder.videoStatus.setImageResource(R.drawable.ic_status_demand);
                } else if (videoStatus == 2) {
                    viewHolder.videoStatus.setImageResource(R.drawable.ic_status_prepared);
                } else {
                    viewHolder.videoStatus.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.author.setVisibility(View.VISIBLE);
                viewHolder.videoStatus.setVisibility(View.INVISIBLE);
            }
            // The checks run in order. Corner 1 removes the marker from the layout, and any value
            // not listed, such as 0 or 6, gets the generic marker. For example, corner 4 hides the
            // source, shows the status icon and sets the video marker.
            if (videoStyle == 2) {
                viewHolder.typeMarker.setVisibility(View.VISIBLE);
                viewHolder.typeMarker.setImageResource(R.drawable.feed_magazine_anglemarker);
            } else if (videoStyle == 5) {
                viewHolder.typeMarker.setVisibility(View.VISIBLE);
                viewHolder.typeMarker.setImageResource(R.drawable.feed_zhuanti_anglemarker);
            } else if (videoStyle == 18 || videoStyle == 4) {
                viewHolder.typeMarker.setVisibility(View.VISIBLE);
                viewHolder.typeMarker.setImageResource(R.drawable.ic_article_tip_video);
            } else if (videoStyle == 3) {
                viewHolder.typeMarker.setVisibility(View.VISIBLE);
                viewHolder.typeMarker.setImageResource(R.drawable.ic_article_tip_album);
            } else if (videoStyle == 15) {
                viewHolder.typeMarker.setVisibility(View.VISIBLE);
                viewHolder.typeMarker.setImageResource(R.drawable.feed_comic_anglemarker);
            } else if (videoStyle == 101) {
                viewHolder.typeMarker.setVisibility(View.VISIBLE);
                viewHolder.typeMarker.setImageResource(R.drawable.feed_recommend_anglemarker);
            } else if (videoStyle == 1) {
                viewHolder.typeMarker.setVisibility(View.GONE);
            } else {
                viewHolder.typeMarker.setVisibility(View.VISIBLE);
                viewHolder.typeMarker.setImageResource(R.drawable.ic_article_tip_other);
            }
            // Only the last position hides its divider: in a list of 5, position 4.
            viewHolder.divider.setVisibility(position == topicItems.size() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    class CollectArticleViewHolder {
        ImageView cover;
        TextView title;
        TextView author;
        ImageView videoStatus;
        ImageView typeMarker;
        View divider;
    }
}
