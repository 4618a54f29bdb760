/*
 * Lists album sets as rows of a checkbox and a title. The checkbox mirrors each set's selected
 * flag, and a set marked unusable is shown disabled and greyed.
 */
package viva.reader.recordset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.util.ViewHolderUtils;

public class MultipleChoiceAdapter extends BaseAdapter {

    private Context context;
    private List<AlbumSet> albumSets;
    private TextView titleView;
    private CheckBox checkBox;

    public MultipleChoiceAdapter(Context context,List<AlbumSet> lists) {
        this .context = context;
        this.albumSets = lists;
    }

    @Override
    public int getCount() {
        return albumSets == null ? 0 : albumSets.size();
    }

    @Override
    public Object getItem(int position) {
        return albumSets != null ? albumSets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumSet albumSet = albumSets.get(position);

        // Only a new row is inflated; the child views are then looked up through ViewHolderUtils
        // for both new and recycled rows.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.multiple_choice_item,parent,false);
        }

        checkBox = ViewHolderUtils.getViewHolderView(convertView,R.id.item_cb);
        titleView = ViewHolderUtils.getViewHolderView(convertView,R.id.item_tv);

        if (albumSet != null) {
            titleView.setText(albumSet.getTitle());
            // The checked state is only read from the model here; this adapter never writes clicks
            // back to the set.
            checkBox.setChecked(albumSet.isSelected());
            if (albumSet.getUsable() == 0) {//不可用状态
                // Usable 0 disables the box and uses the e2e2e2 colour. Any other value re-enables
                // it with the 333333 colour, so a recycled row never keeps an earlier set's
                // disabled look.
                checkBox.setEnabled(false);
                titleView.setTextColor(context.getResources().getColor(R.color.color_e2e2e2));
            } else {
                checkBox.setEnabled(true);
                titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
        return convertView;
    }
}
