package viva.reader.recordset.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import viva.reader.meta.CommentModel;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.recordset.fragment.RecordSetPageFragment;

/**
 * Keeps live page fragments by position so the activity can call into the current page. Only
 * fragments created through getItem are cached.
 */
public class RecordSetPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<RecordSetBean> recordSets;
    private boolean isCreate;
    private String recordId;
    private SparseArray<Fragment> fragmentCache;

    /**
     * what of updateMessage: the page at arg1 is given the last read id again.
     */
    public static final int TOREAD = 1;
    /**
     * Info for setArticleInfo that makes the page show its load-failure view.
     */
    public final String errorInfo = "error";
    /**
     * Set by the activity: whether the current article is in the read cache.
     */
    public boolean readResult;
    private String readId;
    // Pages that have been given a read id through loadReadId.
    private SparseBooleanArray readPages = new SparseBooleanArray();
    // Pages whose extra comment block is switched on.
    private SparseBooleanArray moreComments = new SparseBooleanArray();
    // Comment counts by article id, the map the activity shares through setComments.
    private HashMap<String, Integer> comments;
    // Articles whose first comments have been asked for since the last setArticleFirstLoad.
    private HashSet<String> commentLoaded = new HashSet<String>();
    /**
     * updateMessage may be called off the main thread; the pages are only touched here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TOREAD && readId != null) {
                loadReadId(msg.arg1, readId);
            }
        }
    };

    public RecordSetPageAdapter(FragmentManager fm,ArrayList<RecordSetBean> recordSets,String recordId,boolean isCreate) {
        super(fm);
        this.isCreate = isCreate;
        this.recordId = recordId;
        this.recordSets = recordSets;
        // 6 is only the initial capacity. The array grows as more pages are created.
        fragmentCache = new SparseArray<Fragment>(6);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and any cached entry at that position is replaced.
        Fragment fragment = RecordSetPageFragment.invoke(recordSets.get(position), recordId, isCreate);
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
        this.readId = readId;
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.loadReadId(readId);
            readPages.put(position, true);
        }
    }

    /**
     * True when the page at this position is live and its content is loaded, so a read id given
     * to it now reaches the page.
     */
    public boolean isLoadReadId(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        return pageFragment != null && pageFragment.getmContentState() == 4;
    }

    /**
     * True when the page at this position is live.
     */
    public boolean checkPosition(int position) {
        return fragmentCache.get(position) != null;
    }

    /**
     * True when the page at this position has been given a read id.
     */
    public boolean isRead(int position) {
        return readPages.get(position);
    }

    public void updateMessage(int what, int position) {
        handler.sendMessage(handler.obtainMessage(what, position, 0));
    }

    public void setMoreComment(int position, boolean more) {
        moreComments.put(position, more);
    }

    public void startLoadAd(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.startLoadAd();
        }
    }

    /**
     * errorInfo makes a live page show its load-failure view.
     */
    public void setArticleInfo(String info, int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null && errorInfo.equals(info)) {
            pageFragment.showNetError();
        }
    }

    public void setComments(HashMap<String, Integer> comments) {
        this.comments = comments;
    }

    /**
     * Asks once per article, until setArticleFirstLoad, for its first ten comments and keeps the
     * comment count in the shared map. An article already in the map is not asked for.
     */
    public void getRead10CountComment(int type, String id, String uid) {
        if (id == null || commentLoaded.contains(id) || (comments != null && comments.containsKey(id))) {
            return;
        }
        commentLoaded.add(id);
        final String articleId = id;
        final String articleType = String.valueOf(type);
        Observable.just(articleId)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        Result<CommentListNewModel> result = new HttpHelper().getCommentList(s, articleType, "1", "10", 3);
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            return result.getData().getCommentCount();
                        }
                        return -1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        if (count >= 0 && comments != null) {
                            comments.put(articleId, count);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        commentLoaded.remove(articleId);
                    }
                });
    }

    /**
     * After the content is loaded again every page asks for its comments once more.
     */
    public void setArticleFirstLoad() {
        commentLoaded.clear();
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

    public void playVideo(int position) {
        RecordSetPageFragment pageFragment = (RecordSetPageFragment) fragmentCache.get(position);
        if (pageFragment != null) {
            pageFragment.playVideo();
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
