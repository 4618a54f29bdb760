package viva.reader.adapter;

public class MediaDiscoverAdapter extends android.widget.BaseAdapter {
}
