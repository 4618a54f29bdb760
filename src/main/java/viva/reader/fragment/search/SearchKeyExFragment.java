/*
 * Loads search keywords on a background task when the view is created and shows them as rows in a
 * list, packing several short keywords side by side. onCreateView starts SearchKeyLoadTask, whose
 * doInBackground fetches the keywords through HttpHelper and whose onPostExecute passes them to
 * handleResult. On a zero result code, showKeyList stores them in keyList, and initText groups
 * them into widthList. SearchKeyAdapter then renders each group with one of four row layouts,
 * chosen by the group's size and weights. Each keyword's mark flag becomes the selected state of
 * its TextView.
 */
package viva.reader.fragment.search;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.search.SearchKeyModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;

public class SearchKeyExFragment extends BaseFragment {

	/**
	 * Assigned in onCreateView; showKeyList relies on it to attach the adapter.
	 */
	private ListView listView;
	/**
	 * Kept so cancelTask can stop the fetch started in onCreateView.
	 */
	private SearchKeyLoadTask loadTask;
	public ArrayList<SearchKeyModel> keyList;
	/**
	 * Stays null when the host activity does not implement SearchKeyItemClickListener, because
	 * onAttach swallows the cast failure.
	 */
	SearchKeyItemClickListener itemClickListener;
	public static SearchKeyExFragment newInstance() {
		return new SearchKeyExFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            itemClickListener = (SearchKeyItemClickListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_search_key_list, null);
		listView = (ListView) view.findViewById(R.id.search_keyword_listview);
		loadTask = new SearchKeyLoadTask();
		// The empty string is a task parameter that loadSearchKeys never reads.
		AppUtil.startTask(loadTask,"");
		return view;
	}

	// Cleared when initText runs without an attached activity
	private boolean adapterEnabled = true;
	/**
	 * initText must run before the adapter is created, because every adapter method reads
	 * widthList. When no activity is attached, no new adapter is set and the list keeps whatever
	 * it showed before.
	 */
	private void showKeyList(Result<ArrayList<SearchKeyModel>> result) {
		keyList = result.getData();
		initText();
		if (adapterEnabled){
			SearchKeyAdapter adapter = new SearchKeyAdapter();
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Only code 0 counts as success in handleResult; every other code ends here.
	 */
	private void onKeyListFailed(Result<ArrayList<SearchKeyModel>> result) {
	}

	class SearchKeyLoadTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... params) {
			// Runs off the main thread, so it must not touch views; the result is handed to
			// onPostExecute on the main thread.
			return loadSearchKeys(params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			handleResult((Result<ArrayList<SearchKeyModel>>) result);
		}
	}

	@SuppressWarnings("unchecked")
	protected Result<ArrayList<SearchKeyModel>> loadSearchKeys(
			String... params) {

		HttpHelper helper = new HttpHelper();
		return helper.getSearchKey();
	}

	protected void handleResult(Result<ArrayList<SearchKeyModel>> result) {
		if (result.getCode() != 0) {
			onKeyListFailed(result);

		} else {
			showKeyList(result);
		}
	}

	/**
	 * cancel(true) may interrupt the running fetch. A cancelled AsyncTask does not call
	 * onPostExecute, so handleResult is skipped.
	 */
	public void cancelTask() {
		if(loadTask != null){
			loadTask.cancel(true);
		}
	}


	/**
	 * Screen width in pixels, taken from the app config in initText; both packing methods compare
	 * measured text widths against it.
	 */
	public int Swidth;
	/**
	 * Rows of keywords in display order; each inner list becomes one list row.
	 */
	public ArrayList<ArrayList<SearchKeyModel>> widthList;
	/**
	 * Packs keywords by raw pixel width rather than by weight, with no padding added. A row takes
	 * keywords while the remaining width is strictly greater than the next width. For example,
	 * with Swidth 720 and widths 300, 300, 200, the row keeps 300 and 300 (120 left), and then 200
	 * starts a new row with 520 left.
	 */
	public void initView() {
		TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_search_key_01, null);
		int remainWidth = Swidth;
		widthList = new ArrayList<ArrayList<SearchKeyModel>>();
		int listPosition = 0;
		int width;
		// listPosition tracks the index of the row being filled.
		for (SearchKeyModel model:keyList){
			width = (int)textView.getPaint().measureText(model.getName());
			if (remainWidth > width ){
				remainWidth -= width;
				if( widthList.size() ==  0){
					ArrayList<SearchKeyModel> innerList = new ArrayList<SearchKeyModel>();
					innerList.add(model);
					widthList.add(innerList);
				}else{
					ArrayList<SearchKeyModel> innerList = widthList.get(listPosition);
					if (innerList != null){
						innerList.add(model);
					}
				}
			}else{
				remainWidth = Swidth - width;
				listPosition ++;
				ArrayList<SearchKeyModel> innerList = new ArrayList<SearchKeyModel>();
				innerList.add(model);
				widthList.add(innerList);
			}
		}
	}
	
	class SearchKeyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One list item per packed row, not per keyword.
			return widthList.size();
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
			// A size-two row picks its layout by comparing weights: [2,1] uses getKey02, [1,2]
			// uses getKey03, and [1,1] uses getKey04 with the third slot hidden. Rows come from
			// initText, where each weight is at least 1 and a row totals at most 3, so a row holds
			// one to three keywords.
			ArrayList<SearchKeyModel> list = widthList.get(position);
				switch(list.size()){
				case 1: 
					convertView = getKey01(position, convertView, parent, list);
					break;
				case 2: 
					if (list.get(0).getWeight() > list.get(1).getWeight()){
						 convertView = getKey02(position, convertView, parent, list);
					}else  if (list.get(0).getWeight() < list.get(1).getWeight()){
						convertView = getKey03(position, convertView, parent, list);
					}else{
						convertView = getKey04(position, convertView, parent, list);
					}
					break;
				case 3: 
					convertView = getKey04(position, convertView, parent, list);
					break;
					
			}
			return convertView;
		}
	}
	
	/*
	 * Groups the keywords into rows: each keyword gets a weight of 1-3 by its
	 * width relative to the screen, and a row holds at most a total weight of 3.
	 */
	public void initText() {
		if (getActivity() != null) {
			adapterEnabled = true;
			// Example with Swidth 720: the cut points are 720.5/3 ≈ 240.17 and 720.5/2 = 360.25. A
			// padded width of 200 gets weight 1, 300 gets weight 2, and 400 gets weight 3.
			Swidth = VivaApplication.config.getWidth();
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_search_key_01, null);
			TextView textView = (TextView) view.findViewById(R.id.search_key_text01);

			widthList = new ArrayList<ArrayList<SearchKeyModel>>();
			int listPosition = 0;
			int remainWeight = 3;
			int width;
			for (SearchKeyModel model:keyList){
				// Includes the text padding on both sides, so the weight reflects the space the
				// label takes on screen.
				width = (int)(textView.getPaint().measureText(model.getName())+ 2 * (getResources().getDimension(R.dimen.search_keyword_text_padding)));
				if (width  < ((double)Swidth + 0.5) / 3){
					model.setWeight(1);
				}else if (width  < ((double)Swidth + 0.5) / 2 && width >= ((double)Swidth + 0.5) / 3){
					model.setWeight(2);
				}else{
					model.setWeight(3);
				}
				// A keyword that fits the remaining weight joins the current row; otherwise it
				// opens a new row. Weights 1, 2, 1, 3 give the rows [1,2], [1] and [3]. The first
				// keyword always fits, since the first row starts with a remaining weight of 3.
				if (model.getWeight() <= remainWeight ){
					remainWeight -= model.getWeight();
					if( widthList.size() ==  0){
						ArrayList<SearchKeyModel> innerList = new ArrayList<SearchKeyModel>();
						innerList.add(model);
						widthList.add(innerList);
					}else{
						ArrayList<SearchKeyModel> innerList = widthList.get(listPosition);
						if (innerList != null){
							innerList.add(model);
						}
					}
				}else{
					remainWeight = 3 - model.getWeight() ;
					listPosition ++;
					ArrayList<SearchKeyModel> innerList = new ArrayList<SearchKeyModel>();
					innerList.add(model);
					widthList.add(innerList);
				}
			}
		}else{
			adapterEnabled = false;
		}
	}

	public View getKey01(int position, View convertView, ViewGroup parent, ArrayList<SearchKeyModel> list) {
		Key01Holder holder = null;
		// Checking the root id makes a recycled row from a different layout be re-inflated,
		// instead of having its tag cast to the wrong holder class.
		if (convertView == null || convertView.getId() != R.id.search_key_01_layout) {
			holder = new Key01Holder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_search_key_01, null);
			holder.firstKeyText = (TextView) convertView.findViewById(R.id.search_key_text01);
			convertView.setTag(holder);
		}else{
			holder = (Key01Holder) convertView.getTag();
		}
		// Marks are applied on every bind, so a recycled view never keeps the selected state of an
		// earlier keyword.
		applyKey01Marks(holder, list);
		holder.firstKeyText.setText(list.get(0).getName());
		// A new listener is built on each bind, so it always refers to the current row's list
		// rather than the one a recycled view was first bound to.
		holder.firstKeyText.setOnClickListener(new SearchKeyFirstClickListener(this,list));
		return convertView;
	}
	class Key01Holder{
		TextView firstKeyText;
	}
	public View getKey02(int position, View convertView, ViewGroup parent, ArrayList<SearchKeyModel> list) {
		Key02Holder holder = null;
		if (convertView == null || convertView.getId() != R.id.search_key_02_layout) {
			holder = new Key02Holder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_search_key_02, null);
			holder.firstKeyText = (TextView) convertView.findViewById(R.id.search_key_text01);
			holder.secondKeyText = (TextView) convertView.findViewById(R.id.search_key_text02);
			convertView.setTag(holder);
		}else{
			holder = (Key02Holder) convertView.getTag();
		}
		applyKey02Marks(holder, list);
		holder.firstKeyText.setText(list.get(0).getName());
		holder.secondKeyText.setText(list.get(1).getName());
		holder.firstKeyText.setOnClickListener(new SearchKeyFirstAltClickListener(this,list));
		holder.secondKeyText.setOnClickListener(new SearchKeySecondClickListener(this,list));
		return convertView;
	}
	class Key02Holder{
		TextView firstKeyText;
		TextView secondKeyText;
	}
	
	public View getKey03(int position, View convertView, ViewGroup parent, ArrayList<SearchKeyModel> list) {
		Key03Holder holder = null;
		if (convertView == null || convertView.getId() != R.id.search_key_03_layout) {
			holder = new Key03Holder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_search_key_03, null);
			holder.firstKeyText = (TextView) convertView.findViewById(R.id.search_key_text01);
			holder.secondKeyText = (TextView) convertView.findViewById(R.id.search_key_text02);
			convertView.setTag(holder);
		}else{
			holder = (Key03Holder) convertView.getTag();
		}
		applyKey03Marks(holder, list);
		holder.firstKeyText.setText(list.get(0).getName());
		holder.secondKeyText.setText(list.get(1).getName());
		holder.firstKeyText.setOnClickListener(new SearchKeyFirstPlainClickListener(this,list));
		holder.secondKeyText.setOnClickListener(new SearchKeySecondPlainClickListener(this,list));
		return convertView;
	}
	class Key03Holder{
		TextView firstKeyText;
		TextView secondKeyText;
	}
	public View getKey04(int position, View convertView, ViewGroup parent, ArrayList<SearchKeyModel> list) {
		Key04Holder holder = null;
		if (convertView == null || convertView.getId() != R.id.search_key_04_layout) {
			holder = new Key04Holder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_search_key_04, null);
			holder.firstKeyText = (TextView) convertView.findViewById(R.id.search_key_text01);
			holder.secondKeyText = (TextView) convertView.findViewById(R.id.search_key_text02);
			holder.thirdKeyText = (TextView) convertView.findViewById(R.id.search_key_text03);
			convertView.setTag(holder);
		}else{
			holder = (Key04Holder) convertView.getTag();
		}
		applyKey04Marks(holder, list);
		// The same layout serves equal-weight pairs and triples; the third TextView is hidden for
		// pairs and shown again when a recycled view is reused for a triple.
		if (list.size() == 2){
			holder.thirdKeyText.setVisibility(View.GONE);
			holder.firstKeyText.setText(list.get(0).getName());
			holder.secondKeyText.setText(list.get(1).getName());
		}else{
			holder.thirdKeyText.setVisibility(View.VISIBLE);
			holder.firstKeyText.setText(list.get(0).getName());
			holder.secondKeyText.setText(list.get(1).getName());
			holder.thirdKeyText.setText(list.get(2).getName());
		}
		holder.firstKeyText.setOnClickListener(new SearchKeyFirstTextClickListener(this,list));
		holder.secondKeyText.setOnClickListener(new SearchKeySecondTextClickListener(this,list));
		holder.thirdKeyText.setOnClickListener(new SearchKeyThirdClickListener(this,list));
		return convertView;
	}
	class Key04Holder{
		TextView firstKeyText;
		TextView secondKeyText;
		TextView thirdKeyText;
	}
	/**
	 * All three views are cleared first, so a recycled triple reused for a pair does not leave the
	 * hidden third view selected. The size check guards list.get(2) for two-item rows.
	 */
	private void applyKey04Marks(Key04Holder holder,
			ArrayList<SearchKeyModel> list) {
		holder.firstKeyText.setSelected(false);
		holder.secondKeyText.setSelected(false);
		holder.thirdKeyText.setSelected(false);
		if (list.get(0).isMark()){
			holder.firstKeyText.setSelected(true);
		}
		if (list.get(1).isMark()){
			holder.secondKeyText.setSelected(true);
		}
		if (list.size() == 3 && list.get(2).isMark()){
			holder.thirdKeyText.setSelected(true);
		}
	}

	private void applyKey03Marks(Key03Holder holder,
			ArrayList<SearchKeyModel> list) {
		if (list.get(0).isMark()){
			holder.firstKeyText.setSelected(true);
		}else {
			holder.firstKeyText.setSelected(false);
		}
		if (list.get(1).isMark()){
			holder.secondKeyText.setSelected(true);
		} else{
			holder.secondKeyText.setSelected(false);
		}
	}
	
	private void applyKey02Marks(Key02Holder holder,
			ArrayList<SearchKeyModel> list) {
		if (list.get(0).isMark()){
			holder.firstKeyText.setSelected(true);
		}else {
			holder.firstKeyText.setSelected(false);
		}
		if (list.get(1).isMark()){
			holder.secondKeyText.setSelected(true);
		} else{
			holder.secondKeyText.setSelected(false);
		}
		
	}
	
	private void applyKey01Marks(Key01Holder holder,
			ArrayList<SearchKeyModel> list) {
		if (list.get(0).isMark()){
			holder.firstKeyText.setSelected(true);
		}else {
			holder.firstKeyText.setSelected(false);
		}
	}

	/**
	 * onAttach requires the host activity to implement this interface.
	 */
	public interface SearchKeyItemClickListener {
        public void onSearchKeyItemClick(String keyWord);
	}
}
