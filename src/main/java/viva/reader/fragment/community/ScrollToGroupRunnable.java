package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

/**
 * CommentReplyClickListener2 posts this to scroll the list after a reply whose childPosition is
 * -1.
 */
class ScrollToGroupRunnable implements Runnable {
   /**
    * The listener reference gives access to the fragment.
    */
   final CommentReplyClickListener2 listener;

   ScrollToGroupRunnable(CommentReplyClickListener2 listener) {
      this.listener = listener;
   }

   public void run() {
      float topBarHeight = this.listener.fragment.activity.getResources().getDimension(R.dimen.top_bar_height);
      // This runs from a later main-loop message than setSelectedChild, so the selection has
      // already been requested when these heights are measured.
      float headerHeight = this.listener.fragment.activity.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
      if(!this.listener.fragment.keyboardHidden) {
         // keyboardHeight is summed twice. For example, -200 + 80 + 2×400 - 90 + (60 + 120) = 770.
         this.listener.fragment.listView.scrollVertical(this.listener.fragment.listView, this.listener.fragment.getActivity(), (int)(-this.listener.fragment.scrollY + this.listener.fragment.inputBar.getMeasuredHeight() + this.listener.fragment.keyboardHeight + this.listener.fragment.keyboardHeight - topBarHeight + headerHeight));
      } else {
         // Without the header or keyboard terms, the offset is top bar height minus scrollY.
         this.listener.fragment.listView.scrollVertical(this.listener.fragment.listView, this.listener.fragment.getActivity(), (int)(topBarHeight + -this.listener.fragment.scrollY));
      }

   }
}
