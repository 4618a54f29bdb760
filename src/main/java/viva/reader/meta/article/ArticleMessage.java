/*
 * Serializable bundle of an article URL, its NewsModel, a TopicGetContentModel and a comment
 * count, with plain getters and setters.
 */
package viva.reader.meta.article;

import java.io.Serializable;

import viva.reader.meta.topicfeed.TopicGetContentModel;

public class ArticleMessage implements Serializable{
	private String articleUrl;
	private NewsModel modelMessage;
	private int commentCount;
	private TopicGetContentModel contentModel;
	public ArticleMessage(){}
	/**
	 * commentCount is not a parameter here, so it starts at 0 until setmCommentCount is called.
	 */
	public ArticleMessage(String articleUrl, NewsModel model, TopicGetContentModel contentModel){
		this.articleUrl = articleUrl;
		this.modelMessage = model;
		this.contentModel = contentModel;
	}
	/**
	 * The accessor names drop the e of article (getArticlUrl, setArticlUrl), and callers must use
	 * these spellings.
	 */
	public String getArticlUrl(){
		return articleUrl;
	}
	public void setArticlUrl(String articleUrl){
		this.articleUrl = articleUrl;
	}
	public NewsModel getModelMessage(){
		return modelMessage;
	}
	public void setModelMessage(NewsModel model){
		this.modelMessage = model;
	}
	public int getmCommentCount() {
		return commentCount;
	}
	public void setmCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public TopicGetContentModel getContentModel() {
		return contentModel;
	}
	public void setContentModel(TopicGetContentModel contentModel) {
		this.contentModel = contentModel;
	}
}
