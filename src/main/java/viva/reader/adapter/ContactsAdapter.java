/*
 * Drives a RecyclerView of contacts that can be ticked, keeping ticked contacts in a separate list
 * matched by equals. Each bind sets the name, avatar and checkbox, and attaches a
 * ContactsSelectListener given this adapter, the holder and the contact. getSelectedContacts swaps
 * each ticked entry for the equal object in the current data before returning the list.
 */
package viva.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.bean.ContactsInfo;
import viva.reader.glideutil.GlideUtil;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    /**
     * 适配器上下文
     */
    Context context;
    /**
     * 数据
     */
    private List<ContactsInfo> datas;
    /**
     * 选择过的联系人
     */
    List<ContactsInfo> selectedContacts;
    private LayoutInflater inflater;
    /**
     * 选中监听回调
     */
    OnSelecteListener selectListener;

    public ContactsAdapter(Context context, List<ContactsInfo> datas) {
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
        // Starts empty with room for three; setSelectedContacts can replace it with a caller's
        // list.
        selectedContacts = new ArrayList<>(3);
    }

    public List<ContactsInfo> getDatas() {
        return datas;
    }

    /**
     * null becomes an empty list, so binding never reads a null list; returns this for chaining
     * and does not notify the RecyclerView.
     */
    public ContactsAdapter setDatas(List<ContactsInfo> datas) {
        if (datas == null) {
            this.datas = new ArrayList<ContactsInfo>(1);
        } else
            this.datas = datas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_at_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ContactsInfo info = datas.get(position);
        holder.nameView.setText(info.getNickName());
        holder.contentView.setOnClickListener(new ContactsSelectListener(this, holder, info));

        GlideUtil.loadUserImg(context, info.getHeadIcon(), 1f, holder.headerView, 0);
        // The checkbox is set both ways on each bind because holders are reused across positions;
        // contains relies on ContactsInfo.equals.
        if (selectedContacts.contains(info)) {
            holder.checkBox.setChecked(true);
        } else
            holder.checkBox.setChecked(false);

    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public void setSelectedContacts(List<ContactsInfo> selectedContacts) {
        // A null argument is ignored, keeping the current list.
        if (selectedContacts != null)
            this.selectedContacts = selectedContacts;
    }

    public List<ContactsInfo> getSelectedContacts() {
        // Replaces each selected entry in place with the first equal item from datas, keeping
        // order, so a selected copy of contact A becomes the A instance now in datas. Entries with
        // no match stay as they are, and the same list object is changed and returned, not a copy.
        for (int index = 0; index < selectedContacts.size(); index++) {
            for (ContactsInfo info : datas) {
                if (info.equals(selectedContacts.get(index))) {
                    selectedContacts.remove(index);
                    selectedContacts.add(index, info);
                    break;
                }
            }


        }
        return selectedContacts;
    }

    /**
     * 设置选中监听回调
     * @param selectListener
     */
    public void setOnSelecteListener(OnSelecteListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelecteListener {
        public void onSelect(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        CheckBox checkBox;
        TextView nameView;
        ImageView headerView;

        /**
         * Child views are looked up once per holder, not on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_username);
            this.headerView = (ImageView) view.findViewById(R.id.iv_userheader);
            this.contentView = view.findViewById(R.id.content);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_select_btn);
        }
    }
}
