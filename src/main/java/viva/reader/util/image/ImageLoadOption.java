/*
 * Carries the settings for one image request, which the loader reads when it finds, downloads,
 * sizes and caches a bitmap and then shows it on a view. The constructor gives each option a
 * DefaultBitmapProcess built from itself. showImage and showDefaultImage do nothing while autoShow
 * is false.
 */
package viva.reader.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

public class ImageLoadOption {
	public BitmapProcess bitmapProcess;
	public String uri;
	public String diskCachePath;
	/**
	 * When false, the disk lookup before a download is skipped.
	 */
	public boolean userCache = true;
	public int loadMinWidth = 640;
	public int loadMinHeight = 320;
	public int loadMaxWidth = 480;
	public int loadMaxHeight = 800;
	public int delayed = 0;
	public boolean setBackGround = false;
	public boolean autoShow = true;
	public boolean errorNeedDown = true;
	public String filePath = null;
	public String fileName;
	public String imageVersion;
	public boolean mIsTransparent = false;
	public boolean mIsScale = true;
	public boolean isLocalFile = false;
	public  ImageView.ScaleType orgScaleType  = null;
	public Map<String, String> requestHeader;
	public LoadImageListener loadListener;
	/**
	 * Zero screen width or height turns off cropping in getBitmapFromFile. isFullScreenValue is
	 * the bitmap width above which that crop keeps the screen's aspect ratio.
	 */
	public int screenWidth=0;
	public int screenHeight=0;
	public int densityDpi=0;
	public int isFullScreenValue=350;

	public ImageLoadOption() {
		mIsScale = true;
		isLocalFile = false;
		orgScaleType = null;
		bitmapProcess = new DefaultBitmapProcess(this);
	}

	public interface BitmapProcess {
		public Bitmap doProcess(Bitmap bitmap);
	}

	public void showImage(View view, Bitmap bitmap) {
		if(autoShow){
		if(setBackGround){
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}else{
		try{
			final ImageView imageView = (ImageView) view;
			// A view left at CENTER, as showDefaultImage leaves it, is switched to CENTER_CROP for
			// the real bitmap. A view that is not an ImageView falls into the catch and shows
			// nothing.
			if(orgScaleType != null){
				imageView.setScaleType(orgScaleType);
			}else{
				if(imageView.getScaleType() == ImageView.ScaleType.CENTER){
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
			imageView.setImageBitmap(bitmap);
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		}
	}
	
	public void showDefaultImage(View view, Bitmap bitmap) {
		if(autoShow){
			try{
				((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
				((ImageView) view).setImageBitmap(bitmap);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
