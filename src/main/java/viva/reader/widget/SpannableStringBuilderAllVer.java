package viva.reader.widget;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;

/**
 * A {@link SpannableStringBuilder} whose append methods return this type.
 */
public class SpannableStringBuilderAllVer extends SpannableStringBuilder {

    /**
     * Creates a blank SpannableStringBuilder.
     */
    public SpannableStringBuilderAllVer() {
        this("");
    }

    /**
     * Create a new SpannableStringBuilder containing a copy of the
     * specified text, including its spans if any.
     */
    public SpannableStringBuilderAllVer(CharSequence text) {
        this(text, 0, text.length());
    }

    /**
     * Create a new SpannableStringBuilder containing a copy of the
     * specified slice of the specified text, including its spans if any.
     * The supplied text is not used as the backing for the new object.
     */
    public SpannableStringBuilderAllVer(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    @Override
    public SpannableStringBuilderAllVer append(CharSequence text) {
        // Null is ignored and the builder is returned unchanged.
        if (text == null) {
            return this;
        }
        int start = length();
        // Replacing the empty range at the end appends the text. The cast holds because replace
        // returns this builder.
        return (SpannableStringBuilderAllVer) replace(start, start, text, 0, text.length());
    }

    @Override
    @SuppressLint("Override")
    public SpannableStringBuilderAllVer append(CharSequence text, Object what, int flags) {
        if (text == null) {
            return this;
        }
        // The start is taken before appending, so the span covers only the new text: length 4 plus
        // "abc" spans 4 to 7. Null text sets no span.
        int start = length();
        append(text);
        setSpan(what, start, length(), flags);
        return this;
    }

}
