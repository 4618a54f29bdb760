package viva.reader.meta.article;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Serializable, so every field an implementation keeps must serialize for the whole object
 * to.
 */
public interface ArticleMoreMetaInterface extends Serializable{
	
	/**
	 * 获取meta Id
	 * @return
	 */
	public abstract String getId();
	
	public abstract String getPriurl();
	
	/**
	 * 获取 mag Type
	 * @return
	 */
	public abstract int getMagType();
	
	
	/**
	 * 获取当前文章的TAG 具体TAG ID
	 * @return
	 */
	public abstract ArticleTagLib getArticleTagLib();
	
	/**
	 * 获取类别 NEWS GALLERY
	 * @return
	 */
	public abstract int getCategory();
	
	/**
	 * The two values getCategory is expected to return: 1 for news, 2 for gallery.
	 */
	public static final int CATEGORY_NEWS = 1;
	public static final int CATEGORY_GALLERY = 2;
	
	/**
	 * 获取相关最新 列表
	 * @return
	 */
	public abstract  List<?> getRelativeLatest();
	
	/**
	 * 获取相关最热 列表
	 * @return
	 */
	public abstract  List<?> getRelativeHotest();
	
	/**
	 * 获取相关杂志 列表 
	 * @return
	 */
	public abstract  List<NewMeta_Mag> getRelativeMag();
	/**
	 * 获取相关品牌 列表 
	 * @return
	 */
	public abstract  NewMeta_Brand_Mag getNewMeta_Brand_Mag();

	/**
	 * hot is the only property here that can be both read and written.
	 */
	public abstract void setHot(int hot);
	public abstract  int getHot();
	
	public abstract String getType();
	
	public abstract ContentFootVo getContentFootVo();

}
