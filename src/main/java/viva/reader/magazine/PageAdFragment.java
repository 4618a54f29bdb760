/*
 * Shows one full-page magazine ad, built by GetAd from the AdData in the fragment's arguments,
 * inside a plain FrameLayout, and stops the ad whenever the fragment pauses.
 */
package viva.reader.magazine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnorix.model.AdData;
import com.solnorix.view.AdView;

import viva.reader.ad.util.GetAd;
import viva.reader.fragment.BaseFragment;

/**
 * A full-page magazine ad between two pages of an issue.
 */
public class PageAdFragment extends BaseFragment {

	private static final String KEY_AD_DATA = "ad_data";

	private AdView adView;

	/**
	 * The ad travels as a serializable argument, so it is still there when the fragment is
	 * recreated.
	 */
	public static PageAdFragment newInstance(AdData adData) {
		PageAdFragment fragment = new PageAdFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_AD_DATA, adData);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout rootView = new FrameLayout(getActivity());
		AdData adData = (AdData) getArguments().getSerializable(KEY_AD_DATA);
		// A null view leaves an empty frame, and onPause then has nothing to stop.
		adView = GetAd.instance().getMagView(getActivity(), adData);
		if (adView != null) {
			adView.setShareListener(new PageAdShareListener(this));
			rootView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return rootView;
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.stop();
		}
		super.onPause();
	}
}
