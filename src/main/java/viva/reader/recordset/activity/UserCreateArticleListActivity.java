/*
 * Lists the user's own articles, gated by a permission value read from the launching intent. With
 * 0, only a no-permission layout is wired and the list is never set up; any other value sets up
 * the swipe list and loads articles. Loading, deleting and status submits each run as a one-shot
 * Rx map on an IO thread, handing the result on the main thread to an observer built with this
 * activity. Every per-item action first checks the position against the list size and requires a
 * non-empty article id, then sends a pingback. Events 10001 and 10002 reload the list, through an
 * EventBus registration that lasts from onCreate to onDestroy.
 */
package viva.reader.recordset.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.AuthorityActivity;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.adapter.CreateArticleListAdapter;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.fragment.AddAlbumSetDialog;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.recordset.widget.EmptyLayout;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuListView;
import viva.reader.util.AppUtil;
import viva.reader.util.ShareUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

public class UserCreateArticleListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout hasPermissionLayout;
    private LinearLayout noPermissionLayout;
    SwipeMenuListView listView;
    private CreateArticleListAdapter adapter;
    LoadingDialogFragment loadingDialog;
    EmptyLayout emptyLayout;
    RelativeLayout progressLayout;
    LinearLayout connectionFailedLayout;
    private TextView netErrorFlushText;
    /**
     * When non-empty, this becomes the edit url of the blank Article created by the add buttons.
     */
    private String createUrl;
    private int permission; // 0-无权限
    /**
     * The adapter is built over this list; setArticles refills it rather than replacing it.
     */
    List<Article> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_create_article_list);
        AppUtil.showBlackBackground(this);
        initViews();
        initList();
        loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        // With no intent extra, permission defaults to 0 and the no-permission layout is shown.
        if (getIntent() != null) {
            createUrl = getIntent().getStringExtra("intent_create_url");
            permission = getIntent().getIntExtra("intent_permission", 0);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ib_add).setOnClickListener(this);
        findViewById(R.id.layout_add).setOnClickListener(this);

        hasPermissionLayout = (RelativeLayout) findViewById(R.id.layout_has_permission);
        noPermissionLayout = (LinearLayout) findViewById(R.id.layout_has_no_permission);
        connectionFailedLayout = (LinearLayout) findViewById(R.id.layout_connection_failed);
        netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
        netErrorFlushText.setOnClickListener(this);

        // On this branch emptyLayout, progressLayout, listView and adapter stay null, so any code
        // that touches them must not run when permission is 0.
        if (permission == 0) {
            findViewById(R.id.layout_add).setVisibility(View.GONE);
            hasPermissionLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.viva_img).setOnClickListener(new CreateArticleQrClickListener(this));
            findViewById(R.id.authority_apply).setOnClickListener(this);
        } else {
            emptyLayout = (EmptyLayout) findViewById(R.id.layout_empty);
            emptyLayout.setTip("您还没有发表过文章");
            emptyLayout.setListener(new EmptyLayoutClickListener(this));
            progressLayout = (RelativeLayout) findViewById(R.id.layout_progress);
            listView = (SwipeMenuListView) findViewById(R.id.lv_create_article);
            listView.setPullLoadEnable(false);
            // Both pull gestures are off, so the list reloads only through fetchArticles.
            listView.setPullRefreshEnable(false);
            ArticleSwipeMenuCreator menuCreator = new ArticleSwipeMenuCreator(this);
            listView.setMenuCreator(menuCreator);
            listView.setOnMenuItemClickListener(new ArticleMenuItemClickListener(this));
            listView.setOnItemClickListener(new ArticleItemClickListener(this));
        }
    }

    void openArticle(Article article) {
        ArticleActivity.invoke(this, article);
    }

    private void initList() {
        // Does nothing when permission is 0; when offline, only the connection-failed layout is
        // left visible.
        if (permission != 0) {
            adapter = new CreateArticleListAdapter(this, articles);
            listView.setAdapter(adapter);
            if (NetworkUtil.isNetConnected(this)) {
                fetchArticles(true);
            } else {
                connectionFailedLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    private void fetchArticles(boolean showInitLoaingProgress) {
        final boolean showLoading = showInitLoaingProgress;
        // Connectivity is read once; the boolean is mapped by ArticleListFunction on an IO thread,
        // and ArticleListObserver gets showLoading on the main thread.
        boolean isNetConnected = NetworkUtil.isNetConnected(this);
        Observable.just(new Boolean(isNetConnected))
                .map(new ArticleListFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleListObserver(this, showLoading));
    }

    void setArticles(List<Article> newArticles) {
        // clear plus addAll keeps the same list object the adapter holds; newArticles must not be
        // null, since addAll throws on null.
        articles.clear();
        articles.addAll(newArticles);
        adapter.notifyDataSetChanged();
    }

    final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_add:
            case R.id.layout_add:
                // Both add buttons create a blank article with status 0; the edit url is set only
                // when createUrl is non-empty.
                Article article = new Article();
                if (!StringUtil.isEmpty(createUrl)) {
                    article.setEditurl(createUrl);
                }
                article.setStatus(0);
                CreateArticleActivity.invoke(this, article);
                PingBackBean pingBackBean = new PingBackBean("10005002", "", "10005", "");
                PingBackUtil.JsonToString(pingBackBean, this);
                break;
            case R.id.authority_apply:
                AuthorityActivity.invoke(this);
                break;
            case R.id.discover_net_error_flush_text:
                // Retries the load with the init progress shown; when offline, it shows the
                // failure layout and a toast.
                if (NetworkUtil.isNetConnected(UserCreateArticleListActivity.this)) {
                    fetchArticles(true);
                } else {
                    connectionFailedLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.network_disable, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    void publishItem(int position) {
        if (articles != null && articles.size() > position) {
            Article article = articles.get(position);
            if (article != null && !StringUtil.isEmpty(article.getId())) {
                // State change 1 is sent for publish; the ping back below records the article id.
                submitArticle(article, 1);
                PingBackBean pingBackBean = new PingBackBean("10005006", "", "10005", "");
                PingBackExtra pingBackExtra = new PingBackExtra();
                pingBackExtra.setMap("e1002", article.getId() + "");
                pingBackBean.setJsonBeanExtra(pingBackExtra);
                PingBackUtil.JsonToString(pingBackBean, this);
            }
        }
    }

    void shareItem(int position) {
        if (articles != null && articles.size() > position) {
            Article article = articles.get(position);
            if (article != null && !StringUtil.isEmpty(article.getId())) {
                // Shares only an article with a non-empty id that exists at this position.
                ShareUtil.intentToShare(article, this);
                PingBackBean pingBackBean = new PingBackBean("10005004", "", "10005", "");
                PingBackExtra pingBackExtra = new PingBackExtra();
                pingBackExtra.setMap("e1002", article.getId() + "");
                pingBackBean.setJsonBeanExtra(pingBackExtra);
                PingBackUtil.JsonToString(pingBackBean, this);
            }
        }
    }

    void updateItem(int position) {
        if (articles != null && articles.size() > position) {
            Article article = articles.get(position);
            if (article != null && !StringUtil.isEmpty(article.getId())) {
                // State change 2 is sent for update; otherwise the same path as publishItem.
                submitArticle(article, 2);
                PingBackBean pingBackBean = new PingBackBean("10005007", "", "10005", "");
                PingBackExtra pingBackExtra = new PingBackExtra();
                pingBackExtra.setMap("e1002", article.getId() + "");
                pingBackBean.setJsonBeanExtra(pingBackExtra);
                PingBackUtil.JsonToString(pingBackBean, this);
            }
        }
    }

    final void confirmDelete(int position) {
        if (articles != null && articles.size() > position) {
            Article article = articles.get(position);
            if (article != null && !StringUtil.isEmpty(article.getId())) {
                RecordSetDialog dialog = RecordSetDialog.newInstance();
                // Deletion happens only when the dialog's confirm listener fires, with the article
                // captured now.
                dialog.showView(getSupportFragmentManager(), RecordSetDialog.DELETE_ARTICLE_DIALOG, getResources().getString(R.string.record_set_delete_article_tip), null, new ArticleDialogConfirmListener(this, article));
                PingBackBean pingBackBean = new PingBackBean("10005005", "", "10005", "");
                PingBackExtra pingBackExtra = new PingBackExtra();
                pingBackExtra.setMap("e1002", article.getId() + "");
                pingBackBean.setJsonBeanExtra(pingBackExtra);
                PingBackUtil.JsonToString(pingBackBean, this);
            }
        }
    }

    final void addToAlbum(int position) {
        if (articles != null && articles.size() > position) {
            Article article = articles.get(position);
            if (article != null && !StringUtil.isEmpty(article.getId())) {
                AddAlbumSetDialog dialog = AddAlbumSetDialog.newInstance();
                // Unlike the collected list, the article id is passed here, not a url.
                dialog.showView(getSupportFragmentManager(), 1, article.getId(), "添加到文集", null, null);
                PingBackBean pingBackBean = new PingBackBean("10005003", "", "10005", "");
                PingBackExtra pingBackExtra = new PingBackExtra();
                pingBackExtra.setMap("e1002", article.getId() + "");
                pingBackBean.setJsonBeanExtra(pingBackExtra);
                PingBackUtil.JsonToString(pingBackBean, this);
            }
        }
    }

    void deleteArticle(Article article) {
        if (article == null || StringUtil.isEmpty(article.getId())) {
            return;
        }
        final Article finalArticle = article;
        // The id goes through DeleteArticleFunction on an IO thread; no connectivity check is made
        // first.
        Observable.just(new String[]{article.getId()})
                .map(new DeleteArticleFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleDeleteObserver(this, finalArticle));
    }

    void onDeleteSuccess(Article article) {
        ToastUtils.instance().showTextToast(this, R.string.delete_success);
        // Removal relies on Article equality through contains and remove; event 10003 is posted
        // even if the article was not in the list.
        if (article != null && articles != null && articles.contains(article)) {
            articles.remove(article);
            adapter.notifyDataSetChanged();
        }
        EventBus.getDefault().post(new VivaApplicationEvent<>(10003));
    }

    final void onDeleteFail() {
        ToastUtils.instance().showTextToast(this, R.string.delete_fail);
    }

    /**
     * Does nothing for a null article or an empty id.
     */
    private void submitArticle(Article article, int stateChange) {
        if (article == null || StringUtil.isEmpty(article.getId())) {
            return;
        }
        final Article primitiveArticle = article;
        final int type = stateChange;
        if (!NetworkUtil.isNetConnected(this)) {
            ToastUtils.instance().showTextToast(R.string.network_not_available1);
        } else {
            // The request array is {id, state}; for example, publishing an article with id "42"
            // sends {"42", "1"}. When offline, only a toast is shown.
            Observable.just(new String[]{article.getId(), "" + stateChange})
                    .map(new UpdateArticleFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ArticleUpdateObserver(this, type, primitiveArticle));
        }
    }

    void onSubmitSuccess(int type, Article primitiveArticle) {
        // Types 1 and 2 both set status 6; any other type shows no toast and leaves the status
        // unchanged.
        if (type == 1) {
            ToastUtils.instance().showTextToast(this, R.string.publish_success);
            primitiveArticle.setStatus(6);
        } else if (type == 2) {
            ToastUtils.instance().showTextToast(this, R.string.update_success);
            primitiveArticle.setStatus(6);
        }
        // Moves the article to the top: for example, [A, B, C] with B submitted becomes [B, A, C].
        if (primitiveArticle != null && articles != null && articles.contains(primitiveArticle)) {
            articles.remove(primitiveArticle);
            articles.add(0,primitiveArticle);
            adapter.notifyDataSetChanged();
        }
    }

    final void onSubmitFail(int type) {
        // Types other than 1 and 2 show nothing.
        if (type == 1) {
            ToastUtils.instance().showTextToast(this, R.string.publish_fail);
        } else if (type == 2) {
            ToastUtils.instance().showTextToast(this, R.string.update_fail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy; the register call is in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(VivaApplicationEvent vivaApplicationEvent) {
        if (vivaApplicationEvent == null) {
            return;
        }
        switch (vivaApplicationEvent.getEventId()) {
            case 10001:
            case 10002:
                // Events 10001 and 10002 reload the list without the init progress; other ids are
                // ignored.
                if (NetworkUtil.isNetConnected(UserCreateArticleListActivity.this)) {
                    fetchArticles(false);
                } else {
                    ToastUtils.instance().showTextToast(this, R.string.network_not_available);
                }
                break;
        }
    }

    /**
     * The extra keys must match those read in initViews. When permission is 0, only the
     * no-permission notice is shown.
     */
    public static void invoke(Context context, String createUrl, int permission) {
        Intent intent = new Intent(context, UserCreateArticleListActivity.class);
        intent.putExtra("intent_create_url", createUrl);
        intent.putExtra("intent_permission", permission);
        context.startActivity(intent);
    }
}
