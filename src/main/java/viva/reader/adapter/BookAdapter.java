/*
 * Renders a grid of Subscription channel cells that can be reordered, removed and renamed. What
 * each cell shows depends on the edit flag, the drag state in InterestConfig, and fields set
 * through exchange, RemoveAt and setShowDropItem. getView inflates a fresh cell on every call, so
 * each call sets the full visual state from scratch. Delete and rename taps only post messages to
 * InterestConfig.mHandler. The list itself changes through exchange, RemoveAt and remove, which
 * edit mTagModelList in place and redraw. In modes 101 to 103, cells at or below noSwapCount are
 * fixed.
 */
package viva.reader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.app.InterestConfig;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.StringUtil;
import viva.reader.util.StringUtils;

public class BookAdapter extends BaseAdapter {
	private Context context;
	public List<Subscription> mTagModelList;
	private LayoutInflater inflater;// 用来加载布局用的
	/**
	 * Decides whether isFixed applies; only the values 101, 102 and 103 make leading cells fixed.
	 */
	private int mode;
	private int noSwapCount;
	private boolean showDropItem = false;// holdView是否可见
	/**
	 * Set by exchange and cleared by the first getView of dropPosition, so the moved cell is drawn
	 * blank for one pass unless showDropItem is true.
	 */
	private boolean pendingDrop = false;
	private int dropPosition;
	private boolean editable;	//是否处于编辑状态
	private boolean longClick;	//是否长按
	/**
	 * When false, the last cell is drawn with empty text.
	 */
	boolean visible = true;
	/**
	 * Index of a cell hidden until removal, or -1 when there is none.
	 */
	public int remove_position = -1;

	public int getNoSwapCount() {
		return noSwapCount;
	}

	public BookAdapter(Context context, List<Subscription> mTagModelList, int mode, int noSwapCount) {
		this.context = context;
		this.mTagModelList = mTagModelList;
		inflater = LayoutInflater.from(context);
		this.mode = mode;
		this.noSwapCount = noSwapCount;
		editable = false;
		longClick = false;
	}

	@Override
	public int getCount() {
		return (mTagModelList == null) ? 0 : mTagModelList.size();
	}

	@Override
	public Subscription getItem(int position) {
		// Returns null for a null or empty list, but an out-of-range position on a non-empty list
		// still throws.
		if (mTagModelList != null && mTagModelList.size() != 0) {
			return mTagModelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.mag_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_interest_item);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_insert_redmine);
		ImageView imageViewDel = (ImageView) view.findViewById(R.id.interest_del_iv);
		ImageView NameEditiv = (ImageView) view.findViewById(R.id.iv_name_edit);
		Subscription item = getItem(position);
		if (item != null) {
			String channelName = item.getName();
			// Special index 2 takes its displayed text from StringUtil.getTagName, allows wider
			// text and can show the rename icon.
			if (item.getSpecialIndex() == 2) {
				textView.setText(StringUtil.getTagName(channelName));
			} else {
				textView.setText(channelName);
			}
			ImageView ivmark = (ImageView) view.findViewById(R.id.iv_marker_hot_or_new);
			ivmark.setVisibility(View.GONE);
			String text = textView.getText().toString();
			int id = item.getCorner();
			// Corner 1 shows the new marker and corner 2 the hot marker; both are hidden while
			// editing.
			if (editable) {
				ivmark.setVisibility(View.GONE);
			} else {
				if (id == 1) {
					ivmark.setVisibility(View.VISIBLE);
					ivmark.setImageResource(R.drawable.interest_marker_new);
				} else if (id == 2) {
					ivmark.setVisibility(View.VISIBLE);
					ivmark.setImageResource(R.drawable.interest_marker_hot);
				} else {
					ivmark.setVisibility(View.GONE);
				}
			}
			if (channelName != null) {
				// The red-dot image appears only when VivaApplication.mapName maps the name to
				// itself and the host is a MagazineActivity.
				if (channelName.equals(VivaApplication.mapName.get(channelName))) {
					if (context instanceof MagazineActivity) {
						imageView.setVisibility(View.VISIBLE);
					}
				}
				// The currently selected tag gets the dontclickitem colour, and so does cell 1
				// when InterestPageFragmentActivity.currTagIndex is 1.
				if (channelName.equals(VivaApplication.getInstance().tagModel)) {
					textView.setTextColor(context.getResources().getColor(R.color.dontclickitem));
				} else if (context instanceof InterestPageFragmentActivity) {
					InterestPageFragmentActivity da = (InterestPageFragmentActivity) context;
					if (position == 1 && (InterestPageFragmentActivity.currTagIndex == 1)) {
						textView.setTextColor(context.getResources().getColor(R.color.dontclickitem));
					}
				}
			}
			
			if (item.getSpecialIndex() == 2) {
				textView.setMaxEms(10);
				// A long special tag shrinks: a half-angle count of 8 or more uses 12sp, otherwise
				// 15sp.
				if (StringUtils.strOfHalfAngleNum(channelName) >= 8) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				}
			} else {
				textView.setMaxEms(4);
			}
			if (isFixed(position, noSwapCount)) {
				textView.setEnabled(false);
				textView.setClickable(false);
				imageView.setVisibility(View.GONE);
			}

			// A cell whose displayed text is empty is hidden but still takes its grid slot.
			if (text.equals("")) {
				imageView.setVisibility(View.GONE);
				view.setVisibility(View.INVISIBLE);
			} else {
				if (pendingDrop && position == dropPosition && !showDropItem) {
					textView.setVisibility(View.INVISIBLE);
					textView.setText("");
					textView.setSelected(true);
					textView.setEnabled(true);
					pendingDrop = false;
				} else if (!visible && (position == mTagModelList.size() - 1)) {
					textView.setText("");
					textView.setSelected(true);
					textView.setEnabled(true);
				} else if ((InterestConfig.isMove && position != 0 && !text.equals(context.getResources().getString(R.string.interest_more)))
						|| (InterestConfig.isMove && position == 0) || !InterestConfig.isMove || !text.equals(context.getResources().getString(R.string.interest_more))) {
				}
				// In edit mode, fixed cells keep a no-drag background and get grey text unless
				// they are the selected tag. Movable cells get a dotted frame and the delete icon.
				if (editable) {
					if (isFixed(position, noSwapCount)) {
						if (!channelName.equals(VivaApplication.getInstance().tagModel)) {
							textView.setTextColor(Color.parseColor("#999999"));//编辑模式下不可拖动的item字体设置
						}
						textView.setBackgroundResource(R.drawable.channel_drag_no_bg_day);
					} else {
						textView.setBackgroundResource(R.drawable.channel_drag_dot_frame);
						imageViewDel.setVisibility(View.VISIBLE);
					}
				} else {
					// Outside edit mode, only fixed cells with special index 2 show the rename
					// icon.
					if (isFixed(position, noSwapCount)) {
						if (item.getSpecialIndex() == 2) {
							NameEditiv.setVisibility(View.VISIBLE);
						} else {
							NameEditiv.setVisibility(View.GONE);
						}
					}
					imageViewDel.setVisibility(View.GONE);
				}

				textView.setVisibility(View.VISIBLE);
				// While a move is in progress, the cell at InterestConfig.holdPosition is drawn
				// with empty text and no icons.
				if (InterestConfig.isMove && position == InterestConfig.holdPosition) {
					textView.setText("");
					imageView.setVisibility(View.GONE);
					imageViewDel.setVisibility(View.GONE);
				}
				// Hidden but kept in place until remove() deletes the entry.
				if (position == remove_position) {
					view.setVisibility(View.INVISIBLE);
				}
				imageViewDel.setOnClickListener(new DelItemClickListender(position));
				NameEditiv.setOnClickListener(new NameEditClickListender(item.getName()));
			}
		}
		return view;
	}

	public class DelItemClickListender implements View.OnClickListener {
		private int position;

		public DelItemClickListender(int position) {
			this.position = position;
		}

		public void onClick(View view) {
			Message message = Message.obtain();
			// Posts what 5 with the bound position in arg1. Positions are captured at bind time
			// and refresh on the next redraw.
			message.arg1 = position;
			message.what = 5;
			InterestConfig.mHandler.sendMessage(message);

		}
	}

	public class NameEditClickListender implements View.OnClickListener {
		private String name;

		public NameEditClickListender(String string) {
			this.name = string;
		}

		public void onClick(View view) {
			Message message = Message.obtain();
			message.obj = name;
			// Posts what 16 with the channel name in obj.
			message.what = 16;
			InterestConfig.mHandler.sendMessage(message);

		}

	}

	// 指定模块中位置不超过noSwapCount的条目不可拖动
	private boolean isFixed(int pos, int noSwapCount) {
		// The bound is inclusive: a noSwapCount of 2 fixes positions 0, 1 and 2.
		return ((mode == 101 || mode == 102 || mode == 103) && pos <= noSwapCount);
	}

	public void exchange(int startPosition, int endPosition) {
		dropPosition = endPosition;
		Subscription startItem = getItem(startPosition);
		Log.d("DragAdapter", "startPostion=" + startPosition + ";endPosition=" + endPosition);
		// Moving forward inserts after the target before removing the source, so earlier indices
		// stay valid: moving 0 to 2 turns [A,B,C,D] into [A,B,C,A,D], then [B,C,A,D]. Moving back
		// inserts first, which shifts the source up by one: moving 3 to 1 gives [A,D,B,C,D], and
		// removing index 4 leaves [A,D,B,C]. Equal positions leave the list unchanged.
		if (startPosition < endPosition) {
			mTagModelList.add(endPosition + 1, startItem);
			mTagModelList.remove(startPosition);
		} else {
			mTagModelList.add(endPosition, startItem);
			mTagModelList.remove(startPosition + 1);
		}
		pendingDrop = true;
		// Marks the channel order as changed in the shared config.
		InterestConfig.isEdited = true;
		notifyDataSetChanged();
	}

	public List<Subscription> getChannnelLst() {
		return mTagModelList;
	}

	/**
	 * First step of a two-step removal; here the cell is only hidden.
	 */
	public void RemoveAt(int removePosition) {
		remove_position = removePosition;
		notifyDataSetChanged();
	}

	public void remove() {
		// Must follow RemoveAt with a valid index; if remove_position is -1, List.remove throws
		// IndexOutOfBoundsException.
		mTagModelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/**
	 * 设置频道列表
	 */
	public void setListDate(List<Subscription> mTagModelList) {
		// Does not redraw; callers must call notifyDataSetChanged afterwards.
		this.mTagModelList = mTagModelList;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * 设置最后一项是否可见
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setShowDropItem(boolean show) {
		showDropItem = show;
	}

	/**
	 * 设置是否处于编辑状态
	 * @param isEditable
	 */
	public void setEditable(boolean isEditable){
		this.editable = isEditable;
	}
	
	/**
	 * 获取是否处于编辑状态
	 * @return
	 */
	public boolean getEditable(){
		return editable;
	}
	
	/**
	 * 设置是否长按
	 * @param isLongClick
	 */
	public void setLongClick(boolean isLongClick){
		// Only stored and read back; getView does not use it.
		this.longClick = isLongClick;
	}
	
	/**
	 * 获取是否长按
	 * @return
	 */
	public boolean getLongClick(){
		return this.longClick;
	}
}
