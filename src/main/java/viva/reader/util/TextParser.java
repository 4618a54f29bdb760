/*
 * Collects text segments, each with its own size, color and style, then renders them into a
 * TextView as one spannable string. Segments accumulate across calls, so a later parse shows every
 * segment appended so far.
 */
package viva.reader.util;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class TextParser {
	private class StyledSegment {
		public String text;
		public int size;
		public int color;
		public int style;
	}

	private List<StyledSegment> segments = new LinkedList<StyledSegment>();

	public TextParser append(String text, int size, int color, int style) {
		// Null text is skipped silently, and appending returns the same parser so calls can be
		// chained.
		if (text != null) {
			StyledSegment s = new StyledSegment();
			s.text = text;
			s.size = size;
			s.color = color;
			s.style = style;
			segments.add(s);
		}
		return this;
	}

	public void parse(TextView textView) {
		StringBuilder sb = new StringBuilder();
		for (StyledSegment segment : segments) {
			sb.append(segment.text);
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
		// index is where the current segment begins in the joined text. Segments "ab" then "cde"
		// get the ranges 0-2 and 2-5.
		int index = 0;
		for (StyledSegment segment : segments) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					segment.color);
			// EXCLUSIVE_INCLUSIVE lets text typed at the end of a segment take on its spans.
			ssb.setSpan(colorSpan, index, index + segment.text.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			// The single-argument constructor treats the size as pixels.
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(segment.size);
			ssb.setSpan(sizeSpan, index, index + segment.text.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			StyleSpan styleSpan = new StyleSpan(segment.style);
			ssb.setSpan(styleSpan, index, index + segment.text.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			index += segment.text.length();
		}
		textView.setText(ssb);
	}
}
