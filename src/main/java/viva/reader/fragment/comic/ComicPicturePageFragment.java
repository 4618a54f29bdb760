/*
 * Shows one comic chapter image in a zoomable view, with a round progress indicator fed by
 * download-progress broadcasts. onCreate reads the chapter item and a picture flag from the
 * arguments, registers an ImageProgressReceiver for ACTION_NOTIFY_IMAGE_PROGRESS and creates an
 * ImageProgressHandler; the receiver turns each broadcast into a message for that handler, which
 * updates or hides progressView. onCreateView builds the views and starts the image load, and
 * onDetach unregisters the receiver and clears pending handler messages, so registration spans
 * from create to detach.
 */
package viva.reader.fragment.comic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.comic.ChapterItem;
import viva.reader.util.FileUtil;
import viva.reader.util.MD5;
import viva.reader.widget.ImageRoundProgress;

public class ComicPicturePageFragment extends Fragment {

    ImageRoundProgress progressView;
    ChapterItem chapterItem;
    Handler handler;
    private BroadcastReceiver receiver;
    public static final String ACTION_NOTIFY_IMAGE_PROGRESS = "notify_image_progress";
    private SubsamplingScaleImageView scaleImageView;
    private boolean fromPicture;

    /**
     * Packs the chapter item as a Serializable plus the picture flag into the arguments bundle,
     * which onCreate reads back under the same keys.
     */
    public static ComicPicturePageFragment newInstance(ChapterItem chapterItem, boolean from) {
        ComicPicturePageFragment fragment = new ComicPicturePageFragment();
        Bundle args = new Bundle();
        args.putSerializable("gallery_list_item", chapterItem);
        args.putBoolean("frompicture", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            chapterItem = (ChapterItem) b.getSerializable("gallery_list_item");
            fromPicture = b.getBoolean("frompicture", false);
        }
        // Registered on the host activity here; onDetach unregisters it, pairing each create with
        // one detach.
        receiver = new ImageProgressReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFY_IMAGE_PROGRESS);
        getActivity().registerReceiver(receiver, intentFilter);
        // A no-argument Handler binds to the looper of the thread running onCreate, so the
        // receiver's messages are handled there.
        handler = new ImageProgressHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root;
        root = (RelativeLayout) inflater.inflate(R.layout.picture_view, container, false);
        scaleImageView = (SubsamplingScaleImageView) root.findViewById(R.id.picture_scale_img);
        progressView = (ImageRoundProgress) root.findViewById(R.id.picture_view_progress);
        // Hidden by default, shown only when created with the picture flag set, and hidden again
        // below if the image is already on disk.
        progressView.setVisibility(View.GONE);
        if (fromPicture) {
            progressView.setVisibility(View.VISIBLE);
        }
        scaleImageView.setVisibility(View.VISIBLE);
        scaleImageView.setOnClickListener(new PictureClickListener(this));
        scaleImageView.setMinimumScaleType(3);
        scaleImageView.setMaxScale(3.0f);

        // Requires a chapter item from the arguments; without one this call throws.
        String url = chapterItem.getImg();
        // Images are looked up under the MD5 of their URL in the news image directory; when that
        // file exists the progress indicator is hidden.
        String fileName = MD5.md5(url);
        File imgFile = new File(FileUtil.instance().getNewsImgDir(), fileName);
        if (imgFile.exists()) {
            progressView.setVisibility(View.GONE);
        }
        GlideUtil.loadScalImage(getActivity(), this, url, 0.1f, scaleImageView, null);

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        // Drops queued progress messages so none reach the views after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
