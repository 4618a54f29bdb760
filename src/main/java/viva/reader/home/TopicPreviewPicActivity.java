/*
 * Full-screen photo pager with two modes chosen by the from_where extra. When that extra is
 * missing (-1) it is a picker: pages come from the shared config.photoList or, when an action
 * extra is set, from the photo_list paths, all marked checked. In picker mode the pick toggle and
 * finish button keep pickCount and the shared config.mPhotoPathList in step and return the chosen
 * paths through setResult. With any other value it is view-only: invoke supplies URL paths, the
 * pick and finish views are hidden, and TopicPreviewUrlAdapter loads each page. In both modes the
 * back button shows "current/total" and closes the screen.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.PhotoInfo;
import viva.reader.glideutil.GlideUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

public class TopicPreviewPicActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager pager;
    private Button backView;
    private TextView finishView;
    private ImageView pickView;
    /**
     * Picker-mode adapter only; viewer mode builds a local TopicPreviewUrlAdapter instead.
     */
    private TopicPreviewPhotoAdapter adapter;
    /**
     * Pages of picker mode; it stays null in viewer mode, which onPageSelected and the finish case
     * test for.
     */
    private ArrayList<PhotoInfo> photoList;
    /**
     * Count of checked photos, seeded from pick_num and changed by each pick toggle.
     */
    private int pickCount = 0;
    /**
     * Upper bound on pickCount; it stays -1 when max_pick_num is absent.
     */
    private int maxPickCount = -1;
    private int pageMode;
    private ArrayList<String> photoPaths;
    /**
     * -1 selects picker mode; in viewer mode 1 and 2 choose different image loads, and any other
     * value leaves pages blank.
     */
    private int fromWhere = -1;
    /**
     * A non-empty value makes picker mode build its pages from photo_list instead of the shared
     * list.
     */
    private String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the screen opens with no transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_preview_pic);
        Intent intent = getIntent();
        fromWhere = intent.getIntExtra("from_where", -1);
        if(fromWhere==-1){

            this.initPickData();
            this.bindListeners();

        }else {

            // Viewer mode hides finish and pick and gives only the back button a listener.
            backView = ((Button) findViewById(R.id.back));
            finishView = ((TextView) findViewById(R.id.topic_previewpic_finish));
            finishView.setVisibility(View.GONE);
            pickView = ((ImageView) findViewById(R.id.topic_previewpic_pick));
            pickView.setVisibility(View.GONE);
            pager =  (ViewPager)findViewById(R.id.topic_previewpic_content);

            backView.setOnClickListener(this);

            int position = intent.getIntExtra("position",-1);
            photoPaths = intent.getStringArrayListExtra("photo_list");
            // With no photo_list extra no adapter is set, so the pager stays empty.
            if(photoPaths!=null) {
                TopicPreviewUrlAdapter adapter = new TopicPreviewUrlAdapter();
                adapter.setUrls(photoPaths);
                pager.setAdapter(adapter);
                pager.setOnPageChangeListener(this);
                if (position > -1) {
                    pager.setCurrentItem(position);
                }

                // Example: position 2 with 5 paths shows "3/5".
                backView.setText((position+1) + "/" + photoPaths.size());
            }
        }
        AppUtil.showBlackBackground(this);
    }

    /**
     * Always starts viewer mode unless fromWhere is -1, which would select picker mode without the
     * pick_num, max_pick_num or action extras.
     */
    public static void invoke(Context context, ArrayList<String> photoPaths, int fromWhere, int position) {
        Intent intent = new Intent(context, TopicPreviewPicActivity.class);
        intent.putStringArrayListExtra("photo_list", photoPaths);
        intent.putExtra("position",position);
        intent.putExtra("from_where",fromWhere);
        context.startActivity(intent);
    }

    private void initPickData(){
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", -1);
        pickCount = intent.getIntExtra("pick_num", -1);
        maxPickCount = intent.getIntExtra("max_pick_num", -1);
        photoPaths = intent.getStringArrayListExtra("photo_list");
        action = intent.getStringExtra("action");
        backView = ((Button) findViewById(R.id.back));
        finishView = ((TextView) findViewById(R.id.topic_previewpic_finish));
        pickView = ((ImageView) findViewById(R.id.topic_previewpic_pick));
        pager =  (ViewPager)findViewById(R.id.topic_previewpic_content);
        /**
         * 当前图片
         */
        photoList = VivaApplication.config.photoList;
        adapter = new TopicPreviewPhotoAdapter();

        // TextUtils.isEmpty treats null and "" alike, so a missing action uses the shared list.
        if(TextUtils.isEmpty(action)){
            adapter.setPhotos(photoList);
        }else {

            // A new list built from the paths, no longer shared, which is why the pick case also
            // updates matching entries of config.photoList; photoPaths must be non-null here or
            // the loop throws.
            photoList = new ArrayList<>();
            PhotoInfo photoInfo;
            for(String path: photoPaths){
                photoInfo = new PhotoInfo();
                photoInfo.setChecked(true);
                photoInfo.setPath_absolute(path);
                photoList.add(photoInfo);
            }
            adapter.setPhotos(photoList);
        }

        pager.setAdapter(adapter);
        // Shows the pick_num count before any toggle happens.
        updateFinishButton();
        // position must lie inside photoList, since get(position) reads its checked state for the
        // pick icon.
        if (position >= 0) {
            backView.setText((position+1) + "/" + photoList.size());
            pager.setCurrentItem(position);

            /**
             * 是否已经选中
             */
            if (photoList.get(position).isChecked()) {
                pickView.setBackgroundResource(R.drawable.topic_preview_checked_day);
            } else {
                pickView.setBackgroundResource(R.drawable.topic_preview_uncheck_day);
            }
        }
    }

    /**
     * Example: pickCount 3 gives "(3)完成", enabled, with alpha 0x90; 0 or the -1 default gives
     * plain "完成", disabled, with the dimmer alpha 0x50.
     */
    private void updateFinishButton() {
        if (pickCount > 0) {
            finishView.setText("(" + pickCount + ")完成");
            finishView.setEnabled(true);
            finishView.setTextColor(Color.parseColor("#90aaaaaa"));
        } else {
            finishView.setText("完成");
            finishView.setEnabled(false);
            finishView.setTextColor(Color.parseColor("#50aaaaaa"));
        }
    }

    /**
     * Only picker mode binds pick and finish, so only there do those clicks reach onClick.
     */
    private void bindListeners() {
        pager.setOnPageChangeListener(this);
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        pickView.setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Both checks run, so with a single photo page 0 is both first and last and both toasts
        // appear when scrolling settles.
        if (pageMode == 1 && state == ViewPager.SCROLL_STATE_IDLE && pager.getCurrentItem() == 0) {
            Toast.makeText(this, "已经在第一页了哦", Toast.LENGTH_SHORT).show();
        }
        if (pageMode == 1 && state == ViewPager.SCROLL_STATE_IDLE && pager.getCurrentItem() == photoList.size() - 1) {
            Toast.makeText(this, "已经在最后一页了哦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        int current = position + 1;
        // Viewer mode leaves photoList null, so its label counts photoPaths instead.
        if(photoList!=null){
            backView.setText(current + "/" + photoList.size());
        }else {
            backView.setText(current + "/" + photoPaths.size());
        }
        // Only picker mode has a visible pick icon to update.
        if(fromWhere==-1) {
            if (photoList.get(position).isChecked()) {
                pickView.setBackgroundResource(R.drawable.topic_preview_checked_day);
            } else {
                pickView.setBackgroundResource(R.drawable.topic_preview_uncheck_day);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

    //    取消
            case R.id.back:
                finish();
                break;
    //    pick view
            case R.id.topic_previewpic_pick:
                int currentItem = pager.getCurrentItem();
                if (photoList != null) {
                    PhotoInfo photoInfo = photoList.get(currentItem);
                    photoInfo.isChecked = !photoInfo.isChecked;
                        // Example: max 9 with 9 already picked; checking another raises pickCount
                        // to 10, which exceeds the limit, so the count returns to 9 and the photo
                        // is unchecked again.
                        if (photoInfo.isChecked) {
                            pickCount++;
                            if (pickCount > maxPickCount) {
                                ToastUtils.instance().showMaxSelectCount(maxPickCount);
                                pickCount = maxPickCount;
                                photoInfo.isChecked = false;
                                pickView.setBackgroundResource(R.drawable.topic_preview_uncheck_day);
                            } else {
                                // Syncs only when the shared path list exists: the path is added,
                                // and each config.photoList entry with the same path is marked
                                // checked.
                                if (VivaApplication.config.mPhotoPathList != null) {
                                    VivaApplication.config.mPhotoPathList.add(photoInfo.getPath_absolute());
                                    for (PhotoInfo info : VivaApplication.config.photoList){
                                        if(info.getPath_absolute().equals(photoInfo.getPath_absolute())){
                                            info.isChecked=true;
                                        }
                                    }
                                }
                                pickView.setBackgroundResource(R.drawable.topic_preview_checked_day);
                            }
                        } else {
                            pickView.setBackgroundResource(R.drawable.topic_preview_uncheck_day);
                            // Unchecking clears matching config.photoList entries and removes the
                            // path only when the shared list exists, but pickCount drops in either
                            // case.
                            if (VivaApplication.config.mPhotoPathList != null) {
                                for (PhotoInfo info : VivaApplication.config.photoList){
                                    if(info.getPath_absolute().equals(photoInfo.getPath_absolute())){
                                        info.isChecked=false;
                                    }
                                }
                                VivaApplication.config.mPhotoPathList.remove(photoInfo.getPath_absolute());
                            }
                            pickCount--;
                        }
                        updateFinishButton();

                }
                break;
    //    选择完成
            case R.id.topic_previewpic_finish:
                // Runs only in picker mode, the one mode where photoList is set.
                if (photoList != null) {
                    Intent intent = new Intent();
    //    列表中有已经选择的
    //    mPhotoPathList 不是空 可以用来检测有没有选择
                    if (VivaApplication.config.mPhotoPathList != null) {
                        //photoList 当前图片
    //    判断哪些发生变化删除哪些新加的
                        int photoCount = photoList.size();
                        // Size taken once before the loop, so if the shared list starts empty,
                        // every checked photo is appended without a contains check, even after
                        // additions.
                        int mPhotoPathCount = VivaApplication.config.mPhotoPathList.size();
                        for (int j = 0; j < photoCount; j++) {
                            PhotoInfo info = photoList.get(j);
                            if (mPhotoPathCount == 0) {
                                if (info.isChecked) {
                                    VivaApplication.config.mPhotoPathList.add(info.getPath_absolute());
                                }
                                continue;
                            } else {
                                // Reconciles against the existing list. Example: shared [a, b],
                                // photo a checked, b unchecked, c checked gives [a, c].
                                if (VivaApplication.config.mPhotoPathList.contains(info.getPath_absolute())) {
                                    if (!info.isChecked) {
                                        VivaApplication.config.mPhotoPathList.remove(info.getPath_absolute());
                                    }
                                } else {
                                    if (info.isChecked) {
                                        VivaApplication.config.mPhotoPathList.add(info.getPath_absolute());
                                    }
                                }
                            }
                        }
                    } else {
    //    最初没有选择的
                        VivaApplication.config.mPhotoPathList = new ArrayList<>();
                        int photoCount = photoList.size();
                        for (int i = 0; i < photoCount; i++) {
                            PhotoInfo photoInfo = photoList.get(i);
                            if (photoInfo != null && photoInfo.isChecked()) {
                                VivaApplication.config.mPhotoPathList.add(photoInfo.getPath_absolute());
                            }
                        }
                    }
                    // The shared path list is returned under photo_list with result code 12306
                    // before the screen closes.
                    intent.putStringArrayListExtra("photo_list", VivaApplication.config.mPhotoPathList);
                    this.setResult(12306, intent);
                    this.finish();
                }
                break;
        }

    }

    /**
     * Pager adapter over PhotoInfo items; each page is an ImageView that doubles as the key
     * object, so isViewFromObject compares identity and destroyItem removes that view.
     */
    private class TopicPreviewPhotoAdapter extends PagerAdapter {

        private ArrayList<PhotoInfo> photos;

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return (photos != null && photos.size() > 0) ? photos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createPhotoPage(ViewGroup container, int position) {
            PhotoInfo imgInfo = this.photos.get(position);

            ImageView imageView = new ImageView(TopicPreviewPicActivity.this);
            // A null entry yields an ImageView that is returned but never added to the container,
            // so that page stays blank.
            if (imgInfo != null) {
                // Loads the local absolute path sized to the screen width and height from config.
                GlideUtil.loadImage(TopicPreviewPicActivity.this, imgInfo.getPath_absolute(),
                        1f, R.color.color_04000000, imageView, VivaApplication.config.getWidth(),
                        VivaApplication.config.getHeight(), null);

                container.addView(imageView);
            }
            return imageView;
        }

        public void setPhotos(ArrayList<PhotoInfo> photos) {
            this.photos = photos;
        }


    }

    /**
     * Pager adapter over URL strings, with the same view-as-key scheme as the photo adapter.
     */
    private class TopicPreviewUrlAdapter extends PagerAdapter {

        private ArrayList<String> urls;

        @Override
        public int getCount() {
            return (urls != null && urls.size() > 0) ? urls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createUrlPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createUrlPage(ViewGroup container, int position) {
            String imgUrl = this.urls.get(position);
            ImageView imageView = new ImageView(TopicPreviewPicActivity.this);

            if (imgUrl != null) {
                // fromWhere 1 uses the loadImage overload that takes screen size, 2 uses the one
                // without; any other value or a null URL leaves an unattached, blank page.
                if(fromWhere==1) {
                    GlideUtil.loadImage(TopicPreviewPicActivity.this, imgUrl,
                            1f, R.color.color_04000000, imageView, null,
                            VivaApplication.config.getWidth(), VivaApplication.config.getHeight());
                    container.addView(imageView);
                }else  if(fromWhere==2){
                    GlideUtil.loadImage(TopicPreviewPicActivity.this,imgUrl,
                            1f, R.color.color_04000000,imageView,null);
                    container.addView(imageView);
                }
            }
            return imageView;
        }

        public void setUrls(ArrayList<String> urls) {
            this.urls = urls;
        }
    }

}
