/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard is
 * open, and restores it when the keyboard closes. The constructor attaches a global layout
 * listener to the first child of the content frame and keeps its FrameLayout params.
 * resizeContentIfKeyboardShown compares the visible frame with the root height. One instance is
 * held statically until clearListener releases it.
 */
package viva.reader.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import viva.reader.util.AppUtil;

/**
 * 解决softInputMode属性失效问题，结合Activity 配置softInputMode="adjustResize"
 *
 */
public class AndroidBug5497Workaround {

    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new Bug5497LayoutListener(this) ;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    static AndroidBug5497Workaround instance ;

    /**
     * Later calls return the stored instance whatever activity is passed, until clearListener
     * clears it.
     */
    public static AndroidBug5497Workaround ins(Activity activity){
        if(instance == null ){
            instance = new AndroidBug5497Workaround(activity);
        }
        return instance ;

    }

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    }

    final void resizeContentIfKeyboardShown(){

        int visibleHeight =  computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first call always resizes; after that, only a
        // change in visible height triggers a resize.
        if (visibleHeight != lastVisibleHeight ) {
            //1 ,获取Content View 视图的初始布局高度
            int contentHeight = contentView.getRootView().getHeight();
            int keyboardHeight  = contentHeight - visibleHeight ;

            // Example: a root of 1920 and a visible height of 1100 give a keyboard of 820, above
            // 480, so the height becomes 1100. A visible height of 1850 gives 70, so the height is
            // restored to 1920.
            if( keyboardHeight > ( contentHeight / 4 ) ){//表示软键盘弹开
                //2 , 布局高度 = 视图可见高度
                contentParams.height = contentHeight - keyboardHeight ;
            }else{ //表示软键盘隐藏

                //3 , 恢复布局
                contentParams.height = contentHeight ;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight ;
        }

    }

    /**
     * 1 ，计算视图可视高度
     * @return
     */
    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }

    public void clearListener(){

        // The listener is removed only while a static instance exists. AppUtil.hasJellyBean picks
        // between the newer and the older removal method.
        if(instance != null ){
            instance = null ;
            if(AppUtil.hasJellyBean()){
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }else{
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }


}
