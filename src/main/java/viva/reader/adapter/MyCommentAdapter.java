package viva.reader.adapter;
public class MyCommentAdapter extends android.widget.BaseAdapter {
}
