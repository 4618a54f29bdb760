/*
 * Shows one emoji group as a four-column grid of images. The group bean goes into the argument
 * bundle built by invoke and is read back in onCreate. onAttach keeps the host activity as the
 * context that the inner grid adapter uses to inflate cells and load images, and that the click
 * listener uses to send the chosen emoji. Spacer views above the first row and below the last row
 * are switched on per cell, so only edge rows show them.
 */
package viva.reader.widget.emjio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.util.ViewHolderUtils;

public class EmjioFragment extends BaseFragment {

	EmjioBean bean;
	Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.emjiolayout, container, false);
		setupGrid(rootView);
		return rootView;
		
	}
	
	void setupGrid(View view){
		// The root of the inflated layout must itself be a GridView, or this cast fails.
		GridView grid = (GridView)view;
		grid.setNumColumns(4);
		// Negative spacing pulls the columns together; on a 720-pixel-wide screen it is -(720 * 13
		// / 180) = -52 pixels.
		grid.setHorizontalSpacing(-(VivaApplication.config.getWidth() * 13 / 180));
		grid.setVerticalSpacing(38);
		grid.setAdapter(new EmjioGridAdapter(bean));
		grid.setOnItemClickListener(new EmjioItemClickListener(this));
	}

	class EmjioGridAdapter extends BaseAdapter{
		int count;
		int lastRowStart;
		
		
		ArrayList<Emjio> emjios;
		
		EmjioBean bean;
		
		public EmjioGridAdapter(EmjioBean bean){
			this.bean = bean;
			emjios = this.bean.list;
			this.count = emjios==null?0:emjios.size();
			// This is the first index of the last row. For example, 10 items give 8, so
			// cells 8 and 9 show the bottom spacer. With a count that is a multiple of 4, the
			// last four cells show it.
			this.lastRowStart = count%4==0 ? count - 4 : count - (count%4);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return emjios == null?0:emjios.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cells are square and scale with screen width: 720 pixels gives 720 * 23 / 144 = 115
		 * pixels per side.
		 */
		int itemSize = VivaApplication.config.getWidth() * 23 / 144;

		ImageView image;
		View topView;
		View bottomView;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.emjioimage, parent, false);
			}
			// These fields are overwritten on every call, so they only hold the views of the cell
			// being bound now.
			image = ViewHolderUtils.getViewHolderView(convertView, R.id.emjio_center);
			topView = ViewHolderUtils.getViewHolderView(convertView, R.id.top);
			bottomView = ViewHolderUtils.getViewHolderView(convertView, R.id.bottom);
			LinearLayout.LayoutParams lp = null;
			// The first four positions form the top row, so only they show the top spacer.
			topView.setVisibility(position<4?View.VISIBLE:View.GONE);
			bottomView.setVisibility(position>=lastRowStart?View.VISIBLE:View.GONE);
			lp = (LinearLayout.LayoutParams)image.getLayoutParams();
			lp.height=itemSize;
			lp.width=itemSize;
			image.setLayoutParams(lp);
			GlideUtil.loadEmjioImg(context, emjios.get(position).resId, 1f, R.color.color_04000000, image, itemSize,itemSize, false);
			return convertView;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the argument bundle that invoke sets.
		bean = (EmjioBean)getArguments().getSerializable("emjio");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	public static EmjioFragment invoke(EmjioBean emjio){
		EmjioFragment fragment = new EmjioFragment();
		Bundle args = new Bundle();
		args.putSerializable("emjio", emjio);
		fragment.setArguments(args);
		return fragment;
	}
	
}
