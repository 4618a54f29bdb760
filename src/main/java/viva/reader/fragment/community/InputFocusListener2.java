/*
 * Reacts to the input field losing focus.
 */
package viva.reader.fragment.community;

import android.view.View;

class InputFocusListener2 implements View.OnFocusChangeListener {
   final CommunitySquareFragement fragment;

   InputFocusListener2(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void onFocusChange(View view, boolean hasFocus) {
      // Gaining focus does nothing here. On loss, the input manager is hidden and any in-progress
      // delete state is cleared.
      if(!hasFocus) {
         this.fragment.HideInputManager();
         this.fragment.deleteInProgress = false;
      }

   }
}
