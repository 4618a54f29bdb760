/*
 * Opens a link tapped in chat text with an ACTION_VIEW intent started from the adapter's context.
 */
package viva.reader.liveroom;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import viva.reader.widget.HttpTextView;

class UrlClickListener implements HttpTextView.OnUrlClickListener {
	final ChatAdapter adapter;

	UrlClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void OnUrlClick(View v, String url) {
		String fullUrl = url;
		if ((!fullUrl.trim().startsWith("http://"))
				&& (!fullUrl.startsWith("https://"))) {
			fullUrl = "http://" + fullUrl;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(fullUrl));
		adapter.context.startActivity(intent);
	}
}
