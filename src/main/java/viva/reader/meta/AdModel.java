/*
 * Holds the list of insert-page ads, plus integer codes for three ad placements: insert page,
 * login-page large image and splash screen.
 */
package viva.reader.meta;

import com.solnorix.model.AdData;

import java.io.Serializable;
import java.util.List;

public class AdModel implements Serializable{

	private static final String TAG = AdModel.class.getSimpleName();
	
	/**插页广告*/
	public static final int TYPE_INSERT_PAGE_AD = 3; 
	
	/**登录页大图广告*/
	public static final int TYPE_LOGIN_BIG_AD = 9;
	
	/**启动闪屏*/
	public static final int TYPE_SPLASH_AD = 10;
	
	/**
	 * Stored as the reference passed to the constructor, so callers share the same list.
	 */
	public List<AdData> insertPageAdList;

	
	public AdModel(List<AdData> insertPageData) {
		
		this.insertPageAdList = insertPageData;
		
	}
}
