/*
 * Shows the outcome of a vote from the VoteTitleModel passed to newInstance, without making any
 * request of its own. ResultAdapter lists a theme row with the total count, then one row per vote
 * model. Each model row holds a cached VoteResultAdapter in a non-clickable inner list that is
 * sized to its children. Row position p shows vote model p - 1.
 */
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
        public Object getItem(int position)
        {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position)
        {
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Object itemView;
            // Every row after 0 uses the list layout, whatever the model's template.
            if(position == 0)
                itemView = getThemeView(convertView);
            else
                itemView = getTemplateView(position, convertView);
            return ((View) (itemView));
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
     * The model is held in a plain field rather than in arguments, so a fragment recreated by the
     * system starts with voteTitle null.
     */
    public static VoteResultFragment newInstance(VoteTitleModel voteTitle)
    {
        VoteResultFragment fragment = new VoteResultFragment();
        fragment.voteTitle = voteTitle;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote, null);
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The cache is created with the view, so each new view starts with fresh adapters.
        adapters = new HashMap<Integer, VoteResultAdapter>();
        resultList = (ListView)view.findViewById(R.id.vote_list);
        // The adapter is set last, after screenWidth and the cache are ready for the first
        // getView.
        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);
        return view;
    }

    private View getTemplateView(int position, View view)
    {
        ResultTemplateViewHolder holder;
        // A recycled view is reused only if it carries the list-template id; any other view is
        // re-inflated.
        if(view != null && view.getId() == R.id.vote_template_layout_listview)
        {
            holder = (ResultTemplateViewHolder)view.getTag();
        } else
        {
            holder = new ResultTemplateViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template01_listview, null);
            holder.listView = (ListView)view.findViewById(R.id.vote_listview);
            holder.titleView = (TextView)view.findViewById(R.id.vote_title);
            view.setTag(holder);
        }
        // Adapters are cached by position; the row at position shows vote model position - 1.
        if(adapters.get(Integer.valueOf(position)) == null)
        {
            VoteResultAdapter adapter = new VoteResultAdapter(getActivity(), voteTitle.getVoteModels().get(position - 1));
            adapters.put(Integer.valueOf(position), adapter);
        }
        holder.titleView.setText(voteTitle.getVoteModels().get(position - 1).getTitle());
        holder.listView.setAdapter(adapters.get(Integer.valueOf(position)));
        FixListViewUtil fixListViewUtil = new FixListViewUtil();
        // The inner list is nested in the outer list, so its height is set from all its children.
        fixListViewUtil.setListViewHeightBasedOnChildren(holder.listView);
        // The inner list is marked not clickable, and no item listener is set on it.
        holder.listView.setClickable(false);
        return view;
    }

    /**
     * Uses the same banner sizing as the voting theme row, with width times 96/320; a 720 px
     * screen gives a 216 px high banner. It also shows the total vote count.
     */
    private View getThemeView(View view)
    {
        ResultThemeViewHolder holder;
        if(view != null && view.getId() == R.id.vote_theme_layout)
        {
            holder = (ResultThemeViewHolder)view.getTag();
        } else
        {
            holder = new ResultThemeViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template04, null);
            holder.themeImage = (ImageView)view.findViewById(R.id.vote_theme);
            holder.titleView = (TextView)view.findViewById(R.id.vote_theme_title);
            holder.descView = (TextView)view.findViewById(R.id.vote_theme_desc);
            holder.countView = (TextView)view.findViewById(R.id.vote_count);
            holder.countDescView = (TextView)view.findViewById(R.id.vote_count_desc);
            view.setTag(holder);
        }
        Object layoutParams = holder.themeImage.getLayoutParams();
        ((android.view.ViewGroup.LayoutParams) (layoutParams)).width = screenWidth;
        ((android.view.ViewGroup.LayoutParams) (layoutParams)).height = (int)((96F * (float)screenWidth) / 320F);
        holder.themeImage.setLayoutParams(((android.view.ViewGroup.LayoutParams) (layoutParams)));
        // template04 is the layout the voting theme row also uses, and that row leaves these two
        // views untouched; here both are made visible on each bind.
        holder.countView.setVisibility(View.VISIBLE);
        holder.countDescView.setVisibility(View.VISIBLE);
        // The count goes through StringBuilder, so setText gets a String rather than an int that
        // would be read as a resource id.
        holder.countView.setText((new StringBuilder()).append("").append(voteTitle.getCount()).toString());
        GlideUtil.loadImage(this, voteTitle.getImage(), 0.1F, 0, holder.themeImage, null);
        holder.titleView.setText(voteTitle.getTitle());
        // A null description hides its view, but an empty one is still shown.
        if(voteTitle.getDesc() != null)
        {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(voteTitle.getDesc());
        } else
        {
            holder.descView.setVisibility(View.GONE);
        }
        return view;
    }

    private HashMap<Integer, VoteResultAdapter> adapters;
    private int screenWidth;
    private ListView resultList;
    private ResultAdapter resultAdapter;
    private VoteTitleModel voteTitle;

    /**
     * Tagged on result rows inflated from the list template.
     */
    class ResultTemplateViewHolder
    {

        ListView listView;
        TextView titleView;
    }


    /**
     * Tagged on the theme row, with the two count views that only this screen fills.
     */
    class ResultThemeViewHolder
    {

        ImageView themeImage;
        TextView titleView;
        TextView descView;
        TextView countView;
        TextView countDescView;
    }

}
