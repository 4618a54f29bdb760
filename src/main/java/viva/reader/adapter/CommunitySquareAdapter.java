package viva.reader.adapter;
public class CommunitySquareAdapter extends android.widget.BaseExpandableListAdapter {
}
