/*
 * Click handler that dismisses and clears the fragment's open back dialog, wears the currently
 * chosen upper and middle items, then finishes the host activity when AppUtil.back returns true.
 */
package viva.reader.fragment.me;

import android.view.View;

import viva.reader.util.AppUtil;

class PropertyShopClickListener implements View.OnClickListener
{

    PropertyShopClickListener(PropertyShopFragment propertyShopFragment)
    {
        this.propertyShopFragment = propertyShopFragment;
    }

    @Override
    public void onClick(View view)
    {
        if(propertyShopFragment.backDialog != null)
        {
            propertyShopFragment.backDialog.dismiss();
            // Clearing the reference lets a later click skip the dismiss.
            propertyShopFragment.backDialog = null;
        }
        propertyShopFragment.wearProperty(propertyShopFragment.upperMiterId, propertyShopFragment.middleMiterId);
        if(AppUtil.back(propertyShopFragment.getFragmentManager()))
            propertyShopFragment.getActivity().finish();
    }

    final PropertyShopFragment propertyShopFragment;
}
