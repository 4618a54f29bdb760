/*
 * Handles both buttons of the continue-reading dialog that MagazineClickListener shows, reading
 * the adapter, magazine item and list position from that outer listener. Each button logs a
 * pingback with the one-based position and then opens the magazine in VPlayerActivity. The two
 * buttons differ only in the pingback code and in the id string they pass.
 */
package viva.reader.adapter;

import android.support.v4.app.FragmentActivity;

import viva.reader.activity.VPlayerActivity;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.DataTools;

class ContinueReadDialogListener implements AlertDialogFragment.OnButtonListener {
    final MagazineClickListener outer;
    final int bookmark;

    ContinueReadDialogListener(MagazineClickListener outer, int bookmark) {
        super();
        this.outer = outer;
        this.bookmark = bookmark;
    }

    @Override
    public void onClickRight() {
        PingBackBean pingBackBean = new PingBackBean("011070026", "",
                "01107", "01129");
        PingBackExtra pingBackExtra = new PingBackExtra();
        pingBackExtra.setMap("e80", (outer.position + 1) + "");
        pingBackBean.setJsonBeanExtra(pingBackExtra);
        PingBackUtil.JsonToString(pingBackBean, outer.adapter.context);

        // The right button resumes reading with the id "<magazineId>:<bookmark>", so magazine 123
        // with bookmark 7 gives "123:7". The cast requires the adapter's context to be a
        // FragmentActivity.
        VPlayerActivity.invokeOnline((FragmentActivity) outer.adapter.context, outer.item.getId()
                + ":" + bookmark, DataTools.getSubId(outer.item.getBrandid() + ""), false);
    }

    @Override
    public void onClickLeft(String contentViewText) {
        PingBackBean pingBackBean = new PingBackBean("011070026", "",
                "01107", "01132");
        PingBackExtra pingBackExtra = new PingBackExtra();
        pingBackExtra.setMap("e80", (outer.position + 1) + "");
        pingBackBean.setJsonBeanExtra(pingBackExtra);
        PingBackUtil.JsonToString(pingBackBean, outer.adapter.context);
        // The left button opens the magazine from the start, using the bare magazine id with no
        // page suffix.
        VPlayerActivity.invokeOnline((FragmentActivity) outer.adapter.context, outer.item.getId()
                + "", DataTools.getSubId(outer.item.getBrandid() + ""), false);
    }
}
