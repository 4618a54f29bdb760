/*
 * Binds each template row's Bitmap value into its ImageView after sizing the view to the
 * fragment's item width at a 3:4 width-to-height ratio. Any other view and data pair returns
 * false, which leaves SimpleAdapter's default binding to fill the text columns.
 */
package viva.reader.fragment.magshow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class TemplateBitmapBinder implements SimpleAdapter.ViewBinder{
    final TemplateListAdapterInit adapterInit;

    TemplateBitmapBinder(TemplateListAdapterInit adapterInit) {
        this.adapterInit = adapterInit;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if((view instanceof ImageView)&(data instanceof Bitmap)){
            ImageView iv = (ImageView) view;
            Bitmap bm = (Bitmap) data;
            iv.getLayoutParams().width = adapterInit.fragment.itemWidth;
            // Example: itemWidth 300 gives 300*4/3 = 400; the multiply runs first in integer math,
            // so 301 gives 1204/3 = 401.
            iv.getLayoutParams().height = adapterInit.fragment.itemWidth*4/3;
            iv.setImageBitmap(bm);
            // Returning true tells the adapter this view is already bound.
            return true;
        }
        return false;
    }
}
