package viva.reader.fragment.vote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import viva.reader.R;
import viva.reader.adapter.vote.VoteResultAdapter;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.vote.VoteTitleModel;
import viva.reader.widget.FixListViewUtil;

/**
 * Read-only results for a vote handed over by VoteFragment: a theme row with the total count, then
 * one list per vote model.
 */
public class VoteResultFragment extends BaseFragment
{
    class ResultAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // One theme row plus one row per vote model; there is no contact row here. Nothing is
            // shown when the fragment was recreated without its model.
            if(voteTitle == null)
                return 0;
            return 1 + voteTitle.getVoteModels().size();
        }

        @Override
        public Object getItem(int i)
        {
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i)
        {
            return (long)i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            Object obj;
            if(i == 0)
                obj = getThemeView(view);
            else
                obj = getTemplateView(i, view);
            return ((View) (obj));
        }

        ResultAdapter()
        {
            super();
        }
    }


    public VoteResultFragment()
    {
    }

    /**
     * The model is held in a field, not arguments, and the adapter reads it directly.
     */
    public static VoteResultFragment newInstance(VoteTitleModel votetitlemodel)
    {
        VoteResultFragment voteresultfragment = new VoteResultFragment();
        voteresultfragment.voteTitle = votetitlemodel;
        return voteresultfragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote, null);
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        adapters = new HashMap<Integer, VoteResultAdapter>();
        resultList = (ListView)view.findViewById(R.id.vote_list);
        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);
        return view;
    }

    private View getTemplateView(int i, View view)
    {
        ResultTemplateViewHolder resulttemplateviewholder;
        // A recycled view is reused only if its id marks a list row, since the adapter declares no
        // view types.
        if(view != null && view.getId() == R.id.vote_template_layout_listview)
        {
            resulttemplateviewholder = (ResultTemplateViewHolder)view.getTag();
        } else
        {
            resulttemplateviewholder = new ResultTemplateViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template01_listview, null);
            resulttemplateviewholder.listView = (ListView)view.findViewById(R.id.vote_listview);
            resulttemplateviewholder.titleView = (TextView)view.findViewById(R.id.vote_title);
            view.setTag(resulttemplateviewholder);
        }
        // Adapters are cached by position; position i shows vote model i - 1.
        if(adapters.get(Integer.valueOf(i)) == null)
        {
            VoteResultAdapter voteresultadapter = new VoteResultAdapter(getActivity(), voteTitle.getVoteModels().get(i - 1));
            adapters.put(Integer.valueOf(i), voteresultadapter);
        }
        resulttemplateviewholder.titleView.setText(voteTitle.getVoteModels().get(i - 1).getTitle());
        resulttemplateviewholder.listView.setAdapter(adapters.get(Integer.valueOf(i)));
        FixListViewUtil fixlistviewutil = new FixListViewUtil();
        fixlistviewutil.setListViewHeightBasedOnChildren(resulttemplateviewholder.listView);
        // Result lists are for display only.
        resulttemplateviewholder.listView.setClickable(false);
        return view;
    }

    private View getThemeView(View view)
    {
        ResultThemeViewHolder resultthemeviewholder;
        if(view != null && view.getId() == R.id.vote_theme_layout)
        {
            resultthemeviewholder = (ResultThemeViewHolder)view.getTag();
        } else
        {
            resultthemeviewholder = new ResultThemeViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template04, null);
            resultthemeviewholder.themeImage = (ImageView)view.findViewById(R.id.vote_theme);
            resultthemeviewholder.titleView = (TextView)view.findViewById(R.id.vote_theme_title);
            resultthemeviewholder.descView = (TextView)view.findViewById(R.id.vote_theme_desc);
            resultthemeviewholder.countView = (TextView)view.findViewById(R.id.vote_count);
            resultthemeviewholder.countDescView = (TextView)view.findViewById(R.id.vote_count_desc);
            view.setTag(resultthemeviewholder);
        }
        Object obj = resultthemeviewholder.themeImage.getLayoutParams();
        ((android.view.ViewGroup.LayoutParams) (obj)).width = screenWidth;
        ((android.view.ViewGroup.LayoutParams) (obj)).height = (int)((96F * (float)screenWidth) / 320F);
        resultthemeviewholder.themeImage.setLayoutParams(((android.view.ViewGroup.LayoutParams) (obj)));
        // VoteFragment uses the same layout but never touches these count views; here they are
        // made visible.
        resultthemeviewholder.countView.setVisibility(View.VISIBLE);
        resultthemeviewholder.countDescView.setVisibility(View.VISIBLE);
        // The count becomes a String first, because setText with an int would treat it as a
        // resource id.
        resultthemeviewholder.countView.setText((new StringBuilder()).append("").append(voteTitle.getCount()).toString());
        GlideUtil.loadImage(this, voteTitle.getImage(), 0.1F, 0, resultthemeviewholder.themeImage, null);
        resultthemeviewholder.titleView.setText(voteTitle.getTitle());
        if(voteTitle.getDesc() != null)
        {
            resultthemeviewholder.descView.setVisibility(View.VISIBLE);
            resultthemeviewholder.descView.setText(voteTitle.getDesc());
        } else
        {
            resultthemeviewholder.descView.setVisibility(View.GONE);
        }
        return view;
    }

    private HashMap<Integer, VoteResultAdapter> adapters;
    private int screenWidth;
    private ListView resultList;
    private ResultAdapter resultAdapter;
    private VoteTitleModel voteTitle;

    class ResultTemplateViewHolder
    {

        ListView listView;
        TextView titleView;
    }


    class ResultThemeViewHolder
    {

        ImageView themeImage;
        TextView titleView;
        TextView descView;
        TextView countView;
        TextView countDescView;
    }

}
