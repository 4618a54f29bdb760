package viva.reader.widget.topic;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView of the topic content page, built in code as the head of its list.
 */
public class CustomTopicWebView extends WebView {

	public CustomTopicWebView(Context context) {
		super(context);
	}
}
