/*
 * Assembles a gallery article from one JSON response: the scalar fields go to a GalleryMeta, items
 * goes to a GalleryList, and newestList and hotestList go to GalleryRelativeList instances.
 * Through ArticleMoreMetaInterface it delegates id, type, hot and priurl to the GalleryMeta. It
 * returns null or 0 for the NewMeta_Mag, NewMeta_Brand_Mag, ContentFootVo, ArticleTagLib and
 * magType parts, which it does not carry.
 */
package viva.reader.meta.article;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文资讯数据模型
 */
public class GalleryModel implements ArticleMoreMetaInterface {
	private GalleryMeta galleryMeta;
	private GalleryList galleryList;
	private List<GalleryMeta> relativeLatest;
	private List<GalleryMeta> relativeHotest;

	/**
	 * Each step runs on its own, and a JSONException is only logged. A missing or malformed array
	 * leaves only its own field null.
	 */
	public GalleryModel(JSONObject data) {
		try {
			galleryMeta = new GalleryMeta(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			galleryList = new GalleryList(data.getJSONArray("items"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			relativeLatest = new GalleryRelativeList(data.getJSONArray("newestList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			relativeHotest = new GalleryRelativeList(data.getJSONArray("hotestList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GalleryMeta getGalleryData() {
		return galleryMeta;
	}

	public GalleryList getGalleryList() {
		return galleryList;
	}

	public void setGalleryList(GalleryList galleryList) {
		this.galleryList = galleryList;
	}

	@Override
	public List<GalleryMeta> getRelativeLatest() {
		return relativeLatest;
	}

	@Override
	public List<GalleryMeta> getRelativeHotest() {
		return relativeHotest;
	}

	@Override
	public String getPriurl() {
		// Delegates to galleryMeta, so it relies on the constructor having set that field.
		return galleryMeta.getPriurl();
	}

	@Override
	public int getHot() {
		return galleryMeta.getHot();
	}

	@Override
	public void setHot(int hot) {
		// Writes through to galleryMeta, so getHot here and on getGalleryData() report the same
		// value.
		galleryMeta.setHot(hot);
	}

	@Override
	public String getId() {
		return galleryMeta.getId();
	}

	@Override
	public String getType() {
		return galleryMeta.getType();
	}

	@Override
	public int getCategory() {
		// Fixed at 2; NewsModel returns 1 here.
		return 2;
	}

	@Override
	public List<NewMeta_Mag> getRelativeMag() {
		return null;
	}

	@Override
	public ContentFootVo getContentFootVo() {
		return null;
	}

	@Override
	public NewMeta_Brand_Mag getNewMeta_Brand_Mag() {
		return null;
	}

	@Override
	public int getMagType() {
		return 0;
	}

	@Override
	public ArticleTagLib getArticleTagLib() {
		return null;
	}

}
