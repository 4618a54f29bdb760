/*
 * Starts downloading a magazine item when its download view is tapped, after logging the tap as
 * pingback events. Two events are always sent, one of them carrying the item id. A third event's
 * code and extras depend on the host activity, and the download service is started last.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.download.DownloadService;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class BrandDownloadClickListener implements View.OnClickListener {
    final BrandFragment fragment;
    final MagazineItem item;

    BrandDownloadClickListener(BrandFragment fragment, MagazineItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PingBackUtil.JsonToString(new PingBackBean("011390003", "", "01138", ""), fragment.getActivity());
        PingBackBean pb = new PingBackBean("00021001", "", "", "");
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e42", item.getId());
        pbe.setMap("e54", "1");
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, fragment.getActivity());

        // Inside MagazineActivity the third event also carries the brand name and brand id; under
        // any other host it carries only the item id, with a different event code.
        if (fragment.getActivity() instanceof MagazineActivity) {
            PingBackBean pingBackBean = new PingBackBean("011530002", "", "01153", "01153");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e42", item.getId());
            extra.setMap("e44", item.getBrandname());
            extra.setMap("e48", item.getBrandid() + "");
            pingBackBean.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(pingBackBean, fragment.getActivity());
        } else {
            PingBackBean pingBackBean = new PingBackBean("011380008", "", "01137", "01137");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e42", item.getId());
            pingBackBean.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(pingBackBean, fragment.getActivity());
        }
        // Placed after every pingback call, so all events are already sent before the download is
        // started.
        DownloadService.startDownload(fragment.getActivity(), item);
    }
}
