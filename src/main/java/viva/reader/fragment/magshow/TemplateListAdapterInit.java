/*
 * Runnable that builds the template list's SimpleAdapter and attaches it, with the fragment
 * handling item clicks. The keys "bg", "temp_name" and "tips" in each map from getTemplateList are
 * matched by position to the views temp_bg, temp_name and temp_tips.
 */
package viva.reader.fragment.magshow;

import android.widget.SimpleAdapter;

import viva.reader.R;

class TemplateListAdapterInit implements Runnable{
    final MagShowTemplateListFragment fragment;

    TemplateListAdapterInit(MagShowTemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter = new SimpleAdapter(fragment.getActivity(),fragment.getTemplateList(),
                R.layout.item_magshow_templist,
                new String[]{"bg","temp_name","tips"},new int[]{R.id.temp_bg,R.id.temp_name,R.id.temp_tips});
        // Set before setAdapter so the very first bind already uses the bitmap binder.
        fragment.adapter.setViewBinder(new TemplateBitmapBinder(this));
        fragment.templateListView.setAdapter(fragment.adapter);
        fragment.templateListView.setOnItemClickListener(fragment);
    }
}
