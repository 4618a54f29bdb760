/*
 * Hosts a record-set editing page in a CustomRecordSetWebview and wires the native bottom bar
 * (font size, add, save, cancel) to JavaScript calls into that page. invoke puts the record id,
 * page URL and type into the arguments; onCreate reads them back, and onCreateView builds the
 * views, configures the web view for whichever host activity is attached, and starts loading
 * through an Rx chain of TokenFunction and TokenLoadObserver. The fontFrameShowing flag is shared
 * by every bar button: while it is true, a press first closes the font frame instead of doing its
 * own action. Host activities drive the page through the public forwarding methods, and
 * onActivityResult runs a pick, optional crop, then compress sequence for images chosen from the
 * page.
 */
package viva.reader.recordset.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.app.VivaApplication;
import viva.reader.article.ArticleJsHandler;
import viva.reader.fragment.BaseFragment;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.recordset.activity.RecordSetAddArticleActivity;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.widget.CustomRecordSetWebview;
import viva.reader.util.AppUtil;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.AndroidBug5497Workaround;
import viva.reader.widget.ToastUtils;

public class RecordSetEditTextPaeFragemnt extends BaseFragment implements View.OnClickListener, PicChooseUtil.OnHideLoadingListener, PicChooseUtil.OnReceiveUrlListener {

    /**
     * Passed as the last argument of setIdAndTypeAndArtType: CREATE_ARTICLE_PAGE when hosted by
     * CreateArticleActivity, EDITTEXTPAGE when hosted by RecordSetActivity.
     */
    public static final int CREATE_ARTICLE_PAGE = -2;
    public static final int EDITTEXTPAGE = -1;
    /**
     * Read from the arguments; the values 101, 102 and 103 decide which bar buttons get click
     * listeners, and 101 and 102 also pick the ping-back codes sent for save.
     */
    private int type;
    String recordId;
    String editTextUrl;
    LinearLayout progressContainer;
    private ImageView fontSizeButton;
    private ImageView addButton;
    private TextView saveButton;
    private TextView cancelButton;
    private LinearLayout bottomBar;
    private FrameLayout contentContainer;

    CustomRecordSetWebview webView;
    Activity activity;
    /**
     * True while the page's font frame is open; cancel, font size, add and save each close it and
     * return early instead of running their own action.
     */
    boolean fontFrameShowing = false;

    /**
     * Created lazily by loadData and addAricle, then cleared and set to null in onDestroy, so a
     * later call builds a fresh one.
     */
    CompositeDisposable disposable;


    /**
     * Page index handed to ArticleActivity.isContentLoaded; font size and save do nothing until
     * that check passes.
     */
    int contentPage = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through invoke, because getArguments is read here with no
        // null check; missing string keys fall back to "" and a missing type falls back to 0,
        // which matches none of the button branches.
        Bundle bundle = getArguments();
        recordId = bundle.getString("recordid", "");
        editTextUrl = bundle.getString("edittexturl", "");
        type = bundle.getInt("type");
    }

    public static RecordSetEditTextPaeFragemnt invoke(String recordId, String editTextUrl, int type) {
        RecordSetEditTextPaeFragemnt fragment = new RecordSetEditTextPaeFragemnt();
        Bundle args = new Bundle();
        args.putString("recordid", recordId);
        args.putString("edittexturl", editTextUrl);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recordsetedittext, container, false);
        AndroidBug5497Workaround.ins(activity);
        initViews(v);
        return v;
    }

    /**
     * Order matters: bottomBar and contentContainer must be found before setupWebView runs,
     * because it changes both, and the web view must exist before its listeners are set and
     * loadData starts.
     */
    private void initViews(View v) {

        progressContainer = (LinearLayout) v.findViewById(R.id.recordset_edittext_progress_container);
        fontSizeButton = (ImageView) v.findViewById(R.id.record_edittext_fontszie);
        addButton = (ImageView) v.findViewById(R.id.record_edittext_add);
        saveButton = (TextView) v.findViewById(R.id.record_edittext_save);
        cancelButton = (TextView) v.findViewById(R.id.record_edittext_cancle);
        bottomBar = (LinearLayout) v.findViewById(R.id.record_edittext_bottom_bar);
        contentContainer = (FrameLayout) v.findViewById(R.id.record_edittext_content);
        setupWebView();
        bottomBar.setOnClickListener(this);
        // Type 102 wires all four buttons; 101 and 103 wire only cancel and save and hide the
        // other two; any other type leaves these four without listeners, so only the bottom bar
        // itself listens.
        if (type == 102) {
            fontSizeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
        } else if (type == 101) {
            cancelButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            fontSizeButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else if (type == 103) {
            cancelButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            fontSizeButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
        webView.setOnOpenFileListener(new FileChooserListener(this));
        webView.setGetDataFromH5Listener(new H5DataListener(this));
        loadData();
    }

    /**
     * Clears the container and adds a new web view with JavaScript enabled and UTF-8 text. A
     * RecordSetActivity host registers an AddArticleCallback (cleared again in onDestroyView) and
     * gets a JS handler bound to recordId in edit mode; a CreateArticleActivity host hides the
     * bottom bar and zeroes the content's bottom margin so the page fills the space. Any other
     * host gets no JS handler.
     */
    private void setupWebView() {
        contentContainer.removeAllViews();
        webView = new CustomRecordSetWebview(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        contentContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setLoadPageFinishListener(new PageLoadListener(this));
        if (activity instanceof RecordSetActivity) {
//               绑定接口
            ((RecordSetActivity) activity).setArticleInterface(new AddArticleCallback(this));
            ArticleJsHandler articleListener = new ArticleJsHandler((FragmentActivity) activity);
            articleListener.setRecordId(recordId);
            articleListener.setEditext(true);
            webView.setArticleJsHandler(articleListener);
            webView.setIdAndTypeAndArtType("", "", type, EDITTEXTPAGE);
        } else if (activity instanceof CreateArticleActivity) {

            bottomBar.setVisibility(View.GONE);
            // The cast needs the container's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            params.bottomMargin = 0;
            contentContainer.setLayoutParams(params);

            ArticleJsHandler articleListener = new ArticleJsHandler((FragmentActivity) activity);
            articleListener.setmArticleId("");
            articleListener.setTagid("-505");
            articleListener.setTagType("");
            webView.setArticleJsHandler(articleListener);
            webView.setIdAndTypeAndArtType("", "-505", 0, CREATE_ARTICLE_PAGE);
        }
    }

    /**
     * With no network it shows a toast and the error panel. Otherwise one item is mapped by
     * TokenFunction on an io thread, sharing a single HttpHelper with TokenLoadObserver, and the
     * result is delivered on the main thread; the subscription is kept in disposable so onDestroy
     * can cancel it.
     */
    final void loadData() {
        if (!NetworkUtil.isNetConnected(activity)) {
            ToastUtils.instance().showTextToast(activity, R.string.network_not_available);
            showNetError();

        } else {
            if (null == disposable) {
                disposable = new CompositeDisposable();
            }
            HttpHelper httpHelper = new HttpHelper();
            disposable.add(Observable.just("")
                    .map(new TokenFunction(this, httpHelper))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new TokenLoadObserver(this, httpHelper)));
        }
    }

    /**
     * A null article or empty url only shows the add_fail toast; url is checked here but not
     * passed on. A valid article is mapped by ArticleToAlbumSetFunction2 off the main thread and
     * the result is handled by AddToAlbumSetObserver on the main thread.
     */
    public void addAricle(String url, Article article) {

        if (null == disposable) {
            disposable = new CompositeDisposable();
        }
        if (null == article || StringUtil.isEmpty(url)) {
            ToastUtils.instance().showTextToast(activity, R.string.add_fail);
            return;
        }
        disposable.add(Observable.just(article)
                .map(new ArticleToAlbumSetFunction2(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AddToAlbumSetObserver(this)));
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The web view is detached from its container before it is stopped, blanked and destroyed,
     * then set to null so later null checks such as the one in deleteArticleJs skip it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != webView) {
            contentContainer.removeAllViews();
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (null != progressContainer) {
            progressContainer.removeAllViews();
        }
        if (activity instanceof RecordSetActivity) {
//              销毁回调
            ((RecordSetActivity) activity).setArticleInterface(null);
        }
    }

    /**
     * Drops the button listeners and clears any pending Rx chains so their observers are not run
     * after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomBar.setOnClickListener(null);
        fontSizeButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        addButton.setOnClickListener(null);
        if (null != disposable) {
            disposable.clear();
            disposable = null;
        }
    }

    /**
     * The two error-panel ids are a retry: reload and show the loading view. Cancel closes the
     * font frame if it is open, otherwise asks a RecordSetActivity host to go back through
     * dialogBack(0). Font size and save also need the content to be loaded. Add runs the page's
     * add script and opens RecordSetAddArticleActivity for recordId. Only clicks that reach a
     * break send a ping back; every early return skips it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                if (!NetworkUtil.isNetConnected(activity)) {
                    ToastUtils.instance().showTextToast(activity, R.string.network_not_available);
                    return;
                }
                loadData();
                showLoading();
                break;
            case R.id.record_edittext_cancle:
                if (fontFrameShowing) {
                    webView.loadFontFrameDisappearing();
                    fontFrameShowing = false;
                    return;
                } else {
//              取消编辑的回退
                    if (activity instanceof RecordSetActivity) {

                        ((RecordSetActivity) activity).dialogBack(0);
                    }
                }
                break;
            case R.id.record_edittext_fontszie:
                if (!NetworkUtil.isNetConnected(activity)) {
                    ToastUtils.instance().showTextToast(activity, R.string.network_not_available);
                    return;
                }
                if (ArticleActivity.isContentLoaded(activity, contentPage)) {
                    if (fontFrameShowing) {
                        webView.loadFontFrameDisappearing();
                        fontFrameShowing = false;
                        return;
                    } else {
                        fontFrameShowing = true;
                        webView.loadEditFontNumber();
                    }
                } else {
                    return;
                }

                break;
            case R.id.record_edittext_add:
                if (!NetworkUtil.isNetConnected(activity)) {
                    ToastUtils.instance().showTextToast(activity, R.string.network_not_available);
                    return;
                } else {
                    if (fontFrameShowing) {
                        webView.loadFontFrameDisappearing();
                        fontFrameShowing = false;
                        return;
                    } else {
                        webView.loadAddArticleJs();
                        RecordSetAddArticleActivity.invoke(activity, recordId, false);
                    }
                }
                break;
            case R.id.record_edittext_save:
                if (!NetworkUtil.isNetConnected(activity)) {
                    ToastUtils.instance().showTextToast(activity, R.string.network_not_available);
                    return;
                }
                if (ArticleActivity.isContentLoaded(activity, contentPage)) {
                    if (fontFrameShowing) {
                        webView.loadFontFrameDisappearing();
                        fontFrameShowing = false;
                        return;
                    } else {
                            webView.loadSaveJs();
                    }
                } else {
                    return;
                }

                break;
        }
        sendPingBack(v.getId());
    }

    /**
     * Replaces anything in the progress container, such as the error panel, with the loading
     * layout and removes the error panel's top padding.
     */
    final void showLoading() {
        if (null != progressContainer) {
            progressContainer.removeAllViews();
            View v = LayoutInflater.from(activity).inflate(R.layout.loading_layout, progressContainer, false);
            progressContainer.addView(v);
            progressContainer.setPadding(0, 0, 0, 0);
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing once the fragment is destroyed (isDestroy comes from BaseFragment), and tells a
     * CreateArticleActivity host to show its own page error. The inflated error image and text
     * send their clicks back to onClick, which retries.
     */
    final void showNetError() {
        if (isDestroy) {
            return;
        }
        if (null != activity && activity instanceof CreateArticleActivity) {
            ((CreateArticleActivity) activity).showPageError(true);
        }

        progressContainer.removeAllViews();
        if (!progressContainer.isShown()) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        View loadLayout = LayoutInflater.from(activity).inflate(R.layout.net_connection_failed, progressContainer, false);
        ImageView errorImage = (ImageView) loadLayout.findViewById(R.id.discover_net_error_image);
        TextView errorText = (TextView) loadLayout.findViewById(R.id.discover_net_error_flush_text);
        errorImage.setOnClickListener(this);
        errorText.setOnClickListener(this);
        progressContainer.setBackgroundColor(getResources().getColor(R.color.color_white));
        progressContainer.addView(loadLayout);

        // Top padding is 43.3 scaled by the screen density and cut to an int, plus a header
        // dimension; at density 2.0 that is 86 px plus the dimension.
        progressContainer.setPadding(0, (int) (43.3 * VivaApplication.config.getDensity()) + (int) getResources().getDimension(R.dimen.new_me_layout_new_header_experience), 0, 0);

    }

    /**
     * Chooses the event, page, module and referrer codes from the clicked view id; for save they
     * depend on type, so a type other than 101 or 102 leaves them null. The record id is always
     * attached as the e1002 extra before the bean is passed to PingBackUtil.
     */
    private void sendPingBack(int id) {
        PingBackBean pingBackBean = null;
        String e = null;
        String pgid = null;
        String mdid = null;
        String r = null;
        switch (id) {
            case R.id.record_edittext_fontszie:
                e = "10017004";
                mdid = "10017";
                pgid = "10016";
                r = "10016";
                break;
            case R.id.record_edittext_add:
                e = "10017003";
                mdid = "10017";
                pgid = "10016";
                r = "";
                break;
            case R.id.record_edittext_save:
                if (type == 102) {
                    e = "10017005";
                    mdid = "10017";
                    pgid = "10016";
                    r = "10016";
                } else if (type == 101) {

                    e = "10015005";
                    mdid = "10015";
                    pgid = "10014";
                    r = "10014";

                }
                break;
        }
        pingBackBean = new PingBackBean(e,
                pgid,
                mdid,
                r);
        PingBackExtra pingBackExtra = new PingBackExtra();
        pingBackExtra.setMap("e1002", recordId);
        pingBackBean.setJsonBeanExtra(pingBackExtra);
        PingBackUtil.JsonToString(pingBackBean, activity);
    }

    /**
     * Closes the edit page without saving, taking it off the host's back stack.
     */
    public void performFinish() {
        // getFragmentManager returns null once the fragment is detached, and then nothing happens.
        if (getFragmentManager() != null) {
            AppUtil.back(getFragmentManager());
        }
    }

    public void deleteArticleJs() {
        if (null != webView) {
            webView.loadDeleteArticleJs();
        }
    }

    /**
     * These page actions forward straight to the web view, so they may only be called while it
     * exists, between onCreateView and onDestroyView.
     */
    public void clickPreview() {
        webView.preview();
    }

    public void clickPublish() {
        webView.publish();

    }

    public void clickEdit() {

        webView.closepvw();
    }

    public void keepon() {

        webView.keepon();
    }

    public void confirmDelete() {
        webView.confirmDelete();
    }

    /**
     * Sends the JavaScript expression pageis() with index 0 to getDataFromH5; rtnph uses index 1.
     * Replies from the page reach the H5DataListener set in initViews.
     */
    public void pageis() {
        webView.getDataFromH5("pageis()", 0);
    }

    public void rtnph() {
        webView.getDataFromH5("rtnph()", 1);
    }


    /**
     * Lets the host set the font-frame state from outside; loadFontFrameDisappearing is called
     * whatever the value of is, as long as the web view still exists.
     */
    public void isloadEditFontNumber(boolean is) {
        fontFrameShowing = is;
        if (webView != null) {
            webView.loadFontFrameDisappearing();
        }
    }

    /**
     * Request 1001 goes to the web view's own handler. Request 1002 is a picked image: "pageTest"
     * images are compressed at once with the progress view shown, while the page-top, other-page
     * and assemble kinds go to a crop with the aspect ratio stored in PicChooseUtil, and that crop
     * returns as 1003, whose result is then compressed. Any other pic type, or a result that is
     * not RESULT_OK, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                webView.onActivityResult(requestCode, resultCode, data);
                break;

            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (activity instanceof CreateArticleActivity) {
                        ((CreateArticleActivity)activity).upLoadStart();
                    }
                    Uri originhUri = PicChooseUtil.getUriFromChoosePicResultIntent(activity, data);
                    // This local type is the picture kind from PicChooseUtil, not the page-type
                    // field of the same name.
                    String type = PicChooseUtil.getPicType();

                    switch (type) {

                        case "pageTest":
                            progressContainer.setVisibility(View.VISIBLE);
                            String originhUriPath = PicChooseUtil.getPathFromChoosePicResultIntent(activity, data);
                            PicChooseUtil.compressPic(activity,
                                    originhUri,
                                    originhUriPath,
                                    true,
                                    1024,
                                    2,
                                    PicChooseUtil.getReqWidth(),
                                    PicChooseUtil.getReqHeight());
                            break;
                        case "pageTop":
                        case "pageOther":
                        case "assembleCover":
                        case "assembleList":
                        case "assembleBack":

                            int aspectX = PicChooseUtil.getAspectX();
                            int aspectY = PicChooseUtil.getAspectY();
                            PicChooseUtil.cropPic(
                                    activity,
                                    originhUri,
                                    aspectX,   //宽高比
                                    aspectY,
                                    0,
                                    0,
                                    1003);
                            break;
                    }
                }

                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    Uri cropUri = PicChooseUtil.getUriFromCameraOrCropResultIntent(activity);
                    progressContainer.setVisibility(View.VISIBLE);
                    String cropUriPath = PicChooseUtil.getPathFromCameraOrCropResultIntent();
                    PicChooseUtil.compressPic(activity,
                            cropUri,
                            cropUriPath,
                            true,
                            1024,
                            2,
                            PicChooseUtil.getReqWidth(),
                            PicChooseUtil.getReqHeight());
                }
                break;
        }
    }

    @Override
    public void onReceiveUrl(String url) {
        // Calls the page's loadImgSrc with the URL in single quotes, for example "a.jpg" becomes
        // javascript:loadImgSrc('a.jpg').
        webView.loadUrl("javascript:" + "loadImgSrc('" + url + "')");
    }

    @Override
    public void hideLoading() {
        // Called through PicChooseUtil.OnHideLoadingListener; it hides the progress container that
        // the image branches of onActivityResult made visible.
        if (null != progressContainer) {
            progressContainer.setVisibility(View.GONE);
        }
    }

}
