package viva.reader.fragment.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

/** Finds the rows a list's own adapter makes for what the user scrolls through. */
public final class Rows {

    private Rows() {
    }

    /** The first row of the list (header rows included) showing a text that contains part, or null. */
    public static View with(AbsListView list, String part) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && has(row, part)) {
                return row;
            }
        }
        return null;
    }

    public static boolean shows(AbsListView list, String part) {
        return with(list, part) != null;
    }

    /** Whether a visible TextView under root holds a text containing part. */
    public static boolean has(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (has(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
