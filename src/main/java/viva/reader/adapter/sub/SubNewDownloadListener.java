/*
 * Handles the download button of a new-issue entry. It turns the SubNew into a MagazineItem
 * through the adapter's convertMagInfo and passes it to DownloadService.startDownload with the
 * adapter's context.
 */
package viva.reader.adapter.sub;

import android.view.View;

import viva.reader.download.DownloadService;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.meta.me.sub.SubNew;

class SubNewDownloadListener implements View.OnClickListener{
    final MeSubNewAdapter adapter;
    final SubNew subNew;

    SubNewDownloadListener(MeSubNewAdapter adapter, SubNew subNew) {
        this.adapter = adapter;
        this.subNew = subNew;
    }

    @Override
    public void onClick(View v) {
        MagazineItem magazineItem = adapter.convertMagInfo(subNew);
        DownloadService.startDownload(adapter.context, magazineItem);
    }
}
