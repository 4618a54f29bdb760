/*
 * Handles two state codes from the keyboard-aware root layout. inputVisible alternates between
 * them so each branch's main block runs once per toggle. CommentReplyClickListener2 sets
 * inputVisible to true, state -3 then shows the input bar and clears it, and state -2 hides the
 * bar and sets it again.
 */
package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import viva.reader.activity.TabHome;
import viva.reader.widget.KeyboardListenRelativeLayout;

class KeyboardStateListener4 implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
   final CommunitySquareFragement fragment;

   KeyboardStateListener4(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void onKeyboardStateChanged(int state) {
      switch(state) {
      // keyboard shown
      case -3:
         // inputVisible gates this block, so repeated shown reports only reset the two flags
         // below.
         if(this.fragment.inputVisible) {
            this.fragment.inputBarLayout.setVisibility(View.VISIBLE);
            TabHome.hide();
            this.fragment.inputVisible = false;
            this.fragment.rootLayout.setCanBack(false);
            // The -3 block ends by calling the fragment's onKeyboardHidden.
            this.fragment.onKeyboardHidden();
         }

         // This runs on every -3 report, even when the block above was skipped.
         this.fragment.keyboardHidden = true;
         this.fragment.hintReset = false;
         break;
      // keyboard hidden
      case -2:
         // This block runs only after a -3 block has cleared inputVisible, so it never hides a bar
         // that was not opened.
         if(!this.fragment.inputVisible) {
            this.fragment.inputBarLayout.setVisibility(View.GONE);
            TabHome.show();
            this.fragment.inputVisible = true;
            // Back handling is turned on again here, matching the setCanBack(false) calls made
            // when the bar opened.
            this.fragment.rootLayout.setCanBack(true);
            (new Handler(Looper.getMainLooper())).post(new ShowTabRunnable(this));
         }

         // Every -2 report clears keyboardHidden. CommentReplyClickListener2 and the scroll
         // runnables read this flag.
         this.fragment.keyboardHidden = false;
         break;
      // Any other state code leaves all flags unchanged.
      default:
         break;
      }

   }
}
