package viva.reader.interface_viva;

import android.os.Bundle;
import android.view.LayoutInflater;

import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.XListView;

/**
 * Implemented by the feed template views: the list adapters hand each view its data through one
 * of these methods (which one depends on the list), and the view binds itself.
 */
public interface TopicFragmentData {

	void getData(Object data, int position, int flag);

	void getData(Object data, ArticleCommentBar commentBar, XListView listView, int arg1, int arg2,
			boolean flag, int arg3, int arg4);

	void getData(Object data, Bundle extras, LayoutInflater inflater, String tag);
}
