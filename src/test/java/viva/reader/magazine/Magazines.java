package viva.reader.magazine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.BrandActivity;
import viva.reader.activity.CommentActivity;
import viva.reader.activity.CommentActivityTest;
import viva.reader.activity.VPlayerActivity;
import viva.reader.fragment.community.Intents;
import viva.reader.fragment.community.Rows;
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

    /** Comments text on page (from 0) of the brand's first issue from the reader's comments screen; returns that screen's intent. */
    public static Intent commentOnPage(String brand, int page, String text) throws Exception {
        issueCover(openBrand(brand)).performClick();
        final VPlayerActivity reader = Robolectric.buildActivity(VPlayerActivity.class,
                Screens.started(VPlayerActivity.class)).setup().get();
        Replacements.await(() -> Screens.text(reader, R.id.page_index).length() > 0);
        ((ViewPager) reader.findViewById(R.id.vplayer_pager)).setCurrentItem(page);
        reader.findViewById(R.id.comment_menu_commit_num_l).performClick();
        Intent comments = Intents.delivered(CommentActivity.class);
        final CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        CommentActivityTest.send(screen, text);
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(screen), text));
        return comments;
    }
}
