package viva.reader.magazine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import viva.reader.meta.MagDetailModel;
import viva.reader.meta.brand.MagazineItem;

/**
 * 一期杂志: the details and the addresses of its pages, in page order. Online issues come
 * from the magazine detail request; a downloaded issue (NewZine) lists the page files of its
 * folder.
 */
public class Zine {

	protected String magName;

	protected final List<String> pages = new ArrayList<String>();

	private MagDetailModel detail;

	protected Zine() {
	}

	/**
	 * Reads the data of the magazine detail request: the details, and the page addresses under
	 * "pages". A missing detail key throws, as MagDetailModel does.
	 */
	public Zine(JSONObject data) throws JSONException {
		detail = new MagDetailModel(data);
		magName = detail.getName();
		JSONArray array = data.optJSONArray("pages");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				pages.add(array.getString(i));
			}
		}
	}

	/**
	 * Null for a downloaded issue.
	 */
	public MagDetailModel getDetail() {
		return detail;
	}

	/**
	 * The issue as the reader and the download queue keep it: the detail's name is the caption and
	 * its download address the url. Null for a downloaded issue.
	 */
	public MagazineItem getMagazineItem(int type) {
		if (detail == null) {
			return null;
		}
		MagazineItem item = new MagazineItem();
		item.setId(detail.getId());
		item.setType(type);
		item.setVmagtype(detail.getType());
		item.setBrandname(detail.getBrandname());
		item.setCatpion(detail.getName());
		item.setImg(detail.getImg());
		item.setBimg(detail.getImg());
		item.setRealsize(detail.getRealsize());
		item.setSize(detail.getSize());
		item.setDesc(detail.getDesc());
		item.setUrl(detail.getDl());
		item.setTime(System.currentTimeMillis());
		return item;
	}

	public String getMagName() {
		return magName;
	}

	public int getPageCount() {
		return pages.size();
	}

	/**
	 * The page's address: a web address, or a file path for a downloaded issue.
	 */
	public String getPage(int index) {
		return pages.get(index);
	}

	/**
	 * The local picture of the page, null when the page is not a file on this device.
	 */
	public String getFirstImgFromPage(int page) {
		if (page < 0 || page >= pages.size()) {
			return null;
		}
		String path = pages.get(page);
		return new File(path).exists() ? path : null;
	}
}
