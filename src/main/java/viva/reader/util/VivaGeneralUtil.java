/*
 * Static entry points into the app's image loader, network manager and bitmap cache. Each image
 * method builds a fresh ImageLoadOption and hands it, with the URL or path, to
 * VivaImageLoader.displayImage. That option has a disk cache under viva5/img on external storage
 * (or the given folder), a load delay, no request header, no file path except for local files, and
 * bitmapProcess cleared on request. The network methods get the NetworkManager from getInstance
 * with null extras and forward the request. The cache methods go through the VivaImageCache
 * singleton.
 */
package viva.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

import viva.reader.network.NetworkManager;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.image.ImageLoadOption;
import viva.reader.util.image.LoadImageListener;
import viva.reader.util.image.VivaImageCache;
import viva.reader.util.image.VivaImageLoader;

public class VivaGeneralUtil {
	//单张图片下载,listener不为空时在地址后附加图片尺寸参数
	public static void downloadImage(Context context,ImageView imageView,File path,String filename,int mode,LoadImageListener l,String imgTag,boolean bitmapProcess)
	{
		ImageLoadOption imageLoadOption = new ImageLoadOption();
		imageLoadOption.diskCachePath = path.getAbsolutePath();
		
		// Every method here uses 300 as the delay, unless downloadImageDelay or downloadImageStet
		// gets a positive delay.
		imageLoadOption.delayed = 300;
		
		imageLoadOption.fileName = filename;
		imageLoadOption.requestHeader = null;
		
		// When bitmapProcess is false the option's processor is cleared; when it is true, the
		// ImageLoadOption default is kept.
		if(!bitmapProcess)
			imageLoadOption.bitmapProcess = null;
		imageLoadOption.filePath = null;
		imageLoadOption.loadListener = l;
		
		// With a listener, the URL gets the option's default loadMaxWidth and loadMaxHeight as
		// pic_x and pic_y. A '?' after index 0 means a query already exists, so '&' joins; for
		// example, 'a.jpg' becomes 'a.jpg?pic_x=W&pic_y=H'. fileName, set above, keeps the URL
		// without these parameters.
		if(l!=null)
			filename = filename + (filename.indexOf("?")>0?"&":"?")  + "pic_x=" + imageLoadOption.loadMaxWidth +"&pic_y="+imageLoadOption.loadMaxHeight;
		VivaImageLoader.displayImage(context,filename, imageView, imageLoadOption,mode,imgTag);
	}
	
	//单张图片下载,此处不传递listener
	public static void downloadImage(Context context,ImageView imageView,String filename,int mode,boolean bitmapProcess)
	{
		ImageLoadOption imageLoadOption = new ImageLoadOption();
		// Only viva5 is created here; the img subfolder is only named as the cache path.
		File file = new File(Environment.getExternalStorageDirectory(), "viva5");
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(file,"img");
		imageLoadOption.diskCachePath = file.getAbsolutePath();
		
		imageLoadOption.delayed = 300;
		
		imageLoadOption.fileName = filename;
		imageLoadOption.requestHeader = null;
		
		if(!bitmapProcess)
			imageLoadOption.bitmapProcess = null;
		imageLoadOption.filePath = null;
		imageLoadOption.loadListener = null;
		VivaImageLoader.displayImage(context, filename, imageView, imageLoadOption,mode,null);
	}
	
	public static void downloadImageDelay(Context context,ImageView iv,String pathOrURL,int resid,boolean bl,int delay)
	{
		ImageLoadOption option = new ImageLoadOption();
		File f = new File(Environment.getExternalStorageDirectory(), "viva5");
		if (!f.exists())
		{
			f.mkdir();
		}
		f = new File(f, "img");
		option.diskCachePath = f
				.getAbsolutePath();
		// A delay of zero or below falls back to 300; for example, 0 gives 300 and 500 stays 500.
		if (delay<=0)
		{
			option.delayed = 300;
		}else
		{
			option.delayed = delay;
		}
		option.fileName = pathOrURL;
		option.requestHeader = null;

		if (!bl)
		{
			option.bitmapProcess = null;
		}
		option.filePath = null;
		option.loadListener = null;
		VivaImageLoader.displayImage(
				context, pathOrURL,iv,option, resid,null);
	}
	
	public static void downloadImageStet(Context context,ImageView iv,String pathOrURL,int resid,boolean bl,int delay,Bundle par)
	{
		ImageLoadOption option = new ImageLoadOption();
		File f = new File(Environment.getExternalStorageDirectory(), "viva5");
		if (!f.exists())
		{
			f.mkdir();
		}
		f = new File(f, "img");
		option.diskCachePath = f
				.getAbsolutePath();
		if (delay<=0)
		{
			option.delayed = 300;
		}else
		{
			option.delayed = delay;
		}
		// Size hints apply only if the Bundle has a width or height key, and a missing key reads
		// as 0 from getInt. For example, width 200 alone appends pic_x=200&pic_y=0 and lowers
		// loadMinHeight to 0 if its default is positive.
		if (par!=null&&(par.containsKey("width")||par.containsKey("height")))
		{
			pathOrURL = pathOrURL + (pathOrURL.indexOf("?")>0?"&":"?") + "pic_x=" + par.getInt("width") +"&pic_y="+par.getInt("height");
			// The minimums can only shrink: a requested size below the option's current minimum
			// replaces it.
			if (par.getInt("height") < option.loadMinHeight) 
			{
				option.loadMinHeight = par.getInt("height");
			}
			
			if (par.getInt("width") < option.loadMinWidth) 
			{
				option.loadMinWidth = par.getInt("width");
			}
		}
		option.fileName = pathOrURL;
		option.requestHeader = null;

		if (!bl)
		{
			option.bitmapProcess = null;
		}
		option.filePath = null;
		option.loadListener = null;
		VivaImageLoader.displayImage(
				context, pathOrURL,iv,option, resid,null);
	}
	
    public static void loadLocalImage(Context context,ImageView imageView,String filename,int mode,boolean bitmapProcess,int imgWidth,int imgHeight){  
    	ImageLoadOption imageLoadOption = new ImageLoadOption();
		File file = new File(Environment.getExternalStorageDirectory(), "viva5");
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(file,"img");
		imageLoadOption.diskCachePath = file.getAbsolutePath();
		imageLoadOption.delayed = 300;
		imageLoadOption.fileName = filename;
		imageLoadOption.requestHeader = null;
		if(!bitmapProcess)
			imageLoadOption.bitmapProcess = null;
		// For a local file, fileName and filePath are both the path, the caller's size becomes the
		// minimum, and CENTER_CROP is the original scale type.
		imageLoadOption.filePath = filename;
		imageLoadOption.loadListener = null;
		imageLoadOption.loadMinWidth = imgWidth;
		imageLoadOption.loadMinHeight = imgHeight;
		imageLoadOption.isLocalFile = true;
		imageLoadOption.orgScaleType = ImageView.ScaleType.CENTER_CROP;
		VivaImageLoader.displayImage(context, filename, imageView, imageLoadOption,mode,null);
    }  
	
	//单张图片下载,并且可以设置scaletype
	public static void downloadImageWithScaleType(Context context,ImageView imageView,String filename,int mode,boolean bitmapProcess, boolean fitXY)
	{
		ImageLoadOption imageLoadOption = new ImageLoadOption();
		File file = new File(Environment.getExternalStorageDirectory(), "viva5");
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(file,"img");
		imageLoadOption.diskCachePath = file.getAbsolutePath();
		
		imageLoadOption.delayed = 300;
		
		imageLoadOption.fileName = filename;
		imageLoadOption.requestHeader = null;
		
		if(!bitmapProcess)
			imageLoadOption.bitmapProcess = null;
		imageLoadOption.filePath = null;
		imageLoadOption.loadListener = null;
		// Without fitXY, the option's default orgScaleType is kept.
		if(fitXY){
			imageLoadOption.orgScaleType = ImageView.ScaleType.FIT_XY;
		}
		VivaImageLoader.displayImage(context, filename, imageView, imageLoadOption,mode,null);
	}
	
	public static void sendHttpRequest(Context context,VivaHttpRequest request)
	{
		NetworkManager netManager = NetworkManager.getInstance(context , null , null);
		netManager.sendHttpRequest(request);
	}
	
	public static void clearVivaCache()
	{
		VivaImageCache.getInstance().clearVivaBitmapCache();
	}
	
	public static Bitmap getCacheBitmap(String key) {
		// Looks the key up in the VivaImageCache singleton's bitmap cache; this starts no load.
		return VivaImageCache.getInstance().getBitmapCache().get(key);
	}

    public static void uploadFileRequest(Context context,VivaHttpRequest request,UploadCallback callback)
    {
        NetworkManager netManager = NetworkManager.getInstance(context , null , null);
        netManager.uploadFileRequest(request,callback);
    }

    public static void cancelUploadFileRequest(Context context,VivaHttpRequest request)
    {
        NetworkManager netManager = NetworkManager.getInstance(context , null , null);
        netManager.cancelUploadFileRequest();
    }
}
