package viva.reader.activity;

/**
 * Shows the clear button of the search box only while the box holds text.
 */
class SearchTextWatcher2 extends SearchTextWatcher {

    SearchTextWatcher2(SearchActivity activity) {
        super(activity);
    }
}
