package viva.reader.widget;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter tied to the activity that hosts its pager: once that activity is
 * finishing, the page transactions of an update are no longer committed, so closing the screen
 * does not attach or detach fragments of a dying activity.
 */
public abstract class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private final Activity activity;

	public MyFragmentStatePagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (activity != null && activity.isFinishing()) {
			return;
		}
		super.finishUpdate(container);
	}
}
