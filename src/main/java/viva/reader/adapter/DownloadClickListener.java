/*
 * Starts a magazine download when its view is clicked, after logging three pingbacks: a fixed
 * click event, a download event that carries the item id, and a third whose codes and fields
 * depend on the host context. All three pingbacks are logged before DownloadService.startDownload
 * is called.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.download.DownloadService;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class DownloadClickListener implements View.OnClickListener{

    final MagListItemAdapter adapter;
    final MagazineItem item;

    DownloadClickListener(MagListItemAdapter adapter, MagazineItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PingBackUtil.JsonToString(new PingBackBean(
                "011390003", "",
                "01138", ""), adapter.context);

        PingBackBean pingBackBean = new PingBackBean("00021001",
                "", "", "");
        PingBackExtra pingBackExtra = new PingBackExtra();
        pingBackExtra.setMap("e42", item.getId());
        pingBackExtra.setMap("e54", "1");
        pingBackBean.setJsonBeanExtra(pingBackExtra);
        PingBackUtil.JsonToString(pingBackBean, adapter.context);

        // When the host is a MagazineActivity, the event also carries the brand name and brand id
        // (e44, e48). Any other host logs a different code that carries only the item id.
        if (adapter.context instanceof MagazineActivity) {
            PingBackBean pingBackBean_ = new PingBackBean(
                    "011530002", "",
                    "01153",
                    "01153");
            PingBackExtra pingBackExtra_ = new PingBackExtra();
            pingBackExtra_.setMap("e42", item.getId());
            pingBackExtra_.setMap("e44", item.getBrandname());
            pingBackExtra_.setMap("e48",
                    item.getBrandid() + "");
            pingBackBean_.setJsonBeanExtra(pingBackExtra_);
            PingBackUtil.JsonToString(pingBackBean_, adapter.context);
        } else {
            PingBackBean pingBackBean_ = new PingBackBean(
                    "011380008", "",
                    "01137",
                    "01137");
            PingBackExtra pingBackExtra_ = new PingBackExtra();
            pingBackExtra_.setMap("e42", item.getId());
            pingBackBean_.setJsonBeanExtra(pingBackExtra_);
            PingBackUtil.JsonToString(pingBackBean_, adapter.context);
        }
        // Runs only after every pingback call has returned. Nothing here catches exceptions, so a
        // throw from any of those calls would skip the download.
        DownloadService.startDownload(adapter.context, item);
    }
}
