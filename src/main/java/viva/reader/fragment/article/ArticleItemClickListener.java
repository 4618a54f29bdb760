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

/**
 * Click handler for one related item. It logs a pingback with the item position, then opens a
 * gallery or article page depending on the item type.
 */
class ArticleItemClickListener implements View.OnClickListener {

    final ArticleMoreFragment fragment;
    final int position;
    final Object item;

    ArticleItemClickListener(ArticleMoreFragment articlemorefragment, int i, Object obj) {

        this.fragment = articlemorefragment;
        this.position = i;
        this.item = obj;
    }

    public void onClick(View view) {

        PingBackExtra pingbackextra = new PingBackExtra();
        // The click is logged before the type checks, so null items or items of other types are
        // still recorded but open nothing.
        pingbackextra.setMap("e45", String.valueOf(this.position));
        PingBackBean pingbackbean =
                new PingBackBean("011270003", "", "01127", "01127");
        pingbackbean.setJsonBeanExtra(pingbackextra);
        PingBackUtil.JsonToString(pingbackbean, this.fragment.getActivity());
        // Gallery items open PictureActivity and return early, so they never reach the NewsMeta
        // branch.
        if (this.item != null
                && (this.item instanceof GalleryMeta)) {
            GalleryMeta gallerymeta = (GalleryMeta) this.item;
            PictureActivity.invoke(this.fragment
                            .getActivity(), String.valueOf(gallerymeta.getId()),
                    String.valueOf(gallerymeta.getType()), true, this.fragment.tagId);
            return;
        }
        boolean flag = this.item != null;
        if (flag && (this.item instanceof NewsMeta)) {
            NewsMeta newsmeta = (NewsMeta) this.item;
            VivaVideo model = new VivaVideo();
            model.videoSource = newsmeta.getVideo_id();
            model.videoCoverUrl = newsmeta.getImg();
            model.videoDuration = DateUtil.parserTimeLongToHMS(newsmeta.getVideo_duration());
            model.videoTitle = newsmeta.getTitle();
            VivaPlayerInstance.onBackInit();
            // Falls back to type -1 when the type cannot be parsed
            int i = -1;
            try {
                i = Integer.parseInt(newsmeta.getType());
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                ArticleActivity.invoke(this.fragment.getActivity(), newsmeta
                        .getId(), i, false, newsmeta.getResouce(), this.fragment
                        .tagId, model, newsmeta.getUrl(), false, null, false, this.fragment.tagType + "");
            }
        }
    }
}
