/*
 * Scrolls the fragment's list vertically by an offset computed from scrollY, the input bar,
 * keyboardHeight and two bar heights. The formula depends on keyboardHidden.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

class CommentScrollRunnable implements Runnable {
   final CommunitySquareFragement fragment;

   CommentScrollRunnable(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void run() {
      float topBarHeight = this.fragment.activity.getResources().getDimension(R.dimen.top_bar_height);
      float titleBarHeight = TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
      if(!this.fragment.keyboardHidden) {
         // With keyboardHidden false, keyboardHeight is added twice. For scrollY 500, input bar
         // 100, keyboardHeight 600, top bar 90 and title bar 120, the offset is -500 + 100 + 1200
         // - 90 + 120 = 830, and the int cast truncates it.
         this.fragment.listView.scrollVertical(this.fragment.listView, this.fragment.getActivity(), (int)(-this.fragment.scrollY + this.fragment.inputBar.getMeasuredHeight() + this.fragment.keyboardHeight + this.fragment.keyboardHeight - topBarHeight + titleBarHeight));
      } else {
         // With keyboardHidden true, only the top bar height is added. With the same numbers, 90 -
         // 500 gives -410.
         this.fragment.listView.scrollVertical(this.fragment.listView, this.fragment.getActivity(), (int)(topBarHeight + -this.fragment.scrollY));
      }

   }
}
