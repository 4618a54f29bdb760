/*
 * Keeps a banner gallery and its indicator in step with the selected item. Each selection maps the
 * gallery position onto an item index by modulo, marks that index in countView, and shows the
 * item's title over a banner background or hides it.
 */
package viva.reader.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import viva.reader.R;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.StringUtil;

class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final Template101View view;
    final List items;

    BannerItemSelectedListener(Template101View view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // Selecting position 0 with several items jumps the gallery to the first multiple of the
        // item count at or above 250. For 3 items that is 252, which maps to index 0 again.
        if(position == 0 && this.items.size() > 1) {
            int start;
            for(start = 250; start % this.items.size() != 0; ++start) {

            }

            this.view.gallery.setSelection(start);
        }

        if(this.items.size() > 0) {
            int index = position % this.items.size();
            this.view.countView.setSelected(index);
            String title = ((TopicItem)this.items.get(index)).getTitle();
            // An empty title leaves the bottom bar transparent and the title hidden.
            if(StringUtil.isEmpty(title)) {
                this.view.bottomLayout.setBackgroundColor(0);//透明 0x00000000
                this.view.titleView.setVisibility(View.GONE);
            } else {
                this.view.bottomLayout.setBackgroundResource(R.drawable.gallery_banner_view_bac);
                this.view.titleView.setVisibility(View.VISIBLE);
                this.view.titleView.setText(title);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
