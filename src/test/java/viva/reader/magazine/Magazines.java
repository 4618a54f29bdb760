package viva.reader.magazine;

import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.BrandActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.mine.Screens;

/** Reaches a magazine brand's page the way the user does: the magazine tab's recommendation page, a tap on the cover. */
public final class Magazines {

    private Magazines() {
    }

    public static BrandActivity openBrand(String brand) throws Exception {
        final MagazineActivity shelf = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        final View root = shelf.getWindow().getDecorView();
        Screens.startedNames();
        Replacements.await(() -> Screens.withText(root, brand) != null);
        TextView name = Screens.withText(root, brand);
        ((View) name.getParent()).findViewById(R.id.mag_remit_child_cover).performClick();
        final BrandActivity page = Robolectric.buildActivity(BrandActivity.class, Screens.started(BrandActivity.class))
                .setup().get();
        Replacements.await(() -> issueCover(page) != null);
        return page;
    }

    /** The download button of the brand page's first issue. */
    public static View issueDownload(BrandActivity page) {
        return page.findViewById(R.id.brand_item_download);
    }

    /** The cover of the brand page's first issue. */
    public static View issueCover(BrandActivity page) {
        return page.findViewById(R.id.brand_item_cover);
    }
}
