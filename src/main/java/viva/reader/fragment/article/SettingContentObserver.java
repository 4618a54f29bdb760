/*
 * Content observer that holds the settings fragment and takes a handler for its callbacks; it
 * overrides none.
 */
package viva.reader.fragment.article;

import android.database.ContentObserver;
import android.os.Handler;

class SettingContentObserver extends ContentObserver {

    final ArticleSettingFragment fragment;

    SettingContentObserver(ArticleSettingFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }
}
