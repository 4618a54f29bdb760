/*
 * Relays a play request from a Template152View's player feed to the host activity. The host
 * receives the view's playerFeedView together with the item position, x and y, size and video.
 * Four host types are tried in turn, and the ReflashListActivity and InterestActivity branches
 * first log the geometry at error level. A null context, or one of any other type, ignores the
 * request.
 */
package viva.reader.widget;

import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.widget.VivaPlayerFeedView;

import viva.reader.activity.InterestActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.util.VivaLog;

class Template152PlayerFeedListener implements VivaPlayerFeedView.PlayerFeedViewListener {

    /**
     * xPosition, yPosition, width and height are handed on unchanged; no coordinate conversion
     * happens here.
     */
    public void onPlay(int position, int xPosition, int yPosition, int width, int height, VivaVideo vivaVideo) {
        if (view.getContext() != null && view.getContext() instanceof AudiovisualActivity) {
            ((AudiovisualActivity) view.getContext()).play(view.playerFeedView, position, xPosition, yPosition, width, height,
                    vivaVideo);
        } else if (view.getContext() != null
                && view.getContext() instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) view.getContext()).play(view.playerFeedView, position, xPosition, yPosition,
                    width, height, vivaVideo);
        } else if (view.getContext() != null && view.getContext() instanceof ReflashListActivity) {
            // Logs a line such as "position=3,xPosition=0,yPosition=420,width=1080,height=608"
            // under the tag Template152View before playing.
            VivaLog.e("Template152View", (new StringBuilder()).append("position=").append(position)
                    .append(",xPosition=").append(xPosition).append(",yPosition=").append(yPosition)
                    .append(",width=").append(width).append(",height=").append(height).toString());
            ((ReflashListActivity) view.getContext()).play(view.playerFeedView, position, xPosition, yPosition, width, height,
                    vivaVideo);
        } else if (view.getContext() != null && view.getContext() instanceof InterestActivity) {
            // Same log as the ReflashListActivity branch, written before the InterestActivity play
            // call.
            VivaLog.e("Template152View", (new StringBuilder()).append("position=").append(position)
                    .append(",xPosition=").append(xPosition).append(",yPosition=").append(yPosition)
                    .append(",width=").append(width).append(",height=").append(height).toString());
            ((InterestActivity) view.getContext()).play(view.playerFeedView, position, xPosition, yPosition, width, height,
                    vivaVideo);
        }
    }

    Template152PlayerFeedListener(Template152View view) {
        this.view = view;
    }

    final Template152View view;
}
