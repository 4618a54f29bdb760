/*
 * Bundles a mode code with the optional activity and listener a timeline list needs: the history
 * constructor sets -10086 with a long-click listener, the progress constructor sets -10087 with a
 * collect-state listener, and the int constructor takes any code.
 */
package viva.reader.bean.message;

import android.support.v4.app.FragmentActivity;

import viva.reader.adapter.TopicInfoListAdapter;
import viva.reader.meta.topic.TopicItem;

public class TimeLineViewController {
    private int fromWhere = 0;//0 不区分;-10086 浏览历史;-10087 阅读进度;
    private OnHisoryLongClickListener longClickListener;
    private TopicInfoListAdapter.OnCollectStateChangeLitener collectStateListener;
    private FragmentActivity dialogContext;
    

    /**
     * Leaves the activity and both listeners null, so callers must null-check the getters.
     */
    public TimeLineViewController(int where){
        this.fromWhere = where;
    }
    
    //阅读进度
    public TimeLineViewController(FragmentActivity context,TopicInfoListAdapter.OnCollectStateChangeLitener listener){
        dialogContext = context;
        collectStateListener = listener;
        fromWhere = -10087;
    }
    
    //浏览历史
    public TimeLineViewController(FragmentActivity con, OnHisoryLongClickListener listener){
    	dialogContext = con;
    	longClickListener = listener;
    	fromWhere = -10086;
    }
    
    public FragmentActivity getDialogContext(){
        return dialogContext;
    }
    
    public int getFromWhere(){
        return fromWhere;
    }
    
    /**
     * 获取监听器
     * @return
     */
    public TopicInfoListAdapter.OnCollectStateChangeLitener getLitener(){
        // Non-null only after the reading-progress constructor; other modes return null.
        return collectStateListener;
    }
    
    /**
     * 获取长按监听器
     * @return
     */
    public OnHisoryLongClickListener getOnHisoryLongClickListener(){
        // Non-null only after the browsing-history constructor.
        return longClickListener;
    }
    
    /**
     * 长按监听
     *
     */
    public interface OnHisoryLongClickListener {
        public void onLongClick(TopicItem item);
    }

}
