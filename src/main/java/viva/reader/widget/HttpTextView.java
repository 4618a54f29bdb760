package viva.reader.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view of a chat message whose web addresses are links. A tap on an address goes to the
 * OnUrlClickListener with the address as written; a tap elsewhere is a normal click of the view.
 * Link taps come through CustomLinkMovementMethod, which marks them in linkHit so that
 * CommentTextView swallows the click that would follow.
 */
public class HttpTextView extends CommentTextView {

	/**
	 * Addresses with or without a scheme, for example "http://a.com/x" or "www.a.com".
	 */
	private static final Pattern URL_PATTERN = Pattern.compile(
			"((https?://)|(www\\.))[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?",
			Pattern.CASE_INSENSITIVE);

	private OnUrlClickListener onUrlClickListener;

	public HttpTextView(Context context) {
		super(context);
	}

	public HttpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnUrlClickListener(OnUrlClickListener onUrlClickListener) {
		this.onUrlClickListener = onUrlClickListener;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null || text.length() == 0) {
			super.setText(text, type);
			return;
		}
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = URL_PATTERN.matcher(text);
		boolean found = false;
		while (matcher.find()) {
			found = true;
			spannable.setSpan(new UrlSpan(matcher.group()), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (found) {
			setMovementMethod(CustomLinkMovementMethod.getInstance());
			super.setText(spannable, BufferType.SPANNABLE);
		} else {
			super.setText(text, type);
		}
	}

	/**
	 * One address in the text; a tap hands it to the listener.
	 */
	private class UrlSpan extends ClickableSpan {
		private final String url;

		UrlSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (onUrlClickListener != null) {
				onUrlClickListener.OnUrlClick(widget, url);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	public interface OnUrlClickListener {
		public void OnUrlClick(View v, String url);
	}
}
