package viva.reader.recordset.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

import viva.reader.meta.CommentModel;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.recordset.fragment.RecordSetPageFragment;

/**
 * Keeps live page fragments by position so the activity can call into the current page. Only
 * fragments created through getItem are cached.
 */
public class RecordSetPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<RecordSetBean> recordSets;
    private boolean flag;
    private String channel;
    private SparseArray<Fragment> fragmentCache;

    public RecordSetPageAdapter(FragmentManager fm,ArrayList<RecordSetBean> recordSets,String channel,boolean flag) {
        super(fm);
        this.flag = flag;
        this.channel = channel;
        this.recordSets = recordSets;
        // 6 is only the initial capacity. The array grows as more pages are created.
        fragmentCache = new SparseArray<Fragment>(6);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and any cached entry at that position is replaced.
        Fragment fragment = RecordSetPageFragment.invoke(recordSets.get(position), channel, flag);
        fragmentCache.append(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return recordSets == null ? 0 : recordSets.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removed when the pager drops the page, so later calls for that position become no-ops or
        // return defaults.
        fragmentCache.remove(position);
    }

    public void setHot(int position) {
        // The cast holds because getItem only caches RecordSetPageFragment instances.
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.setHot();
        }
    }

    public void reloadPage(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.reload();
        }
    }

    public void loadAppToH5(String apptoh5Url, String id ,String uid , CommentModel comment , int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.loadAppToH5(apptoh5Url, id, uid, comment);
        }
    }

    public void loadReadId(int position, String readId) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.loadReadId(readId);
        }
    }

    public String getShareUrl(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        return pageFragment != null ? pageFragment.getShareUrl() : null;
    }

    public void loadJparea(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.loadJparea();
        }
    }

    public void zoomIn(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.zoomIn();
        }
    }

    public long getUid(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        // -1 means the page at this position is not currently live.
        return pageFragment != null ? pageFragment.getUid() : -1;
    }

    public int getContentLoaded(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        // 1 is returned when the page is not live.
        return pageFragment != null ? pageFragment.getmContentState() : 1;
    }

    public void setsList(ArrayList<RecordSetBean> list) {
        // Replaces the list only. The caller must call notifyDataSetChanged, and already cached
        // fragments keep the beans they were built with.
        this.recordSets = list;
    }
}
