/*
 * Feeds a list view from its own copy of the passed entries. Each TopicListItemModel is drawn by
 * one shared layout whose root view binds the item's TopicContentModel itself through
 * TopicFragmentData, together with the adapter's mode and the row position. The insert methods and
 * removeAdDataPositionSimpleData refresh the list view; removeDataPosition and clearData change
 * the data without a refresh. Entries that are not TopicListItemModel get no view of their own.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topicfeed.TopicContentModel;
import viva.reader.meta.topicfeed.TopicListItemModel;

public class TopicFeedListAdapter extends BaseAdapter {
	/**
	 * Created at construction, so the null checks below only matter if this list is replaced
	 * later.
	 */
	private ArrayList<Object> items = new ArrayList<>();
	private Context context = null;
	/**
	 * Stays -1 unless the three-argument constructor sets it; every row bind receives it.
	 */
	private int mode = -1;
	
	public TopicFeedListAdapter(ArrayList<Object> items, Context context) {
		// Only the references are copied into this adapter's own list, so later changes to the
		// caller's list do not reach the adapter.
		this.items.addAll(items);
		this.context = context;
	}
	public TopicFeedListAdapter(ArrayList<TopicListItemModel> datas, Context context,int mode) {
		this.items.addAll(datas);
		this.context = context;
		this.mode = mode ;
	}
	
	public void addData(ArrayList<TopicListItemModel> datas) {
		if(items == null) {
			items = new ArrayList<>();
		}		
		items.addAll(datas);
		this.notifyDataSetChanged();
	}
	public void addDataPosition(ArrayList<TopicListItemModel> datas,int position) {
		if(items == null) {
			items = new ArrayList<>();
		}	
		
		// A position past the end moves the insert to the front: with 5 rows and position 8, the
		// new entries become rows 0 onward.
		if(position > items.size()){
			position = 0 ;
		}
		items.addAll(position, datas);
		this.notifyDataSetChanged();
	}
	public void removeDataPosition(ArrayList<TopicListItemModel> datas) {
		if(items != null) {
			// No refresh is triggered here; the list view shows the change on the next
			// notifyDataSetChanged.
			items.removeAll(datas);
		}		
		
	}
	
	public void addDataPositionSimpleData(TopicListItemModel data,int position) {
		if(items == null) {
			items = new ArrayList<>();
		}	
		
		// Unlike addDataPosition, a position past the end appends: with 5 rows and position 8, the
		// entry becomes row 5.
		if(position > items.size()){
			items.add(items.size(), data);
		}else{
			items.add(position, data);
		}
		this.notifyDataSetChanged();
	}
	public void removeAdDataPositionSimpleData(TopicListItemModel data) {
		if(items != null) {
			items.remove(data);
		}		
		this.notifyDataSetChanged();
	}
	
	public void clearData(){
		if(items != null && !items.isEmpty()){
			items.clear();
		}
	}
	
	@Override
	public int getCount() {
		// A null context also reports no rows, because binding inflates with that context.
		return (items != null && context != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The check position + 1 <= size is the same as position < size; positions past the end
		// return null instead of throwing.
		return (items != null && (position + 1) <= items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any row that is not a TopicListItemModel gets convertView back unchanged.
		if (getItem(position) == null || !(getItem(position) instanceof TopicListItemModel)) {
			return convertView;
		}
		return bindContentView(convertView, ((TopicListItemModel)getItem(position)).getModel(),mode,position);
	}

	private View bindContentView(View convertView, TopicContentModel data ,int mode,int position) {
		View topicFragmentView = convertView;
		
		// A recycled view is reused only if its id shows it came from this layout; any other view
		// is replaced by a freshly inflated one.
		if (convertView == null || convertView.getId() != R.id.topic_fragment_contentlinelayout) {
			topicFragmentView = LayoutInflater.from(context)
					.inflate(R.layout.fragment_contentlinelayout, null, false);
		}
		((TopicFragmentData)topicFragmentView).getData(data,mode,position);
		return topicFragmentView;
	}

}
