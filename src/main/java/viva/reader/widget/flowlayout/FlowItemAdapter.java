/*
 * Supplies the item views that a FlowLayout arranges, built from a list of Subscription entries.
 * getView inflates the book_item layout once per slot and keeps a FlowItemHolder in the view's tag
 * for rebinding. setData, remove and exchange change the list and then call notifyDataChanged,
 * which lets the attached FlowLayout re-bind its children. Rendering also depends on shared
 * InterestConfig state (isMove, holdPosition), and holder clicks post messages to
 * InterestConfig.mHandler.
 */
package viva.reader.widget.flowlayout;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import viva.reader.R;
import viva.reader.app.InterestConfig;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.StringUtil;

public class FlowItemAdapter extends BaseFlowAdapter{

	/**
	 * The reference passed to the constructor or to setData is kept, not copied, so remove and
	 * exchange change the caller's list.
	 */
	private List<Subscription> channelList;
	private Context context;
	private boolean editable;
	private boolean exchanged = false;
	/**
	 * Target index of the last exchange; the next bind of that index draws an empty selected slot,
	 * unless showDropItem is set.
	 */
	private int exchangeEndPosition;
	private boolean showDropItem = false;
	/**
	 * When false, the last item is bound with empty text.
	 */
	boolean visible = true;
	/**
	 * Upper bound, inclusive, of the fixed leading positions; it only applies in modes 101 to 103
	 * (see isFixedPosition).
	 */
	private int noSwapCount;
	private int mode;
	/**
	 * Index waiting to be removed, or -1 for none. getView hides that slot, and remove() needs it
	 * to hold a valid index.
	 */
	public int remove_position = -1;

	public FlowItemAdapter(Context context, List<Subscription> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	/**
	 * Leaves context null; getView later takes it from the FlowLayout it binds into.
	 */
	public FlowItemAdapter(Subscription[] subscriptions) {
		channelList = new ArrayList<Subscription>(Arrays.asList(subscriptions));
	}
	public void setInitData(int mode,int noSwapCount){
		this.mode = mode;
		this.noSwapCount = noSwapCount;
	}
	/**
	 * A null list is ignored and the current list stays in place without a refresh.
	 */
	public void setData(List<Subscription> mChannelList) {
		if (mChannelList != null) {
			this.channelList = mChannelList;
			notifyDataChanged();
		}
	}

	public List<Subscription> getChannelList() {
		return channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public Subscription getItem(int position) {
		return channelList.get(position);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean getEditable() {
		return editable;
	}

	public int getNoSwapCount() {
		return noSwapCount;
	}

	public void setShowDropItem(boolean isCurrent) {
		this.showDropItem = isCurrent;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Deletes the pending index and then resets it to -1. If the index is still -1, List.remove
	 * throws IndexOutOfBoundsException.
	 */
	public void remove() {
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataChanged();
	}



	/**
	 * Moves one item, so the items in between shift by one place. Example with [A,B,C,D],
	 * exchange(1,3): add B at 4 gives [A,B,C,D,B], then remove(1) gives [A,C,D,B]. With
	 * exchange(3,1): add D at 1 gives [A,D,B,C,D], then remove(4) gives [A,D,B,C]. When start
	 * equals end the list is unchanged, but exchanged is still set.
	 */
	public void exchange(int startPostion, int endPosition) {
		exchangeEndPosition = endPosition;
		Log.d("FlowLayout", "startPostion=" + startPostion + ";endPosition=" + endPosition);
		Subscription startChannel = channelList.get(startPostion);
		if (startPostion < endPosition) {
			channelList.add(endPosition + 1, startChannel);
			channelList.remove(startPostion);
		} else {
			channelList.add(endPosition, startChannel);
			channelList.remove(startPostion + 1);
		}
		exchanged = true;
		InterestConfig.isEdited = true;
		notifyDataChanged();
	}

	@Override
	public View getView(FlowLayout mFlowLayout, View layoutView, int position) {
		FlowItemHolder holder = null;
		// The array constructor leaves context null, so it is filled in lazily here.
		if (context == null) {
			context = mFlowLayout.getContext();
		}
		if (layoutView == null) {
			holder = new FlowItemHolder();
			layoutView = LayoutInflater.from(context).inflate(R.layout.book_item, mFlowLayout, false);
			holder.tagText = (TextView) layoutView.findViewById(R.id.tv_interest_item);
			holder.redmineIcon = (ImageView) layoutView.findViewById(R.id.iv_insert_redmine);
			holder.deleteIcon = (ImageView) layoutView.findViewById(R.id.interest_del_iv);
			holder.editIcon = (ImageView) layoutView.findViewById(R.id.iv_name_edit);
			holder.markerIcon = (ImageView)layoutView.findViewById(R.id.iv_marker_hot_or_new);
			holder.deleteIcon.setOnClickListener(holder);
			holder.editIcon.setOnClickListener(holder);
			layoutView.setTag(holder);
		} else {
			holder = (FlowItemHolder) layoutView.getTag();
		}
		Subscription tempChannel = channelList.get(position);
		if (tempChannel != null) {
			String itemText = tempChannel.getName();
			// Items whose special index is 2 show the name run through StringUtil.getTagName and
			// get a wider max width further down.
			if (tempChannel.getSpecialIndex() == 2) {
				holder.tagText.setText(StringUtil.getTagName(itemText));
			} else {
				holder.tagText.setText(itemText);
			}
			// Corner value 1 shows the "new" marker, 2 shows the "hot" marker, and any other value
			// hides the marker.
			int mc = tempChannel.getCorner();
			if ( mc == 1) {
				holder.markerIcon.setVisibility(View.VISIBLE);
				holder.markerIcon.setImageResource(R.drawable.interest_marker_new);
			} else if (mc == 2) {
				holder.markerIcon.setVisibility(View.VISIBLE);
				holder.markerIcon.setImageResource(R.drawable.interest_marker_hot);
			} else {
				holder.markerIcon.setVisibility(View.GONE);
			}
			// In edit mode, fixed positions lose their background and every other position shows
			// its delete icon.
			if (editable) {
				holder.editIcon.setVisibility(View.GONE);
				if (isFixedPosition(position, noSwapCount)) {
					//固定位置不显示删除按钮
					holder.tagText.setBackgroundResource(0);
				} else {
					holder.tagText.setBackgroundResource(R.drawable.channel_default);
					holder.deleteIcon.setVisibility(View.VISIBLE);
				}
			} else {
				// Outside edit mode, fixed items are disabled, and only those with special index 2
				// offer the rename icon.
				if (isFixedPosition(position, noSwapCount)) {
					//固定位置不显示删除按钮
					if (tempChannel.getSpecialIndex() == 2) {
						holder.editIcon.setVisibility(View.VISIBLE);
					} else {
						holder.editIcon.setVisibility(View.GONE);
					}
					holder.tagText.setEnabled(false);
					holder.tagText.setClickable(false);
					holder.redmineIcon.setVisibility(View.GONE);
				}
				holder.tagText.setBackgroundResource(R.drawable.channel_default);
				holder.deleteIcon.setVisibility(View.GONE);
				String shownText = holder.tagText.getText().toString();
				// An item with empty text hides the whole view and returns early, skipping the
				// position, color and selection setup below.
				if (shownText.equals("")) {
					holder.redmineIcon.setVisibility(View.GONE);
					layoutView.setVisibility(View.INVISIBLE);
					return layoutView;
				} else if (exchanged == true && position == exchangeEndPosition && !showDropItem) {
					holder.tagText.setVisibility(View.INVISIBLE);
					holder.tagText.setText("");
					holder.tagText.setSelected(true);
					holder.tagText.setEnabled(true);
					exchanged = false;
				} else if (visible == false && position == channelList.size() - 1) {
					holder.tagText.setText("");
					holder.tagText.setSelected(true);
					holder.tagText.setEnabled(true);
				} else if (InterestConfig.isMove && position != 0 && !shownText.equals(context.getResources().getString(R.string.interest_more))
						|| InterestConfig.isMove && position == 0 || !InterestConfig.isMove
						|| !shownText.equals(context.getResources().getString(R.string.interest_more))) {
				}
			}
			// The holder's click handler sends these values.
			holder.setPosition(position);
			// The holder keeps the position and name so its click handler can post them.
			holder.setText(tempChannel.getName());
			String name_json = tempChannel.getName();
			// Shows the red mark in MagazineActivity only when VivaApplication.mapName maps this
			// name to itself.
			if(name_json!=null&&name_json.equals(VivaApplication.mapName.get(name_json))){
				if(context instanceof MagazineActivity){
					holder.redmineIcon.setVisibility(View.VISIBLE);
				}
			}
			if (tempChannel.getSpecialIndex() == 2) {
				holder.tagText.setMaxEms(10);
			} else {
				holder.tagText.setMaxEms(6);
			}
			// Fixed positions are greyed; the selection check below can override this color.
			if (isFixedPosition(position, noSwapCount)) {
				holder.tagText.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.tagText.setTextColor(context.getResources().getColor(R.color.color_424242));
			}
			// The item whose name equals tagModel is drawn as selected. Inside
			// InterestPageFragmentActivity, index 1 is drawn as selected when currTagIndex is 1.
			if(name_json!=null&&name_json.equals(VivaApplication.getInstance().tagModel)){
				holder.tagText.setTextColor(context.getResources().getColor(R.color.color_cbad5f));
				holder.tagText.setBackgroundResource(R.drawable.channel_selected);
			}else if(context instanceof InterestPageFragmentActivity){
				InterestPageFragmentActivity iact = (InterestPageFragmentActivity)context;
				if(position == 1&&InterestPageFragmentActivity.currTagIndex==1){
					holder.tagText.setTextColor(context.getResources().getColor(R.color.color_cbad5f));
					holder.tagText.setBackgroundResource(R.drawable.channel_selected);
				}
					
			}else{
				holder.tagText.setBackgroundResource(R.drawable.channel_default);
			}
			// Resets visibility, because a reused view may still be INVISIBLE from an earlier
			// exchange.
			holder.tagText.setVisibility(View.VISIBLE);
			// Blanks the slot being dragged, whose index DragStartTask stored in holdPosition.
			if (InterestConfig.isMove && position == InterestConfig.holdPosition) {
				holder.tagText.setText("");
				holder.redmineIcon.setVisibility(View.GONE);
				holder.deleteIcon.setVisibility(View.GONE);
			}
			if (position == remove_position) {
				layoutView.setVisibility(View.INVISIBLE);
			}
		}
		return layoutView;
	}

	/**
	 * Fixed slots exist only in modes 101, 102 and 103, and the bound is inclusive. For example,
	 * fixed 2 makes positions 0, 1 and 2 fixed.
	 */
	private boolean isFixedPosition(int position, int fixed) {
		if (mode == 101 ||
				mode == 102 ||
				mode == 103) {
			return position > fixed ? false : true;
		}
		return false;
	}

	/**
	 * Serves as click listener for the delete and rename icons. Delete posts message 5 with the
	 * position in arg1; rename posts message 16 with the name in obj.
	 */
	class FlowItemHolder implements View.OnClickListener {
		TextView tagText;
		ImageView redmineIcon;
		ImageView deleteIcon;
		ImageView editIcon;
		ImageView markerIcon;
		private int position = 0;
		private String text = "";

		public void setPosition(int position) {
			this.position = position;
		}

		public void setText(String text) {
			this.text = text;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.interest_del_iv:
					Message message = Message.obtain();
					message.arg1 = position;
					message.what = 5;
					InterestConfig.mHandler.sendMessage(message);
					break;
					case R.id.iv_name_edit:
						Message editMessage = Message.obtain();
						editMessage.obj = text;
						editMessage.what = 16;
						InterestConfig.mHandler.sendMessage(editMessage);
						break;
					default:
						break;
			}
		}

	}
}
