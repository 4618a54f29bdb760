/*
 * Shows a list of recommended apps fetched from the network and opens an app's link when it is
 * tapped. onCreateView sets up the list, configures the host activity's header, and starts
 * LoadSoftListTask. The task shows a loading dialog, fetches the list in the background, then
 * dismisses the dialog and calls success or fail depending on the result code. success stores the
 * models and attaches a new adapter that reads them. onResume hides the tab bar and onDestroyView
 * shows it again.
 */
package viva.reader.fragment.me;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.TabHome;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.me.RecommendSoftModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

public class RecommendSoftFragment extends BaseFragment implements OnItemClickListener{

    private ListView listView;
    private TextView emptyView;
    /**
     * Set only by success; the adapter and onItemClick read it, and it stays null until the first
     * successful load.
     */
    private List<RecommendSoftModel> models;
    public static RecommendSoftFragment newInstance(){
        return new RecommendSoftFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_recomment_soft, null);
        listView = (ListView) contentView.findViewById(R.id.recomment_soft_list);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) contentView.findViewById(R.id.me_recomment_soft_tv);
        // The back button and title are looked up in the host activity rather than this fragment's
        // view, so that activity must contain these ids.
        Button backBtn = (Button) getActivity().findViewById(R.id.me_title);
        backBtn.setBackgroundResource(R.drawable.my_activity_left_btn);
		TextView title = (TextView) getActivity().findViewById(R.id.me_center_title);
		title.setText(R.string.setting_recommentsoft);
		backBtn.setVisibility(View.VISIBLE);
		// The single empty argument is not used, because fetchSoftList ignores its params.
		AppUtil.startTask(new LoadSoftListTask(), new String[]{""});
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Restores the tab bar that onResume hid.
        TabHome.show();
        super.onDestroyView();
    }
    
    @Override
    public void onResume() {
        View header = getActivity().findViewById(R.id.me_header);
        header.setVisibility(View.VISIBLE);
        TabHome.hide();
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
   /**
    * 请求成功
    */
    public void success(Result<ArrayList<RecommendSoftModel>> result) {
        // Resets to the list state first, because an earlier fail or empty result may have left
        // the empty view showing.
        if (!listView.isShown()) {
            listView.setVisibility(View.VISIBLE);
        }
        if (emptyView.isShown()) {
            emptyView.setVisibility(View.GONE);
        }
        models = result.getData();
        // With no items the empty view is shown, but an adapter is still attached and reports a
        // count of 0.
        if (models.size()==0 ) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // A new adapter is created on each success; it reads the models field directly instead of
        // holding its own copy.
        RecommendSoftAdapter adapter = new RecommendSoftAdapter();
        listView.setAdapter(adapter);
    }
    
    /**
     * 请求失败
     */
    public void fail(Result<ArrayList<RecommendSoftModel>> result) {
        // Failure always shows the empty view; the toast is skipped when the fragment is no longer
        // attached to an activity.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (getActivity()!=null) {
            ToastUtils.instance().showTextToast(getActivity(), R.string.error_phone_signal);
        }
    }
    
   /**
    * 获取推荐软件列表
    */
    class LoadSoftListTask extends AsyncTask<String, Void, Result<ArrayList<RecommendSoftModel>>>{

        private LoadingDialogFragment loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
        @Override
        protected Result<ArrayList<RecommendSoftModel>> doInBackground(String... params) {
            return fetchSoftList(params);
        }

        @Override
        protected void onPostExecute(Result<ArrayList<RecommendSoftModel>> result) {
            deliverResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is up while the request
            // runs.
            loadingDialog.show(RecommendSoftFragment.this.getFragmentManager(), "loading");
            super.onPreExecute();
        }
        
        protected Result<ArrayList<RecommendSoftModel>> fetchSoftList(String... params){
            return new HttpHelper().getRecommendSoftList();
        }
        
        /**
         * The dialog is dismissed first in both outcomes; a negative code goes to fail, and zero
         * or above goes to success.
         */
        protected void deliverResult(Result<ArrayList<RecommendSoftModel>> result){
            if (loadingDialog!=null) {
                loadingDialog.dismissIfAdded();
            }
            if (result.getCode()<0) {
                fail(result);
            }else {
                success(result);
            }
        }
    }
    
    class RecommendSoftAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a model.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SoftItemHolder holder = null;
            if (convertView==null) {
                holder = new SoftItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_recomment_soft_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.recomment_soft_icon);
                holder.title = (TextView) convertView.findViewById(R.id.recomment_soft_title);
                holder.desc = (TextView) convertView.findViewById(R.id.recomment_soft_desc);
                convertView.setTag(holder);
            }else {
                holder = (SoftItemHolder) convertView.getTag();
            }
            holder.desc.setText(models.get(position).getDesc());
            holder.title.setText(models.get(position).getName());
            GlideUtil.loadImage(RecommendSoftFragment.this, models.get(position).getIcon(), 0.1f, 0, holder.icon, null);

            return convertView;
        }
        
        class SoftItemHolder{
            ImageView icon;
            TextView title, desc;
        }
        
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pingback is sent before the URL is checked, so it is recorded even when nothing
        // opens.
        PingBackBean bean = new PingBackBean("011110002", "", "01111", "");
        PingBackUtil.JsonToString(bean, getActivity());
        
        String url = models.get(position).getUrl();
        // A null or empty URL does nothing. A non-network URL only shows a toast. Otherwise the
        // URL is handed to the system as an ACTION_VIEW intent.
        if (url!=null && !TextUtils.isEmpty(url)) {
            if (!URLUtil.isNetworkUrl(url)) {
                ToastUtils.instance().showTextToast(R.string.incrrect_url);
            }else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getActivity().startActivity(i);
            }
        }
    }
    
    
    
}
