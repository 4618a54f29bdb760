package viva.reader.util.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 *图片延迟加载回调HANDLER处理
 */
final class DelayedLoadHandler extends Handler {

    /**
     * <pre>
     * Description: 构造函数,初始化执行线程模式
     *   
     * @param mainLooper 主线程
     * </pre>
     */
    DelayedLoadHandler(Looper mainLooper) {
        // Bound to the main looper, so delayed loads start on the UI thread.
        super(mainLooper);
    }

    /**
     * <pre>
     * Description: 当延迟到达时,处理加载资源逻辑(从参数中知悉详细信息)
     * </pre>
     */
    @Override
    public void handleMessage(Message msg) {
        // 参数依次为: url, view的弱引用, 加载配置, 上下文
        Object[] obs = (Object[]) msg.obj;
        // Indexes follow the array built in VivaImageLoader.displayImageDely: url, view reference,
        // options, context.
        VivaImageLoader.loadImage((Context) obs[3], (String) obs[0],
                (WeakReference<View>) obs[1], (ImageLoadOption) obs[2]);// 条件到达,调用VivaImageLoader执行加载
    }
}
