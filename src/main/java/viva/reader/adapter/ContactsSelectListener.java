/*
 * Toggles a contact's checkbox on click and keeps the adapter's shared selectedContacts list in
 * step with it, capped at three entries. After each click it reports the new count to
 * selectListener.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.Toast;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

class ContactsSelectListener implements View.OnClickListener { final ContactsAdapter.ViewHolder holder; final ContactsInfo contact; final ContactsAdapter adapter; ContactsSelectListener(ContactsAdapter adapter, ContactsAdapter.ViewHolder holder, ContactsInfo info) { this.adapter = adapter; this.holder = holder; this.contact = info; }
/**
 * Below three selected, the box flips and the list follows it. At three, a checked row can only be
 * unchecked, and an unchecked row already in the list is re-checked. Any other row gets the toast
 * and stays out. For example, with three chosen, tapping a fourth leaves the count at 3.
 */
@Override public void onClick(View v) { Log.d("onCheckedChanged", adapter.selectedContacts.size() + ":" + holder.checkBox.isChecked()); if (adapter.selectedContacts.size() < 3) { boolean checked; if (holder.checkBox.isChecked()) { checked = false; } else { checked = true; } holder.checkBox.setChecked(checked); if (holder.checkBox.isChecked() && !adapter.selectedContacts.contains(contact)) { adapter.selectedContacts.add(contact); } else if (!holder.checkBox.isChecked() && adapter.selectedContacts.contains(contact)) { adapter.selectedContacts.remove(contact); } } else if (holder.checkBox.isChecked()) { holder.checkBox.setChecked(false); if (adapter.selectedContacts.contains(contact)) { adapter.selectedContacts.remove(contact); } } else if (adapter.selectedContacts.contains(contact)) { holder.checkBox.setChecked(true); } else { Toast.makeText(adapter.context, "最多只支持提醒3位用户", Toast.LENGTH_SHORT).show(); } if (adapter.selectListener != null) { adapter.selectListener.onSelect(adapter.selectedContacts.size()); } } }
