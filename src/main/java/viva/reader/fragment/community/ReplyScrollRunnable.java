package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

/**
 * Uses the same offsets as KeyboardScrollRunnable, with the title bar as the only header term.
 */
class ReplyScrollRunnable implements Runnable {
   final CommunitySquareFragement fragment;

   ReplyScrollRunnable(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void run() {
      float topBarHeight = this.fragment.activity.getResources().getDimension(R.dimen.top_bar_height);
      float titleBarHeight = TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
      // Keyboard shown: -scrollY + bar + keyboardHeight twice - topBar + titleBar. For example,
      // scrollY 300, bar 80, keyboard 500, topBar 90 and titleBar 60 give 850.
      if(!this.fragment.keyboardHidden) {
         this.fragment.listView.scrollVertical(this.fragment.listView, this.fragment.getActivity(), (int)(-this.fragment.scrollY + this.fragment.inputBar.getMeasuredHeight() + this.fragment.keyboardHeight + this.fragment.keyboardHeight - topBarHeight + titleBarHeight));
      } else {
         this.fragment.listView.scrollVertical(this.fragment.listView, this.fragment.getActivity(), (int)(topBarHeight + -this.fragment.scrollY));
      }

   }
}
