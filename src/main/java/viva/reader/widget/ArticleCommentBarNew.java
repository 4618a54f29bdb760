/*
 * Comment input bar that keeps per-article drafts and inline @-mentions. Drafts live in one of
 * three SharedPreferences files picked by articleGrade and keyed by draftKey, so setData and
 * setmArticleGrade must run before saveDraft or restoreDraft store or read anything. Typing '@'
 * while hideKeyboard is set records the caret, toggles the keyboard and launches
 * ContactListActivity with the contacts still mentioned. The picker's selection comes back through
 * setCommentText into pendingContacts. setContentText consumes it: syncMentions rewrites the text
 * against contactsByGrade, then each new mention is inserted at the caret as '@' + nickname +
 * U+2005 and the draft is saved.
 */
package viva.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.ContactListActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.bean.ContactsInfo;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;

public class ArticleCommentBarNew extends RelativeLayout {
    CommentEditTextView commentEditText;
    TextView commentInputView;
    RelativeLayout commentLayout;
    RelativeLayout rootView;
    Context context;
    String draftKey;
    /**
     * Caret offset just after the typed '@', captured when the picker opens; syncMentions shifts
     * it left as it deletes text before it, and setContentText inserts new mentions there.
     */
    int cursorPosition;
    /**
     * Set to 0 each time the picker is launched.
     */
    int pickerState;
    // when true, typing '@' opens the contact picker
    boolean hideKeyboard = false;
    boolean keyboardVisible = false;
    boolean isPickingContacts = false;//在pick联系人
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ArticleCommentBarNewLayoutListener(this);
    boolean ignoreLayout = false;
    /**
     * Chooses the draft file and the contact-list slot; 1, 2 and 3 each select a draft file, while
     * the default -1 matches none, so drafts are neither saved nor restored.
     */
    int articleGrade = -1;
    boolean showKeyboardPending = false;//已经请求showKeyboard，还没执行hide
    /**
     * Contacts returned from the picker; set by setCommentText and cleared by setContentText once
     * synced.
     */
    private List<ContactsInfo> pendingContacts;
    /**
     * Contacts that syncMentions found new or renamed; setContentText inserts a mention for each
     * and then clears it.
     */
    private List<ContactsInfo> newContacts;
    /**
     * Contacts currently mentioned, one list per grade; getContactList returns the stored list
     * itself, so a caller that edits it changes this map's entry.
     */
    private Map<Integer, List<ContactsInfo>> contactsByGrade = new HashMap<>(3);
    /**
     * Set by setCommentText so the next onInputTextChanged skips the '@' check; that call clears
     * it on every path.
     */
    boolean suppressTextChange = false;
    /**
     * Grade captured when the picker opened, so setCommentText(null) reads the list from that slot
     * even if articleGrade changed since.
     */
    int contactListGrade = -1;

    public ArticleCommentBarNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ArticleCommentBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ArticleCommentBarNew(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views and listeners are bound only at runtime, so the layout editor preview skips the
        // child lookups.
        if (!isInEditMode()) {
            bindViews();
            setupActionMode();
        }
    }

    void bindViews() {
        commentEditText = (CommentEditTextView) findViewById(R.id.comment_editext);
        commentInputView = (TextView) findViewById(R.id.comment_input);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        // The listener added here is removed in onDetachedFromWindow.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The send control starts disabled; updateInputBackground enables it once there is text.
        commentInputView.setEnabled(false);
        commentEditText.addTextChangedListener(new ArticleCommentBarNewTextWatcher(this));
        commentEditText.setOnFocusChangeListener(new ArticleCommentBarNewFocusListener(this));
        commentEditText.setOnKeyListener(new ArticleCommentBarNewKeyListener(this));
        commentInputView.setOnClickListener(new ArticleCommentBarNewClickListener(this));
        commentLayout.setOnClickListener(new ArticleCommentBarNewFocusClickListener(this));
    }

    /**
     * Empty text shows the inactive drawable and disables clicks on the send control; any text
     * switches to the active drawable and enables it.
     */
    void updateInputBackground(boolean isEmpty) {
        if (isEmpty) {
            commentInputView.setBackgroundResource(R.drawable.article_comment_input);
            commentInputView.setEnabled(false);
        } else {
            commentInputView.setBackgroundResource(R.drawable.article_comment_change_input);
            commentInputView.setEnabled(true);
        }
    }

    /**
     * Only article and record-set screens with articleGrade 1, 2 or 3 get a draft; empty text
     * stores an empty string, overwriting an older draft, and apply() writes asynchronously.
     */
    void saveDraft(Context context) {
        if (context instanceof ArticleActivity || context instanceof RecordSetActivity) {
            SharedPreferences.Editor prefers = null;
            if (articleGrade == 1) {
                prefers = context.getSharedPreferences(
                        "article_pref_edit", Context.MODE_PRIVATE).edit();
            } else if (articleGrade == 2) {
                prefers = context.getSharedPreferences(
                        "article_two_pref_edit", Context.MODE_PRIVATE).edit();
            } else if (articleGrade == 3) {
                prefers = context.getSharedPreferences(
                        "article_three_pref_edit", Context.MODE_PRIVATE).edit();

            }
            if (prefers == null || commentEditText == null) {
                return;
            }
            String t = commentEditText.getText().toString();
            if (!TextUtils.isEmpty(t)) {
                prefers.putString(draftKey, t);
            } else {
                prefers.putString(draftKey, "");
            }
            prefers.apply();
        }
    }

    /**
     * Passes the stored draft to setContentText, or null when there is none or the grade is not 1
     * to 3; setContentText then also applies any pending picker result.
     */
    final void restoreDraft(Context context) {
        String commentText = null;
        if (context instanceof ArticleActivity || context instanceof RecordSetActivity) {
            if (articleGrade == 1) {
                commentText = context.getSharedPreferences(
                        "article_pref_edit", Context.MODE_PRIVATE)
                        .getString(draftKey, null);

            } else if (articleGrade == 2) {
                commentText = context.getSharedPreferences(
                        "article_two_pref_edit", Context.MODE_PRIVATE).getString(draftKey, null);

            } else if (articleGrade == 3) {
                commentText = context.getSharedPreferences(
                        "article_three_pref_edit", Context.MODE_PRIVATE).getString(draftKey, null);

            }
            setContentText(commentText);
        }
    }

    /**
     * With no pending contacts the draft is shown with the caret at its end. With pending contacts
     * syncMentions runs first, then a mention for each new contact goes in at cursorPosition, or
     * at the end when the caret is out of range, the caret moves past the insertion and the draft
     * is saved. An empty result leaves the field unchanged.
     */
    private void setContentText(String text) {
        StringBuilder str = null;
        boolean draft = !TextUtils.isEmpty(text);
        if (draft) {
            str = new StringBuilder(text);
        } else {
            str = new StringBuilder("");
        }
        if (pendingContacts != null) {//同步
            str = syncMentions(pendingContacts, str);
            pendingContacts = null;
            if (newContacts != null && newContacts.size() > 0) {
                StringBuilder addContent = new StringBuilder();
                for (ContactsInfo selContactsInfo : newContacts) {
                    addContent.append("@" + selContactsInfo.getNickName() + "\u2005");
                }
                // Example: text "hi " with cursorPosition 3 and a new contact with nickname "ab"
                // becomes "hi @ab" + U+2005, with the caret at 3 + 4 = 7.
                if (cursorPosition >= 0 && cursorPosition <= str.length()) {
                    str.insert(cursorPosition, addContent.toString());
                } else {
                    str.append(addContent.toString());
                }
                newContacts = null;
                if (!TextUtils.isEmpty(str)) {
                    commentEditText.setText(str);
                    commentEditText.setSelection(cursorPosition + addContent.length());
                    saveDraft(context);
                }

            } else if (!TextUtils.isEmpty(str)) {
                commentEditText.setText(str);
                commentEditText.setSelection(cursorPosition);
                saveDraft(context);
            }
        } else if (!TextUtils.isEmpty(str)) {
            commentEditText.setText(str);
            commentEditText.setSelection(str.length());

        }
    }

    /**
     * setCustomSelectionActionModeCallback exists only from Honeycomb on, so older releases keep
     * the default selection menu.
     */
    final void setupActionMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            commentEditText.setCustomSelectionActionModeCallback(new ArticleCommentBarNewActionModeCallback(this));
        }
    }

    /**
     * Sets the draft key; picture screens get night colors for the divider, text and hint, and the
     * live room gets its own hint.
     */
    public void setData(String id) {
        this.draftKey = id;
        if (context instanceof PictureActivity || context instanceof ComicPictureActivity) {
            findViewById(R.id.comment_menu_line).setBackgroundResource(R.color.night_line);
            commentEditText.setTextColor(context.getResources().getColor(R.color.night_005));
            commentEditText.setHintTextColor(context.getResources().getColor(R.color.color_555555));
        }
        if (context instanceof LiveDetailActivity) {
            commentEditText.setHint(getResources().getString(R.string.live_say_words));
        }
    }

    public void setmArticleGrade(int mArticleGrade) {
        this.articleGrade = mArticleGrade;
    }

    public void HideInputManager() {
        if (commentEditText != null) {
            AndroidUtil.hideSoftInput(context, commentEditText);
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so it is only called when the input
     * method is active on the field or showInput has asked for the keyboard; the pending flag is
     * cleared once used.
     */
    public void HideInputManagerTwo() {
        if (commentEditText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive(commentEditText) || showKeyboardPending) {
                showKeyboardPending = false;
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Only the five listed activity types get focus and the keyboard; any other context gets
     * neither.
     */
    public void showSoftInput() {
        if (commentEditText != null) {
            if (context instanceof ArticleActivity) {
                commentEditText.requestFocus();
                AndroidUtil.showSoftInput((ArticleActivity) context, commentEditText);
            } else if (context instanceof VPlayerActivity) {
                commentEditText.requestFocus();
                AndroidUtil.showSoftInput((VPlayerActivity) context, commentEditText);
            } else if (context instanceof PictureActivity) {
                commentEditText.requestFocus();
                AndroidUtil.showSoftInput((PictureActivity) context, commentEditText);
            } else if (context instanceof ComicPictureActivity) {
                commentEditText.requestFocus();
                AndroidUtil.showSoftInput((ComicPictureActivity) context, commentEditText);
            } else if (context instanceof RecordSetActivity) {
                commentEditText.requestFocus();
                AndroidUtil.showSoftInput((RecordSetActivity) context, commentEditText);
            }
        }
    }

    public void setCmEdInterface(CommentEditTextView.CmEdTextViewInterface cmEdInterface) {
        this.commentEditText.setCmEdTextViewInterface(cmEdInterface);
    }

    /**
     * Works for any context and sets showKeyboardPending, so HideInputManagerTwo can toggle the
     * keyboard even when the input method does not report the field active.
     */
    public void showInput() {
        showKeyboardPending = true;
        commentEditText.requestFocus();
        AndroidUtil.showSoftInput(context);
    }

    public void setmIsHideKeyBorad(boolean isHidden) {
        this.hideKeyboard = isHidden;
    }

    public EditText getEditText() {
        return commentEditText != null ? commentEditText : null;
    }

    public String getContent() {
        return commentEditText != null ? commentEditText.getText().toString() : null;
    }

    /**
     * clear all saved comment drafts
     */
    static public void clearText(Context mContext) {
        // commit() clears the three draft files synchronously before returning; a null context
        // does nothing.
        if (mContext != null) {
            SharedPreferences.Editor prefers1 = mContext.getSharedPreferences(
                    "article_pref_edit", Context.MODE_PRIVATE).edit();
            prefers1.clear().commit();
            SharedPreferences.Editor prefers2 = mContext.getSharedPreferences(
                    "article_two_pref_edit", Context.MODE_PRIVATE).edit();
            prefers2.clear().commit();
            SharedPreferences.Editor prefers3 = mContext.getSharedPreferences(
                    "article_three_pref_edit", Context.MODE_PRIVATE).edit();
            prefers3.clear().commit();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (commentEditText != null) {
            commentEditText.setBackgroundResource(0);
            commentEditText.clearFocus();
        }
        // removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases need the
        // older removeGlobalOnLayoutListener name.
        if (AppUtil.hasJellyBean()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        removeAllViews();
        super.onDetachedFromWindow();
    }

    /**
     * Opens the contact picker when '@' has just been typed.
     */
    void onInputTextChanged(Editable s) {
        if (hideKeyboard) {
            if (!suppressTextChange) {
                int cPosition = commentEditText.getSelectionStart();
                Log.d("ArticleCommentBar\u2014\u2014afterTextChanged", s + ";" + cPosition);
                // Checks the char before the caret; with the caret at 0 or no selection (-1) the
                // first char is checked instead. Example: "hi@" with the caret at 3 reads index 2,
                // '@', and opens the picker.
                if (s.length() > 0 && s.length() >= cPosition) {
                    char ch = cPosition > 0 ? s.charAt(cPosition - 1) : s.charAt(0);
                    if (ch == '@') {
                        this.cursorPosition = commentEditText.getSelectionStart();
                        HideInputManagerTwo();
                        List<ContactsInfo> SelectedContacts;
                        contactListGrade = articleGrade;
                        Intent intent = new Intent(getContext(), ContactListActivity.class);
                        // Contacts still mentioned are passed as preselected, and entries whose
                        // mention text is gone are dropped; this edits the stored list for the
                        // grade in place.
                        SelectedContacts = getContactList(articleGrade);
                        if (SelectedContacts == null) {
                            SelectedContacts = new ArrayList<>(0);
                        } else if (SelectedContacts.size() > 0) {//只用于已经输入@的情况下联系人选择，初始@的为null,不执行此代码块
                            String mContent = commentEditText.getText().toString();
                            for (int i = 0; i < SelectedContacts.size(); i++) {
                                ContactsInfo item = SelectedContacts.get(i);
                                if (!mContent.contains("@" + item.getNickName() + "\u2005")) {
                                    SelectedContacts.remove(item);
                                    // Steps back after a removal so the element shifted into slot
                                    // i is not skipped.
                                    i--;
                                }
                            }
                        }
                        Log.e("SELECTED_CONTACTS-1", SelectedContacts.size() + "");
                        // The list goes in as a Serializable extra, and getContext() must be an
                        // Activity for the cast on the next line, which starts the picker with
                        // request code 100.
                        intent.putExtra("selected_contacts", (Serializable) SelectedContacts);
                        ((Activity) getContext()).startActivityForResult(intent, 100);
                        isPickingContacts = true;
                        pickerState = 0;
                        Handler h = getHandler();
                        if (h != null) {
                            // The hide runnable runs 50 ms later; with no attached handler neither
                            // it nor the draft save happens.
                            h.postDelayed(new ArticleCommentBarNewHideRunnable(this), 50L);
                            saveDraft(context);
                        }
                    }
                }
            }
        }
        suppressTextChange = false;
    }

    /**
     * A null selection reuses the list stored under contactListGrade, so the text is resynced
     * against the same contacts. The MentionRunnable is posted after 50 ms, and only when the view
     * has a handler.
     */
    public void setCommentText(List<ContactsInfo> q) {
        if (q == null) {
            pendingContacts = getContactList(contactListGrade);
        } else {
            pendingContacts = q;
            Log.e("SELECTED_CONTACTS-2", q.size() + "");
        }
        this.suppressTextChange = true;
        Handler h = getHandler();
        if (h != null) {
            h.postDelayed(new ArticleCommentBarNewMentionRunnable(this), 50L);
        }
    }

    /**
     * 同步已经输入的@联系人字段（用于更改nickName）和已经输入的联系人
     * 1、并且，联系人字段@#@#@，选择联系人产生变化，则先去联系人字段对应nickName@#@#@,再加入联系人字段@#@#@和contentAppend
     * 2、记录新的联系人
     */
    private StringBuilder syncMentions(List<ContactsInfo> contactsInfos, StringBuilder contentAppend) {
        // Compares the picker result with the list stored for articleGrade. A contact not stored
        // before, or matched by equals but carrying a different nickname, goes into newContacts,
        // and when there are any the typed '@' is deleted first. Mentions of dropped contacts and
        // old-nickname mentions of renamed ones are cut from the text, moving cursorPosition left
        // when they lay before it. An empty or null result removes every recorded mention and the
        // stored list.
        List<ContactsInfo> recordContact = getContactList(articleGrade);
        if (contactsInfos != null && contactsInfos.size() > 0) {
            if (recordContact == null) {
                recordContact = new ArrayList<>(0);
            }
            List<ContactsInfo> reDelete = null;
            newContacts = new ArrayList<>(3);
            for (ContactsInfo cur : contactsInfos) {//下一步选择人所有的联系人
                if (!recordContact.contains(cur)) {//如果之前选择此人是一个新的联系人
                    newContacts.add(cur);
                } else {//之前选择此人是一个已经输入过的联系人，此人是接下来选择人列表中的一个
                    for (ContactsInfo aRecordContact : recordContact) {//之前选择的所有的联系人
                        if (aRecordContact.equals(cur)) {//找出之前选择的此人
                            if (!aRecordContact.getNickName().equals(cur.getNickName())) {//此人nickName改变了
                                newContacts.add(cur);
                                if (reDelete == null) {
                                    reDelete = new ArrayList<>(3);
                                }
                                reDelete.add(aRecordContact);
                                Log.d("update_nickname-1", cur.getNickName());
                                break;
                            }

                        }
                    }

                }
            }
            if (newContacts.size() > 0) {
                // Deletes the '@' that opened the picker: the char before the caret, the first
                // char when the caret is 0, or the last char when the caret is at or past the end.
                // Example: "hi @" with cursorPosition 4 takes the last branch and leaves "hi "
                // with cursorPosition 3.
                if (cursorPosition == 0 || cursorPosition < contentAppend.length()) {
                    if (cursorPosition > 0) {
                        contentAppend.delete(cursorPosition - 1, cursorPosition);
                        cursorPosition--;
                    } else {
                        contentAppend.delete(cursorPosition, 1);
                        cursorPosition = 0;
                    }
                } else {
                    contentAppend.delete(contentAppend.length() - 1, contentAppend.length());
                    cursorPosition = contentAppend.length();
                }
            }
            for (ContactsInfo aRecordContact : recordContact) {
                if (!contactsInfos.contains(aRecordContact)) {
                    String t = "@" + aRecordContact.getNickName() + "\u2005";
                    // indexOf finds only the first occurrence, so one copy of each mention is
                    // removed.
                    int index = contentAppend.indexOf(t);
                    if (index != -1) {
                        contentAppend.delete(index, index + t.length());
                        // Example: cutting "@ab" + U+2005 (4 chars) at index 0 with the caret at
                        // 10 moves the caret to 6.
                        if (index < cursorPosition) {
                            cursorPosition -= t.length();
                        }
                    }
                }

            }
            if (reDelete != null) {
                for (ContactsInfo aReDelete : reDelete) {//更改nickName
                    String t = "@" + aReDelete.getNickName() + "\u2005";
                    int index = contentAppend.indexOf(t);
                    if (index != -1) {
                        contentAppend.delete(index, index + t.length());
                        if (index < cursorPosition) {
                            cursorPosition -= t.length();
                        }
                    }
                    Log.d("update_nickname-2", contentAppend);
                }
            }
            // The stored list is replaced, not merged, so it becomes exactly the picker's
            // selection.
            removeContactList(articleGrade);
            saveContactList(contactsInfos, articleGrade);
        } else {//contactsInfos==null||contactsInfos.size()==0
            if (recordContact != null && recordContact.size() > 0) {
                for (ContactsInfo aRecordContact : recordContact) {
                    String t = "@" + aRecordContact.getNickName() + "\u2005";
                    int index = contentAppend.indexOf(t);
                    if (index != -1) {
                        contentAppend.delete(index, index + t.length());
                        if (index < cursorPosition) {
                            cursorPosition -= t.length();
                        }
                    }
                }
                removeContactList(articleGrade);
            }
        }
        return contentAppend;
    }

    /**
     * Never returns null: when nothing is stored for articleGrade it returns an empty list.
     */
    public List<ContactsInfo> getAtContactsList() {
        List<ContactsInfo> SelectedContacts;
        SelectedContacts = getContactList(articleGrade);
        if (SelectedContacts == null) {
            SelectedContacts = new ArrayList<>(0);
        }
        return SelectedContacts;
    }

    public List<ContactsInfo> getContactList(int grade) {
        return contactsByGrade.get(grade);
    }

    public void removeContactList(int grade) {
        contactsByGrade.remove(grade);
    }

    /**
     * A null list is ignored, leaving any existing entry in place.
     */
    public void saveContactList(List<ContactsInfo> contactsInfos, int grade) {
        if (contactsInfos != null) {
            Log.e("SELECTED_CONTACTS-3", contactsInfos.size() + "");
            contactsByGrade.put(grade, contactsInfos);
        }
    }

}
