/*
 * Builds a ShareModel from a topic or an article and shows ShareMenuFragment with it. Both paths
 * use the description as the share text unless it is empty or the literal "null", in which case
 * the configured default is used. Both append the same query parameters to the link.
 */
package viva.reader.util;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import viva.reader.activity.ArticleActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.meta.ShareModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.recordset.bean.Article;

public class ShareUtil {

	public static void intentToShare(TopicItem topic, FragmentActivity activity)
	{
		
		int stype = topic.getStypeid();
		// The parameters start with "&", so the link they are appended to is expected to already
		// contain a query part.
		String params = "&share=true&installversion=" + VivaApplication.sVersion + "&type=" + stype + "&action="
				+ 101;
		ShareModel model = new ShareModel(1);
		// The trimmed topic URL serves as the share id, and it is also passed on to the menu
		// below.
		model.setId(topic.getUrl().trim());
		model.setType(String.valueOf(stype));
		model.title = (topic.getTitle() == null ? "" : topic.getTitle());
		model.imageUrl = topic.getImg();
		if(!TextUtils.isEmpty(topic.getDesc())&& !topic.getDesc().equals("null"))
			model.content = topic.getDesc();
		else 
			model.content = VivaApplication.config.adShareDefaultContent;
		// The topic's file URL is used as it is, with no "?" check, unlike the article path.
		model.link = topic.getFileurl() + params;
		model.picPath = "";
		ShareMenuFragment.newInstance(model, ArticleActivity.TAG,false,topic.getBlockid(),topic.getUrl()).show(
				activity.getSupportFragmentManager());
	}

	public static void intentToShare(Article article, FragmentActivity activity)
	{
		
		int stype = article.getType();
		String params = "&share=true&installversion=" + VivaApplication.sVersion + "&type=" + stype + "&action="
				+ 101;
		ShareModel model = new ShareModel(1);
		model.setId(article.getId());
		model.setType(String.valueOf(stype));
		model.title = (article.getTitle() == null ? "" : article.getTitle());
		model.imageUrl = article.getImg();
		if(!TextUtils.isEmpty(article.getDesc())&& !article.getDesc().equals("null"))
			model.content = article.getDesc();
		else 
			model.content = VivaApplication.config.adShareDefaultContent;
		// A URL without "?" gets one added, so the result reads "...?&share=true...". This also
		// changes the article object's own URL.
		if(!article.getUrl().contains("?")) article.setUrl(article.getUrl() + "?");
		model.link = article.getUrl() + params;
		model.picPath = "";
		ShareMenuFragment.newInstance(model, ArticleActivity.TAG,false,"",article.getId()).show(
				activity.getSupportFragmentManager());
	}
}
