/*
 * Lets the user pick a profile background from a grid of recommended images fetched from
 * getThemeImages.json. The response goes to ThemeImageCallback. The grid adapter reads imageList,
 * so it shows whatever that list holds when the grid redraws. Each cell shows a mark when its URL
 * equals the bg_url argument, and a cell tap goes to BgImageClickListener.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.AppUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.CircularProgress;

/**
 * 选背景：推荐的背景图，第一格是默认背景。点一张图交给TaCommunityActivity设成背景后返回。
 * 参数bg_url为当前的背景地址。
 */
public class RecommendThemeFragement extends BaseFragment implements View.OnClickListener {

	List<ImageInfo> imageList = new ArrayList<ImageInfo>();
	ImageGridAdapter adapter;
	View loadingView;
	CircularProgress loadingBar;
	private String currentBgUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without the argument currentBgUrl stays null; getView then compares against "".
			currentBgUrl = bundle.getString("bg_url");
		}
		View view = inflater.inflate(R.layout.recommend_theme_fragment, container, false);
		view.findViewById(R.id.back).setOnClickListener(this);
		GridView gridView = (GridView) view.findViewById(R.id.recommend_theme_grid);
		loadingView = view.findViewById(R.id.recommend_theme_loading);
		loadingBar = (CircularProgress) view.findViewById(R.id.recommend_theme_loading_bar);
		loadingBar.startSpinning();
		adapter = new ImageGridAdapter(this);
		gridView.setAdapter(adapter);
		// The public parameters are appended to the query; the spinner above runs until the
		// callback handles the response.
		VivaHttpRequest request = new VivaHttpRequest(HttpHelper.URL_PREFIX + "getThemeImages.json?"
				+ HttpReq.buildPublicParams(getActivity(), null, false), VivaHttpRequest.GET);
		request.setOnHttpResponse(new ThemeImageCallback(this));
		VivaGeneralUtil.sendHttpRequest(getActivity(), request);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view using this listener.
		AppUtil.back(getFragmentManager());
	}

	/**
	 * 一张背景图；id为0、地址为空的是默认背景
	 */
	class ImageInfo {
		int id;
		String mImageUrl;
	}

	class ImageGridAdapter extends BaseAdapter {
		final RecommendThemeFragement fragment;

		ImageGridAdapter(RecommendThemeFragement fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so the image, selection mark, tag and listener are all set again
			// on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.recommend_theme_item, parent, false);
			}
			ImageInfo info = fragment.imageList.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.recommend_theme_image);
			GlideUtil.loadBGImage(fragment, info.mImageUrl, R.drawable.vcomm_default_bg, imageView, null);
			// mImageUrl must be non-null here; a null currentBgUrl is compared as "", so then an
			// entry with an empty URL is marked.
			boolean selected = info.mImageUrl.equals(currentBgUrl == null ? "" : currentBgUrl);
			convertView.findViewById(R.id.recommend_theme_selected).setVisibility(selected ? View.VISIBLE : View.GONE);
			// BgImageClickListener reads the row from the tag.
			convertView.setTag(position);
			convertView.setOnClickListener(new BgImageClickListener(this));
			return convertView;
		}
	}
}
