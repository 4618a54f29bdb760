/*
 * Shows one record-set item inside a pager. It creates its own web view and reads the bean, record
 * id and create flag from its arguments. Article types load a url with screen, version, font and
 * theme parameters, plus an inline player for type 4; other types load a url with an edit-mode
 * flag. Load reports come back through RecordSetPageFinishListener, whose posted runnables set
 * contentState or show the error view. The host activity drives the page through getAdData,
 * startLoadAd, playVideo and loadReadId, and onDestroy tears the web view and player down.
 */
package viva.reader.recordset.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerView;
import com.solnorix.utils.Utils;
import com.solnorix.view.AdView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.article.ArticleJsHandler;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.CommentModel;
import viva.reader.meta.article.NewsModel;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.recordset.widget.CustomRecordSetWebview;
import viva.reader.util.AndroidUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DeviceUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VideoHelper;
import viva.reader.widget.ToastUtils;

/**
 * @Description: 播单加载页面,viewpager中的每一个子fragment
 */
public class RecordSetPageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Recreated on every onCreateView. The posted runnables read it directly, and onDestroy sets
     * it to null.
     */
    CustomRecordSetWebview webView;
    /**
     * Comes from the "bean" argument; when it is null, the page only ever shows the network error
     * view.
     */
    RecordSetBean recordSetBean;
    // 1: 初始, 2/3: 加载失败, 4: 内容已加载
    int contentState = 1;
    /**
     * Set in onAttach and used as the context almost everywhere, including during onCreateView.
     */
    Activity activity;
    /**
     * The bean type as a string, so type 4 gives "4"; showNetError and getAdData compare against
     * it.
     */
    private String typeId;
    /**
     * Set only when the host is a RecordSetActivity; otherwise it stays null and getAdData finds
     * no ad.
     */
    private String tagId;
    private LinearLayout webContainer;
    /**
     * Holds the loading or error overlay; its handler carries the posted load results.
     */
    LinearLayout progressContainer;
    private String recordId;
    private boolean isCreate;// 是否是新建
    private boolean loaded = false;
    private VivaPlayerView playerView;
    /**
     * Built once by the first setupVideo and reused by later calls; a non-null value makes
     * onDestroy release the shared player.
     */
    private VivaVideo video;
    /**
     * Created as a side effect of getAdData through showAd, and cleared in onDestroyView.
     */
    AdView adView;
    /**
     * Passed to the web view as the article-type marker for pages hosted here.
     */
    public final static int RECORDSET_PAGE = -3;
    /**
     * Copied from the news meta in onSuccess; it stays 0 until then.
     */
    private long uid;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_recordpage, container, false);
        initViews(layout);
        initData(layout);
        return layout;
    }

    /**
     * Any web view left over from an earlier view is detached, stopped and destroyed before the
     * new one is added, so each view hierarchy gets its own fresh instance.
     */
    private void initViews(View layout) {
        webContainer = (LinearLayout) layout.findViewById(R.id.recordset_webview);
        progressContainer = (LinearLayout) layout.findViewById(R.id.recordset_progress_container);
        webContainer.removeAllViews();
        if (webView != null) {
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            webView.stopLoading();
            webView.destroy();
        }
        webView = new CustomRecordSetWebview(activity);
        webContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setBackgroundColor(getResources().getColor(R.color.transparent1));
        webView.setLoadPageFinishListener(new RecordSetPageFinishListener(this));
    }

    /**
     * With no network, a toast is shown as well as the error view; a null or empty url shows only
     * the error view.
     */
    private void loadUrlOrShowError(String url) {
        if (!NetworkUtil.isNetConnected(activity)) {
            ToastUtils.instance().showTextToast(activity, R.string.network_not_available);
            showNetError();
            return;
        }
        if (!StringUtil.isEmpty(url))
            webView.loadUrl(url);
        else
            showNetError();
    }


    /**
     * Relies on the arguments set by invoke; getSerializable("bean") yielding null sends the page
     * straight to the error view.
     */
    private void initData(View layout) {
        Bundle bundle = getArguments();
        recordSetBean = (RecordSetBean) bundle.getSerializable("bean");
        recordId = bundle.getString("recordId", "");
        isCreate = bundle.getBoolean("isCreate");
        if (recordSetBean == null) {
            showNetError();
        } else {
            if (recordSetBean.isChange()) {
                webView.setCacheModel(true);
            } else {
                webView.setCacheModel(false);
            }
            ArticleJsHandler handler = new ArticleJsHandler((FragmentActivity) activity);
            if (activity != null && activity instanceof RecordSetActivity) {
                tagId = ((RecordSetActivity) activity).getTagId(recordSetBean.getTagid());
            }
            typeId = String.valueOf(recordSetBean.getType());
            webView.setIdAndTypeAndArtType(typeId, tagId, recordSetBean.getType(), RECORDSET_PAGE);
            // Article types get the full handler setup, a parameterised url and the optional
            // player; every other type loads the record-set url with an edit-mode flag.
            if (RecordSetActivity.isArticleType(recordSetBean.getType())) {
                handler.setmArticleId(recordSetBean.getId());
                handler.setSource(recordSetBean.getAuthor());
                handler.setTagid(tagId);
                handler.setTagType(typeId);
                handler.setFragment(this);
                webView.setIdAndType(typeId, tagId);
                webView.setArticleJsHandler(handler);
                loadUrlOrShowError(buildUrlWithParams(recordSetBean.getUrl()));
                setupVideo(recordSetBean, layout);
            } else {
                webView.setArticleJsHandler(handler);
                handler.setRecordId(recordId);
                // An empty url goes to the error path and returns before any query string is
                // built.
                if (StringUtil.isEmpty(recordSetBean.getUrl())) {
                    loadUrlOrShowError(null);
                    return;
                }
                // For example, "a?b=1" with isCreate true becomes
                // "a?b=1&editmode=1&installversion=" followed by the version, while "a" becomes
                // "a?editmode=1&installversion=...".
                StringBuilder url = new StringBuilder(recordSetBean.getUrl());
                if (recordSetBean.getUrl().contains("?")) {
                    url.append("&editmode=" + (isCreate ? 1 : 0));
                } else {
                    url.append("?editmode=" + (isCreate ? 1 : 0));
                }
                url.append("&installversion=").append(VivaApplication.sVersion);
                loadUrlOrShowError(url.toString());
                url.setLength(0);
            }
        }
    }

    /**
     * 单记播放器配置
     *
     * @param albumSetBean
     * @param layout
     */
    private void setupVideo(RecordSetBean albumSetBean, View layout) {
        // Only type 4 beans with a non-empty video url get a player. The player takes 200 dp at
        // the top, so the progress container and the web view both get a 200 dp top margin to sit
        // below it.
        if (albumSetBean != null && !StringUtil.isEmpty(albumSetBean.getVideoUrl()) && albumSetBean.getType() == 4) {
            if(video == null){
                video = new VivaVideo();
                video.videoCoverUrl = albumSetBean.getImg();
                video.videoDuration = String.valueOf(albumSetBean.getVideoDuration());
                video.videoSource = albumSetBean.getVideoUrl();
                video.videoTitle = albumSetBean.getTitle();
            }
            if (video != null) {
                Window window = getActivity().getWindow();
                playerView = (VivaPlayerView) layout.findViewById(R.id.recordset_playerview);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(activity, 200));
                playerView.setLayoutParams(layoutParams);
                playerView.setVisibility(View.VISIBLE);
                // Playback continues from the shared player instance's current position.
                playerView.setPosition(VivaPlayerInstance.getCurrentPosition());
                FrameLayout.LayoutParams progressContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                progressContainerLayoutParams.topMargin = Utils.dip2px(activity, 200);
                progressContainer.setLayoutParams(progressContainerLayoutParams);
                LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webViewLayoutParams.topMargin = Utils.dip2px(activity, 200);
                webView.setLayoutParams(webViewLayoutParams);
                VivaPlayerView vivaPlayerView = VivaPlayerInstance.mCurrentPlayerView;
                VideoHelper.VideoDetailPagePlay(playerView, video, activity, vivaPlayerView, window, false, false, albumSetBean.getId());
            }
        }
    }

    /**
     * 根据参数构造url
     *
     * @param url
     * @return
     */
    private String buildUrlWithParams(String url) {
        // An empty url returns null, which loadUrlOrShowError turns into the error view. On a 1080
        // px wide screen, "p.html" becomes "p.html?w=540&installversion=" plus the version, then
        // "&changeFontSize#" plus the size. Everything after the # is a URL fragment, not query
        // parameters.
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        StringBuilder sBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            sBuilder.append("&w=" + (DeviceUtil.getScreenWidth(activity) / 2));
        } else {
            sBuilder.append("?w=" + (DeviceUtil.getScreenWidth(activity) / 2));
        }
        sBuilder.append("&installversion=").append(VivaApplication.sVersion);
        sBuilder.append("&changeFontSize#" + VivaApplication.config.getDefaultFontSize(activity));
        sBuilder.append("&changeWhite&changeBackground" + CommonUtils.getArticleThemeBackGroundColor(activity));
        String resultUrl = sBuilder.toString();
        sBuilder.setLength(0);
        return resultUrl;
    }

    /**
     * Marks the content as loaded (state 4) and records the uid when the news meta is present. The
     * read animation plays only when countTask returns false and the host is a RecordSetActivity.
     */
    public void onSuccess(NewsModel data) {
        if (!CommonUtils.getCommonInstance().countTask(activity, CommonUtils.TaskType.task_read)) {
            if (activity != null && activity instanceof RecordSetActivity)
                ((RecordSetActivity) activity).showRecordsetAnimation(CommonUtils.CommonAction.common_read);
        }
        if (data != null && data.getNewsMeta() != null) {
            uid = data.getNewsMeta().getUid();
        }
        contentState = 4;
    }
    public long getUid(){
        return uid;
    }

    /**
     * Does nothing after destruction. Otherwise it replaces the overlay content with the retry
     * layout, whose image and text both lead to onClick. The top padding is density times 43.3, so
     * density 3 gives 129 px; every type other than "4" adds a header dimension on top.
     */
    public final void showNetError() {
        if (isDestroy) {
            return;
        }
        progressContainer.removeAllViews();
        if (!progressContainer.isShown()) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        final View netMask = LayoutInflater.from(activity).inflate(R.layout.net_connection_failed, progressContainer, false);
        ImageView retryBtn = ((ImageView) netMask.findViewById(R.id.discover_net_error_image));
        TextView flash = (TextView) netMask.findViewById(R.id.discover_net_error_flush_text);
        retryBtn.setOnClickListener(this);
        flash.setOnClickListener(this);
        progressContainer.setBackgroundColor(getResources().getColor(R.color.color_white));
        progressContainer.addView(netMask);
        if (String.valueOf(4).equals(typeId)) {
            progressContainer.setPadding(0, (int) ((VivaApplication.config.getDensity() * 43.3)), 0, 0);
        } else {
            progressContainer.setPadding(0, (int) ((VivaApplication.config.getDensity() * 43.3)) + (int) getResources().getDimension(R.dimen.new_me_layout_new_header_experience), 0, 0);
        }
    }

    /**
     * Finds the first FOOT_BAN ad for this page's channel and returns its size, type and url as a
     * JSON string for the page, or "" when there is no tag id or no ad. Types 1 and 4 share
     * channel "1", so typeId "4" with tagId "7" queries "1.7". Creating the ad view here is what
     * makes startLoadAd and click work.
     */
    public String getAdData() {
        List<AdData> adDatas = null;
        if (!TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(tagId)) {
            boolean isChange = typeId.equals(String.valueOf(1)) || typeId.equals(String.valueOf(4)) ? true : false;
            String typeIds = isChange ? "1" : typeId;
            adDatas = GetAd.instance().getAdDataByChannelAndTypeV2(activity, typeIds + "." + tagId, "FOOT_BAN");
        } else if (!TextUtils.isEmpty(tagId)) {
            adDatas = GetAd.instance().getAdDataByChannelAndTypeV2(activity, CommonUtils.getTagType(tagId) + "." + tagId, "FOOT_BAN");
        }
        if (adDatas != null && adDatas.size() > 0 && adDatas.get(0) != null) {
            AdData adData = adDatas.get(0);
            if (adData != null) {
                showAd(adData);
                JSONObject adJson = new JSONObject();
                int w = adData.width;
                int h = adData.height;
                try {
                    int width;
                    int height;
                    // With both sizes known, the ad spans the screen width minus 25 dp on each
                    // side and keeps its aspect ratio. For example, a 1080 px screen at density 3
                    // gives width 930, and a 640x100 ad gives height 930/6.4 = 145. Otherwise the
                    // width is 640 and the height is 0.390625 times (640 minus 50 dp), which is
                    // 191 at density 3.
                    if (w != 0 && h != 0) {
                        width = VivaApplication.config.getWidth() - AndroidUtil.dip2px(activity, 25) * 2;
                        height = (int) (width / ((double) w / h));
                    } else {
                        width = 640;
                        height = (int) (0.390625 * (width - 2.0F * AndroidUtil.dip2px(activity, 25)));
                    }
                    adJson.put("width", width);
                    adJson.put("height", height);
                    // H5 maps to type 2 and IMG or GIF to type 1; any other style leaves type out
                    // of the JSON.
                    if (adData.style_code.equals("H5")) {
                        adJson.put("type", 2);
                    } else if (adData.style_code.equals("IMG") || adData.style_code.equals("GIF")) {
                        adJson.put("type", 1);
                    }
                    // The url comes from the content url first, then basePath plus fileName, then
                    // fileName alone; with none of these, the JSON has no url.
                    if (!StringUtil.isEmpty(adData.content.url)) {
                        adJson.put("url", adData.content.url);
                        return adJson.toString();
                    } else if (!StringUtil.isEmpty(adData.content.fileName) && !StringUtil.isEmpty(adData.basePath)) {
                        adJson.put("url", buildUri(adData.basePath, adData.content.fileName));
                        return adJson.toString();
                    } else if (StringUtil.isEmpty(adData.basePath) && !StringUtil.isEmpty(adData.content.fileName)) {
                        adJson.put("url", buildUri("", adData.content.fileName));
                        return adJson.toString();
                    }
                    return adJson.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Builds the ad view for the ad's type and routes its share and open-app callbacks to
     * AdShareListener. When no view is returned, adView stays null, so click and startLoadAd do
     * nothing.
     */
    private void showAd(final AdData adData) {
        adView = AdView.getAdViewByAdViewType(activity, adData.type);
        if (adView != null) {
            adView.setAdData(adData);
            adView.setShareListener(new AdShareListener(this));
            adView.create();
        }
    }

    public void click() {
        if (null != adView) {
            adView.handlerClick(false);
        }
    }

    /**
     * Starts the page's ad once the page is the current one; nothing happens before the page has
     * asked for its ad data.
     */
    public void startLoadAd() {
        if (null != adView) {
            adView.start();
        }
    }

    private String buildUri(String basePath, String name) {
        if (StringUtil.isEmpty(basePath) && StringUtil.isEmpty(name)) {
            return "";
        } else if (StringUtil.isEmpty(basePath)) {
            return Uri.parse(name).buildUpon().build().toString();
        } else {
            return Uri.parse(basePath + name).buildUpon().build().toString();
        }
    }

    /**
     * 给自己点赞
     */
    public void setHot() {
        // The heat animation needs a RecordSetActivity host, but the pingback is sent either way.
        if (activity != null && activity instanceof RecordSetActivity)
            ((RecordSetActivity) activity).showRecordsetAnimation(CommonUtils.CommonAction.common_heat);
        PingBackUtil.JsonToString(new PingBackBean("011210004", "", "01121", ""), activity);
    }

    /**
     * 用于给h5加载subid
     *
     * @param subid
     */
    public void loadReadId(String subid) {
        // Ids that arrive before the page reaches state 4 are dropped, not queued.
        if (contentState == 4) {
            if (webView != null)
                webView.loadReadIdJs(subid);
        }
    }

    /**
     * 重新加载h5的内容
     */
    public void reload() {
        // Clears the overlay and shows it again while the web view reloads; ShowWebViewRunnable
        // hides it once the load succeeds.
        if (webView != null) {
            progressContainer.removeAllViews();
            webView.reload();
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取分享链接
     *
     * @return
     */
    public String getShareUrl() {
        return webView != null ? webView.getShareUrl() : null;
    }

    /**
     * app评论等相关数据传递给h5
     *
     * @param newsId
     * @param unum
     * @param type
     * @param item
     */
    public void loadAppToH5(String newsId, String unum, String type, CommentModel item) {
        if (webView != null)
            webView.loadAppToH5(newsId, unum, type, item);
    }

    /**
     * 用于创建排行榜时获取当前h5页面的内容数据
     */
    public void loadJparea() {
        if (webView != null) {
            webView.loadJparea();
        }
    }

    /**
     * Sets the page's player up again when the page becomes the current one; only a type 4 page
     * with a video url has one.
     */
    public void playVideo() {
        if (getView() != null) {
            setupVideo(recordSetBean, getView());
        }
    }

    /**
     * 设置viewpager缩放效果时画面视频的缩放
     */
    public void zoomIn() {
        if (playerView != null) {
            playerView.zoomIn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 自己不销毁前获取自己的状态
     */
    public int getmContentState() {
        return contentState;
    }

    /**
     * Stores the three values under the keys that initData reads; a fragment built any other way
     * has no arguments for initData.
     */
    public static RecordSetPageFragment invoke(
            RecordSetBean bean, String recordId, boolean isCreate) {
        RecordSetPageFragment fragment = new RecordSetPageFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", isCreate);
        bundle.putString("recordId", recordId);
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // The load listener is removed first, so a load that finishes after the view is gone posts
        // nothing. The ad view is dropped and rebuilt on the next getAdData.
        if (webView != null) {
            webView.setLoadPageFinishListener(null);
        }
        if (progressContainer != null)
            progressContainer.removeAllViews();
        super.onDestroyView();
        adView = null;
    }

    @Override
    public void onDestroy() {
        if (webView != null && webContainer != null) { // 直接从父层移除webView
            // The web view is cleared to about:blank, emptied and destroyed; exceptions here are
            // ignored so super.onDestroy still runs.
            try {
                webContainer.removeAllViews();
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                ;
            }
        }
        // The shared player instance is released only if this page built a video.
        if (video != null)
            VivaPlayerInstance.onViewDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoHelper.isDetailPageFullScreen = true;
            VideoHelper.hideSystemUi(activity, null);
            progressContainer.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoHelper.isFeedFullScreen = false;
            VideoHelper.isDetailPageFullScreen = false;
            progressContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Retry from the error view. Without network, only a toast appears and the error view
        // stays. Otherwise, a loading layout with zero padding replaces it and the url is loaded
        // again. Non-article types load the bean url as it is, without the parameters added in
        // initData.
        switch (v.getId()) {
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                if (!NetworkUtil.isNetConnected(activity)) {
                    ToastUtils.instance().showTextToast(activity, R.string.network_not_available);
                    break;
                } else {
                    if (recordSetBean != null) {
                        if (progressContainer != null) {
                            progressContainer.removeAllViews();
                            final View loadingLayout = LayoutInflater.from(activity).inflate(R.layout.loading_layout, progressContainer, false);
                            progressContainer.addView(loadingLayout);
                            progressContainer.setPadding(0, 0, 0, 0);
                            progressContainer.setVisibility(View.VISIBLE);
                        }
                        if (RecordSetActivity.isArticleType(recordSetBean.getType())) {
                            loadUrlOrShowError(buildUrlWithParams(recordSetBean.getUrl()));
                        } else {
                            loadUrlOrShowError(recordSetBean.getUrl());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && playerView != null) {
            playerView.close();
            VivaPlayerInstance.onViewDestroy();
        }
    }
}
