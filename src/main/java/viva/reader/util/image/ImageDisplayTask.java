package viva.reader.util.image;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Map;

/**
 * 在View仍对应该图片URL时展示图片的任务
 */
final class ImageDisplayTask implements Runnable {
    final View view;
    final String cacheKey;
    final ImageLoadOption option;
    final Map cacheKeysForImageView;
    final Bitmap bitmap;

    /***
     * <pre>
     * Description: 初始化展示任务
     *   
     * @param cacheKeysForImageView View的hashcode与图片URL之间的映射集合
     * @param view 图片的展示载体
     * @param cacheKey 图片的下载URL
     * @param option 图片加载辅助配置类
     * @param bitmap 要展示的图片
     * </pre>
     */
    ImageDisplayTask(Map cacheKeysForImageView, View view,
            String cacheKey, ImageLoadOption option, Bitmap bitmap) {
        this.cacheKeysForImageView = cacheKeysForImageView;
        this.view = view;
        this.cacheKey = cacheKey;
        this.option = option;
        this.bitmap = bitmap;
    }

    /**
     * <pre>
     * Description: 执行展示逻辑
     * void
     * </pre>
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        String orginUrl = (String)cacheKeysForImageView.get(view.hashCode());
        // Shows the bitmap only if the view is still mapped to this url. A recycled view now bound
        // to another url keeps its newer image.
        if (orginUrl != null && cacheKey.equals(orginUrl)) {
            // The mapping is removed before showing, so a second task for the same url and view
            // does nothing.
            cacheKeysForImageView.remove(Integer.valueOf(view.hashCode()));
            option.showImage(view, bitmap); // 显示网络图片
        }
    }
}
