/*
 * Scrolls the list using the same two formulas as CommentScrollRunnable, with the branch chosen by
 * keyboardHidden.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

class KeyboardScrollRunnable implements Runnable {
   final CommunitySquareFragement fragment;

   KeyboardScrollRunnable(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void run() {
      float topBarHeight = this.fragment.activity.getResources().getDimension(R.dimen.top_bar_height);
      float titleBarHeight = TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
      if(!this.fragment.keyboardHidden) {
         // keyboardHeight appears twice in the sum. For example, -300 + 80 + 2×500 - 90 + 120 =
         // 810 pixels.
         this.fragment.listView.scrollVertical(this.fragment.listView, this.fragment.getActivity(), (int)(-this.fragment.scrollY + this.fragment.inputBar.getMeasuredHeight() + this.fragment.keyboardHeight + this.fragment.keyboardHeight - topBarHeight + titleBarHeight));
      } else {
         // In this branch the offset is just top bar height minus scrollY. For example, 90 - 300 =
         // -210.
         this.fragment.listView.scrollVertical(this.fragment.listView, this.fragment.getActivity(), (int)(topBarHeight + -this.fragment.scrollY));
      }

   }
}
