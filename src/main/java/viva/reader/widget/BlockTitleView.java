/*
 * Section title row fed through the TopicFragmentData interface. Only the overload taking a Bundle
 * and LayoutInflater does anything, writing its from string into the title view; the other two
 * ignore their arguments. The title view is looked up after inflation and not in the layout
 * editor, so getData must run after onFinishInflate.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.util.StringUtil;

public class BlockTitleView extends LinearLayout implements TopicFragmentData {

    TextView titleView;

    public BlockTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlockTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockTitleView(Context context) {
        super(context);
    }

    void bindViews() {
        titleView = (TextView) findViewById(R.id.template107_title_textview);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    public void getData(Object object, int flag_type, int scene) {
    }

    @Override
    public void getData(Object object, ArticleCommentBar commentBar, XListView mListView, int topic_grade, int articleID, boolean is_verticalListView, int parent_position, int child_position) {
    }

    @Override
    public void getData(Object object, Bundle bundle, LayoutInflater layoutInflater, String from) {
        // When StringUtil.isEmpty reports from as empty, the title keeps the text it already had.
        if (!StringUtil.isEmpty(from)) {
            titleView.setText(from);
        }
    }

}
