package viva.reader.fragment.community;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import viva.reader.activity.TabHome;
import viva.reader.util.AndroidUtil;

/**
 * Opens the input bar to reply to a reply and restores any saved draft into it.
 */
class CommentReplyClickListener2 implements View.OnClickListener {
   final CommunitySquareFragement fragment;
   final int groupPosition;
   final int childPosition;

   CommentReplyClickListener2(CommunitySquareFragement fragment, int childPosition, int groupPosition) {
      this.fragment = fragment;
      this.childPosition = childPosition;
      this.groupPosition = groupPosition;
   }

   public void onClick(View view) {
      if(this.fragment.popupWindow != null) {
         this.fragment.popupWindow.dismiss();
         this.fragment.popupWindow = null;
      }

      this.fragment.rootLayout.setCanBack(false);
      String draft;
      // When rowOffset is not positive, the list is left as it is. Otherwise the adapter is reset,
      // every group is expanded and the list scrolls to the target before the bar opens.
      if(this.fragment.rowOffset <= 0) {
         this.fragment.inputBarLayout.setVisibility(View.VISIBLE);
         TabHome.hide();
         this.fragment.inputEdit.requestFocus();
         // restore an unsent draft for this reply, if any
         if(this.fragment.replyType == 2) {
            // For replyType 2, drafts are read from one preferences file under draftKey. All other
            // types read from another file under postId.
            draft = this.fragment.getActivity().getSharedPreferences(this.fragment.topicPrefsName, Context.MODE_PRIVATE).getString(this.fragment.draftKey, null);
         } else {
            draft = this.fragment.getActivity().getSharedPreferences(this.fragment.defaultPrefsName, Context.MODE_PRIVATE).getString(this.fragment.postId, null);
         }

         if(!TextUtils.isEmpty(draft)) {
            this.fragment.inputEdit.setText(draft);
            this.fragment.inputEdit.setSelection(draft.length());
         } else {
            this.fragment.inputEdit.setHint("回复" + this.fragment.replyName + ":");
            // hintReset tells CommentTextWatcher2 to skip restyling the send button for this
            // reset. Both reply paths set it, and a keyboard-shown report clears it.
            this.fragment.hintReset = true;
            this.fragment.inputEdit.setText("");
            this.fragment.inputEdit.setSelection(0);
         }

         if(!this.fragment.keyboardHidden) {
            AndroidUtil.showSoftInput(this.fragment.rootLayout, this.fragment.inputEdit);
         }

         // inputVisible arms the shown (-3) branch of KeyboardStateListener4, which keeps the bar
         // open; the hidden (-2) report after it closes the bar.
         this.fragment.inputVisible = true;
         // The draft key just read is recorded as the last key for its reply type.
         if(this.fragment.replyType == 2) {
            this.fragment.lastTopicKey = this.fragment.draftKey;
         } else {
            this.fragment.lastDefaultKey = this.fragment.postId;
         }
      } else {
         this.fragment.listView.setAdapter(this.fragment.adapter);

         for(int i = 0; i < this.fragment.adapter.getGroupCount(); ++i) {
            this.fragment.listView.expandGroup(i);
         }

         // ExpandableListView.setSelectedChild takes the group first. With childPosition -1,
         // child 0 of groupPosition is selected.
         if(this.childPosition == -1) {
            // The scroll is posted to the main looper so it runs after the adapter reset and the
            // group expansion.
            this.fragment.listView.setSelectedChild(this.groupPosition, 0, true);
            (new Handler(Looper.getMainLooper())).post(new ScrollToGroupRunnable(this));
         } else {
            this.fragment.listView.setSelectedChild(this.groupPosition, this.childPosition, true);
            (new Handler(Looper.getMainLooper())).post(new ScrollToChildRunnable2(this));
         }

         this.fragment.inputBarLayout.setVisibility(View.VISIBLE);
         TabHome.hide();
         this.fragment.inputEdit.requestFocus();
         if(this.fragment.replyType == 2) {
            draft = this.fragment.getActivity().getSharedPreferences(this.fragment.topicPrefsName, Context.MODE_PRIVATE).getString(this.fragment.draftKey, null);
         } else {
            draft = this.fragment.getActivity().getSharedPreferences(this.fragment.defaultPrefsName, Context.MODE_PRIVATE).getString(this.fragment.postId, null);
         }

         if(!TextUtils.isEmpty(draft)) {
            this.fragment.inputEdit.setText(draft);
            this.fragment.inputEdit.setSelection(draft.length());
         } else {
            this.fragment.inputEdit.setHint("回复" + this.fragment.replyName + ":");
            this.fragment.hintReset = true;
            this.fragment.inputEdit.setText("");
            this.fragment.inputEdit.setSelection(0);
         }

         // The keyboard is opened for the input field, as in the other branch.
         if(!this.fragment.keyboardHidden) {
            AndroidUtil.showSoftInput(this.fragment.rootLayout, this.fragment.inputEdit);
         }

         this.fragment.inputVisible = true;
         if(this.fragment.replyType == 2) {
            this.fragment.lastTopicKey = this.fragment.draftKey;
         } else {
            this.fragment.lastDefaultKey = this.fragment.postId;
         }
      }

   }
}
