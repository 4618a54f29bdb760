/*
 * Opens the comic page screen for one listed comic when its row is clicked, then reports the read
 * to the server.
 */
package viva.reader.fragment.comic;

import android.content.Intent;
import android.view.View;

import viva.reader.activity.ComicPageActivity;
import viva.reader.meta.comic.NewestListItem;
import viva.reader.network.HttpHelper;
import viva.reader.util.ScreenManager;

class ComicItemClickListener implements View.OnClickListener {
    final ComicArticleMoreFragment fragment;
    final NewestListItem item;

    ComicItemClickListener(ComicArticleMoreFragment frag, NewestListItem item) {
        this.fragment = frag;
        this.item = item;
    }

    public void onClick(View v) {
        // ScreenManager is asked to destroy its page and picture activities before the comic page
        // is started.
        ScreenManager.destroyActivityPage();
        ScreenManager.destroyActivityPic();
        Intent intent = new Intent(fragment.getActivity(), ComicPageActivity.class);
        intent.putExtra("comicId", item.getId());
        fragment.startActivity(intent);
        // The read report goes out after the activity start, with the item id and the fixed code
        // 111.
        new HttpHelper().reportRead(item.getId(), String.valueOf(111), "");
    }
}
