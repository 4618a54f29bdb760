/*
 * Shows a user's own articles as rows with a cover, title, optional status label and formatted
 * time, and reuses recycled rows through a holder kept in each view's tag. The article's status
 * value drives both the view type reported to the list and the label text. getView inflates one
 * layout for all rows.
 */
package viva.reader.recordset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.recordset.bean.Article;
import viva.reader.util.StringUtil;

public class CreateArticleListAdapter extends BaseAdapter {

    private List<Article> articles;
    private Context context;
    private int coverWidth;
    private int coverHeight;

    /**
     * The pattern is month-day hour:minute, so a time of March 7 at 09:05 prints as "03-07 09:05"
     * and the year is not shown.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static final int VIEW_TYPE_SHARE = 0;
    public static final int VIEW_TYPE_PUBLISH = 1;
    public static final int VIEW_TYPE_UPDATE = 2;
    public static final int VIEW_TYPE_CHECK = 3;

    public CreateArticleListAdapter(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;
        coverWidth = Utils.dip2px(this.context, 42);
        coverHeight = Utils.dip2px(this.context, 42);
    }

    /**
     * Must cover the four values, 0 to 3, that getItemViewType can return.
     */
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Status 2 maps to VIEW_TYPE_SHARE, 1 to VIEW_TYPE_PUBLISH, 4 to VIEW_TYPE_UPDATE and 6 to
     * VIEW_TYPE_CHECK. Any other status, a null item or an out-of-range position falls back to
     * VIEW_TYPE_SHARE, so status 3 reports the share type.
     */
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_SHARE;
        if (articles != null && articles.size() > position && articles.get(position) != null) {
            int articleStatus = articles.get(position).getStatus();
            if (articleStatus == 2) {
                viewType = VIEW_TYPE_SHARE;
            } else if (articleStatus == 1) {
                viewType = VIEW_TYPE_PUBLISH;
            } else if (articleStatus == 4) {
                viewType = VIEW_TYPE_UPDATE;
            } else if (articleStatus == 6) {
                viewType = VIEW_TYPE_CHECK;
            }
        }
        return viewType;
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles != null && articles.size() > position ? articles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreateArticleViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_create_article, null);
            viewHolder = new CreateArticleViewHolder();
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CreateArticleViewHolder) convertView.getTag();
        }
        Article article = articles.get(position);
        if (article != null) {
            // An empty image still goes through the loader with the default cover drawable, so a
            // recycled row does not keep its earlier cover.
            if (!StringUtil.isEmpty(article.getImg())) {
                GlideUtil.loadImage(context, article.getImg(), 0, R.drawable.ic_article_cover_detault, viewHolder.cover, coverWidth, coverHeight, null);
            } else {
                GlideUtil.loadImage(context, "", 0, R.drawable.ic_article_cover_detault, viewHolder.cover, coverWidth, coverHeight, null);
            }
            // Statuses 6, 1 and 4 show the under-review, pending-publish and pending-update
            // labels. Every other status, 2 included, removes the label from the layout, which
            // also clears a label left on a recycled row.
            int articleStatus = article.getStatus();
            if (articleStatus == 6) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setText("审核中");
            } else if (articleStatus == 1) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setText("待发布");
            } else if (articleStatus == 4) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setText("待更新");
            } else {
                viewHolder.status.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(article.getTitle())) {
                viewHolder.title.setText(article.getTitle());
            } else {
                viewHolder.title.setText("");
            }
            String timeText = dateFormat.format(article.getTime());
            viewHolder.time.setText(timeText);
            // As in the list above, only the final position hides its divider.
            viewHolder.divider.setVisibility(position == articles.size() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    class CreateArticleViewHolder {
        ImageView cover;
        TextView status;
        TextView title;
        TextView time;
        View divider;
    }
}
