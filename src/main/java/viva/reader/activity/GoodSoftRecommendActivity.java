/*
 * Shows a list of recommended apps built from ten identical, locally created GoodSoftModel rows,
 * with a back button that closes the screen. The adapter reads goodSoftModels on every getCount
 * and getView call. So onCreate must allocate the list in getDataFromServer and fill it in
 * initData before init attaches the adapter.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.meta.GoodSoftModel;
import viva.reader.util.AppUtil;

    public class GoodSoftRecommendActivity extends BaseFragmentActivity implements View.OnClickListener {

        private ListView goodSoftListView;
        private ArrayList<GoodSoftModel> goodSoftModels;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_goodsoft);
            // The order matters here: getDataFromServer allocates the list that initData appends
            // to, and swapping the two calls would throw NullPointerException.
            getDataFromServer();
            initData();
            init();
            AppUtil.showBlackBackground(this);


        }

        public void init(){
            findViewById(R.id.goodsoft_back).setOnClickListener(this);
            goodSoftListView = (ListView) findViewById(R.id.goodsoft_list);
            goodSoftListView.setAdapter(new GoodSoftRecommendAdapter());

        }
        public void getDataFromServer(){
            goodSoftModels = new ArrayList<>();
        }
        public void initData(){
            for (int i = 0; i < 10 ; i++) {
                // Every row gets the same four constructor values, so all ten items show the same
                // description, count and time text.
                GoodSoftModel goodSoftModel = new GoodSoftModel("","真好用","1,000","1年前");
                goodSoftModels.add(goodSoftModel);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goodsoft_back:
                    finish();
                    break;
            }
        }

        /**
         * The adapter reads the activity's goodSoftModels directly, so getCount reflects the list
         * size whenever the ListView asks. Changes made to the list later only appear after
         * notifyDataSetChanged.
         */
        class GoodSoftRecommendAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return goodSoftModels.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                // A new row is inflated once, its four views are looked up and cached in the
                // view's tag, and a recycled convertView gets its holder back from the tag instead
                // of repeating the lookups.
                if (convertView == null){
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(GoodSoftRecommendActivity.this).inflate(R.layout.activity_goodsoft_listview_item,null);
                    viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.goodsoft_image);
                    viewHolder.descText = (TextView) convertView.findViewById(R.id.goodsoft_desc);
                    viewHolder.timeText = (TextView) convertView.findViewById(R.id.goodsoft_time);
                    viewHolder.countText = (TextView) convertView.findViewById(R.id.goodsoft_count);
                    convertView.setTag(viewHolder);
                }else{
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Each bind sets all three text fields for this position, so a recycled row never
                // keeps the previous row's text.
                viewHolder.descText.setText(goodSoftModels.get(position).getDesc());
                viewHolder.timeText.setText(goodSoftModels.get(position).getTime());
                viewHolder.countText.setText(goodSoftModels.get(position).getCount());
                return convertView;
            }

            class ViewHolder{

                ImageView coverImage;
                TextView timeText;
                TextView countText;
                TextView descText;
            }
        }
    }
