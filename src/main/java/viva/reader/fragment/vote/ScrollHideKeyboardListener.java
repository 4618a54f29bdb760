/*
 * Hides the soft keyboard whenever the scroll state of a list in a VoteFragment changes. The
 * fragment and the InputMethodManager are given at construction, and onScroll does nothing.
 */
package viva.reader.fragment.vote;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ScrollHideKeyboardListener implements AbsListView.OnScrollListener {
	final VoteFragment voteFragment;
	final InputMethodManager inputMethodManager;
	ScrollHideKeyboardListener(VoteFragment voteFragment,InputMethodManager inputMethodManager) {
		this.voteFragment = voteFragment;
		this.inputMethodManager = inputMethodManager;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All checks must pass before hiding: a non-null, active manager, and a focused view in
		// the fragment's activity whose window token is non-null. getCurrentFocus is read afresh
		// for each use.
		if(inputMethodManager != null && inputMethodManager.isActive() && voteFragment.getActivity().getCurrentFocus() != null && voteFragment.getActivity().getCurrentFocus().getApplicationWindowToken() != null ) {  
			inputMethodManager.hideSoftInputFromWindow(voteFragment.getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
}
