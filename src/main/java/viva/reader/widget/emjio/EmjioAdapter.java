/*
 * Supplies one EmjioFragment per EmjioBean to a view pager, building each page on demand from the
 * bean at that position and keeping a position-keyed record of the fragments it creates until the
 * pager destroys them.
 */
package viva.reader.widget.emjio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

public class EmjioAdapter extends FragmentStatePagerAdapter{
	ArrayList<EmjioBean> beans;
	SparseArray<Fragment> fragments ;
	public EmjioAdapter(FragmentManager fm ,ArrayList<EmjioBean> beans) {
		super(fm);
		// A null list becomes an empty one, so getCount returns 0 and no page is ever requested.
		this.beans = beans==null?new ArrayList<EmjioBean>():beans;
		fragments = new SparseArray<Fragment>(3);
	}

	@Override
	public Fragment getItem(int pos) {
		EmjioFragment fragment = EmjioFragment.invoke(beans.get(pos));
		if(fragment!=null){
			fragments.append(pos, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return beans==null?0:beans.size();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}

}
