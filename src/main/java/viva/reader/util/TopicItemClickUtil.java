/*
 * Routes a click on a content item to the screen or system action selected by its numeric action
 * code, then records the click. onFocusClick reads the item's trimmed URL and action code. For
 * several codes it also splits the optional remark string at underscores into tag values. It then
 * starts the matching activity or intent and afterwards calls pingBackReport and, for most codes,
 * a read report. pingBackReport builds a pingback bean whose page, section and action codes depend
 * on the calling Context's class and the action. adOnClick turns an ad's JSON target into a
 * TopicItem and hands it to handleItemClick, which handles only a subset of the codes.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.BrandActivity;
import viva.reader.activity.ComicPageActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.activity.VoteActivity;
import viva.reader.activity.WebActivity;
import viva.reader.activity.YouzanActivity;
import viva.reader.app.VivaApplication;
import viva.reader.download.DownloadService;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.home.SelfMediaActivity;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.meta.Login;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.widget.ToastUtils;

public class TopicItemClickUtil {

	/**
	 * Returns before any reporting when the item or its URL is missing. position and bCenter
	 * affect only pingback fields and the static SOURCE values. The remark is read as
	 * "tagId_tagType" by several branches and reduced by DataTools.getSubId for video and
	 * reporting.
	 */
	public static void onFocusClick(TopicItem topicItem, Context context,
			int position, boolean bCenter, String remark) {
		TopicItem item = topicItem;
		if (item == null || TextUtils.isEmpty(item.getUrl())) {
			return;
		}
		// Only this local copy is trimmed; codes 13, 15, 104, 105, 106, 107, 108 and 115 pass
		// item.getUrl() as stored.
		String url = item.getUrl().trim();
		int action = item.getAction();
		if (action == 0) { // 视频
			// Both calls cast the context to FragmentActivity, so this code requires one; only the
			// boolean differs when the caller is the list screen.
			if (context instanceof ReflashListActivity) { // 视快
				VPlayerActivity.invokeOnline((FragmentActivity) context, url, DataTools.getSubId(remark), true);
			} else {
				VPlayerActivity.invokeOnline((FragmentActivity) context, url, DataTools.getSubId(remark), false);
			}
			// A false bCenter leaves SOURCE at whatever an earlier click set, unlike the article
			// branch, which assigns it both ways.
			if(bCenter){
				VPlayerActivity.SOURCE = "3" ;
			}
		} else if (action == 111) { // 跳至漫画详情页
			String tagId = "";
			int tagType = -1;
			// Example: remark "12_3" gives tagType 3 and tagId "12". With "12_x" the parse throws
			// before tagId is assigned, so both keep their defaults ("" and -1).
			try {
				if (remark != null) {
					String[] ss = remark.split("_");
					if (ss.length > 1) {
						tagType = Integer.parseInt(ss[1]);
						tagId = ss[0];
					}
				}
				// ext is used only when the remark gave no tag id, and then the type is forced to
				// 1.
				if (!TextUtils.isEmpty(item.getExt())
						&& TextUtils.isEmpty(tagId)) {
					tagId = item.getExt();
					tagType = 1;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} finally {
				// Placed in finally so the comic screen opens even when the remark's type part is
				// not a number.
				Intent intent = new Intent(context, ComicPageActivity.class);
				intent.putExtra("comicId", url);
				intent.putExtra("tagType", tagType);
				// The special tag id "-4" is replaced by the item's block id.
				if (tagId.equals("-4")) {
					intent.putExtra("tagId", item.getBlockid());
				} else {
					intent.putExtra("tagId", tagId);
				}
				if (context instanceof ReflashListActivity) {
					intent.putExtra("isFromZQ", true);// 从视快进入
				} else {
					intent.putExtra("isFromZQ", false);// 不是从视快进入
				}
				context.startActivity(intent);
			}

		} else if (action == 1) {// 打开web
			// URLUtil.isNetworkUrl accepts only http and https; other schemes open nothing, but
			// the reporting after the dispatch still runs.
			if (URLUtil.isNetworkUrl(url)) {
				Uri uri = Uri.parse(url);
				Intent war = new Intent("android.intent.action.VIEW", uri);

				war.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(war);
				// Stypeid 7, 10 or 12 also counts an advertisement task once the browser intent
				// has been started.
				if (item.getStypeid()==7||item.getStypeid()==10||
						item.getStypeid()==12){
					CommonUtils.getCommonInstance().countTask(context, CommonUtils.TaskType.task_advertisment);
				}
			}

		} else if (action == 2) {// 拨打电话
			// An invalid number shows a toast and returns, so neither pingback nor read report is
			// sent.
			if (!PhoneNumberUtils.isGlobalPhoneNumber(url)) {// 号码不合法
				ToastUtils.instance().showTextToast("号码不正确");
				return;
			} else {
				// ACTION_CALL dials directly and needs the CALL_PHONE permission at runtime.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + url));
				context.startActivity(intent);
			}

		} else if (action == 3) {
			if (URLUtil.isNetworkUrl(url)) {

				Uri uri = Uri.parse(url);

				Intent intent = new Intent("android.intent.action.VIEW", uri);
				context.startActivity(intent);
			}

		} else if (action == 4) {
			if (URLUtil.isNetworkUrl(url)) {

				Uri uri = Uri.parse(url);

				Intent intent = new Intent("android.intent.action.VIEW", uri);
				context.startActivity(intent);
			}

		} else if (action == 5) {// 下载应用(web)
			// Links ending in ".apk" go to the system viewer; other network URLs open in
			// WebActivity.
			if (URLUtil.isNetworkUrl(url) && url.endsWith(".apk")) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} else if (URLUtil.isNetworkUrl(url)) {
				WebActivity.invoke(context, url, null);
				if (item.getStypeid()==7||item.getStypeid()==10||
						item.getStypeid()==12){
					WebActivity.setIfAd(true);
				}
			}
		} else if (action == 7 || action == 11) {
			// 不做跳转
		} else if (action == 101 || action == 103) { // 文章
			// Items with a nonzero docs count open the record set and return early, skipping
			// SOURCE, pingback and read report.
			if (item.getDocs() != 0L){
				RecordSetActivity.invoke(context, item, remark);
				return ;
			}
			if(bCenter){
				ArticleActivity.SOURCE = "3";
			}else{
				ArticleActivity.SOURCE = "0";
			}
			String tagId = "";
			String tagKey="";
			boolean isFromOut = true ;
			try {
				// Example: "55_hot" gives tagId "55", tagKey "hot", isFromOut true. A remark with
				// no underscore plus a non-empty ext gives tagId = ext and isFromOut false. Here
				// the ext fallback runs only when remark is non-null.
				if (remark != null) {
					String[] s = remark.split("_");
					if (s.length > 1) {
						tagId = s[0];
						tagKey = s[1];
					}
					if (!TextUtils.isEmpty(item.getExt()) && TextUtils.isEmpty(tagId)) {
						tagId = item.getExt();
						isFromOut = false;
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}finally {
				// Stypeid 4 builds a VivaVideo from the item's title, channels and image, using
				// subCount converted by DateUtil as the duration.
				if (item.getStypeid() == 4) {// 视频
					VivaVideo vivaVideo = new VivaVideo();
					vivaVideo.videoTitle = item.getTitle();
					vivaVideo.videoSource = item.getChannels();
					vivaVideo.videoCoverUrl = item.getImg();
					vivaVideo.videoDuration = DateUtil.parserTimeLongToHMS(item.getSubCount());
					ArticleActivity.invoke(context, url, item.getStypeid(),
							item.isArtificial(), item.getSource(), tagId, vivaVideo,
							item.getFileurl(),false, item,isFromOut, tagKey);
				} else if (tagId.equals("-4")) {
					ArticleActivity.invoke(context, url, item.getStypeid(),
							item.isArtificial(), item.getSource(),
							item.getBlockid(), item, item.getFileurl(), tagKey);
				} else {
					ArticleActivity.invoke(context, url, item.getStypeid(),
							item.isArtificial(), item.getSource(), tagId, item,
							item.getFileurl(), tagKey);
				}
			}
		} else if (action == 12) {
			// The entry check passed, but a whitespace-only URL such as " " trims to "" and lands
			// here.
			if (TextUtils.isEmpty(url)) {
				ToastUtils.instance().showTextToast(R.string.null_mag_id);
				return;
			}
			DownloadService.startDownload(context, url,
					2);
		} else if (action == 13) {
			// Integer.parseInt on the raw URL throws NumberFormatException for non-numeric text,
			// and nothing in this method catches it.
			BrandActivity.invoke(context, Integer.parseInt(item.getUrl()), 2,
					Login.getLoginId(context));
		}
		else if(action==15){
			VoteActivity.invoke(context, item.getUrl());
		}
		else if(action==105){
			// 105 and 104/6 open the same list screen with different type codes; only 104/6 pass
			// the title.
			ReflashListActivity.invoke(context, 105,
					String.valueOf(item.getUrl()), false, "");
		}

			else if (action==104||
				action==6) {
			ReflashListActivity.invoke(context, 104,
					String.valueOf(item.getUrl()), false, item.getTitle());

		} else if (action == 102) { // 图片
			// Unlike the comic branch, tagType stays a string and the ext fallback does not change
			// it.
			String tagId = "";
			String tagType = "";
			try {
				if (remark != null) {
					String[] ss = remark.split("_");
					if (ss.length > 1) {
						tagId = ss[0];
						tagType = ss[1];
					}
				}
				if (!TextUtils.isEmpty(item.getExt())
						&& TextUtils.isEmpty(tagId)) {
					tagId = item.getExt();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}finally {
				if (tagId.equals("-4")) {
					PictureActivity.invoke(context, url,
							String.valueOf(item.getStypeid()), true,
							item.getBlockid(), item, false, tagType);
				} else if (context instanceof ReflashListActivity) { // 视快
					PictureActivity.invoke(context, url,
							String.valueOf(item.getStypeid()), true, tagId,
							item, true, tagType);
				} else {
					PictureActivity.invoke(context, url,
							String.valueOf(item.getStypeid()), true, tagId,
							item, false, tagType);
				}
			}

		} else if (action == 120) {
			RecordSetActivity.invoke(context, item, remark);
		}else if(action==106) {
			BrandActivity.invoke(context, Integer.parseInt(item.getUrl()), 2,
					Login.getLoginId(context));
		}else if (action == 108) {
			// Template 20005 adds a trailing true argument; 107 below passes 10 where 108 passes
			// 1.
			if (item.getTemplate() == 20005) {
				InterestActivity.invoke(context, item.getId(),
						1, Login.getLoginId(context), action, item.getUrl(), item.getTitle(), true);
			} else {
				InterestActivity.invoke(context, item.getId(),
						1, Login.getLoginId(context), action, item.getUrl(), item.getTitle());
			}
		} else if (action == 107) {
			InterestActivity.invoke(context, item.getId(),
					10, Login.getLoginId(context), action, item.getUrl(), item.getTitle());
		}else if (action == -1){
			// 不做跳转
		} else if (action == 112) { // 打开兴趣专题页
			Bundle bundle = new Bundle();
			bundle.putInt("type", item.getStypeid());
			bundle.putString("title", item.getTitle());
			bundle.putString("topicId", url);
			bundle.putString("topicArticleUrl", null);
			TopicContentActivity.invoke(context, bundle, 0);
		} else if (action == 113) {
			WebActivity.invoke(context, url, action);
		} else if (action == 114) {
			WebActivity.invoke(context, url, action);
		} else if (action == 119) {//商城
			// A user who is not logged in gets the login screen, and the return skips all
			// reporting. The cast requires the context to be an Activity.
			if(!VivaApplication.config.isLogin()){
				UserLoginActivityNew.invoke((Activity)context);
				return;
			}
			YouzanActivity.invoke(context);
		} else if(action == 115) {
			// With no network only a toast is shown, but the pingback and read report below still
			// run.
			if(!NetworkUtil.isNetConnected(context)){ // 无网络
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			} else {
				String tagId = "";
				try {
					// Only the first remark part is used, and an empty remark is skipped like a
					// null one.
					if (!TextUtils.isEmpty(remark)) {
						String[] ss = remark.split("_");
						if (ss.length > 1) {
							tagId = ss[0];
						}
					}
					if (!TextUtils.isEmpty(item.getExt())
							&& TextUtils.isEmpty(tagId)) {
						tagId = item.getExt();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}finally {
					LiveDetailActivity.invoke(context, item.getUrl(), item.getFollowCount(), String.valueOf(item.getStypeid()),
							tagId, item);
				}
			}
		} else {
			// Unknown codes show a toast, yet the reporting below still runs for them.
			ToastUtils.instance().showTextToast(R.string.click_type_not_find);
		}
		// Stypeid 6 also queues an upload keyed by the item id through AppUtil's task runner.
		if (item.getStypeid()==6){
			String uploadUrl = String.valueOf(item.getId());
			WonderfulPartyUploader uploader = new WonderfulPartyUploader(uploadUrl);
			AppUtil.startUnImportTask(uploader);
		}
		// Reporting gets the sub id derived from remark, not the raw remark.
		pingBackReport(context, item, position, bCenter, url, DataTools.getSubId(remark));
		// Template 20005 and actions 0, 5, 101, 103 and 107 send no read report.
		if (item.getTemplate() != 20005 &&
				action != 101
				&& action != 107
				&& action != 5
				&& action != 101
				&&action!=103
				&&action!=0
		) {
			// For 115 a field-by-field copy of the item is built instead of sending the read
			// report.
			if(action == 115) {
				TopicItem newItem = new TopicItem();
				newItem.setFileurl(item.getFileurl());
				newItem.setDesc(item.getDesc());
				newItem.setCollect(item.isCollect());
				newItem.setFollowCount(item.getFollowCount());
				newItem.setStypeid(item.getStypeid());
				newItem.setTagId(item.getTagId());
				newItem.setBlockid(item.getBlockid());
				newItem.setSubtitle(item.getSubtitle());
				newItem.setTitle(item.getTitle());
				newItem.setAction(item.getAction());
				newItem.setTemplate(item.getTemplate());
				newItem.setStatus(item.getStatus());
				newItem.setExt(item.getExt());
				newItem.setUrl(item.getUrl());
				newItem.setImg(item.getImg());
				newItem.setSubCount(item.getSubCount());
			}else{
				// 数据上报,并不影响使用
				new HttpHelper().reportRead(String.valueOf(item.getUrl()),
						String.valueOf(item.getStypeid()), "");
			}
		}
	}

	/**
	 * Returns on null item or context. The three codes start empty; the context class sets the
	 * page code first, and the action then sets the action code and may override page or section.
	 * A bean is sent only when SectionId ends non-empty and the context is not an ArticleActivity.
	 */
	public static void pingBackReport(Context context,TopicItem item, int position, boolean bCenter, String url,String remark){
		if(item == null || context == null){
			return;
		}
		int action = item.getAction();
		String PgeId = "";
		String ActionId="";
		String SectionId="";
		PingBackExtra jsonBeanExtra=new PingBackExtra();
		if(context instanceof InterestPageFragmentActivity){
			PgeId="01107";
		}else if(context instanceof ArticleActivity){
			PgeId="01121";
		}else if(context instanceof MagazineActivity){
			PgeId="01153";
		}else if(context instanceof SelfMediaActivity){
			PgeId="01164";
			SectionId = "011640003";
		}else if(context instanceof ReflashListActivity){
			// The list screen contributes codes and extras only in its exciting-activity mode;
			// otherwise its codes stay empty unless action 105 sets them.
			if(((ReflashListActivity) context).getisExcitingActivitY()){
				PgeId="01182";
				SectionId = "011180002";
				jsonBeanExtra.setMap("e78",((ReflashListActivity)context).getSectionId());
				jsonBeanExtra.setMap("e44", String.valueOf(action));
			}
		}
		if(action == 0){ //视频
			if(!(context instanceof SelfMediaActivity)){
				ActionId = "01129";
			}
		}else if(action == 1 || // 跳至web页
				action == 2 || // 拨打电话
				action == 3 ||
				action == 4){
			// 无动作id
		}else if(action == 5){// 下载应用(web)
			ActionId = "01162";
		}else if(action == 7 || action == 11 || action == 12){
			// 无动作id
		}else if(action == 101){ // 文章
			// Inside SelfMediaActivity an article click sets page and section codes instead of an
			// action code.
			if(context instanceof SelfMediaActivity){
				PgeId = "01164";
				SectionId = "011640003";
			}else{
				ActionId = "01121";
			}
		}else if(action == 15){//投票
			ActionId = "01139";
		}else if(action == 13){
			if(item.getStypeid() == 8){
				ActionId = "01136";
			}else if(item.getStypeid() == 2){
				ActionId = "01137";
			}
		}else if(action == 105){ //跳转至视快
			ActionId = "01118";
			SectionId = "011180002";
		}else if(action == 104 || action == 6){
			if(!(context instanceof SelfMediaActivity)){
				ActionId = "01135";
			}
		}else if(action == 102){ // 图片
			ActionId = "01125";
		}

		// From ArticleActivity nothing is sent, although its page code was assigned above.
		if(!(context instanceof ArticleActivity)){
			// On the interest page the section depends only on bCenter, overriding any section set
			// by the action.
			if(context instanceof InterestPageFragmentActivity){
				SectionId = bCenter ?
						"011070001":"011070004";
			}
			// Example: action 102 from MagazineActivity sets an action code but no section, so
			// nothing is sent. Action 105 from the same screen sets a section, so a bean is sent.
			if(!StringUtil.isEmpty(SectionId)){
				PingBackBean jsonBeanMeta = new PingBackBean(SectionId, "", PgeId, ActionId);
				// Centre clicks from SelfMediaActivity replace the bean with a fixed section;
				// other contexts record the position instead.
				if(bCenter){
					if(context instanceof SelfMediaActivity){
						jsonBeanMeta = new PingBackBean("011640001","",PgeId,ActionId);
					}else{
						jsonBeanExtra.setMap("e45",String.valueOf(position));
					}
					jsonBeanExtra.setMap("e77", item.getId()+"");//内容id
					if(action == 0){//视频
						try {
							jsonBeanExtra.setMap("e55", "3");
							if(context instanceof SelfMediaActivity){
								jsonBeanExtra.setMap("e59", "3");//自媒体
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else if(action == 101 || action == 102){
						try {
							if(context instanceof SelfMediaActivity){
								jsonBeanExtra.setMap("e55", "3");
							}
							jsonBeanExtra.setMap("e59", "3");
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else if(action == 6 && context instanceof SelfMediaActivity){
						try {
							jsonBeanExtra.setMap("e55", "3");
							jsonBeanExtra.setMap("e59", "3");
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}else if(!(context instanceof MagazineActivity) && !(context instanceof SelfMediaActivity)){
					jsonBeanExtra.setMap("e50", String.valueOf(item.getStypeid()));//内容形式
					jsonBeanExtra.setMap("e45", String.valueOf(position));
				}else{
					remark = "";
				}
				//内容来源
				if(!(context instanceof SelfMediaActivity)){
					jsonBeanExtra.setMap("e44", item.getSource());
				}
				// The remark here is the sub id passed by onFocusClick; empty values are not
				// written.
				if(!TextUtils.isEmpty(remark)){
					jsonBeanExtra.setMap("e48", remark);
				}
				// The extras must be attached before the bean is serialized and sent.
				jsonBeanMeta.setJsonBeanExtra(jsonBeanExtra);
				PingBackUtil.JsonToString(jsonBeanMeta,context);
			}
		}
	}

	/**
	 * 广告点击跳转
	 */
	public static void adOnClick(Context context,AdData adData,String remark){
		// adData.target must be JSON object text; a parse failure is logged and nothing opens. A
		// missing remark is built as "id_stypeid": id 42 with stypeid 7 gives "42_7". This path
		// sends no pingback.
		try {
			JSONObject admSubject=new JSONObject(adData.target);
			TopicItem topicItem = new TopicItem(admSubject);
			if(TextUtils.isEmpty(remark)){
				remark = topicItem.getId()+ "_"+ topicItem.getStypeid();
			}
			handleItemClick(topicItem, context,true, remark, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击事件跳转处理函数
	 */
	private static void handleItemClick(TopicItem topicItem, Context context, boolean bCenter, String remark, int fromType) {
		// A null item does nothing, but a null URL would fail at trim because there is no empty
		// check here. Codes other than 104, 101, 0, 1 and 5 are ignored silently.
		if (null != topicItem) {
			TopicItem item = topicItem;
			String url = item.getUrl().trim();
			int action = item.getAction();
			if (action == 104) {
				// Unlike onFocusClick, 104 passes 0 as the type and appends the action code.
				ReflashListActivity.invoke(context, 0,
						String.valueOf(item.getUrl()), false, item.getTitle(), action);

			} else if (action == 101) { // 文章
				if(bCenter){
					ArticleActivity.SOURCE = "3";
				}else{
					ArticleActivity.SOURCE = "0";
				}
				String tagId = "";
				String tagType = "";
				try {
					// Example: "42_7" gives tagId "42" and tagType "7"; only "-4" switches to the
					// block id.
					if (!TextUtils.isEmpty(remark)) {
						String[] s = remark.split("_");
						if (s.length > 1) {
							tagId = s[0];
							tagType = s[1];
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}finally {
					if (tagId.equals("-4")) {
						ArticleActivity.invoke(context, url, item.getStypeid(),
								item.isArtificial(), item.getSource(),
								item.getBlockid(), item, item.getFileurl(), tagType);
					} else {
						ArticleActivity.invoke(context, url, item.getStypeid(),
								item.isArtificial(), item.getSource(), tagId, item,
								item.getFileurl(), tagType);
					}
				}
			} else if (action == 0) { // 视频
				// As in onFocusClick, the context must be a FragmentActivity for this cast.
				if (context instanceof ReflashListActivity) { // 视快
					VPlayerActivity.invokeOnline((FragmentActivity) context, url, DataTools.getSubId(remark), true);
				} else {
					VPlayerActivity.invokeOnline((FragmentActivity) context, url, DataTools.getSubId(remark), false);
				}
				if(bCenter){
					VPlayerActivity.SOURCE = "3" ;
				}
			} else if (action == 1) {// 打开web
				if (URLUtil.isNetworkUrl(url)) {
					Uri uri = Uri.parse(url);
					Intent war = new Intent("android.intent.action.VIEW", uri);
					war.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(war);
					if (item.getStypeid()==7||item.getStypeid()==10
							||item.getStypeid()==12){
						// 完成任务
						CommonUtils.getCommonInstance().countTask(context, CommonUtils.TaskType.task_advertisment);
					}
				}
			} else if (action == 5) { // 下载应用(web)
				// Same split as onFocusClick: ".apk" links go to the system viewer, other network
				// URLs go to WebActivity, and ad stypeids are flagged.
				if (URLUtil.isNetworkUrl(url) && url.endsWith(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				} else if (URLUtil.isNetworkUrl(url)) {
					WebActivity.invoke(context, url, null);
					if (item.getStypeid()==7||item.getStypeid()==10
							||item.getStypeid()==12){
						WebActivity.setIfAd(true);
					}
				}
			}
		}
	}
}
