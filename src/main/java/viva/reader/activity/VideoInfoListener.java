/*
 * Shows the loading layout while the player buffers and hides it when buffering ends or the first
 * frame renders.
 */
package viva.reader.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoActivity activity;

    VideoInfoListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // 701, 702 and 3 are MediaPlayer's MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_END
        // and MEDIA_INFO_VIDEO_RENDERING_START; other codes leave the layout as it is.
        if (what == 701) {
            activity.progressLayout.setVisibility(View.VISIBLE);
        } else if (what == 702) {
            activity.progressLayout.setVisibility(View.GONE);
        } else if (what == 3) {
            activity.progressLayout.setVisibility(View.GONE);
        }
        return true;
    }
}
