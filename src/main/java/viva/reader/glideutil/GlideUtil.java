/*
 * Static helpers that start Glide image loads into views and manage the disk files downloaded
 * images end up in. Most loaders follow one path. They return early when the host context,
 * activity or fragment is missing or finishing, and add size query parameters from an optional
 * Bundle through appendSizeParams or appendWidthParam. They pick a default drawable through
 * getPlaceholderResId and clamp the thumbnail ratio through getThumbnailScale, then hand the
 * request to a view or a target object. The zoomable-image loaders also queue a separate download
 * whose ImageProgressListener broadcasts "notify_image_progress" intents. Cached files are named
 * by the MD5 of their URL inside FileUtil's image directory, and the only shared state read here
 * is the screen width from VivaApplication.config.
 */
package viva.reader.glideutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.ComicPictureActivity;
import viva.reader.app.VivaApplication;
import viva.reader.meta.article.GalleryList;
import viva.reader.meta.article.GalleryListItem;
import viva.reader.meta.community.Community_friendsList_Goods;
import viva.reader.meta.community.Goods;
import viva.reader.util.FileUtil;
import viva.reader.util.MD5;
import viva.reader.util.image.ImageLoadOption;
import viva.reader.util.image.LoadImageListener;

public class GlideUtil {
	
	/**
	 * Bundle keys checked by appendSizeParams, appendWidthParam and getPlaceholderResId; those
	 * methods read the values back with the literal strings "width" and "height", which equal
	 * these constants.
	 */
	public static final String ARGS_HEIGHT = "height";
	public static final String ARGS_WIDTH = "width";
	
	/**
	 * 加载图片， 不包括加载高宽信息
	 * @param context
	 * @param url
	 * @param scale
	 * @param errId
	 * @param view
	 */
	public static void loadImage(final Context context, File url,
 float scale,
			int errId, final ImageView view) {
		// Each loader repeats this guard: a null context is ignored, and an Activity that is
		// already finishing gets no new request, while an application or other non-Activity
		// context passes straight through.
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		// Passing null args means getPlaceholderResId returns errId when it is positive and the
		// square default drawable otherwise; no disk cache strategy is set, so Glide's default
		// applies.
		Glide.with(context).load(url)
		         .placeholder(getPlaceholderResId(null, errId))
		         .error(getPlaceholderResId(null, errId))
		         .thumbnail(getThumbnailScale(scale))
		         .centerCrop()
		         .into(view);
	}
	
	public static void loadImage(final Context context, String url,
			float scale,
			int errId, final ImageView view, final Bundle args) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		// The scale type is set before the load starts, so the placeholder, thumbnail and final
		// image are all drawn with FIT_XY in this view.
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(args, errId);
		// DiskCacheStrategy.SOURCE caches the downloaded original, so the same URL with the same
		// pic_x/pic_y parameters is decoded again from disk instead of fetched.
		Glide.with(context).load(appendSizeParams(args, url))
		         .placeholder(errRsource)
		         .error(errRsource)
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .thumbnail(getThumbnailScale(scale))
		         .centerCrop()
		         .into(new ImageViewDrawableTarget(view));
	}
	
	public static void loadImage(final Context context, String url,
			float scale,
			int errId, final ImageView view, final Bundle args, int width, int height) {
		// A zero or negative width or height would be invalid for override(), so the request is
		// dropped before anything is touched.
		if(context == null || width <= 0 || height <= 0){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(args, errId);
		Glide.with(context).load(appendSizeParams(args, url))
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .error(errRsource)
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .centerCrop()
		         .override(width, height)
		         .into(new ListDrawableTarget(view));
	}
	
	public static void loadImage(Fragment fragment, String url, float scale, 
			int errId, ImageView imageView, Bundle args) {
		// A fragment whose getActivity() is null is not stopped by this check; only a fragment
		// attached to a finishing activity is.
		if(fragment == null || (fragment.getActivity() != null && fragment.getActivity().isFinishing())){
			return;
		}
		imageView.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(args, errId);
		Glide.with(fragment).load(appendSizeParams(args, url))
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .error(errRsource)
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .centerCrop()
		         .into(new AvatarDrawableTarget(imageView));
	}
	
	
	public static void loadImage(Fragment fragment, String url, float scale, 
			int errId, ImageView imageView, Bundle args, int width, int height) {
		if(fragment == null || (fragment.getActivity() != null && fragment.getActivity().isFinishing())){
			return;
		}
		imageView.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(args, errId);
		Glide.with(fragment).load(appendSizeParams(args, url))
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .error(errRsource)
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .centerCrop()
		         .override(width, height)
		         .into(new CoverDrawableTarget(imageView));
	}
	
	/**
	 * No placeholder or error drawable is set here, so what the view shows before or after a
	 * failed load is left to BannerDrawableTarget.
	 */
	public static void loadImage(Fragment fragment, String url, float scale, ImageView imageView, Bundle args) {
		if(fragment == null || (fragment.getActivity() != null && fragment.getActivity().isFinishing())){
			return;
		}
		Glide.with(fragment).load(appendSizeParams(args, url))
		         .thumbnail(getThumbnailScale(scale))
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .centerCrop()
		         .into(new BannerDrawableTarget(imageView));
	}

	/**
	 * Same request as the Fragment banner variant but tied to the context's lifecycle and
	 * delivered through ThumbnailDrawableTarget.
	 */
	public static void loadImage(final Context context, String url, float scale, ImageView imageView, Bundle args) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		Glide.with(context).load(appendSizeParams(args, url))
		         .thumbnail(getThumbnailScale(scale))
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .centerCrop()
		         .into(new ThumbnailDrawableTarget(imageView));
	}
	
	public static void loadImage(FragmentActivity activity, String url, float scale,
			int errId, ImageView view, Bundle args) {
		if(activity == null || activity.isFinishing()){
			return;
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(args, errId);
		Glide.with(activity).load(appendSizeParams(args, url))
		         .placeholder(errRsource)
		         .error(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .centerCrop()
		         .into(new PhotoDrawableTarget(view));
	}
	
	public static void loadBGImage(FragmentActivity activity, String url, int errId, ImageView view, Bundle args){
		if(activity == null || activity.isFinishing()){
			return;
		}
		// errId is used as given rather than through getPlaceholderResId, so no default drawable
		// is substituted when it is zero or negative.
		Glide.with(activity).load(appendSizeParams(args, url))
		.asBitmap()
		.placeholder(errId)
		.error(errId)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		.centerCrop()
		.into(view);
	}
	
	public static void loadBGImage(Fragment fragment, String url, int errId, ImageView view, Bundle args){
		if(fragment == null || (fragment.getActivity() != null && fragment.getActivity().isFinishing())){
			return;
		}
		Glide.with(fragment).load(appendSizeParams(args, url))
		.asBitmap()
		.placeholder(errId)
		.error(errId)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		.centerCrop()
		.into(view);
	}
	
	public static void loadImage(Activity activity, String url, float scale,
			int errId, ImageView view, Bundle args) {
		if(activity == null || activity.isFinishing()){
			return;
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(args, errId);
		// Unlike the sibling loaders this chain sets a placeholder but no error drawable.
		Glide.with(activity).load(appendSizeParams(args, url))
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
		         .centerCrop()
		         .into(new PosterDrawableTarget(view));
	}
	
	/**
	 * 加载图片， 不包括加载高宽信息
	 * @param context
	 * @param url
	 * @param scale 
	 * @param errId
	 * @param view
	 */
	public static void loadEmjioImg(final Context context, int url,
			float scale,
			int errId, final ImageView view, int width, int height, boolean anim) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(null, errId);
		// Without asBitmap() Glide may decode an animated GIF and play it; the else branch forces
		// a single static bitmap. DiskCacheStrategy.NONE keeps both out of the disk cache.
		if(anim) {
			Glide.with(context).load(url)
	         .diskCacheStrategy(DiskCacheStrategy.NONE)
	         .placeholder(errRsource)
	         .thumbnail(getThumbnailScale(scale))
	         .centerCrop()
	         .override(width, height)
	         .into(view);
		} else {
			 Glide.with(context).load(url).asBitmap()
	         .diskCacheStrategy(DiskCacheStrategy.NONE)
	         .placeholder(errRsource)
	         .thumbnail(getThumbnailScale(scale))
	         .centerCrop()
	         .override(width, height)
	         .into(view);
		}
	}
	
	/**
	 * 加载图片， 不包括加载高宽信息
	 * @param context
	 * @param url
	 * @param scale 
	 * @param errId
	 * @param view
	 */
	public static void loadImage(final Context context, int url,
			float scale,
			int errId, final ImageView view) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(null, errId);
		// The resource id is loaded as a static bitmap with no disk cache strategy or override, so
		// Glide sizes it from the view.
		Glide.with(context).load(url).asBitmap()
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .centerCrop()
		         .into(view);
	}
	
	/**
	 * 加载带有放大缩小功能的图片
	 * @param context
	 * @param url
	 * @param scale 
	 */
	public static void loadImage(final Context context, int url,
			float scale,SubsamplingScaleImageView view) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		
		// The memory cache is skipped, and scale is passed straight to thumbnail() without
		// getThumbnailScale, so callers must give a valid ratio themselves.
		Glide.with(context).load(url).asBitmap()
		     .skipMemoryCache(true)
		     .thumbnail(scale)
		     .centerCrop()
		     .into(new KeyedScaledImageSaveTarget(url, view));
		
	}
	
	public static void loadImage(final Context context, String url,
			float scale,
			int errId, final ImageView view, int width, int height, final Bundle args) {
		if(context == null || width <= 0 || height <= 0){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(null, errId);
		// asBitmap() with override() decodes a single static frame at exactly width by height
		// before center-cropping.
		Glide.with(context).load(appendSizeParams(args, url)).asBitmap()
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .override(width, height)
		         .centerCrop()
		         .into(view);
	}

	public static void loadImage(final Context context, File url,
			float scale,
			int errId, final ImageView view, int width, int height) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(null, errId);
		Glide.with(context).load(url)
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .override(width, height)
		         .centerCrop()
		         .into(view);
	}
	
	/**
	 * 加载圆角矩形图片，不包括加载高宽信息
	 * 
	 * @param context
	 * @param url 圆角矩形图片url
	 * @param view 显示图片的View
	 * @param width
	 * @param height
	 * @param round 圆角半径
	 */
	public static void loadImage(final Context context, File url,
			final ImageView view, int width, int height, int round) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		// Transformations run in the order given: the image is center-cropped to the override size
		// first and GlideRoundTransform then works on the cropped result.
		Glide.with(context).load(url)
				.transform(new CenterCrop(context),
						new GlideRoundTransform(context, round))
				.override(width, height)
				.into(view);
	}

	/**
	 * 加载图片， 不包括加载高宽信息
	 * @param context
	 * @param url
	 * @param scale 
	 * @param errId
	 * @param view
	 */
	public static void loadImage(final Context context, int url,
			float scale,
			int errId, final ImageView view, int width, int height) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		view.setScaleType(ScaleType.FIT_XY);
		int errRsource = getPlaceholderResId(null, errId);
		Glide.with(context).load(url)
		         .placeholder(errRsource)
		         .thumbnail(getThumbnailScale(scale))
		         .error(errRsource)
		         .centerCrop()
		         .override(width, height)
		         .into(view);
	}
	
	public static void loadScalImage(Context context, Fragment fragment, String url,
			float scale, SubsamplingScaleImageView view, Bundle args) {
		// Inside ComicPictureActivity only a pic_x capped at 640 is appended; elsewhere both pic_x
		// and pic_y (and webp=1 on newer devices) are. That same string is the Glide key and the
		// progress key.
		String sizedUrl = context instanceof ComicPictureActivity ? appendWidthParam(args, url) : appendSizeParams(args, url);
		ImageLoadOption options = new ImageLoadOption();
		options.diskCachePath = FileUtil.instance().getImgDir().getAbsolutePath();
		options.fileName = sizedUrl;
		options.requestHeader = null;
		options.mIsScale = true;
		options.filePath = null;
		// The listener tags its broadcasts with the sized URL, while the separate download below
		// is handed the unsized url.
		LoadImageListener listener = new ImageProgressListener(sizedUrl);
		options.loadListener = listener;
		// This download is queued before and regardless of the lifecycle checks below, so it still
		// starts when no RequestManager can be built.
		LoadImageThread.getInstence().loadImage(url, options);
		
		RequestManager manager = null;
		// A live fragment takes precedence so the request follows the fragment's lifecycle;
		// otherwise a non-finishing Activity context is used, and with neither the Glide request
		// is skipped.
		if(fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()){
			manager = Glide.with(fragment);
		}else if(context != null && context instanceof Activity && !((Activity)context).isFinishing()){
			manager = Glide.with(context);
		}
		if(manager != null){
			// The bitmap skips the memory cache and runs at high priority; BitmapFileTarget
			// receives the context, args and unsized url along with the view.
			manager.load(sizedUrl)					
					.asBitmap()
					.skipMemoryCache(true)
					.priority(Priority.HIGH)
					.thumbnail(scale)
					.centerCrop()
					.into(new BitmapFileTarget(context, args, url, view));
		}
	}
	
	public static void loadScaleImage(BaseFragmentActivity activity, String url,
			float scale, SubsamplingScaleImageView view, LoadImageListener listener) {
		// With null args appendSizeParams returns url unchanged, so sizedUrl equals url here.
		String sizedUrl = appendSizeParams(null, url);
		// The separate progress-reporting download runs only when a listener is supplied; the
		// Glide request below runs either way.
		if(listener != null){
			ImageLoadOption options = new ImageLoadOption();
			options.diskCachePath = FileUtil.instance().getImgDir().getAbsolutePath();
			options.fileName = sizedUrl;
			options.requestHeader = null;
			options.mIsScale = true;
			options.filePath = null;
			options.loadListener = listener;
			LoadImageThread.getInstence().loadImage(url, options);
		}
		// activity is dereferenced without a null check, so callers must pass a non-null activity.
		if(!activity.isFinishing())
		Glide.with(activity).load(sizedUrl)					
					.asBitmap()
					.skipMemoryCache(true)
					.priority(Priority.HIGH)
					.thumbnail(scale)
					.centerCrop()
					.into(new ScaledImageSaveTarget(sizedUrl, url, view));
	}
	
	/**
	 * 加载直播图片，宽度大于350时按屏幕宽度等比缩放，高度最大700
	 */
	public static void loadLiveImg(final Context context, String url, float scale, ImageView view,
			Bundle args, int extra, int width, int height) {
		if(context == null || width == 0 || height == 0){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		int screenWidth = VivaApplication.config.getWidth();
		int scaledHeight;
		// Example with a 1080 screen: 720x900 gives 900 / (720 / 1080) = 1350, capped to 700, and
		// width becomes 1080; a 300x800 image keeps width 300 and gets height 700.
		if(width > 350){
			scaledHeight = (int) (height / ((double) width / screenWidth));
			if(scaledHeight > 700){
				scaledHeight = 700;
			}
			width = screenWidth;
		}else{
			scaledHeight = height >= 700 ? 700 : height;
		}
		// Scaling can round the height down to 0 (for example 2000x1 on a 1080 screen gives 0),
		// and override() needs positive sizes, so such images are not loaded.
		if(width != 0 && scaledHeight != 0){
			// args only contribute a pic_x here (capped at 640); the placeholder and error both
			// fall back to the square default because errId 0 is passed.
			Glide.with(context).load(appendWidthParam(args, url))
			.asBitmap()
			.placeholder(getPlaceholderResId(null, 0))
			.error(getPlaceholderResId(null, 0))
			.thumbnail(scale)
			.centerCrop()
			.override(width, scaledHeight)
			.into(view);
		}
	}
	
	/**
	 * Turns download callbacks into "notify_image_progress" broadcasts carrying the URL and a
	 * percentage; reported values stay between 10 and 98 until completion or failure sends 100.
	 */
	private static class ImageProgressListener implements LoadImageListener { 
		
		 private String imageUrl;
		 /**
		  * Counts unknown-length callbacks until known sizes arrive; afterwards it is the divisor
		  * that maps bytes to percent.
		  */
		 private int progressBase;
		 
		 public ImageProgressListener(String url){
			 imageUrl = url;
			 progressBase = 0;
		 }

		@Override
		public void onLoadingStarted(String imageUri, Context context) {
			Intent intent = new Intent();
			intent.putExtra("imageurl", imageUrl);
			intent.putExtra("progress", 10);
			intent.setAction("notify_image_progress");
			context.sendBroadcast(intent);
		}

		@Override
		public void onLoadingFailed(String imageUri, String failReason,Context context) {
			Intent intent = new Intent();
			intent.putExtra("imageurl", imageUrl);
			intent.putExtra("progress", 100);
			intent.setAction("notify_image_progress");
			context.sendBroadcast(intent);
		}

		@Override
		public void onLoadingComplete(String imageUri,Context context) {
			Intent intent = new Intent();
			intent.putExtra("imageurl", imageUrl);
			intent.putExtra("progress", 100);
			intent.setAction("notify_image_progress");
			context.sendBroadcast(intent);
		}

		@Override
		public void onLoadingProgressChanged(int current, int total, int count, Context context) {
			Intent intent = new Intent();
			intent.putExtra("imageurl", imageUrl);
			// When the total size is unknown each callback raises progressBase by one; it reports
			// 10 for the first nine calls and then the call count itself, e.g. 15 on the fifteenth
			// call.
			if(current < 0 || total <= 0){
				 progressBase++;
				 if(progressBase < 10){
					 intent.putExtra("progress", 10);
				 }else{
					 intent.putExtra("progress", progressBase);
				 }
				 intent.setAction("notify_image_progress");
				 context.sendBroadcast(intent);
				 return;
			}
			 // progressBase is set from total / count only while it is still 0. A count already
			 // built up by unknown-length callbacks is kept and used as the divisor. A total under
			 // count (an image under 2 KB) still gives 1, not 0.
			 if(progressBase == 0){
				 progressBase = Math.max(1, total / count);
			 }
			 // Integer arithmetic, e.g. total 200000 and count 2048 give progressBase 97; current
			 // 100000 gives 100000 / 2048 = 48, then 4800 / 97 = 49.
			 int progress = current / count * 100 / progressBase;
			 if(progress < 10){
				 progress = 10;
			 }
			 // Values of 99 or more are not sent, leaving 100 to onLoadingComplete or
			 // onLoadingFailed.
			 if(progress < 99){
				 intent.putExtra("progress", progress);
				 intent.setAction("notify_image_progress");
				 context.sendBroadcast(intent);
			 }
		}
	}
	
	/**
	 * 停止图片加载
	 * @param context 当前的context，Activity或fragment或getApplicationContext()
	 */
	public static void stopLoadImage(final Context context){
		// Pausing affects every request of the RequestManager for this context; it stays paused
		// until resumeLoadImage is called with a matching context.
		Glide.with(context).pauseRequests();
	}
	
	/**
	 * 重启图片加载
	 * @param context 当前的context，Activity或fragment或getApplicationContext()
	 */
	public static void resumeLoadImage(final Context context){
		Glide.with(context).resumeRequests();
	}
	
	/**
	 * 高斯模糊
	 * 
	 * @param context
	 * @param url
	 * @param errId 默认下载前和下载错误图
	 * @param width
	 * @param height
	 * @param radius 模糊范围
	 * @param imageView
	 */
	public static void loadBlurTransformationImage(final Context context, byte[] url,
			final int errId, int width, int height, int radius,final ImageView imageView) {
		// No null or finishing check is made here; the byte array is decoded as image data,
		// blurred with the given radius and scaled to width by height.
		Glide.with(context).load(url)
		.error(errId)
		.bitmapTransform(new BlurTransformation(context, radius))
		.override(width, height)
		.into(imageView);
	}
	
	/** 
	 * 圆形图片
	 * 
	 * @param context
	 * @param url
	 * @param errId
	 * @param width
	 * @param height
	 * @param imageView
	 */
	public static void loadCircleTransformationImage(final Context context, String url,
			final int errId, int width, int height, final ImageView imageView) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		// CropCircleTransformation is applied to the bitmap after it is scaled to the override
		// size; errId serves as both placeholder and error drawable.
		Glide.with(context)
		.load(url)
		.placeholder(errId)
		.error(errId)
		.bitmapTransform(new CropCircleTransformation(context))
		.override(width, height)
		.into(imageView);
	}
	
	/**
	 * 圆角图片
	 * 
	 * @param context
	 * @param url
	 * @param errId
	 * @param width
	 * @param height
	 * @param imageView
	 */
	public static void loadRoundedCornersTransformationImage(final Context context, String url,
			final int errId, int width, int height,final ImageView imageView) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		// Only the top corners are rounded, with radius 9 and margin 0 fixed in the call.
		Glide.with(context).load(url).placeholder(errId).error(errId).
				bitmapTransform(new RoundedCornersTransformation(context,9,0, 
						RoundedCornersTransformation.CornerType.TOP)).
				override(width, height)
				.into(imageView);
	}
	
	/**
	 * 清理Glide内存
	 */
	public static void clearMemory(final Context mContext) {
		if(mContext == null){
			return;
		}
		if(mContext instanceof Activity){
			if(((Activity) mContext).isFinishing()){
				return;
			}
		}
		// Glide requires clearMemory to run on the main thread, so this must not be called from a
		// worker thread.
		Glide.get(mContext).clearMemory();
	}

	/**
	 * 清理Glide磁盘工具，在子线程使用
	 */
	public static void clearDiskCache(final Context mContext) {
		if(mContext == null){
			return;
		}
		if(mContext instanceof Activity){
			if(((Activity) mContext).isFinishing()){
				return;
			}
		}
		// Each call starts its own thread, because Glide requires disk cache clearing to run off
		// the main thread.
		new Thread(new DiskCacheClearTask(mContext)).start();
	}
	
	/**
	 * 得到glide下载在本地的文件
	 * @param dir
	 * @param url
	 * @return
	 */
	public static File getImageCacheFile(File dir, String url){
		File file = null;
		// Files are named by the MD5 of the exact URL string, so a URL with appended size
		// parameters maps to a different file than the bare URL.
		String filenamemd5 = MD5.md5(url);
		file = new File(dir, filenamemd5);
        return file;
	}
	
	public static Bitmap getBitmapFromCacheFile(String url){
		Bitmap result = null;
		File file = null;
		File dir = FileUtil.instance().getImgDir();
		if(dir != null){
		    String filenamemd5 = MD5.md5(url);
	    	file = new File(dir, filenamemd5);
	    	if(file.exists()){
	    		try{
	    		    // An Error thrown while decoding, such as running out of memory, is caught and
	    		    // leaves the result null, as does a missing directory or file.
	    		    result = BitmapFactory.decodeFile(file.getAbsolutePath());
	    		}catch(Error e){
	    			
	    		}
	    	}
		}
		return result;
	}
	
	/**
	 * 得到glide下载在本地的文件
	 * @param url
	 * @return
	 */
	public static File getImageCacheFile(String url){
		String filenamemd5 = MD5.md5(url);
        return new File(FileUtil.instance().getImgDir(), filenamemd5);
	}
	
	static String appendSizeParams(final Bundle args, String url){
		if(args != null){
			if(args.containsKey(ARGS_WIDTH) || args.containsKey(ARGS_HEIGHT)){
				StringBuilder url_builder = new StringBuilder().append(url);
				int pic_x = args.getInt("width");
				int pic_y = args.getInt("height");
				// A '?' at index 0 is treated as absent, so a new '?' is appended.
				if(url.indexOf("?") > 0){
					url_builder.append("&pic_x=").append(pic_x).append("&pic_y=").append(pic_y);
				}else{
					url_builder.append("?pic_x=").append(pic_x).append("&pic_y=").append(pic_y);
				}
				if(Build.VERSION.SDK_INT > 16){
					// After the pic parameters are added the builder always holds a '?', so webp=1
					// is always joined with '&'.
					if(url_builder.indexOf("?") > 0){
						url_builder.append("&webp=1");
					}else{
						url_builder.append("?webp=1");
					}
				}
				url = url_builder.toString();
				url_builder.setLength(0);
			}
		}
		return url;
	}
	
	static String appendWidthParam(final Bundle args, String url){
		if(args != null){
			if(args.containsKey(ARGS_WIDTH)){
				StringBuilder url_builder = new StringBuilder().append(url);
				int pic_x = args.getInt("width");
				// Widths above 640 are clamped, e.g. 1080 becomes pic_x=640; no height or webp
				// parameter is added.
				pic_x = pic_x > 640 ? 640 : pic_x;
				if(url.indexOf("?") > 0){
					url_builder.append("&pic_x=").append(pic_x);
				}else{
					url_builder.append("?pic_x=").append(pic_x);
				}
				url = url_builder.toString();
				url_builder.setLength(0);
			}
		}
		return url;
	}
	
	private static int getPlaceholderResId(Bundle args, int errId){
		if(args != null && args.containsKey(ARGS_WIDTH)){
			int pic_x = args.getInt("width");
			int pic_y = args.getInt("height");
			if(errId <= 0){
				// Only used when errId is not positive. With a 1080 screen: 400x300 gives
				// internest1 (wide and under 540), 800x300 internest2, 300x400 internest4, and
				// equal sizes internest3.
				if(pic_x > pic_y && pic_x < VivaApplication.config.getWidth() / 2){
					errId = R.drawable.day_default_loading_internest1;
				}else if(pic_x > pic_y){
					errId = R.drawable.day_default_loading_internest2;
				}else if(pic_x < pic_y){
					errId = R.drawable.day_default_loading_internest4;
				}else{
					errId = R.drawable.day_default_loading_internest3;
				}
			}
		}else{
			// A Bundle with only a height key also lands here, because the branch above requires
			// the width key.
			if(errId <= 0){
				errId = R.drawable.day_default_loading_internest3;
			}
		}
		return errId;
	}
	
	public static void loadUserImg(final Context context, String url,
			float thumbnailScale, ImageView user_icon, int userTag) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		int errId = 0;
		// Tags above 1 get the logged-in default avatar; 0, 1 and negatives get the logged-out
		// one.
		if(userTag>1){
			errId = R.drawable.me_default_img_login;
		}else{
			errId = R.drawable.me_default_img_unlogin;
		}
		Glide.with(context).load(url)
			.thumbnail(getThumbnailScale(thumbnailScale)).
			placeholder(errId)
			.error(errId)
			.into(user_icon);	
	}
	
	
	public static void loadUserImg(Fragment fragment, String headUrl,
			float thumbnailScale, ImageView iv, int roleTag) {
		if(fragment == null || (fragment.getActivity() != null && fragment.getActivity().isFinishing())){
			return;
		}
		int errId = 0;
		if(roleTag>1){
			errId = R.drawable.me_default_img_login;
		}else{
			errId = R.drawable.me_default_img_unlogin;
		}
		Glide.with(fragment).load(headUrl)
			.thumbnail(getThumbnailScale(thumbnailScale)).
			placeholder(errId)
			.error(errId)
			.into(iv);	
		
	}
	
	public static void loadUserGoods(final Context context, List<Goods> voList, ImageView goods1_iv, ImageView goods2_iv) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		
		if(voList != null){
			int size = voList.size();
			if(size > 0){
				// Items are applied in list order: type 1 fills the first view and resets the
				// second view's background to the default, type 2 fills the second and clears it,
				// other types are ignored. A type 1 after a type 2 therefore restores that
				// background.
				for(int i = 0; i < size; i++){
					Goods vo = voList.get(i);
					if(vo.getType() == 1){
						Glide.with(context)
						.load(vo.getImg())
						.thumbnail(1)
						.placeholder(R.drawable.community_goods_default)
						.error(R.drawable.community_goods_default)
						.into(goods1_iv);
						goods2_iv.setBackgroundResource(R.drawable.community_goods_default);
					}else if(vo.getType() == 2){
						Glide.with(context)
						.load(vo.getImg())
						.thumbnail(1)
						.placeholder(R.drawable.community_goods_default)
						.error(R.drawable.community_goods_default)
						.into(goods2_iv);
						goods2_iv.setBackgroundResource(0);
					}
				}
			}else{
				// Loading an empty string fails, so both views fall back to the default goods
				// drawable, and any earlier request on them is replaced.
				Glide.with(context)
				.load("")
				.thumbnail(1)
				.placeholder(R.drawable.community_goods_default)
				.error(R.drawable.community_goods_default)
				.into(goods1_iv);

				Glide.with(context)
				.load("")
				.thumbnail(1)
				.placeholder(R.drawable.community_goods_default)
				.error(R.drawable.community_goods_default)
				.into(goods2_iv);
			}
		}else{
			Glide.with(context)
			.load("")
			.thumbnail(1)
			.placeholder(R.drawable.community_goods_default)
			.error(R.drawable.community_goods_default)
			.into(goods1_iv);

			Glide.with(context)
			.load("")
			.thumbnail(1)
			.placeholder(R.drawable.community_goods_default)
			.error(R.drawable.community_goods_default)
			.into(goods2_iv);
		}
		
		
	}
	/**
	 * Same slot logic as loadUserGoods, reading each image from getImagerUrl on the friends-list
	 * goods type.
	 */
	public static void loadUserFGoods(final Context context, List<Community_friendsList_Goods> voList,
			ImageView goods1_iv, ImageView goods2_iv) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		
		if(voList!=null){
			int size = voList.size();
			if(size > 0){
				for(int i = 0; i < size; i++){
					Community_friendsList_Goods vo = voList.get(i);
					if(vo.getType() == 1){
						Glide.with(context)
						.load(vo.getImagerUrl())
						.thumbnail(1)
						.placeholder(R.drawable.community_goods_default)
						.error(R.drawable.community_goods_default)
						.into(goods1_iv);
						goods2_iv.setBackgroundResource(R.drawable.community_goods_default);
					}else if(vo.getType() == 2){
						Glide.with(context)
						.load(vo.getImagerUrl())
						.thumbnail(1)
						.placeholder(R.drawable.community_goods_default)
						.error(R.drawable.community_goods_default)
						.into(goods2_iv);
						goods2_iv.setBackgroundResource(0);
					}
				}
			}else{
				Glide.with(context)
				.load("")
				.thumbnail(1)
				.placeholder(R.drawable.community_goods_default)
				.error(R.drawable.community_goods_default)
				.into(goods1_iv);

				Glide.with(context)
				.load("")
				.thumbnail(1)
				.placeholder(R.drawable.community_goods_default)
				.error(R.drawable.community_goods_default)
				.into(goods2_iv);
			}
		}else{
			Glide.with(context)
			.load("")
			.thumbnail(1)
			.placeholder(R.drawable.community_goods_default)
			.error(R.drawable.community_goods_default)
			.into(goods1_iv);

			Glide.with(context)
			.load("")
			.thumbnail(1)
			.placeholder(R.drawable.community_goods_default)
			.error(R.drawable.community_goods_default)
			.into(goods2_iv);
		}
		
		
	
	}
	
	private static float getThumbnailScale(float thumbnailScale){
		// The negated comparison also catches NaN: 0.1, 0 or NaN become 1.0, while 0.5 and values
		// above 1 pass through unchanged.
		if(!(thumbnailScale > .1f)){
			thumbnailScale = 1.0f;
		}
		return thumbnailScale;
	}
	
	/**
	 * 下载图片
	 * @param context
	 * @param path
	 * @param bitmapName
	 */
	public static void getBitmap(final Context context, final String path, final String bitmapName) {
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		
		// The bitmap is center-cropped with no size override, so Glide chooses the target size;
		// WatermarkSaveTarget receives only the name.
		Glide.with(context)
		.load(path)
		.asBitmap()
		.centerCrop()
		.into(new WatermarkSaveTarget(bitmapName));
	}
	
	public static void getQRCodeBitmapAndDecode(final Context context, String imgPath){
		if(context == null){
			return;
		}
		if(context instanceof Activity){
			if(((Activity) context).isFinishing()){
				return;
			}
		}
		// The image is loaded as a bitmap without a transformation and delivered to
		// ContextBitmapTarget with the context.
		Glide.with(context)
		.load(imgPath)
		.asBitmap()
		.into(new ContextBitmapTarget(context));
	}

	static void saveBitmap(Bitmap bitmap, Context context) {
		// Builds a QrCodeDecodeTask for the bitmap and context and calls its execute().
		new QrCodeDecodeTask(bitmap, context).execute();
	}
	
/**下载只下载，不加载图片**/
	public static void downLoadOnly(final BaseFragmentActivity activity, final GalleryList galleryList){
		if(galleryList == null || activity == null || activity.isFinishing()){
			return;
		}
		RequestManager manager = Glide.with(activity);
		GalleryListItem item;
		// Null items are skipped; each remaining item's image starts its own download through the
		// one activity-bound RequestManager.
		for(Iterator<GalleryListItem> iter = galleryList.iterator(); iter.hasNext();){
			item = iter.next();
			if(item != null){
				downloadOnly2(manager, item.getImg());
			}
		}
	}
	
	private static void downloadOnly2(RequestManager manager, String url){
		if(manager != null){
			// downloadOnly fetches the data into Glide's disk cache and passes the file to
			// FileTarget without decoding it into a view.
			manager.load(url).downloadOnly(new FileTarget());
		}
	}
}
