/*
 * Callback interface with one method, create, that receives a SwipeMenu.
 */
package viva.reader.recordset.widget.swipemenulistview;

/**
 * 滑动菜单创建者 
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
