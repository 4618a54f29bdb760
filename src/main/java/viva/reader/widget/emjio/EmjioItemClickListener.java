/*
 * Turns a tap on an emoji grid cell into a send call on the host activity, which must be a
 * LiveDetailActivity. The tapped Emjio comes from the grid's adapter; for package ids "1" to "4"
 * the matching "_N" suffix is removed from the image id, and any other package id sends nothing.
 */
package viva.reader.widget.emjio;

import android.view.View;
import android.widget.AdapterView;

import viva.reader.liveroom.LiveDetailActivity;

class EmjioItemClickListener implements AdapterView.OnItemClickListener {

	final EmjioFragment fragment;
	EmjioItemClickListener(EmjioFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(parent!=null){
			// The cast holds because setupGrid installs an EmjioGridAdapter on the grid this
			// listener serves.
			EmjioFragment.EmjioGridAdapter adapter = (EmjioFragment.EmjioGridAdapter)parent.getAdapter();
			if(adapter!=null){
				final Emjio mEmjio = (Emjio)adapter.getItem(position);
				// For example, package "2" with image id "abc_2" sends "abc"; replace removes
				// every occurrence of the suffix.
				if(mEmjio.messageImagePackageId.equals("1")){
					((LiveDetailActivity)fragment.context).sendEmjio(mEmjio.messageImagePackageId,mEmjio.messageImageId.replace("_1", ""));
				}else if(mEmjio.messageImagePackageId.equals("2")){
					((LiveDetailActivity)fragment.context).sendEmjio(mEmjio.messageImagePackageId, mEmjio.messageImageId.replace("_2", ""));
				}else if(mEmjio.messageImagePackageId.equals("3")){
					((LiveDetailActivity)fragment.context).sendEmjio(mEmjio.messageImagePackageId, mEmjio.messageImageId.replace("_3", ""));

				}else if(mEmjio.messageImagePackageId.equals("4")){
					((LiveDetailActivity)fragment.context).sendEmjio(mEmjio.messageImagePackageId, mEmjio.messageImageId.replace("_4", ""));

				}
			}
		}
	}
	
}
