/*
 * Groups a list of Subscription objects into InterestItem sections keyed by type, and shows each
 * section as a titled row that holds its own GridView. The constructor builds the sections once
 * and counts specialCount and OrderCount. getView then creates a fresh InterestGridAdapter for the
 * row's list, passing along the editable flag, specialCount and both listeners. Taps on any inner
 * grid come back to onItemClick, which forwards them to the OnGridItemClickListener only while
 * editing is off.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.meta.InterestItem;
import viva.reader.meta.guidance.Subscription;

public class InterestListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private ArrayList<InterestItem> interestItems = new ArrayList<InterestItem>();
	private boolean editable;
	private OnGridItemClickListener gridItemListener;
	private InterestGridAdapter.OnItemCheckedChangeListener checkChangeListener;
	private Context context;
	/**
	 * Number of subscriptions of type -1, 1, 8 or 10. It is counted in the constructor and handed
	 * to every InterestGridAdapter.
	 */
	private int specialCount = 0;
    //默认订阅数量为0
    public int OrderCount=0;

	/**
	 * Each subscription lands in exactly one section. Types -1, 8 and 10 share key 1, and every
	 * other type gets a section keyed by its own type. Sections appear in the order their first
	 * member is met. For types [2, -1, 8, 2] the result is key 2 holding both type-2 items, then
	 * key 1 holding [-1, 8]; specialCount becomes 2 and OrderCount 1. A null or empty list leaves
	 * no sections and both counts at zero.
	 */
	public InterestListAdapter(Context context,
			ArrayList<Subscription> subScriptionList,
			OnGridItemClickListener gridListener,
			InterestGridAdapter.OnItemCheckedChangeListener checkChangeListener) {
		this.context = context;
		this.gridItemListener = gridListener;
		this.checkChangeListener = checkChangeListener;
		
		if(subScriptionList!=null && subScriptionList.size()>0){
    		for(int i = 0; i < subScriptionList.size();i++){
    			//更新specialCount
    			if(subScriptionList.get(i).getType() == -1 || subScriptionList.get(i).getType() == 1 ||subScriptionList.get(i).getType() == 8|| subScriptionList.get(i).getType() == 10){
    				specialCount ++;
    			}
    			final Subscription item = subScriptionList.get(i);
    			// The first subscription always opens a new section, since there is nothing yet to
    			// match against.
    			if(interestItems.isEmpty()){
    				 final InterestItem interestItem = new InterestItem();
    				interestItem.setSubScriptionList(new ArrayList<>());
    				if(item.getType() == -1 || item.getType() == 8 || item.getType() == 10){
    					 interestItem.setKey(1);
    				}else{
    					 interestItem.setKey(item.getType());
    				}
    				interestItem.getSubScriptionList().add(item);
    				interestItems.add(interestItem);
    			}else{
    				boolean haveType = false;
    				// Sections are only created from items already processed, so interestItems is
    				// never larger than the input list and this loop visits every existing
    				// section. Keys stay unique, so at most one section matches.
    				for(int j = 0;j < Math.min(interestItems.size(), subScriptionList.size());j++){
    					InterestItem interestItem = interestItems.get(j);
    					if(interestItem.getKey() == item.getType()){
    						haveType = true;
    						interestItem.getSubScriptionList().add(item);
    					}else if(item.getType() == -1){
    						if(interestItem.getKey() == 1){
    							haveType = true;
    							interestItem.getSubScriptionList().add(0,item);
    						}
    					}else if(item.getType() == 8 || item.getType() == 10){
    						if(interestItem.getKey() == 1){
    							haveType = true;
    							interestItem.getSubScriptionList().add(item);
    						}
    					}
    				}
    				// No section matched, so a new one is opened using the same key mapping as for
    				// the first item.
    				if(!haveType){
    					final InterestItem interestItem = new InterestItem();
    					interestItem.setSubScriptionList(new ArrayList<>());
        				if(item.getType() == -1 || item.getType() == 8 || item.getType() == 10){
       					 interestItem.setKey(1);
    				   }else{
       					 interestItem.setKey(item.getType());
    				   }
    					interestItem.getSubScriptionList().add(item);
    					interestItems.add(interestItem);
    				}
    			}
    		}
		}
    	
		//统计分组为全部订阅中类型不为-1的订阅数量
		if(interestItems!=null){
			// OrderCount counts only members of the key-1 section whose own type is not -1, that
			// is, items of type 1, 8 or 10.
			for(int i = 0; i < interestItems.size(); i++) {
				if(interestItems.get(i).getKey() == 1 && interestItems.get(i).getSubScriptionList() != null){
					for(int m=0; m < interestItems.get(i).getSubScriptionList().size(); m++) {
						if(interestItems.get(i).getSubScriptionList().get(m).getType() != -1){
							OrderCount ++;
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return interestItems.size();
	}

	@Override
	public Object getItem(int position) {
		return interestItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.interest_item,null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.interest_item_name);
			viewHolder.orderCountText = (TextView) convertView.findViewById(R.id.interest_item_ordercount);
			viewHolder.gridView = (GridView) convertView.findViewById(R.id.interest_item_gridview);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.interest_item_con);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		// Keys without a name in getTypeName get an empty title.
		viewHolder.nameText.setText(getTypeName(interestItems.get(position).getKey()));

		//隐藏数量
		viewHolder.orderCountText.setVisibility(View.GONE);
		final InterestItem item = (InterestItem) getItem(position);
		// The container is hidden for the key-1 section and shown for all others. Both branches
		// set it because a recycled row keeps its last visibility.
		if(item.getKey()==1){
			viewHolder.container.setVisibility(View.GONE);
		}else{
			viewHolder.container.setVisibility(View.VISIBLE);
		}
		
		
		// A new grid adapter is built on every bind, so a change made through setmEditAble reaches
		// the grids only when rows are drawn again.
		final InterestGridAdapter gridAdapter = new InterestGridAdapter(item.getSubScriptionList(),context,editable,specialCount, gridItemListener);
		viewHolder.gridView.setOnItemClickListener(this);
		gridAdapter.setOnCheckChangeListener(checkChangeListener);
		viewHolder.gridView.setAdapter(gridAdapter);
		return convertView;
	}
	
	/**
	 * Maps a section key to its localized title. Key 1 also covers types -1, 8 and 10 merged in
	 * the constructor. Any key not listed here yields an empty string.
	 */
	private String getTypeName(int type){
		String name = "";
		switch (type) {
		case 5:
			name = context.getString(R.string.text_zhuanti);
			break;
		case 1:
			name = context.getString(R.string.text_intrest);
			break;
		case 2:
			name = context.getString(R.string.text_magazine);
			break;
		case 3:
			name = context.getString(R.string.text_tuji);
			break;
		case 4:
			name = context.getString(R.string.text_video);
			break;
		case 8:
			name = context.getString(R.string.text_mingren);
			break;
		case 6:
			name = context.getString(R.string.text_activity);
			break;
		case 7:
			name = context.getString(R.string.text_ad_business);
			break;
		}
		return name;
	}
	

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	class ItemViewHolder{
		TextView nameText;
		TextView  orderCountText;
		GridView gridView;
		LinearLayout container;
	}
	
	public boolean ismEditAble() {
		return editable;
	}

	public void setmEditAble(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Implemented by the host to receive grid taps; onGridItemClick gets the tapped Subscription
	 * and its index within its section's grid.
	 */
	public interface OnGridItemClickListener{
		/**
		 * 
		 * @param subScriptionObj  GridView item对应的Subscription对象
		 * @param position item在GridView中的index
		 * 
		 */
		public void onGridItemClick(Subscription subScriptionObj, int position);
		
		/**
		 * 关闭订阅管理事件
		 */
		public  void onOrderCloseClick();
	}
	
	//gridview item 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is fetched from the inner grid's adapter, so the cast relies on
		// InterestGridAdapter returning Subscription objects from getItem.
		if(!editable){ //编辑状态不响应点击事件
			if(gridItemListener != null){
				final Subscription item = (Subscription) parent.getItemAtPosition(position);
				gridItemListener.onGridItemClick(item, position);
			}
		}
	}

}
