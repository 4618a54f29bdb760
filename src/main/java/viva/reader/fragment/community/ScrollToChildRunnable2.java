package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

/**
 * This is posted for replies with a real childPosition and uses the same offsets as
 * ScrollToGroupRunnable.
 */
class ScrollToChildRunnable2 implements Runnable {
   /**
    * The fragment is reached through the listener that posted this runnable.
    */
   final CommentReplyClickListener2 listener;

   ScrollToChildRunnable2(CommentReplyClickListener2 listener) {
      this.listener = listener;
   }

   public void run() {
      float topBarHeight = this.listener.fragment.activity.getResources().getDimension(R.dimen.top_bar_height);
      // The header height is the category bar dimension plus the title bar's measured height,
      // which is taller than the title-bar-only term in KeyboardScrollRunnable.
      float headerHeight = this.listener.fragment.activity.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
      if(!this.listener.fragment.keyboardHidden) {
         // For scrollY 400, input bar 100, keyboardHeight 500, top bar 90, category bar 60 and
         // title bar 120, the offset is -400 + 100 + 1000 - 90 + 180 = 790.
         this.listener.fragment.listView.scrollVertical(this.listener.fragment.listView, this.listener.fragment.getActivity(), (int)(-this.listener.fragment.scrollY + this.listener.fragment.inputBar.getMeasuredHeight() + this.listener.fragment.keyboardHeight + this.listener.fragment.keyboardHeight - topBarHeight + headerHeight));
      } else {
         // When keyboardHidden is true the header is not used. With the same numbers the offset is
         // 90 - 400 = -310.
         this.listener.fragment.listView.scrollVertical(this.listener.fragment.listView, this.listener.fragment.getActivity(), (int)(topBarHeight + -this.listener.fragment.scrollY));
      }

   }
}
