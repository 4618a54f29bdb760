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
		String url1 = url;
		if ((!url1.trim().startsWith("http://"))
				&& (!url1.startsWith("https://"))) {
			url1 = "http://" + url1;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url1);
		intent.setData(content_url);
		// Opens the uri with whichever app handles ACTION_VIEW for it.
		adapter.context.startActivity(intent);
	}
}
