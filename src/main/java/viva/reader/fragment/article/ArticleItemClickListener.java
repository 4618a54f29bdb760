/*
 * Opens a related item chosen from a list in the host fragment. Each click first sends a pingback
 * that records the item's list position under key e45. It then opens a picture gallery for a
 * GalleryMeta item or an article screen for a NewsMeta item. Any other item, or null, only sends
 * the pingback.
 */
package viva.reader.fragment.article;

import android.view.View;

import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.meta.article.GalleryMeta;
import viva.reader.meta.article.NewsMeta;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.DateUtil;

class ArticleItemClickListener implements View.OnClickListener {

    /**
     * The fragment, row position and item are fixed when the listener is built for one list row.
     */
    final ArticleMoreFragment fragment;
    final int position;
    final Object item;

    ArticleItemClickListener(ArticleMoreFragment fragment, int position, Object item) {

        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    public void onClick(View view) {

        PingBackExtra extra = new PingBackExtra();
        extra.setMap("e45", String.valueOf(this.position));
        PingBackBean pingBackBean =
                new PingBackBean("011270003", "", "01127", "01127");
        pingBackBean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(pingBackBean, this.fragment.getActivity());
        // Gallery items open in PictureActivity, with id and type turned into strings and the
        // fragment's tagId. The return skips the news branch.
        if (this.item != null
                && (this.item instanceof GalleryMeta)) {
            GalleryMeta galleryMeta = (GalleryMeta) this.item;
            PictureActivity.invoke(this.fragment
                            .getActivity(), String.valueOf(galleryMeta.getId()),
                    String.valueOf(galleryMeta.getType()), true, this.fragment.tagId);
            return;
        }
        boolean hasItem = this.item != null;
        if (hasItem && (this.item instanceof NewsMeta)) {
            NewsMeta newsMeta = (NewsMeta) this.item;
            // The VivaVideo handed to the article screen is filled from the news item, with the
            // duration converted by DateUtil.parserTimeLongToHMS.
            VivaVideo model = new VivaVideo();
            model.videoSource = newsMeta.getVideo_id();
            model.videoCoverUrl = newsMeta.getImg();
            model.videoDuration = DateUtil.parserTimeLongToHMS(newsMeta.getVideo_duration());
            model.videoTitle = newsMeta.getTitle();
            VivaPlayerInstance.onBackInit();
            // Falls back to type -1 when the type cannot be parsed
            int type = -1;
            try {
                type = Integer.parseInt(newsMeta.getType());
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Because the launch sits in finally, a parse failure still opens the article.
                // tagType is passed as a string.
                ArticleActivity.invoke(this.fragment.getActivity(), newsMeta
                        .getId(), type, false, newsMeta.getResouce(), this.fragment
                        .tagId, model, newsMeta.getUrl(), false, null, false, this.fragment.tagType + "");
            }
        }
    }
}
