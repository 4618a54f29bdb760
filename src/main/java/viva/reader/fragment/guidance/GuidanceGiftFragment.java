/*
 * Shows the first-run guide as a ViewPager over three drawables, with the last page built from its
 * own layout. On view creation it records GUIDE_VERSION in the default shared preferences, builds
 * a GestureDetector over GiftFlingListener and routes the pager's touches to it through
 * GiftTouchListener. Leaving the guide, by click, tap or fling, goes through the attached
 * GuidanceExActivity's showHome and then clearData, which drops the static instance so the next
 * getInstance builds a new fragment.
 */
package viva.reader.fragment.guidance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

import viva.reader.R;
import viva.reader.activity.GuidanceExActivity;
import viva.reader.fragment.BaseFragment;
import viva.reader.home.UpdateHuodongActivity;

public class GuidanceGiftFragment extends BaseFragment implements
        View.OnClickListener {
    public static final int GUIDE_VERSION = 1;
    public static final String TAG = "GuidanceGiftFragment";
    ViewPager viewPager;
    GestureDetector gestureDetector;
    /**
     * Set in onAttach by a cast, so a host that is not a GuidanceExActivity throws
     * ClassCastException on attach.
     */
    GuidanceExActivity activity;

    /**
     * Created by getInstance and reset by clearData; being static, it outlives any single attach.
     */
    private static GuidanceGiftFragment instance;

    /**
     * The page count is this array's length, and its last index selects both the special last-page
     * layout and the exit checks in GiftFlingListener.
     */
    int[] guideImages = new int[] {R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (GuidanceExActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_gradence_gift, null);
        viewPager = (ViewPager) root.findViewById(R.id.fragment_gradence_gift_pager);
        viewPager.setAdapter(new GuidePagerAdapter());
        // Relies on activity from onAttach, which runs before onCreateView; the value is written
        // again each time the view is created.
        saveGuideVersion(activity);
        gestureDetector = new GestureDetector(getActivity(), new GiftFlingListener(this));
        viewPager.setOnTouchListener(new GiftTouchListener(this));

        return root;
    }

    private void saveGuideVersion(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("guideVersion", GUIDE_VERSION);
        // apply commits to memory at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Returns the same instance on each call until clearData sets it back to null.
     */
    public static GuidanceGiftFragment getInstance() {
        if (instance == null) {
            instance = new GuidanceGiftFragment();
        }
        return instance;
    }

    public void clearData() {
        instance = null;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    private Bitmap loadImage(int resId) {
        // RGB_565 takes two bytes per pixel instead of four, inPurgeable and inInputShareable let
        // the decoded pixels be reclaimed and decoded again, and a sample size of 1 keeps full
        // resolution.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 1;

        InputStream is = getActivity().getResources().openRawResource(resId);
        // The finally block closes the stream whether or not decoding throws; a close failure is
        // ignored so it cannot replace the decoded bitmap or an earlier exception.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignored
            }
        }

    }

    @Override
    public void onClick(View v) {
        // R.id.activity opens UpdateHuodongActivity with request code 0; the other ids leave the
        // guide, calling clearData after showHome so a later getInstance starts from a new
        // fragment.
        switch (v.getId()) {
            case R.id.activity:    //活动
                startActivityForResult(new Intent(getActivity(), UpdateHuodongActivity.class), 0);
                break;
            case R.id.enter:
            case R.id.gradence_last_item_imageview:
            case R.id.gradence_last_item_imageview_one:
            case R.id.gradence_last_item_togift_imageview:
                activity.showHome(null);
                clearData();
                break;
        }
    }

    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View addView;
            // The last position gets the gradence_last_item layout with this fragment as the click
            // listener on its activity view; other positions use the plain image layout.
            if (position == guideImages.length - 1) {
                addView = LayoutInflater.from(getActivity()).inflate(R.layout.gradence_last_item, null);
                ((ImageView) addView.findViewById(R.id.gradence_last_item_imageview)).setImageBitmap(loadImage(guideImages[position]));
                addView.findViewById(R.id.activity).setOnClickListener(GuidanceGiftFragment.this);

            } else {
                addView = LayoutInflater.from(getActivity()).inflate(R.layout.gradence_image_item, null);
                ((ImageView) addView.findViewById(R.id.gradence_image_item_imageview)).setImageBitmap(loadImage(guideImages[position]));

            }

            // destroyItem finds this view again by matching the position tag.
            addView.setTag(position);
            // Adds to viewPager rather than the passed container; they are the same view here,
            // since this adapter is set only on viewPager.
            viewPager.addView(addView);
            return addView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the first child whose tag parses to this position; when page 0 is destroyed,
            // the child tagged 0 goes. Parsing the tag's text works because instantiateItem stores
            // an Integer.
            for (int index = 0; index < container.getChildCount(); index++) {
                View v = container.getChildAt(index);
                if (v.getTag() != null
                        && Integer.parseInt(v.getTag().toString()) == position) {
                    container.removeView(v);
                    break;
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }
    }
}
