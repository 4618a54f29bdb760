/*
 * Shows one gallery image in a zoomable view with a round progress indicator. newInstance packs
 * the item into the arguments, and onCreate reads it back, registers ImageProgressReceiver for the
 * image-progress action on the activity and creates ImageProgressHandler. onCreateView sets the
 * zoom limits, hides the indicator when the image's cache file already exists, and starts the load
 * through GlideUtil. onDetach unregisters the receiver and drops every pending handler message.
 */
package viva.reader.fragment.article;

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
import viva.reader.meta.article.GalleryListItem;
import viva.reader.util.FileUtil;
import viva.reader.util.MD5;
import viva.reader.widget.ImageRoundProgress;

public class PicturePageFragment extends Fragment {
    private BroadcastReceiver progressReceiver;
    public static final String ACTION_NOTIFY_IMAGE_PROGRESS = "notify_image_progress";
    GalleryListItem item;
    ImageRoundProgress progressView;
    private SubsamplingScaleImageView imageView;

    Handler handler;

    public static PicturePageFragment newInstance(GalleryListItem item, boolean from_picture) {
        PicturePageFragment fragment = new PicturePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gallery_list_item", item);
        bundle.putBoolean("frompicture", from_picture);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (GalleryListItem) bundle.getSerializable("gallery_list_item");
        }
        progressReceiver = new ImageProgressReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY_IMAGE_PROGRESS);
        // Registered on the activity rather than a local manager and paired with
        // unregisterReceiver in onDetach; left registered after detach, the receiver would be
        // leaked.
        getActivity().registerReceiver(progressReceiver, filter);
        handler = new ImageProgressHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.picture_view, container, false);
        imageView = (SubsamplingScaleImageView) view.findViewById(R.id.picture_scale_img);
        progressView = (ImageRoundProgress) view.findViewById(R.id.picture_view_progress);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new PictureClickListener(this));
        // SCALE_TYPE_CUSTOM makes the view use the minimum scale set below, so zoom stays between
        // 0.5x and 3x.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        imageView.setMaxScale(3.0f);
        imageView.setMinScale(0.5f);
        String url = item.getImg();
        // Cache files are named by the MD5 of the image URL inside the news image directory. An
        // existing file hides the indicator at once, but the load below runs either way.
        String name = MD5.md5(url);
        File file = new File(FileUtil.instance().getNewsImgDir(), name);
        if (file.exists()) {
            progressView.setVisibility(View.GONE);
        }
        GlideUtil.loadScalImage(getActivity(), this, url, 0.1f, imageView, null);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (progressReceiver != null) {
            getActivity().unregisterReceiver(progressReceiver);
        }
        if (handler != null) {
            // Passing null removes every queued callback and message, so none of them reaches the
            // fragment after it detaches.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
