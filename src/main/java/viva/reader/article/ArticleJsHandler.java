/*
 * Bridge between an article WebView page and the app. Each @JavascriptInterface method is called
 * from page script, and most hand their work to a small Runnable posted with runOnUiThread on the
 * held activity. The handler passes itself to each task, so the task reads the shared fields
 * (articleId, fragment, newsModel) at run time. Each paired set* method returns a "javascript:"
 * snippet that defines a page function reporting the same event as a navigation to a 'js-' URL,
 * with arguments joined by '____'. The setters should run before the page fires events, and many
 * callbacks act only for certain activity types.
 */
package viva.reader.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ReportActivity;
import viva.reader.activity.VideoActivity;
import viva.reader.meta.CommentModel;
import viva.reader.meta.article.NewsMeta;
import viva.reader.meta.article.NewsModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.recordset.fragment.RecordSetPageFragment;
import viva.reader.util.LoginUtil;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

public class ArticleJsHandler {
	/**
	 * Filled by articleInfo from the page's JSON; it stays null until that succeeds, and interfix
	 * does nothing while it is null.
	 */
	NewsModel newsModel = null;
	/**
	 * Every callback posts its task here, and instanceof checks on it decide which callbacks act
	 * at all.
	 */
	FragmentActivity activity;
	String source;
	/**
	 * Read by the pingback tasks as the "e43" extra and passed to ReportActivity by reportComment.
	 */
	String articleId;
	String tagId;
	String tagType;
	boolean editable;
	String recordId;
	/**
	 * Used for record-set pages; ClickAdRunnable calls click on it only when it is non-null.
	 */
	RecordSetPageFragment fragment;

	public ArticleJsHandler(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setmArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTagid(String tagId) {
		this.tagId = tagId;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public void setFragment(RecordSetPageFragment fragment) {
		this.fragment = fragment;
	}

	public RecordSetPageFragment getFragment() {
		return fragment;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setEditext(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditext() {
		return editable;
	}

	/*************************************************** 视频播放 *********************************************/
	@JavascriptInterface
	public void getVideoUrl(String videoUrl) {
		// Unlike most callbacks here, this one starts VideoActivity directly on the calling thread
		// instead of posting a task.
		VideoActivity.invoke(activity, videoUrl);
	}

	public String setVideoUrl() {
		// The snippet turns a page call getVideoUrl('a.mp4') into a navigation to
		// js-getVideoUrl____a.mp4, which a URL-loading hook can parse.
		return "javascript:function getVideoUrl(videoUrl){var url = 'js-getVideoUrl____'+videoUrl;document.location = url;}";
	}

	@JavascriptInterface
	public void v5_video(String uri, String adid, String str) {
		if (activity != null) {
			// Bridge calls arrive on a WebView thread, not the main thread, so view and activity
			// work is posted to the UI thread.
			activity.runOnUiThread(new VideoOpenTask(this, uri));
		}
	}



	public String setVideo() {
		// All three arguments are joined by '____'; uri 'v', adid '7', str 's' gives
		// js-video____v____7____s.
		return "javascript:function v5_video(uri,adid,str){var url = 'js-video____'+uri+'____'+adid+'____'+str;document.location = url}";
	}

	/****************************************** 打开链接 *******************************************/
	@JavascriptInterface
	public void open_url(String url) {
		if (activity != null) {
			activity.runOnUiThread(new OpenLinkTask(this, url));
		}
	}

	public String setOpenUrl() {
		// The page function is named openurl, not open_url, so page code using the URL route calls
		// a different name than the bridge method.
		return "javascript:function openurl(url){var ourl = 'js-openurl____'+url;document.location = ourl;}";
	}

	@JavascriptInterface
	public void onurl(String url) {
		if (activity != null) {
			activity.runOnUiThread(new SearchPingBackTask(this, url));
		}
	}

	public String setOnurl() {
		return "javascript:function onurl(url){var furl = 'js-onurl____'+url;document.location = furl;}";
	}

	/****************************************** 查看大图 *******************************************/
	@JavascriptInterface
	public void img_info(int index, String[] src) {
		if (activity != null) {
			activity.runOnUiThread(new OpenGalleryTask(this, index, src));
		}
	}

	public String setImgInfo() {
		// The snippet concatenates a JS array, which joins with commas: {index:2, src:['a','b']}
		// becomes js-imgInfo____2____a,b.
		return "javascript:function imgInfo(imgdata){var url = 'js-imgInfo____'+imgdata.index+'____'+imgdata.src;document.location = url;}";
	}

	/****************************************** 标签打开 *******************************************/
	@JavascriptInterface
	public void fromjp(String tagid, String lock) {
		if (activity != null) {
			activity.runOnUiThread(new InterestOpenTask(this, tagid, lock));
		}
	}

	public String setFromJp() {
		return "javascript:function fromjp(id, name){var url = 'js-fromjp____'+id+'____'+name;document.location = url;}";
	}

	/****************************************** 专区 *******************************************/
	@JavascriptInterface
	public void newjpUrl(String action, String id) {
		// Builds a TopicItem from the page's action code and id, then posts TopicFocusClickTask to
		// open it.
		TopicItem item = new TopicItem();
		item.setUrl(id);
		// A non-numeric action throws NumberFormatException here, before any task is posted.
		item.setAction(Integer.parseInt(action));

		// Action "101" sets stype id 1 and "102" sets 3; any other action leaves the stype id as
		// TopicItem's constructor set it.
		if (action.equals("101")) {
			item.setStypeid(1);
		} else if (action.equals("102")) {
			item.setStypeid(3);
		}

		// An id containing an underscore, such as "12_3", is stored as the block id as well as the
		// URL.
		if (id.contains("_")) {
			item.setBlockid(id);
		}
		if (activity != null) {
			activity.runOnUiThread(new TopicFocusClickTask(this, item));
		}
	}

	public String setNewjpUrl() {
		return "javascript:function newjpUrl(action,id){var url = 'js-newjpUrl____'+action+'____'+id;document.location = url;}";
	}

	/****************************************** 跳转到用户 *******************************************/
	@JavascriptInterface
	public void jumpUser(int uid) {
		if (activity != null) {
			activity.runOnUiThread(new OpenCommunityRunnable(this, uid));
		}
	}

	public String setJumpUser() {
		// The page's jumpUser snippet sends no id, so only the bridge route carries a uid.
		return "javascript:function jumpUser(){var url = 'js-jumpUser';document.location = url;}";
	}

	/****************************************** 点赞回执 *******************************************/
	@JavascriptInterface
	public void like(String str) {
		// The raw string from the page is forwarded to SendPingBackRunnable.
		activity.runOnUiThread(new SendPingBackRunnable(this, str));
	}

	public String setLike() {
		return "javascript:function like(){var url = 'js-like';document.location = url;}";
	}

	/****************************************** 分享 *******************************************/
	@JavascriptInterface
	public void shareBtn(int type) {
		if (activity != null) {
			activity.runOnUiThread(new ShareRunnable(this, type));
		}
	}

	public String setShareBtn() {
		return "javascript:function shareBtn(type){var url = 'js-shareBtn____'+type;document.location = url;}";
	}

	@JavascriptInterface
	public void hot(int coid) {
		if (activity != null) {
			activity.runOnUiThread(new HotSetTask(this, coid));
		}
	}

	public String setHot() {
		return "javascript:function hot(hot){var url = 'js-hot____'+hot;document.location = url;}";
	}

	/****************************************** 文章信息加载完成 *******************************************/

	@JavascriptInterface
	public void articleInfo(String json) {
		// The payload arrives URL-encoded, so it is decoded as UTF-8 before parsing;
		// '%7B%22a%22%3A1%7D' decodes to {"a":1}. URLDecoder also turns '+' into a space.
		try {
			JSONObject obj = new JSONObject(URLDecoder.decode(json, "UTF-8"));
			newsModel = new NewsModel(obj);
		} catch (Exception e) {
			// On a decode or parse failure, the assignment is skipped and newsModel keeps its
			// previous value.
			e.printStackTrace();
		}
		// The load-success task is posted even if parsing failed.
		if (activity != null) {
			activity.runOnUiThread(new ArticleLoadSuccessTask(this));
		}
	}

	public String setArticleInfo() {
		return "javascript:function articleInfo(json){var url = 'js-articleInfo____'+json;document.location = url;}";
	}


	/********* 用户中心 **********/
	@JavascriptInterface
	public void homepage(String hisid) {
		// Ids that StringUtil.isEmpty rejects are dropped, and only article and record-set
		// activities open the user's community page.
		if(!StringUtil.isEmpty(hisid)){
			if (activity != null && (activity instanceof ArticleActivity || activity instanceof RecordSetActivity)) {
				activity.runOnUiThread(new OpenTaCommunityTask(this, hisid));
			}
		}
	}

	public String setHomepage() {
		return "javascript:function homepage(id){var url = 'js-homepage____'+id;document.location = url;}";
	}


	@JavascriptInterface
	public void h5toapp_cnt(String json) {
		// The payload gets the same URL-decode and JSON parse as articleInfo; on failure the error
		// is printed and no task is posted.
		try {
			JSONObject obj = new JSONObject(URLDecoder.decode(json,"UTF-8"));
			dispatchH5ToApp(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String setH5ToApp_Cnt() {
		return "javascript:function h5toapp_cnt(json){var url = 'js-h5toapp_cnt____'+json;document.location = url;}";
	}

	/****************************************** 打开相关阅读 *******************************************/
	@JavascriptInterface
	public void interfix(String uid) {
		// Finds the related article the page tapped among newsModel's relative-latest list and
		// opens it.
		NewsModel nm = newsModel;
		try {
			if (nm != null) {
				List<NewsMeta> nmList = newsModel.getRelativeLatest();
				for (NewsMeta m : nmList) {
					// The incoming id has its single quotes removed and is URL-decoded before the
					// compare, so "'a%20b'" matches a meta id "a b"; the first match wins.
					if (m.getId().equals(URLDecoder.decode(uid.replaceAll("\'", ""), "UTF-8"))) {
						// An empty type defaults to media type 1; a non-numeric type throws
						// NumberFormatException, which the UnsupportedEncodingException catch does
						// not handle.
						int mediaType = Integer.parseInt(StringUtil.isEmpty(m.getType()) ? "1" : m.getType());
						// OpenArticleTask receives uid as passed in, not the quote-stripped,
						// decoded form used for matching.
						activity.runOnUiThread(new OpenArticleTask(this,uid, mediaType,m));
						break;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String setInterfix() {
		return "javascript:function interfix(id){var url = 'js-interfix____'+id;document.location = url;}";
	}

	/****************************************** 点击广告 *******************************************/
	@JavascriptInterface
	public void clickad() {
		if (activity != null) {
			activity.runOnUiThread(new ClickAdRunnable(this));
		}
	}

	public String setClickad() {
		return "javascript:function clickad(){var url = 'js-clickad';document.location = url;}";
	}


	@JavascriptInterface
	public void rynum(int rynum) {
		if (activity != null) {
			activity.runOnUiThread(new SetCommentCountRunnable(this, rynum));
		}
	}

	public String setRynum() {
		return "javascript:function rynum(count){var url = 'js-rynum____'+count;document.location = url;}";
	}

	/**
	 * The parameter shadows the activity field. An image-picking intent that writes to
	 * PicChooseUtil's temp file is shown through a chooser. It is started from the edit-text page
	 * fragment with request code 1002, so the result reaches that fragment, not the activity.
	 * Other activity types launch nothing.
	 */
	void choosePicture(Activity activity) {
		Intent intent = PicChooseUtil.createOpenPicIntent("image/*", activity,
				PicChooseUtil.getPicTempFile());
		if (activity instanceof CreateArticleActivity) {
			((CreateArticleActivity) activity).getRecordSetEditTextPaeFragemnt().startActivityForResult(
					Intent.createChooser(intent, "请选择"), 1002);
		} else if (activity instanceof RecordSetActivity) {
			((RecordSetActivity) activity).getRecordSetEditTextPaeFragemnt().startActivityForResult(
					Intent.createChooser(intent, "请选择"), 1002);
		}
	}

	@JavascriptInterface
	public void appList() {
		// A null activity fails both instanceof tests, so even with this grouping a null activity
		// never reaches runOnUiThread.
		if ((activity != null && activity instanceof ArticleActivity) || activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new ArticleIdPingbackRunnable(this));
		}
	}

	public String setAppList() {
		return "javascript:function appList(){var url = 'js-appList';document.location = url;}";
	}


	@JavascriptInterface
	public void appTop() {
		if ((activity != null && activity instanceof ArticleActivity) || activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new ArticlePingbackRunnable(this));
		}
	}

	public String setAppTop() {
		return "javascript:function appTop(){var url = 'js-appTop';document.location = url;}";
	}


	@JavascriptInterface
	public void appLike() {
		if ((activity != null && activity instanceof ArticleActivity) || activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new ArticleE43PingBackTask(this));
		}
	}

	public String setAppLike() {
		return "javascript:function appLike(){var url = 'js-appLike';document.location = url;}";
	}

	@JavascriptInterface
	public void pageAddtop(String type) {
		// This callback and the later page*, keepoff, psresult, upLoadstart, upLoadover and
		// txtDelete callbacks act only inside CreateArticleActivity; elsewhere they are ignored.
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new MediaTypePingBackTask(this, type));
		}
	}

	public String setPageAddtop() {
		return "javascript:function pageAddtop(type){var url = 'js-pageAddtop____'+type;document.location = url;}";
	}

	@JavascriptInterface
	public void pageAddkey() {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new ArticleTapPingBackTask(this));
		}
	}

	public String setPageAddkey() {
		return "javascript:function pageAddkey(){var url = 'js-pageAddkey';document.location = url;}";
	}

	@JavascriptInterface
	public void pageAddtext(String type) {
		if (activity != null && activity instanceof CreateArticleActivity) {
			// The page's type string is passed through unchanged; this class does not interpret
			// it.
			activity.runOnUiThread(new ContentTypePingBackTask(this, type));
		}
	}

	public String setPageAddtext() {
		return "javascript:function pageAddtext(type){var url = 'js-pageAddtext____'+type;document.location = url;}";
	}

	@JavascriptInterface
	public void pageContact(String type) {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new FoundKeepPingBackTask(this, type));
		}
	}

	public String setPageContact() {
		return "javascript:function pageContact(type){var url = 'js-pageContact____'+type;document.location = url;}";
	}

	@JavascriptInterface
	public void pageActivity(String type) {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new FoundKeepRecordPingBackTask(this, type));
		}
	}

	public String setPageActivity() {
		return "javascript:function pageActivity(type){var url = 'js-pageActivity____'+type;document.location = url;}";
	}


	@JavascriptInterface
	public void keepoff(String type) {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new CreateArticleSaveFinishTask(this, type));
		}
	}

	public String setKeepoff() {
		return "javascript:function keepoff(type){var url = 'js-keepoff____'+type;document.location = url;}";
	}


	@JavascriptInterface
	public void psresult(String type) {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new CreateArticlePublishFinishTask(this, type));
		}
	}

	public String setPsresult() {
		return "javascript:function psresult(type){var url = 'js-psresult____'+type;document.location = url;}";
	}


	@JavascriptInterface
	public void cue(String str) {
		if (activity != null) {
			// The text is shown as a toast by ShowH5ToastTask in any activity type.
			activity.runOnUiThread(new ShowH5ToastTask(this, str));
		}
	}

	public String setCue() {
		return "javascript:function cue(str){var url = 'js-cue____'+str;document.location = url;}";
	}


	@JavascriptInterface
	public void upLoadstart() {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new CreateArticleUploadStartTask(this));
		}
	}

	public String setUpLoadstart() {
		return "javascript:function upLoadstart(){var url = 'js-upLoadstart';document.location = url;}";
	}


	@JavascriptInterface
	public void upLoadover() {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new CreateArticleUploadOverTask(this));
		}
	}

	public String setUpLoadover() {
		return "javascript:function upLoadover(){var url = 'js-upLoadover';document.location = url;}";
	}


	@JavascriptInterface
	public void qrcode(String url) {
		// The page's URL is handed to ShowQrCodeDialogTask, only in article and record-set
		// activities.
		if (activity != null && (activity instanceof ArticleActivity || activity instanceof RecordSetActivity)) {
			activity.runOnUiThread(new ShowQrCodeDialogTask(this, url));
		}
	}

	public String setQrcode() {
		return "javascript:function qrcode(url){var url = 'js-qrcode____'+url;document.location = url;}";
	}


	@JavascriptInterface
	public void beginReading() {
		// This callback and most of the following record-set callbacks act only inside
		// RecordSetActivity.
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetLoadFirstItemTask(this));
		}
	}

	public String setBeginReading() {
		// The page function is BeginReading and navigates to js-BeginReading, so the URL route's
		// name differs in case from the bridge method beginReading.
		return "javascript:function BeginReading(){var url = 'js-BeginReading';document.location = url;}";
	}


	@JavascriptInterface
	public void author(String hisid) {
		// Same empty-id filter as homepage, but limited to RecordSetActivity and routed to
		// OpenCommunityTask.
		if(!StringUtil.isEmpty(hisid)){
			if (activity != null && activity instanceof RecordSetActivity) {
				activity.runOnUiThread(new OpenCommunityTask(this, hisid));
			}
		}
	}

	public String setAuthor() {
		return "javascript:function Author(AuthorId){var url = 'js-Author____'+AuthorId;document.location = url;}";
	}


	@JavascriptInterface
	public void btnBackcover() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetLoadBackCoverTask(this));
		}
	}

	public String setBtnBackcover() {
		return "javascript:function BtnBackcover(){var url = 'js-BtnBackcover';document.location = url;}";
	}


	@JavascriptInterface
	public void btncatalog() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetLoadItemZeroTask(this));
		}
	}

	public String setBtncatalog() {
		return "javascript:function Btncatalog(){var url = 'js-Btncatalog';document.location = url;}";
	}


	@JavascriptInterface
	public void jumpUrl() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetShowEditTextTask(this));
		}
	}

	public String setJumpUrl() {
		return "javascript:function jumpUrl(){var url = 'js-JumpUrl';document.location = url;}";
	}


	@JavascriptInterface
	public void btnAddArticle() {
		// No activity type check here, so the add-article task is posted in any hosting activity.
		if (activity != null) {
			activity.runOnUiThread(new RecordSetAddArticleTask(this));
		}
	}

	public String setBtnAddArticle() {
		return "javascript:function AddArticle(){var url = 'js-BtnAddArticle';document.location = url;}";
	}


	@JavascriptInterface
	public void btnArticle(String articleId, String pageNum) {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetLoadNextItemTask(this, pageNum));
		}
	}

	public String setBtnArticle() {
		return "javascript:function BtnArticle(ArticleId, pageNum){var url = 'js-BtnArticle____'+ArticleId+'____'+pageNum;document.location = url;}";
	}


	@JavascriptInterface
	public void btnCoverChangePicture() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetPagePingBackTask(this));
		}
	}

	public String setBtnCoverChangePicture() {
		return "javascript:function BtnCoverChangePicture(){var url = 'js-BtnCoverChangePicture';document.location = url;}";
	}


	@JavascriptInterface
	public void btnTitleCorpus() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetPageEnterPingBackTask(this));
		}
	}

	public String setBtnTitleCorpus() {
		return "javascript:function BtnTitleCorpus(){var url = 'js-BtnTitleCorpus';document.location = url;}";
	}


	@JavascriptInterface
	public void btnRemoveCorpus() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetDialogBackPingBackTask(this));
		}
	}

	public String setBtnRemoveCorpus() {
		return "javascript:function BtnRemoveCorpus(){var url = 'js-BtnRemoveCorpus';document.location = url;}";
	}


	@JavascriptInterface
	public void editduce(String length) {
	}

	public String setEditduce() {
		return "javascript:function Editduce(str){var url = 'js-Editduce____'+str;document.location = url;}";
	}


	@JavascriptInterface
	public void edittit(String length) {
		// The length argument is ignored; only the event triggers the pingback task.
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetPageClickPingBackTask(this));
		}
	}

	public String setEdittit() {
		return "javascript:function Edittit(str){var url = 'js-Edittit____'+str;document.location = url;}";
	}


	@JavascriptInterface
	public void catalogEditPicture() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetCoverPingBackTask(this));
		}
	}

	public String setCatalogEditPicture() {
		return "javascript:function CatalogEditPicture(){var url = 'js-CatalogEditPicture';document.location = url;}";
	}


	@JavascriptInterface
	public void fontFrame() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetHideFontNumberTask(this));
		}
	}

	public String setFontFrame() {
		return "javascript:function FontFrame(){var url = 'js-FontFrame';document.location = url;}";
	}


	@JavascriptInterface
	public void dellist() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetDeleteDialogBackTask(this));
		}
	}

	public String setDelList() {
		return "javascript:function dellist(){var url = 'js-dellist';document.location = url;}";
	}


	@JavascriptInterface
	public void txtDelete() {
		if (activity != null && activity instanceof CreateArticleActivity) {
			activity.runOnUiThread(new CreateArticleShowDeleteTextTask(this));
		}
	}

	public String setTxtDelete() {
		return "javascript:function txtDelete(){var url = 'js-txtDelete';document.location = url;}";
	}


	@JavascriptInterface
	public void removeDirectoryArticles() {
		if (activity != null && activity instanceof RecordSetActivity) {
			activity.runOnUiThread(new RecordSetCoverClickPingBackTask(this));
		}
	}

	public String setRemoveDirectoryArticles() {
		return "javascript:function RemoveDirectoryArticles(){var url = 'js-RemoveDirectoryArticles';document.location = url;}";
	}


	@JavascriptInterface
	public void coverSaveSuccess(String str) {
		// Posted in any activity type; ArticleSaveResultTask gets the page's status string.
		if (activity != null) {
			activity.runOnUiThread(new ArticleSaveResultTask(this, str));
		}
	}

	public String setCoverSaveSuccess() {
		return "javascript:function CoverSaveSuccess(status){var url = 'js-CoverSaveSuccess____'+status;document.location = url;}";
	}


	@JavascriptInterface
	public void imgUpload(String str) {
		// Both page kinds that edit images accept this; the type string configures
		// PicChooseConfigTask.
		if (activity != null && (activity instanceof CreateArticleActivity || activity instanceof RecordSetActivity)) {
			activity.runOnUiThread(new PicChooseConfigTask(this, str));
		}
	}

	public String setImgUpload() {
		return "javascript:function imgUpload(type){var url = 'js-imgUpload____'+type;document.location = url;}";
	}


	private void dispatchH5ToApp(JSONObject obj) {
		if (activity != null) {
			// The parsed comment action is handled on the UI thread by CommentActionTask.
			activity.runOnUiThread(new CommentActionTask(this, obj));
		}
	}

	/**
	 * Without a login it only starts the login flow and the comment is not attached. With a login
	 * it passes the comment to ArticleActivity or RecordSetActivity. Any other activity gets
	 * nothing.
	 */
	public void reply(CommentModel commentItem) {
		if (!LoginUtil.isLogin(activity))
			LoginUtil.loginMethod(activity);
		else {
			if (activity instanceof ArticleActivity) {
				((ArticleActivity) activity).setCommentMsg(commentItem);
			}
			if (activity instanceof RecordSetActivity) {
				((RecordSetActivity) activity).setCommentMsg(commentItem);
			}
		}
	}

	/**
	 * 复制文字到剪贴板
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	void copyToClipboard(String conent) {
		// ClipboardManager in android.content with ClipData exists from API 11 (Honeycomb); older
		// devices use the text ClipboardManager. The toast appears in both cases.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clip = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setPrimaryClip(ClipData.newPlainText("simple text", conent));
		} else {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(conent);
		}
		ToastUtils.instance().showTextToast(activity, R.string.copy_line);
	}

	/**
	 * 评论举报
	 */
	final void reportComment(String CommentId) {
		Bundle bundle = new Bundle();
		// The second-level comment id key is always present but blank, and the handler's articleId
		// is passed separately to ReportActivity.
		bundle.putString("report_comment_id", CommentId);
		bundle.putString("report_second_comment_id", "");
		ReportActivity.invoke(activity, bundle, articleId);
	}
}
